/*
 * Unit-tests the wallet's plain rule classes without any Android views: amount parsing and
 * formatting, the payment guard's order of checks, ledger row signs and kinds, the six-digit PIN
 * buffer, the set-and-change password flow, the poll pager and the request sequence guard. Each
 * test drives one class through its edge cases. The password and pager tests reuse one object
 * across steps, so each assertion depends on the calls before it.
 */
package com.chat.uikit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chat.uikit.enity.WalletInfo;
import com.chat.uikit.enity.WalletLedger;

import org.junit.Test;

/** The wallet's rules that the screens rest on, with their branches. */
public class WalletRulesTest {

    @Test
    public void amountsParseStrictlyAndFormat() {
        // Surrounding spaces and a leading zero are accepted: " 01.10 " gives 110 cents, and -1 is
        // the single value that means refused.
        assertEquals(110, AmountParser.parseAmountToCents(" 01.10 "));
        assertEquals(1234, AmountParser.parseAmountToCents("12.34"));
        // A trailing point, three decimals, zero in either form, explicit signs, exponents and a
        // value too large for the range are all refused with -1, as are null and empty.
        for (String bad : new String[]{null, "", "1.", "1.234", "0", "0.00", "+1", "-1", "1e2", "99999999999999999999"}) {
            assertEquals(bad, -1, AmountParser.parseAmountToCents(bad));
        }
        assertEquals("123.45", MoneyFormat.formatCents(12345));
        // The sign applies to the whole value, so -5 cents gives "-0.05" even though its
        // whole-number part is zero.
        assertEquals("-0.05", MoneyFormat.formatCents(-5));
        // A third decimal of 5 rounds up: "1.005" becomes "1.01", and a bare integer gains ".00".
        assertEquals("1.01", MoneyFormat.normalizeAmount("1.005"));
        assertEquals("7.00", MoneyFormat.normalizeAmount(" 7 "));
        // Blank, negative and non-numeric input fall back to "0.00" instead of failing.
        for (String bad : new String[]{null, " ", "-1", "abc"}) {
            assertEquals("0.00", MoneyFormat.normalizeAmount(bad));
        }
        // Masking hides any balance behind a fixed six stars; unmasked, null or blank text shows
        // "0.00".
        assertEquals("******", MaskedBalance.maskBalance("100.00", true));
        assertEquals("100.00", MaskedBalance.maskBalance("100.00", false));
        assertEquals("0.00", MaskedBalance.maskBalance(null, false));
        assertEquals("0.00", MaskedBalance.maskBalance("  ", false));
    }

    @Test
    public void paymentGuardChecksInOrder() {
        // The checks run in a fixed order: missing info gives LOADING before anything else, then
        // either freeze flag, then a missing trade password, then the balance.
        assertEquals(WalletPaymentGuard.Result.LOADING, WalletPaymentGuard.evaluate(null, 1));
        WalletInfo info = new WalletInfo();
        info.risk_frozen = 1;
        assertEquals(WalletPaymentGuard.Result.FROZEN, WalletPaymentGuard.evaluate(info, 1));
        info.risk_frozen = 0;
        info.wallet_frozen = 1;
        assertEquals(WalletPaymentGuard.Result.FROZEN, WalletPaymentGuard.evaluate(info, 1));
        info.wallet_frozen = 0;
        info.balance_cent = 100;
        // With 100 cents and no trade password, PASSWORD_REQUIRED wins even though 1 cent is
        // affordable.
        assertEquals(WalletPaymentGuard.Result.PASSWORD_REQUIRED, WalletPaymentGuard.evaluate(info, 1));
        info.has_trade_password = true;
        // 101 against a balance of 100 is short by one cent; exactly 100 is READY, so a balance
        // equal to the amount passes.
        assertEquals(WalletPaymentGuard.Result.INSUFFICIENT_BALANCE, WalletPaymentGuard.evaluate(info, 101));
        assertEquals(WalletPaymentGuard.Result.READY, WalletPaymentGuard.evaluate(info, 100));
    }

    @Test
    public void ledgerRowsGetSignsAndKinds() {
        WalletLedger row = new WalletLedger();
        row.amount_cent = 1250;
        // A row with no direction is shown as a debit: 1250 cents gives "-12.50".
        assertEquals("-12.50", WalletLedgerFormatter.formatAmount(row));
        row.direction = "credit";
        assertEquals("+12.50", WalletLedgerFormatter.formatAmount(row));
        row.amount_cent = -3;
        // A negative amount on a credit row shows "+0.00", so the sign comes only from direction
        // and the amount is clamped at zero.
        assertEquals("+0.00", WalletLedgerFormatter.formatAmount(row));
        assertEquals("0.00", WalletLedgerFormatter.formatAmount(null));

        // A null row and a row without biz_type both fall to OTHER.
        assertEquals(WalletLedgerFormatter.Kind.OTHER, WalletLedgerFormatter.kindOf(null));
        assertEquals(WalletLedgerFormatter.Kind.OTHER, WalletLedgerFormatter.kindOf(row));
        // Several transfer spellings share TRANSFER, and an unknown type such as "bonus" is OTHER.
        String[][] kinds = {{"redpacket_send", "REDPACKET_SENT"}, {"redpacket_receive", "REDPACKET_RECEIVED"},
                {"redpacket_refund", "REDPACKET_REFUND"}, {"transfer", "TRANSFER"}, {"transfer_out", "TRANSFER"},
                {"transfer_in", "TRANSFER"}, {"wallet_transfer", "TRANSFER"}, {"admin_adjust", "BALANCE_ADJUSTMENT"},
                {"bonus", "OTHER"}};
        for (String[] kind : kinds) {
            row.biz_type = kind[0];
            assertEquals(kind[0], kind[1], WalletLedgerFormatter.kindOf(row).name());
        }
    }

    @Test
    public void pinBufferHoldsSixDigitsOnly() {
        PinBuffer pin = new PinBuffer();
        // Deleting from an empty buffer and appending a non-digit are both no-ops.
        pin.deleteLast();
        pin.append('x');
        assertEquals("", pin.getDigits());
        // The seventh digit is dropped once six are held.
        for (char c : "1234567".toCharArray()) {
            pin.append(c);
        }
        assertTrue(pin.isFull());
        assertEquals("123456", pin.getDigits());
        pin.deleteLast();
        assertEquals(5, pin.length());
        pin.clear();
        assertEquals("", pin.getDigits());
    }

    @Test
    public void passwordFlowSetsAndChanges() {
        WalletPasswordFlow flow = new WalletPasswordFlow();
        // Until the flow is told whether a password exists, all input is ignored.
        assertFalse(flow.canInput());
        assertEquals(WalletPasswordFlow.Result.IGNORED, flow.acceptInput("123456"));
        flow.setHasTradePassword(false);
        assertEquals(WalletPasswordFlow.Step.ENTER_NEW, flow.getStep());
        // A PIN shorter than six digits is ignored and does not advance the step.
        assertEquals(WalletPasswordFlow.Result.IGNORED, flow.acceptInput("12345"));
        assertEquals(WalletPasswordFlow.Result.NEED_MORE, flow.acceptInput("123456"));
        // The second equal entry confirms; after READY_TO_SET the flow takes no more input and
        // cannot go back.
        assertEquals(WalletPasswordFlow.Result.READY_TO_SET, flow.acceptInput("123456"));
        assertFalse(flow.canGoBack());
        assertFalse(flow.canInput());

        // Calling setHasTradePassword again restarts the same object as a change flow at
        // ENTER_CURRENT.
        flow.setHasTradePassword(true);
        assertEquals(WalletPasswordFlow.Step.ENTER_CURRENT, flow.getStep());
        flow.acceptInput("111111");
        flow.acceptInput("222222");
        // A confirm that differs from the new PIN gives MISMATCH but stays at ENTER_CONFIRM, so
        // only the confirm has to be typed again.
        assertEquals(WalletPasswordFlow.Result.MISMATCH, flow.acceptInput("333333"));
        assertEquals(WalletPasswordFlow.Step.ENTER_CONFIRM, flow.getStep());
        assertEquals(WalletPasswordFlow.Result.READY_TO_CHANGE, flow.acceptInput("222222"));
        assertEquals("111111", flow.getCurrentPassword());
        assertEquals("222222", flow.getNewPassword());

        // restartEntry drops the new PIN and returns to ENTER_CURRENT, where going back is
        // allowed.
        flow.restartEntry();
        assertEquals(WalletPasswordFlow.Step.ENTER_CURRENT, flow.getStep());
        assertEquals("", flow.getNewPassword());
        assertTrue(flow.canGoBack());
        flow.markLoadError();
        assertEquals(WalletPasswordFlow.Step.LOAD_ERROR, flow.getStep());
        assertFalse(flow.canInput());
    }

    @Test
    public void pollSequencerPagesUntilAShortPageOrTheTotal() {
        // Only one page may be in flight: a second nextPage before recordResult or release gives
        // -1.
        PollSequencer pager = new PollSequencer(20);
        assertEquals(1, pager.nextPage());
        assertEquals(-1, pager.nextPage());
        // release frees the in-flight slot without advancing, so page 1 is asked for again.
        pager.release();
        assertEquals(1, pager.nextPage());
        // A full page of 20 with a third argument of 0 allows page 2; 40 loaded against a third
        // argument of 40 stops paging.
        pager.recordResult(20, 20, 0);
        assertEquals(2, pager.nextPage());
        pager.recordResult(20, 40, 40);
        assertEquals(-1, pager.nextPage());
        pager.reset();
        assertEquals(1, pager.nextPage());
        // A 19-row page is short of the page size of 20 and stops paging whatever the other
        // arguments.
        pager.recordResult(19, 19, 0);
        assertEquals(-1, pager.nextPage());
    }

    @Test
    public void sequenceGuardKeepsOnlyTheLatest() {
        SequenceGuard guard = new SequenceGuard();
        // Each next() supersedes every earlier token.
        int first = guard.next();
        int second = guard.next();
        assertFalse(guard.isCurrent(first));
        assertTrue(guard.isCurrent(second));
        // After cancel, the test expects even a token issued afterwards not to count as current.
        guard.cancel();
        assertFalse(guard.isCurrent(guard.next()));
    }
}
