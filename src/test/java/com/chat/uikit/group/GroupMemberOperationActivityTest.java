/*
 * Holds the fixtures the group tests share. seed builds the JSON for group g1, seedAndSignIn posts
 * it to ApiStandIn and loads it through GroupOperationManager, and serverGroup reads the server's
 * copy back over HTTP. GroupMemberOperationActivity is opened with a group number and an operation
 * name. Rows are found by the names their text views show and picked by tapping, and the operation
 * is confirmed through the title's right button and an AlertDialog. Each result is checked on the
 * server and in the IM member store, so every operation must reach both.
 */
package com.chat.uikit.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.chat.uikit.R;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannelType;

import groupservice.GroupOperationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The member operations on a seeded group (owner Alice, manager Bob, members Carol to Frank). */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberOperationActivityTest {
    static final String GROUP = "g1";

    /**
     * settings is inserted verbatim, so it must be a JSON object such as {} or
     * {"allow_member_pinned_message":1}. Roles in the fixture are 1 for the owner, 2 for the
     * manager and 0 for plain members.
     */
    static String seed(String settings) {
        String members = "[{\"uid\":\"a\",\"name\":\"Alice\",\"role\":1},{\"uid\":\"b\",\"name\":\"Bob\",\"role\":2},"
                + "{\"uid\":\"c\",\"name\":\"Carol\",\"role\":0},{\"uid\":\"d\",\"name\":\"Dave\",\"role\":0},"
                + "{\"uid\":\"e\",\"name\":\"Erin\",\"role\":0},{\"uid\":\"f\",\"name\":\"Frank\",\"role\":0}]";
        return "{\"group_no\":\"" + GROUP + "\",\"name\":\"Team\",\"members\":" + members + ",\"settings\":" + settings + "}";
    }

    /** Seeds the server's group, signs in as uid and lets the app load the group into the IM store. */
    static void seedAndSignIn(String uid, String group) throws Exception {
        ApiStandIn.post("admin/groups", group);
        // The user is set before the refresh so that the load is made as that uid.
        AppConfig.getInstance().setUser(uid, "token-" + uid);
        int[] status = new int[1];
        GroupOperationManager.getInstance().refreshMembers(GROUP, (code, msg) -> status[0] = code);
        // status starts at 0 and the callback writes the reply code, so any nonzero code ends the
        // wait, and only 200 passes the check.
        ApiStandIn.idleUntil(() -> status[0] != 0);
        assertEquals(200, status[0]);
    }

    /** The group as the stand-in server holds it. */
    static JSONObject serverGroup() throws Exception {
        // ApiStandIn.start() is used here for the base URL it returns.
        Request request = new Request.Builder().url(ApiStandIn.start() + "admin/groups/" + GROUP).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is parsed as a JSON object whose members entry is keyed by uid, which is
            // how assertMember reads it.
            return JSON.parseObject(response.body().string());
        }
    }

    private static GroupMemberOperationActivity open(String operation) throws Exception {
        Intent intent = new Intent().putExtra("groupNo", GROUP).putExtra("operation", operation);
        GroupMemberOperationActivity activity = Robolectric.buildActivity(GroupMemberOperationActivity.class, intent).setup().get();
        // The list loads asynchronously; any text in it, a name or the empty tip, means the first
        // page has arrived.
        ApiStandIn.idleUntil(() -> !texts(activity).isEmpty());
        return activity;
    }

    /** The texts the member list shows: its rows' names, or the empty tip. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(ViewIds.recyclerView), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only TextViews with text are kept, so blank labels and CheckBoxes without text do not
        // pad the result; the depth-first walk keeps the rows' order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void tap(Activity activity, String name) {
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // Only attached child rows are searched, so a name beyond the laid-out rows is reported as
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(ViewIds.nameTv)).getText().toString())) {
                list.getChildAt(i).performClick();
                // Idling lets the tap update the title count and the chips before the next tap.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String rightText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleRightTv)).getText().toString();
    }

    /** Checks the screen's title, picks the names, confirms the operation and waits for the screen to close. */
    private static void run(String operation, String title, String confirm, String... names) throws Exception {
        GroupMemberOperationActivity activity = open(operation);
        assertEquals(title, ((TextView) activity.findViewById(R.id.titleCenterTv)).getText().toString());
        for (String name : names) {
            tap(activity, name);
        }
        activity.findViewById(R.id.titleRightLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirm, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen closes only after the server answers, so the wait is on isFinishing; the
        // result must then be RESULT_OK.
        ApiStandIn.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static void assertMember(String uid, int role, int status) throws Exception {
        JSONObject server = serverGroup().getJSONObject("members").getJSONObject(uid);
        // Both sides are compared as [role, status] pairs, with the uid as the failure message;
        // for example, [0, 2] is a blacklisted plain member.
        assertEquals(uid, Arrays.asList(role, status), Arrays.asList(server.getIntValue("role"), server.getIntValue("status")));
        com.xinbida.wukongim.entity.WKChannelMember stored = WKIM.getInstance().getChannelMembersManager().getMember(GROUP, WKChannelType.GROUP, uid);
        assertEquals(uid, Arrays.asList(role, status), Arrays.asList(stored.role, stored.status));
    }

    @Test
    public void ownerRunsEachOperationAgainstTheServer() throws Exception {
        seedAndSignIn("a", seed("{}"));
        run("blacklist_add", "添加黑名单", "确定将所选成员加入黑名单？", "Carol", "Dave");
        // Blacklisting keeps the role at 0 and moves the status from 1 to 2; removal moves it back
        // to 1.
        assertMember("c", 0, 2);
        assertMember("d", 0, 2);

        run("blacklist_remove", "群黑名单", "确定将所选成员移出黑名单？", "Dave");
        assertMember("d", 0, 1);
        assertMember("c", 0, 2);

        run("manager_add", "添加管理员", "确定将所选成员设为管理员？", "Erin");
        assertMember("e", 2, 1);

        run("manager_remove", "群管理员", "确定取消所选成员的管理员身份？", "Erin");
        assertMember("e", 0, 1);

        // Single select: picking Bob drops Erin.
        run("transfer_owner", "群主转让", "确定将群主转让给所选成员？你将成为普通成员。", "Erin", "Bob");
        // Ownership moves to b with role 1 and a drops to 0, while e stays a plain member because
        // the later pick replaced it.
        assertMember("b", 1, 1);
        assertMember("a", 0, 1);
        assertMember("e", 0, 1);
    }

    @Test
    public void listOffersOnlyMembersTheOperationTakesAndSearchNarrowsIt() throws Exception {
        seedAndSignIn("a", seed("{}"));
        GroupMemberOperationActivity activity = open("blacklist_add");
        // Only c to f are offered: the signed-in owner a and the manager b are left out for
        // blacklist_add.
        assertEquals(Arrays.asList("Carol", "Dave", "Erin", "Frank"), texts(activity));

        tap(activity, "Dave");
        EditText search = activity.findViewById(ViewIds.editText);
        // "a" keeps Carol, Dave and Frank and drops Erin; Dave stays picked while filtered out, as
        // the count of 1 shows after narrowing to Frank.
        search.setText("a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Carol", "Dave", "Frank"), texts(activity));
        search.setText("Fr");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Frank"), texts(activity));
        assertEquals("添加黑名单(1)", rightText(activity));
    }

    @Test
    public void tappingAChipUnpicksTheMember() throws Exception {
        seedAndSignIn("a", seed("{}"));
        GroupMemberOperationActivity activity = open("manager_add");
        View right = activity.findViewById(R.id.titleRightLayout);
        // With nothing picked the confirm button is not visible; it shows with a count once
        // members are picked.
        assertFalse(right.getVisibility() == View.VISIBLE);

        tap(activity, "Carol");
        tap(activity, "Frank");
        assertEquals("添加管理员(2)", rightText(activity));
        RecyclerView chips = activity.findViewById(ViewIds.bottomRecyclerView);
        // The first chip is Carol, the first pick; tapping it unchecks row 0 (Carol) while row 3
        // (Frank) stays checked.
        chips.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("添加管理员(1)", rightText(activity));
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        assertFalse(((android.widget.CheckBox) list.getChildAt(0).findViewById(ViewIds.checkBox)).isChecked());
        assertTrue(((android.widget.CheckBox) list.getChildAt(3).findViewById(ViewIds.checkBox)).isChecked());
    }

    @Test
    public void membersArePagedFiftyAtATime() throws Exception {
        StringBuilder members = new StringBuilder("{\"uid\":\"a\",\"name\":\"Alice\",\"role\":1}");
        for (int i = 0; i < 70; i++) {
            members.append(",{\"uid\":\"u").append(i).append("\",\"name\":\"User").append(i).append("\",\"role\":0}");
        }
        // The regex swaps the whole members array for a plus u0 to u69, 71 members in all.
        seedAndSignIn("a", seed("{}").replaceFirst("\\[.*]", "[" + members + "]"));
        GroupMemberOperationActivity activity = open("manager_add");
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        assertEquals(49, list.getAdapter().getItemCount()); // the first 50 stored, less the user
        // A search's last page does not end paging for the next search.
        EditText search = activity.findViewById(ViewIds.editText);
        // "User6" matches User6 and User60 to User69; clearing the search must restore the full
        // first page, not that filtered result.
        search.setText("User6");
        shadowOf(Looper.getMainLooper()).idle();
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) ((View) list.getParent())).autoLoadMore();
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() > 49);
        // The second page adds u49 to u69, 21 more rows, giving 70.
        assertEquals(70, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageWithNobodyToPickStillLoadsTheNext() throws Exception {
        StringBuilder members = new StringBuilder("{\"uid\":\"a\",\"name\":\"Alice\",\"role\":1}");
        for (int i = 0; i < 50; i++) {
            members.append(",{\"uid\":\"u").append(i).append("\",\"name\":\"User").append(i).append("\",\"role\":0}");
        }
        // Mia, the only manager, is the 52nd member, so the first page of 50 (a and u0 to u48) has
        // nobody manager_remove can take, and the list must still page on to her.
        members.append(",{\"uid\":\"m\",\"name\":\"Mia\",\"role\":2}");
        seedAndSignIn("a", seed("{}").replaceFirst("\\[.*]", "[" + members + "]"));
        GroupMemberOperationActivity activity = open("manager_remove");
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);

        ((SmartRefreshLayout) ((View) list.getParent())).autoLoadMore();
        ApiStandIn.idleUntil(() -> texts(activity).contains("Mia"));
        // Mia is the only name shown, so the first page contributes no rows for this operation.
        assertEquals(Arrays.asList("Mia"), texts(activity));
    }

    @Test
    public void nothingToPickShowsTheOperationsEmptyTip() throws Exception {
        seedAndSignIn("a", seed("{}"));
        GroupMemberOperationActivity activity = open("blacklist_remove");

        // Nobody is blacklisted in a fresh seed, so the list shows only the operation's empty tip.
        assertEquals(Arrays.asList("黑名单中没有成员"), texts(activity));
    }

    @Test
    public void aMissingGroupOrUnknownOperationClosesTheScreen() {
        // One intent has no groupNo and the other names the operation mute; either way setup must
        // leave the screen finishing.
        for (Intent intent : Arrays.asList(new Intent().putExtra("operation", "manager_add"),
                new Intent().putExtra("groupNo", GROUP).putExtra("operation", "mute"))) {
            assertTrue(Robolectric.buildActivity(GroupMemberOperationActivity.class, intent).setup().get().isFinishing());
        }
    }
}
