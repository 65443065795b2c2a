/*
 * Static checks for group roles and member-picker operations, with no state. The role and status
 * numbers come from the member data. Operations are string keys: blacklist_add, blacklist_remove,
 * manager_add, manager_remove and transfer_owner. canSelect decides, per operation, which members
 * the picker offers.
 */
package com.chat.uikit.group;

/**
 * Who may do what in a group. Roles: 0 a member, 1 the owner, 2 a manager; a member's status is 1,
 * or 2 when on the group's blacklist.
 */
public final class GroupPermissions {
    /**
     * These numbers must match the role and status values stored on members; changing one changes
     * who passes every check below.
     */
    static final int ROLE_MEMBER = 0;
    static final int ROLE_OWNER = 1;
    static final int ROLE_MANAGER = 2;
    static final int STATUS_BLACKLISTED = 2;

    /** The owner and the managers administer the group (switches and blacklist). */
    public static boolean hasGroupPermission(int role) {
        // A plain member (role 0) and any other value fail.
        return role == ROLE_OWNER || role == ROLE_MANAGER;
    }

    /** Only the owner appoints and removes managers and hands the group on. */
    public static boolean canManageMembers(int role) {
        return role == ROLE_OWNER;
    }

    /**
     * This returns exactly what canManageMembers returns, so it is true only for the owner.
     */
    public static boolean canManage(int role) {
        return canManageMembers(role);
    }

    /**
     * This accepts only the five operation keys handled by canSelect; null gives false.
     */
    public static boolean isValidOperation(String operation) {
        return "blacklist_add".equals(operation) || "blacklist_remove".equals(operation) || "manager_add".equals(operation)
                || "manager_remove".equals(operation) || "transfer_owner".equals(operation);
    }

    /** The blacklist is the server's: its members are listed from there. */
    public static boolean loadsRemoteMembers(String operation) {
        // Only blacklist_remove lists members from the server; every other operation returns
        // false.
        return "blacklist_remove".equals(operation);
    }

    public static boolean isSingleSelect(String operation) {
        // Handing over ownership targets exactly one member; every other operation allows picking
        // several.
        return "transfer_owner".equals(operation);
    }

    /** Whether a member is offered for the operation; the user never picks themself. */
    public static boolean canSelect(String operation, String selfUid, String memberUid, int role, int status) {
        // A null operation, a null member uid or the user's own uid always gives false, whatever
        // the role.
        if (operation == null || memberUid == null || memberUid.equals(selfUid)) {
            return false;
        }
        boolean blacklisted = status == STATUS_BLACKLISTED;
        switch (operation) {
            case "blacklist_add":
            case "manager_add":
                // Only plain members who are not blacklisted can be blacklisted or promoted;
                // managers and the owner are excluded.
                return role == ROLE_MEMBER && !blacklisted;
            case "blacklist_remove":
                // Role is ignored here; any member whose status is 2 is offered for removal from
                // the blacklist.
                return blacklisted;
            case "manager_remove":
                return role == ROLE_MANAGER;
            case "transfer_owner":
                // Example: member b with role 2 and status 1 gives true, role 1 gives false, and
                // status 2 gives false.
                return role != ROLE_OWNER && !blacklisted;
            default:
                return false;
        }
    }

    private GroupPermissions() {
    }
}
