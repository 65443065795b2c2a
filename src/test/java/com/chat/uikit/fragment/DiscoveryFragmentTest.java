/*
 * Each test posts a charity configuration to ApiStandIn, launches MainActivity and waits until the
 * Discovery entry shows either its body layout or its sub text. A code is entered through the
 * AlertDialog that opens when the body layout is tapped. The tests then read sub_tv, the latest
 * toast or the next started activity. Waits on server replies use ApiStandIn.idleUntil with a
 * condition, while plain main-looper work is flushed with idle().
 */
package com.chat.uikit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.Analytics;

import cc.fujixiang.www.ApiStandIn;
import cc.fujixiang.www.MainActivity;

import com.chat.base.act.WKCharityWebViewActivity;
import com.chat.uikit.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Discovery tab in the launcher's pager, against the in-process API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Before
    public void startServer() {
        // Runs before each test so that the posts and launches below reach a running ApiStandIn.
        ApiStandIn.start();
    }

    private static MainActivity launch(String config) throws Exception {
        return launchController(config).get();
    }

    /**
     * The controller is returned rather than only the activity, so a test can drive lifecycle
     * steps such as pause and resume.
     */
    private static ActivityController<MainActivity> launchController(String config) throws Exception {
        ApiStandIn.post("admin/charity/config", config);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The config reply arrives asynchronously; the entry counts as settled once either view is
        // VISIBLE, the body for an enabled entry or the tip for a disabled one.
        ApiStandIn.idleUntil(() -> isShown(activity, ViewIds.body_layout) || isShown(activity, ViewIds.sub_tv));
        return controller;
    }

    private static boolean isShown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // A view that is not found counts as not shown, so the wait keeps polling instead of
        // failing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike pressOk, this also flushes the main looper so the entered code leaves the dialog
     * before the caller checks or waits.
     */
    private static void submitCode(MainActivity activity, String code) {
        pressOk(activity, code);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the code on
    }

    private static void pressOk(MainActivity activity, String code) {
        activity.findViewById(ViewIds.body_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void disabledCharityShowsNotOpenTip() throws Exception {
        MainActivity activity = launch("{\"enabled\":false,\"title\":\"公益\"}");

        assertEquals(View.GONE, activity.findViewById(ViewIds.body_layout).getVisibility());
        assertEquals("慈善公益暂未开放", text(activity, ViewIds.sub_tv));
    }

    @Test
    public void enabledEntryShowsTitleAndRefusesBlankCode() throws Exception {
        // The title has spaces around it and the code is only spaces, so both checks depend on
        // trimming: the title shows without the spaces and the blank code is refused without a
        // server call.
        MainActivity activity = launch("{\"enabled\":true,\"title\":\" 爱心捐助 \"}");
        assertEquals("爱心捐助", text(activity, ViewIds.value_tv));

        submitCode(activity, "   ");

        assertEquals("小程序码不能为空", text(activity, ViewIds.sub_tv));
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        MainActivity activity = launch("{\"enabled\":true,\"title\":\"公益\"}");

        submitCode(activity, "0000");
        // A wrong code is checked by the server, so the test waits for the reply to make sub_tv
        // visible before comparing it and the toast.
        ApiStandIn.idleUntil(() -> isShown(activity, ViewIds.sub_tv));

        assertEquals("小程序码无效或已过期", text(activity, ViewIds.sub_tv));
        assertEquals("小程序码无效或已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validCodeOpensCharityPage() throws Exception {
        ApiStandIn.post("admin/charity/codes", "{\"code\":\"2024\",\"url\":\"https://charity.example/p/1\"}");
        MainActivity activity = launch("{\"enabled\":true,\"title\":\"公益\"}");

        // The spaces around the code must be trimmed for it to match the code posted to
        // admin/charity/codes.
        submitCode(activity, " 2024 ");
        ApiStandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WKCharityWebViewActivity.class.getName(), intent.getComponent().getClassName());

        WKCharityWebViewActivity page = Robolectric.buildActivity(WKCharityWebViewActivity.class, intent).setup().get();
        // The page's first content child is taken to be its WebView; its shadow records the last
        // URL it was asked to load.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://charity.example/p/1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("公益", page.getTitle().toString());
    }

    @Test
    public void scanRowReachesRegisteredEndpoint() throws Exception {
        Object[] handed = new Object[1];
        Analytics.getInstance().register("wk_scan_show", param -> handed[0] = param);
        // Charity is disabled here, so the scan row is shown not to depend on the charity entry.
        MainActivity activity = launch("{\"enabled\":false}");

        activity.findViewById(ViewIds.info_header_layout).performClick();

        assertSame(activity, handed[0]);
    }

    @Test
    public void staleVerifyResultIsDropped() throws Exception {
        ApiStandIn.post("admin/charity/codes", "{\"code\":\"2025\",\"url\":\"https://charity.example/p/2\"}");
        ActivityController<MainActivity> controller = launchController("{\"enabled\":true,\"title\":\"公益\"}");
        MainActivity activity = controller.get();
        // pressOk sends the valid code without idling, so the posted pause and resume run before
        // its reply is handled.
        pressOk(activity, "2025");
        // The page is left and shown again right after the valid code goes out: its reply is stale.
        new Handler(Looper.getMainLooper()).post(() -> controller.pause().resume());
        shadowOf(Looper.getMainLooper()).idle();
        submitCode(activity, "0000");
        ApiStandIn.idleUntil(() -> isShown(activity, ViewIds.sub_tv));

        assertEquals("小程序码无效或已过期", text(activity, ViewIds.sub_tv));
        // The later wrong code is answered and shown, while the valid code's reply must not start
        // the charity page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
