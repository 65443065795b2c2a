/*
 * Uses the seeding helpers of GroupMemberOperationActivityTest to put group g1 on ApiStandIn, sign
 * in as one member and load the group into the IM store, then opens GroupManageActivity for it.
 * The switch state is read by reflection, and taps are sent with the pressed flag set. Saves are
 * confirmed both in the IM channel's remoteExtraMap and on the server. The tests cover access by
 * role, a saved toggle, a refused toggle, a destroyed screen and the blacklist row.
 */
package com.chat.uikit.group;

import static com.chat.uikit.group.GroupMemberOperationActivityTest.GROUP;
import static com.chat.uikit.group.GroupMemberOperationActivityTest.seed;
import static com.chat.uikit.group.GroupMemberOperationActivityTest.seedAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cc.fujixiang.www.ApiStandIn;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ViewIds;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannelType;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The group's switches and entries, for the seeded group of GroupMemberOperationActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    private static ActivityController<GroupManageActivity> open() {
        // setup() runs create, start and resume, so the screen has read the group before the
        // caller inspects it.
        return Robolectric.buildActivity(GroupManageActivity.class, new Intent().putExtra("groupNo", GROUP)).setup();
    }

    private static SwitchView pinnedSwitch(GroupManageActivity activity) {
        return activity.findViewById(ViewIds.switch_settings_second_switch);
    }

    /** The switch's state (SwitchView shows it only by drawing). */
    private static boolean isOn(SwitchView view) {
        try {
            // Reading the private field checked ties the test to that field's name; a rename shows
            // up as an AssertionError.
            Field checked = SwitchView.class.getDeclaredField("checked");
            checked.setAccessible(true);
            return checked.getBoolean(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap: the switch flips while pressed. */
    private static void press(SwitchView view) {
        // performClick alone would leave the switch unchanged, so the pressed flag is set around
        // it and then cleared, as a release would.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    private static Object storedPinned() {
        // Returns what the IM store holds for the group channel: 1 or 0 as an Integer, or null if
        // the key was never stored.
        return WKIM.getInstance().getChannelManager().getChannel(GROUP, WKChannelType.GROUP).remoteExtraMap.get("allow_member_pinned_message");
    }

    @Test
    public void plainMemberIsTurnedAway() throws Exception {
        // uid c has role 0 in the seed, so the screen must shut itself during setup and show the
        // refusal toast.
        seedAndSignIn("c", seed("{}"));
        GroupManageActivity activity = open().get();

        assertTrue(activity.isFinishing());
        assertEquals("你没有该群的管理权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerSeesServerSwitchesAndAToggleIsSavedAndSurvivesReopening() throws Exception {
        seedAndSignIn("a", seed("{\"allow_view_history_msg\":1,\"allow_member_pinned_message\":0}"));
        ActivityController<GroupManageActivity> controller = open();
        GroupManageActivity activity = controller.get();
        assertTrue(isOn(activity.findViewById(ViewIds.switch_settings_first_switch)));
        assertFalse(isOn(pinnedSwitch(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.switch_settings_fifth_row).getVisibility());

        press(pinnedSwitch(activity));
        // The save is asynchronous; waiting on the IM store value ensures the reply has been
        // applied locally before the server copy is read.
        ApiStandIn.idleUntil(() -> Integer.valueOf(1).equals(storedPinned()));
        assertEquals(1, GroupMemberOperationActivityTest.serverGroup().getJSONObject("settings").getIntValue("allow_member_pinned_message"));
        controller.pause().stop().destroy();

        // A fresh screen must read the saved value back, which shows the change was stored and not
        // only drawn.
        assertTrue(isOn(pinnedSwitch(open().get())));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheGroup() throws Exception {
        seedAndSignIn("a", seed("{\"allow_member_pinned_message\":0}"));
        ActivityController<GroupManageActivity> controller = open();
        GroupManageActivity closed = controller.get();
        controller.pause().stop().destroy();

        // Reseeding with the setting on updates the IM store, yet the destroyed screen's switch
        // stays off, so it no longer follows channel changes.
        seedAndSignIn("a", seed("{\"allow_member_pinned_message\":1}"));
        assertEquals(1, storedPinned());
        assertFalse(isOn(pinnedSwitch(closed)));
    }

    @Test
    public void refusedToggleIsRevertedWithTheServersMessage() throws Exception {
        seedAndSignIn("b", seed("{}"));
        GroupManageActivity activity = open().get();
        // For uid b, role 2, the third row is hidden while the first row is shown.
        assertEquals(View.GONE, activity.findViewById(ViewIds.switch_settings_third_row).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.switch_settings_first_row).getVisibility());
        // Bob loses his manager role on the server after the app loaded the group.
        ApiStandIn.post("admin/groups", seed("{}").replace("\"role\":2", "\"role\":0"));

        press(pinnedSwitch(activity));
        // The switch going off again means the refusal came back and the screen undid its local
        // flip; the stored value must stay 0.
        ApiStandIn.idleUntil(() -> !isOn(pinnedSwitch(activity)));

        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedPinned());
    }

    @Test
    public void blacklistRowOpensItsOperation() throws Exception {
        seedAndSignIn("b", seed("{}"));
        GroupManageActivity activity = open().get();

        activity.findViewById(ViewIds.switch_settings_second_row).performClick();

        // getNextStartedActivity returns the intent the row started without launching the screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMemberOperationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("blacklist_remove", intent.getStringExtra("operation"));
        assertEquals(GROUP, intent.getStringExtra("groupNo"));
    }
}
