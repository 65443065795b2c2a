/*
 * Drives the wallet activities end to end under Robolectric against the in-process ApiStandIn
 * server, which is started before every test. Helpers create fresh users, credit them through an
 * admin endpoint, run the app's own API calls to completion by idling until a callback fires, and
 * open activities as a given user. Tests press keypad buttons found by reflection on ViewIds and
 * wait with idleUntil for asynchronous screens to settle before asserting texts, balances and
 * started activities. The session user in AppConfig is a single global, so every helper sets it
 * before acting.
 */
package com.chat.uikit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.RedpacketApi;
import app.network.SimpleCallback;

import cc.fujixiang.www.ApiStandIn;

import com.chat.base.config.AppConfig;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.WalletInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.Consumer;

/** The wallet's screens as users A and B, against the in-process API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void startServer() {
        ApiStandIn.start();
    }

    static String newUser(String name) {
        // Eight characters of a random UUID give each test fresh users, so the exact balances and
        // ledger row counts asserted below hold.
        return name + UUID.randomUUID().toString().substring(0, 8);
    }

    static void credit(String uid, long cents) throws Exception {
        // The JSON is built by concatenation, so uid must not contain quotes or backslashes; the
        // ids from newUser do not.
        ApiStandIn.post("admin/wallet/credit", "{\"uid\":\"" + uid + "\",\"amount_cent\":" + cents + "}");
    }

    /** The app's own request as uid, run to its reply. */
    static <T> T call(String uid, Consumer<SimpleCallback<T>> request) throws Exception {
        // The request runs with uid as the session user, replacing whichever user was set before.
        AppConfig.getInstance().setUser(uid, "token");
        // The one-element array lets the anonymous callback hand its reply out; null means no
        // reply yet, so a success carrying null would look like no reply.
        Object[] reply = new Object[1];
        request.accept(new SimpleCallback<T>() {
            @Override
            public void onSuccess(T result) {
                reply[0] = result;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure is stored as an AssertionError so it shares the slot and is rethrown
                // on the test thread after the wait.
                reply[0] = new AssertionError(msg);
            }
        });
        ApiStandIn.idleUntil(() -> reply[0] != null);
        if (reply[0] instanceof AssertionError) {
            throw (AssertionError) reply[0];
        }
        // The cast is unchecked; a wrong T shows up as a ClassCastException where the caller uses
        // the result.
        @SuppressWarnings("unchecked") T result = (T) reply[0];
        return result;
    }

    static long balance(String uid) throws Exception {
        // The method reference works because getWalletInfo takes only the callback, matching
        // Consumer<SimpleCallback<WalletInfo>>.
        WalletInfo info = call(uid, RedpacketApi.getInstance()::getWalletInfo);
        return info.balance_cent;
    }

    private static <A extends Activity> A open(Class<A> type, String uid) throws Exception {
        AppConfig.getInstance().setUser(uid, "token");
        // The user is set first so that create, start and resume, all run by setup(), happen as
        // uid.
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each digit clicks the button whose ViewIds field is prefix plus digit: "pin_key_" and '1'
     * press ViewIds.pin_key_1.
     */
    static void type(View root, String prefix, String digits) {
        for (char digit : digits.toCharArray()) {
            root.findViewById(idOf(prefix + digit)).performClick();
        }
    }

    private static int idOf(String name) {
        try {
            // The static int field is read by reflection; a missing name turns into an
            // AssertionError that fails the test.
            return ViewIds.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeShowsBalanceAndTheEyeChoiceSurvivesARestart() throws Exception {
        String a = newUser("a");
        credit(a, 10000);
        // Built through a controller so the test can later pause, stop and destroy it to imitate
        // leaving the app.
        ActivityController<WalletActivity> first = Robolectric.buildActivity(WalletActivity.class);
        AppConfig.getInstance().setUser(a, "token");
        WalletActivity home = first.setup().get();
        // A credit of 10000 cents shows as "100.00" once the wallet has loaded.
        ApiStandIn.idleUntil(() -> text(home, ViewIds.message_text).equals("100.00"));
        assertEquals("100.00", text(home, ViewIds.message_text));
        // A user without a trade password gets the set-password notice in reply_text.
        assertEquals("尚未设置支付密码，点击刷新", text(home, ViewIds.reply_text));

        // The eye icon masks the balance and also hides message_time.
        home.findViewById(ViewIds.image).performClick();
        assertEquals("******", text(home, ViewIds.message_text));
        assertEquals(View.GONE, home.findViewById(ViewIds.message_time).getVisibility());
        first.pause().stop().destroy();

        WalletActivity again = open(WalletActivity.class, a);
        // Waiting until the progress bar is gone ensures the load has finished before checking
        // that the masked choice came back.
        ApiStandIn.idleUntil(() -> again.findViewById(ViewIds.progress_bar).getVisibility() == View.GONE);
        assertEquals("******", text(again, ViewIds.message_text));
        // A second click on the eye unmasks, so the choice toggles rather than only hiding.
        again.findViewById(ViewIds.image).performClick();
        assertEquals("100.00", text(again, ViewIds.message_text));

        // message_footer starts the transfer screen and status_text opens a dialog.
        again.findViewById(ViewIds.message_footer).performClick();
        assertEquals(WalletTransferActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(ViewIds.status_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void frozenWalletShowsItsNotice() throws Exception {
        String a = newUser("a");
        // The wallet is frozen through the admin endpoint before the screen first loads it.
        ApiStandIn.post("admin/wallet/frozen", "{\"uid\":\"" + a + "\",\"wallet_frozen\":1}");
        WalletActivity home = open(WalletActivity.class, a);
        ApiStandIn.idleUntil(() -> home.findViewById(ViewIds.reply_text).getVisibility() == View.VISIBLE);
        assertEquals("钱包已冻结，点击刷新", text(home, ViewIds.reply_text));
    }

    @Test
    public void passwordIsSetAndLaterChangedWithAMismatchHint() throws Exception {
        String a = newUser("a");
        WalletPasswordActivity screen = open(WalletPasswordActivity.class, a);
        View root = screen.findViewById(ViewIds.action_panel_hint).getRootView();
        // A fresh user has no password, so the screen opens in the set step.
        ApiStandIn.idleUntil(() -> text(screen, ViewIds.action_panel_hint).equals("请设置支付密码"));
        // The new PIN is typed and submitted, then typed again as the confirmation.
        type(root, "pin_key_", "123456");
        screen.findViewById(ViewIds.action_panel_button).performClick();
        type(root, "pin_key_", "123456");
        screen.findViewById(ViewIds.action_panel_button).performClick();
        // After the set request succeeds, the screen finishes itself with RESULT_OK.
        ApiStandIn.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        WalletPasswordActivity change = open(WalletPasswordActivity.class, a);
        View pad = change.findViewById(ViewIds.action_panel_hint).getRootView();
        ApiStandIn.idleUntil(() -> text(change, ViewIds.action_panel_hint).equals("请输入当前支付密码"));
        // Current PIN 123456, new 654321, then a wrong confirm 111111, which must raise the
        // mismatch hint in the title.
        for (String pin : new String[]{"123456", "654321", "111111"}) {
            type(pad, "pin_key_", pin);
            change.findViewById(ViewIds.action_panel_button).performClick();
        }
        assertEquals("两次输入的密码不一致", text(change, ViewIds.action_panel_title));
        // Typing only the confirm again completes the change, as the flow stays at its confirm
        // step after a mismatch.
        type(pad, "pin_key_", "654321");
        change.findViewById(ViewIds.action_panel_button).performClick();
        ApiStandIn.idleUntil(change::isFinishing);
        assertTrue(change.isFinishing());

        // Only the changed PIN is the current one now.
        WalletScreensTest.<CommonResponse>call(a, cb -> RedpacketApi.getInstance().changeTradePassword("654321", "222222", cb));
    }

    @Test
    public void transferMovesMoneyAfterThePinAndRefusesBadInput() throws Exception {
        String a = newUser("a");
        String b = newUser("b");
        credit(a, 10000);
        // The PIN is set through the API directly so this test need not pass through the password
        // screen.
        WalletScreensTest.<CommonResponse>call(a, cb -> RedpacketApi.getInstance().setTradePassword("135790", cb));
        WalletTransferActivity screen = open(WalletTransferActivity.class, a);
        // The submit button is enabled only after the wallet has loaded.
        ApiStandIn.idleUntil(() -> screen.findViewById(ViewIds.submit_button).isEnabled());

        // Each row is payee, amount and remark: paying oneself, a zero amount, three decimals and
        // a seventeen-character remark are all refused.
        String[][] refused = {{a, "1.00", "x"}, {b, "0", "x"}, {b, "1.234", "x"}, {b, "1.00", "12345678901234567"}};
        for (String[] input : refused) {
            fill(screen, input[0], input[1], input[2]);
            assertEquals("请填写正确的收款人、金额（最多两位小数）和不超过16个字的备注", ShadowToast.getTextOfLatestToast());
            // No dialog proves validation stopped before the PIN sheet opened.
            assertNull(ShadowDialog.getLatestDialog());
        }

        fill(screen, b, "12.34", "午饭钱");
        // Valid input opens the PIN sheet, titled with the payee's id.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View pad = sheet.findViewById(ViewIds.key_0).getRootView();
        assertEquals("转账给 " + b, ((TextView) sheet.findViewById(ViewIds.pay_title)).getText().toString());
        // The sixth digit submits by itself; no confirm button is pressed.
        type(pad, "key_", "000000");
        ApiStandIn.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong PIN leaves the payer's 10000 cents untouched.
        assertEquals(10000, balance(a));

        // The same sheet takes a second attempt, so it stays open after a wrong PIN.
        type(pad, "key_", "135790");
        ApiStandIn.idleUntil(screen::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // 10000 minus 1234 leaves 8766 for the payer, and the payee receives exactly 1234.
        assertEquals(8766, balance(a));
        assertEquals(1234, balance(b));

        WalletLedgerActivity ledger = open(WalletLedgerActivity.class, b);
        RecyclerView list = ledger.findViewById(ViewIds.paged_list);
        // The payee's only row is the incoming transfer.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("转账", ((TextView) row.findViewById(ViewIds.wallet_ledger_title_tv)).getText().toString());
        assertEquals("+12.34", ((TextView) row.findViewById(ViewIds.wallet_ledger_amount_tv)).getText().toString());
        WalletLedgerActivity payerLedger = open(WalletLedgerActivity.class, a);
        RecyclerView payerList = payerLedger.findViewById(ViewIds.paged_list);
        // The payer has two rows, the credit and the transfer; newest first, position 0 is the
        // debit with a balance of 87.66 after it.
        ApiStandIn.idleUntil(() -> payerList.getAdapter().getItemCount() == 2);
        View payerRow = payerList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-12.34", ((TextView) payerRow.findViewById(ViewIds.wallet_ledger_amount_tv)).getText().toString());
        assertEquals("余额 87.66", ((TextView) payerRow.findViewById(ViewIds.wallet_ledger_balance_tv)).getText().toString());
    }

    private static void fill(WalletTransferActivity screen, String to, String amount, String remark) {
        ((EditText) screen.findViewById(ViewIds.extra_input)).setText(to);
        ((EditText) screen.findViewById(ViewIds.title_input)).setText(amount);
        ((EditText) screen.findViewById(ViewIds.content_input)).setText(remark);
        screen.findViewById(ViewIds.submit_button).performClick();
        // Idling the main looper runs the posted work so the toast or dialog exist before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ledgerPagesPastTwentyRowsAndRetriesAfterAnError() throws Exception {
        String c = newUser("c");
        for (int i = 1; i <= 25; i++) {
            credit(c, i * 100L);
        }
        // Opened with an empty uid, the first load fails and the empty view shows the retry text.
        WalletLedgerActivity ledger = open(WalletLedgerActivity.class, "");
        ApiStandIn.idleUntil(() -> ledger.findViewById(ViewIds.list_empty_text).getVisibility() == View.VISIBLE);
        assertEquals("账单加载失败，点击重试", text(ledger, ViewIds.list_empty_text));

        // The user is switched before the retry click so the reload runs as c.
        AppConfig.getInstance().setUser(c, "token");
        ledger.findViewById(ViewIds.list_empty_text).performClick();
        RecyclerView list = ledger.findViewById(ViewIds.paged_list);
        // The first page holds 20 of the 25 rows; newest first, so position 0 is the 25th credit
        // of 2500 cents, shown as "+25.00" and titled as a balance adjustment.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("余额调整", ((TextView) newest.findViewById(ViewIds.wallet_ledger_title_tv)).getText().toString());
        assertEquals("+25.00", ((TextView) newest.findViewById(ViewIds.wallet_ledger_amount_tv)).getText().toString());

        // Scrolling far past the end requests the next page, which adds the remaining 5 rows.
        list.scrollBy(0, 100000);
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
