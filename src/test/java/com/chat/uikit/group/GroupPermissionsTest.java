/*
 * Checks the role and operation rules in GroupPermissions. Roles 1 and 2 may administer a group,
 * but only role 1 may manage members and the group. For each operation that picks members, the
 * tests check which entries of a fixed four-member roster canSelect offers to the owner "a". The
 * helper offered runs canSelect over the roster in order, so the expected lists keep roster order.
 */
package com.chat.uikit.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Who may administer a group, and which members each operation offers. */
public class GroupPermissionsTest {
    // uid, role, status: the owner (self), a manager, a member, a blacklisted member.
    private static final Object[][] MEMBERS = {{"a", 1, 1}, {"b", 2, 1}, {"c", 0, 1}, {"d", 0, 2}};

    /**
     * Always passes "a" as the acting user, so the owner's own roster entry is the one every
     * operation must leave out; the result keeps MEMBERS order.
     */
    private static List<String> offered(String operation) {
        List<String> uids = new ArrayList<>();
        for (Object[] m : MEMBERS) {
            if (GroupPermissions.canSelect(operation, "a", (String) m[0], (int) m[1], (int) m[2])) {
                uids.add((String) m[0]);
            }
        }
        return uids;
    }

    @Test
    public void ownerAndManagersAdministerOnlyTheOwnerManagesMembers() {
        assertTrue(GroupPermissions.hasGroupPermission(1) && GroupPermissions.hasGroupPermission(2));
        assertFalse(GroupPermissions.hasGroupPermission(0));
        assertTrue(GroupPermissions.canManageMembers(1) && GroupPermissions.canManage(1));
        assertFalse(GroupPermissions.canManageMembers(2) || GroupPermissions.canManage(2));
    }

    @Test
    public void eachOperationOffersItsMembersButNeverTheUser() {
        assertEquals(Arrays.asList("c"), offered("blacklist_add"));
        assertEquals(Arrays.asList("d"), offered("blacklist_remove"));
        assertEquals(Arrays.asList("c"), offered("manager_add"));
        assertEquals(Arrays.asList("b"), offered("manager_remove"));
        // Transfer offers both the manager and the plain member, but neither the owner "a" nor the
        // blacklisted "d".
        assertEquals(Arrays.asList("b", "c"), offered("transfer_owner"));
        // An operation that is not known offers nobody, and isValidOperation rejects it as well as
        // null.
        assertEquals(Arrays.asList(), offered("kick"));
        assertFalse(GroupPermissions.isValidOperation("kick") || GroupPermissions.isValidOperation(null));
        assertTrue(GroupPermissions.isSingleSelect("transfer_owner") && !GroupPermissions.isSingleSelect("manager_add"));
    }
}
