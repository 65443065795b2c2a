/*
 * Drives the red packet screens end to end under Robolectric, with ApiStandIn started before every
 * test. Users are created and credited through WalletScreensTest's helpers. Packets are sent
 * either through RedpacketApi directly or through WalletRedpacketActivity's form and PIN sheet,
 * then opened in RedpacketDialog, claimed, and checked on the detail and records screens. Screens
 * read the current user from AppConfig, so setUser must come before an activity or dialog is built
 * for that user. Asynchronous work is awaited with ApiStandIn.idleUntil and a condition on visible
 * state, and amounts move between yuan strings and long cents.
 */
package com.chat.uikit.wallet;

import static com.chat.uikit.wallet.WalletScreensTest.balance;
import static com.chat.uikit.wallet.WalletScreensTest.call;
import static com.chat.uikit.wallet.WalletScreensTest.credit;
import static com.chat.uikit.wallet.WalletScreensTest.newUser;
import static com.chat.uikit.wallet.WalletScreensTest.text;
import static com.chat.uikit.wallet.WalletScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.RedpacketApi;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.RedpacketInfo;
import com.chat.uikit.enity.RedpacketList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.UUID;

/** Sending, opening and claiming red packets, their detail and records, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedpacketScreensTest {
    /**
     * The trade password set for every sender and typed on the PIN sheet.
     */
    private static final String PIN = "135790";

    @Before
    public void startServer() {
        ApiStandIn.start();
    }

    private static void setPin(String uid) throws Exception {
        // The response is discarded; only the effect of setting the trade password matters to the
        // callers.
        WalletScreensTest.<CommonResponse>call(uid, cb -> RedpacketApi.getInstance().setTradePassword(PIN, cb));
    }

    /** A's packet into group g1 through the app's own call; returns its number. */
    private static String send(String a, String type, long totalCent, int count) throws Exception {
        // Credits exactly the total, so the sender's balance falls to zero once the packet is
        // sent, and later balances count only refunds.
        credit(a, totalCent);
        setPin(a);
        JSONObject body = new JSONObject();
        body.put("channel_id", "g1");
        body.put("channel_type", 2);
        body.put("type", type);
        body.put("amount_cent", totalCent);
        body.put("count", count);
        body.put("trade_password", PIN);
        // A random request_no makes every send a distinct request.
        body.put("request_no", UUID.randomUUID().toString());
        JSONObject sent = call(a, cb -> RedpacketApi.getInstance().send(body, cb));
        return sent.getString("redpacket_no");
    }

    private static Activity host(String uid) {
        // The user must be set before the activity is built, because the screens and dialog read
        // it from AppConfig.
        AppConfig.getInstance().setUser(uid, "token");
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the packet's dialog as uid and waits until it has loaded (open or detail button shown). */
    private static Dialog open(Activity host, String no) throws Exception {
        // The dialog is then taken as the most recently shown one.
        RedpacketDialog.showIfNeeded(host, no);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ApiStandIn.idleUntil(() -> dialog.findViewById(ViewIds.redpacket_dialog_open).isEnabled()
                || dialog.findViewById(ViewIds.redpacket_dialog_detail).getVisibility() == View.VISIBLE);
        return dialog;
    }

    /** Claims through the dialog; returns the detail screen's intent. */
    private static Intent claim(String uid, String no) throws Exception {
        Activity host = host(uid);
        open(host, no).findViewById(ViewIds.redpacket_dialog_open).performClick();
        // Claiming ends by starting the detail activity; peek checks for it without consuming it,
        // then get takes it.
        ApiStandIn.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    private static long cents(String yuan) {
        // Exact conversion, so "3.33" becomes 333; longValueExact throws if any fraction remains
        // after the shift or the value overflows a long.
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    @Test
    public void sendsALuckyPacketWithMessageAndCoverAfterThePinAndRefusesBadInput() throws Exception {
        String a = newUser("a");
        credit(a, 10000);
        setPin(a);
        // Registers a cover through the admin endpoint so the form's spinner has an entry to
        // select.
        ApiStandIn.post("admin/redpacket/covers", "{\"cover_id\":\"spring\",\"name\":\"新春\",\"image_url\":\"covers/spring.png\"}");
        Intent intent = new Intent().putExtra("channel_id", "g1").putExtra("channel_type", (byte) 2);
        AppConfig.getInstance().setUser(a, "token");
        WalletRedpacketActivity screen = Robolectric.buildActivity(WalletRedpacketActivity.class, intent).setup().get();
        Spinner covers = screen.findViewById(ViewIds.form_options_type_spinner);
        ApiStandIn.idleUntil(() -> covers.getAdapter() != null);
        // The option row holding the cover choice shows once the covers have loaded.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.form_options_option_row).getVisibility());

        // Amount and count pairs the form refuses: count 0, count 101, amount 0, and 0.02 yuan
        // over 3 packets, which is under one cent each. Each one must toast and open no PIN sheet.
        String[][] refused = {{"1.00", "0"}, {"1.00", "101"}, {"0", "3"}, {"0.02", "3"}};
        for (String[] input : refused) {
            fill(screen, input[0], input[1]);
            screen.findViewById(ViewIds.form_options_submit).performClick();
            assertEquals("请填写正确的金额和1-100个红包，每个红包至少0.01元", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }

        fill(screen, "10.00", "3");
        // The help text shows the entered total as a yuan price.
        assertEquals("¥10.00", text(screen, ViewIds.form_options_help));
        ((EditText) screen.findViewById(ViewIds.form_options_second_input)).setText("新年快乐");
        for (int i = 0; i < covers.getCount(); i++) {
            if (covers.getItemAtPosition(i).equals("新春")) {
                covers.setSelection(i);
            }
        }
        // The first tap may only start loading the wallet; tap until the PIN sheet shows.
        ApiStandIn.idleUntil(() -> {
            screen.findViewById(ViewIds.form_options_submit).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // Passes the sheet's root view to type with the key_ prefix and the PIN digits.
        type(ShadowDialog.getLatestDialog().findViewById(ViewIds.key_0).getRootView(), "key_", PIN);
        // A successful send finishes the screen, and only then are the toast and the balance
        // checked.
        ApiStandIn.idleUntil(screen::isFinishing);
        assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());
        // 10000 cents credited minus the 1000 sent.
        assertEquals(9000, balance(a));

        // First page of 20 over a wide time window, so the packet just sent is included and is the
        // list's first entry.
        RedpacketList sent = call(a, cb -> RedpacketApi.getInstance().getRedpacketRecords("sent", 1, 20, 0, Long.MAX_VALUE / 2, cb));
        RedpacketInfo packet = sent.list.get(0);
        // Joins the stored fields so one assertion covers type, total, count, message, cover and
        // channel.
        assertEquals("lucky|1000|3|新年快乐|新春|2|g1", packet.type + "|" + packet.total_amount_cent + "|" + packet.total_count
                + "|" + packet.message + "|" + packet.cover_name + "|" + packet.channel_type + "|" + packet.channel_id);
    }

    /**
     * Idles the main looper so work posted by the text changes runs before the next check.
     */
    private static void fill(WalletRedpacketActivity screen, String amount, String count) {
        ((EditText) screen.findViewById(ViewIds.form_options_name_input)).setText(amount);
        ((EditText) screen.findViewById(ViewIds.form_options_value_input)).setText(count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void membersClaimTheirSharesAndTheDetailShowsTheFinishedPacketWithBestLuck() throws Exception {
        String a = newUser("a");
        // The sender is credited 1000 cents and sends all of it as three lucky shares.
        String no = send(a, "lucky", 1000, 3);
        long total = 0;
        Intent detail = null;
        for (String member : new String[]{newUser("b"), newUser("c"), newUser("d")}) {
            // The member's balance after claiming is taken as their share and must match the
            // claimed_amount extra, which is given in yuan.
            detail = claim(member, no);
            assertEquals(WalletRedpacketDetailActivity.class.getName(), detail.getComponent().getClassName());
            long share = balance(member);
            assertEquals(share, cents(detail.getStringExtra("claimed_amount")));
            total += share;
        }
        // The three shares add up to the whole 1000 cents, and the sender keeps nothing.
        assertEquals(1000, total);
        assertEquals(0, balance(a));

        // Built from the last intent, so this is the third member's view of the detail.
        WalletRedpacketDetailActivity screen = Robolectric.buildActivity(WalletRedpacketDetailActivity.class, detail).setup().get();
        ViewGroup claims = screen.findViewById(ViewIds.redpacket_detail_detail_row);
        // Waits until all three claim rows have been added.
        ApiStandIn.idleUntil(() -> claims.getChildCount() == 3);
        assertEquals("3个红包已被领完", text(screen, ViewIds.redpacket_detail_amount));
        // The subtitle shows the viewing member's own claimed amount.
        assertEquals(detail.getStringExtra("claimed_amount"), text(screen, ViewIds.redpacket_detail_subtitle));
        long best = 0;
        String marked = null;
        for (int i = 0; i < 3; i++) {
            View row = claims.getChildAt(i);
            // Row amounts carry a yuan suffix, which is stripped before converting to cents.
            long amount = cents(((TextView) row.findViewById(ViewIds.claimAmountTv)).getText().toString().replace("元", ""));
            best = Math.max(best, amount);
            if (row.findViewById(ViewIds.bestLuckTv).getVisibility() == View.VISIBLE) {
                // At most one row may be marked best luck, and after the loop it must be the row
                // with the largest amount.
                assertNull(marked);
                marked = String.valueOf(amount);
            }
        }
        assertEquals(String.valueOf(best), marked);

        // A fifth user opening the finished packet gets the late-opener message and no open
        // button.
        Dialog late = open(host(newUser("e")), no);
        assertEquals("手慢了，红包已被领完", ((TextView) late.findViewById(ViewIds.redpacket_dialog_message)).getText().toString());
        assertEquals(View.GONE, late.findViewById(ViewIds.redpacket_dialog_open).getVisibility());
        late.findViewById(ViewIds.redpacket_dialog_close).performClick();
    }

    @Test
    public void anExpiredPacketShowsExpiredAndItsRestIsRefunded() throws Exception {
        String a = newUser("a");
        // A normal packet of 300 cents over 3 splits evenly, so the single claim is exactly 1.00.
        String no = send(a, "normal", 300, 3);
        JSONObject claimed = call(newUser("b"), cb -> RedpacketApi.getInstance().claim(no, cb));
        assertEquals("1.00", claimed.getString("amount"));
        // Expiring the packet refunds the two unclaimed shares, 200 cents, to the sender.
        ApiStandIn.post("admin/redpacket/expire", "{\"redpacket_no\":\"" + no + "\"}");
        assertEquals(200, balance(a));

        // A user who has not claimed sees the expired message and no open button.
        Dialog dialog = open(host(newUser("c")), no);
        assertEquals("该红包已过期", ((TextView) dialog.findViewById(ViewIds.redpacket_dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.redpacket_dialog_open).getVisibility());
        dialog.findViewById(ViewIds.redpacket_dialog_close).performClick();
    }

    @Test
    public void recordsShowTheSentAndTheReceivedPacketUnderTheChosenRange() throws Exception {
        String a = newUser("a");
        String b = newUser("b");
        String no = send(a, "lucky", 1000, 3);
        // b claims one share, whose amount string is checked later against the records row.
        JSONObject claimed = call(b, cb -> RedpacketApi.getInstance().claim(no, cb));

        AppConfig.getInstance().setUser(b, "token");
        WalletRedpacketRecordsActivity received = Robolectric.buildActivity(WalletRedpacketRecordsActivity.class).setup().get();
        RecyclerView list = received.findViewById(ViewIds.recycler_view);
        // Waits for the received list to load its one row before switching the range.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        received.findViewById(ViewIds.more_text).performClick();
        // Choosing seven days relabels the range and reloads the list, which still holds the
        // packet because it was sent just now.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.range_seven_days).performClick();
        assertEquals("近七天", text(received, ViewIds.more_text));
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("¥" + claimed.getString("amount"), ((TextView) row.findViewById(ViewIds.amount_text)).getText().toString());
        assertTrue(((TextView) row.findViewById(ViewIds.title_text)).getText().toString().endsWith("拼手气红包"));
        assertEquals("共收到 1 个红包", text(received, ViewIds.hint_text));

        AppConfig.getInstance().setUser(a, "token");
        WalletRedpacketRecordsActivity sent = Robolectric.buildActivity(WalletRedpacketRecordsActivity.class).setup().get();
        RecyclerView sentList = sent.findViewById(ViewIds.recycler_view);
        // The footer switches the records screen from received to sent packets.
        sent.findViewById(ViewIds.footer_layout).performClick();
        ApiStandIn.idleUntil(() -> sentList.getAdapter().getItemCount() == 1);
        View sentRow = sentList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("¥10.00", ((TextView) sentRow.findViewById(ViewIds.amount_text)).getText().toString());
        // One of the three shares has been claimed, b's.
        assertEquals("已领取 1/3", ((TextView) sentRow.findViewById(ViewIds.status_text)).getText().toString());
        assertEquals("共发出 1 个红包", text(sent, ViewIds.hint_text));
    }
}
