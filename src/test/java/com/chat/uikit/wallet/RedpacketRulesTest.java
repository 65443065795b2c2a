/*
 * Exercises the plain rule classes behind the red packet screens without any Android runtime.
 * Covered are cent parsing and checked multiplication in AmountMath, the claim state
 * RedpacketClaimState derives from a packet, a user and a clock, and RedpacketDetailFormatter's
 * layout and summary choices. The tests also cover the record range start and KeyCodeTable's frame
 * list. The packet helper fills only sender, status, display status and expiry, so every other
 * field keeps its default and each test sets what it needs.
 */
package com.chat.uikit.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chat.uikit.KeyCodes;
import com.chat.uikit.enity.RedpacketInfo;
import com.chat.uikit.wallet.RedpacketClaimState.DetailState;
import com.chat.uikit.wallet.RedpacketDetailFormatter.LayoutMode;
import com.chat.uikit.wallet.RedpacketDetailFormatter.SummaryState;

import org.junit.Test;

/** The red packets' rules that the screens rest on, with their branches. */
public class RedpacketRulesTest {

    private static RedpacketInfo packet(String sender, String status, String displayStatus, long expireAt) {
        RedpacketInfo info = new RedpacketInfo();
        info.sender_uid = sender;
        info.status = status;
        info.display_status = displayStatus;
        info.expire_at = expireAt;
        return info;
    }

    @Test
    public void amountMathParsesCentsAndChecksTotals() {
        assertEquals(150, AmountMath.parseCents(" 1.5 "));
        // Exponent notation is accepted, so 1e2 yuan is 100 yuan, which is 10000 cents.
        assertEquals(10000, AmountMath.parseCents("1e2"));
        // Null, blank, zero, negative, more than two decimals and non-numeric text all map to -1;
        // each input also serves as the failure message.
        for (String bad : new String[]{null, " ", "0", "-1", "1.234", "abc"}) {
            assertEquals(bad, -1, AmountMath.parseCents(bad));
        }
        assertEquals(600, AmountMath.multiplyChecked(200, 3, false));
        // A product that would overflow a long yields -1 instead of wrapping.
        assertEquals(-1, AmountMath.multiplyChecked(Long.MAX_VALUE, 2, false));
        // With the last argument true, the first argument is already the total and comes back
        // unchanged, as long as it covers at least one cent per packet: 3 over 3 passes, and 2
        // over 3 gives -1.
        assertEquals(1000, AmountMath.multiplyChecked(1000, 3, true));
        assertEquals(3, AmountMath.multiplyChecked(3, 3, true));
        assertEquals(-1, AmountMath.multiplyChecked(2, 3, true));
        // A zero amount or a zero count is refused in either mode.
        assertEquals(-1, AmountMath.multiplyChecked(0, 3, false));
        assertEquals(-1, AmountMath.multiplyChecked(100, 0, true));
    }

    @Test
    public void claimStateForSenderAndOthers() {
        long now = 1000;
        // A null packet is unavailable whoever asks.
        assertEquals(DetailState.UNAVAILABLE, RedpacketClaimState.computeState(null, false, "b", now));
        assertEquals(DetailState.SENT_BY_ME, RedpacketClaimState.computeState(packet("a", "active", null, 2000), false, "a", now));
        // For the sender, a finished display status or a refunded status overrides SENT_BY_ME.
        assertEquals(DetailState.FINISHED, RedpacketClaimState.computeState(packet("a", "active", "finished", 0), false, "a", now));
        assertEquals(DetailState.EXPIRED, RedpacketClaimState.computeState(packet("a", "refunded", null, 0), false, "a", now));
        assertEquals(DetailState.OPENABLE, RedpacketClaimState.computeState(packet("a", "active", "", 0), false, "b", now));
        // Having claimed overrides even an expired display status.
        assertEquals(DetailState.CLAIMED_BY_ME, RedpacketClaimState.computeState(packet("a", "active", "expired", 0), true, "b", now));
        // Expiry is inclusive: expire_at equal to now counts as expired, and one unit later is
        // still openable, while expire_at 0 on the cases above is not treated as expired.
        assertEquals(DetailState.EXPIRED, RedpacketClaimState.computeState(packet("a", "active", null, now), false, "b", now));
        assertEquals(DetailState.OPENABLE, RedpacketClaimState.computeState(packet("a", "active", null, now + 1), false, "", now));
        assertEquals(DetailState.FINISHED, RedpacketClaimState.computeState(packet("a", "finished", null, 0), false, "b", now));
        // A status outside those handled, here closed, falls through to UNAVAILABLE.
        assertEquals(DetailState.UNAVAILABLE, RedpacketClaimState.computeState(packet("a", "closed", null, 0), false, "b", now));
        // canOpen refuses the sender of an active packet and allows another user to open it.
        assertFalse(RedpacketClaimState.canOpen(packet("a", "active", null, 0), "a"));
        assertTrue(RedpacketClaimState.canOpen(packet("a", "active", null, 0), "b"));
    }

    @Test
    public void detailFormatterPicksLayoutSummaryAndClaim() {
        RedpacketInfo group = packet("a", "active", null, 0);
        group.channel_type = 2;
        RedpacketInfo personal = packet("a", "active", null, 0);
        personal.channel_type = 1;
        // Channel type 2 gives GROUP whoever views. Channel type 1 splits on whether the viewer is
        // the sender, and a null packet falls to PERSONAL_RECIPIENT.
        assertEquals(LayoutMode.GROUP, RedpacketDetailFormatter.resolveLayoutMode(group, "a"));
        assertEquals(LayoutMode.PERSONAL_SENDER, RedpacketDetailFormatter.resolveLayoutMode(personal, "a"));
        assertEquals(LayoutMode.PERSONAL_RECIPIENT, RedpacketDetailFormatter.resolveLayoutMode(personal, "b"));
        assertEquals(LayoutMode.PERSONAL_RECIPIENT, RedpacketDetailFormatter.resolveLayoutMode(null, "a"));
        // Card height, top padding and item spacing for each mode, in that order.
        assertArrayEquals(new int[]{70, 10, 5}, new int[]{RedpacketDetailFormatter.getCardHeight(LayoutMode.GROUP),
                RedpacketDetailFormatter.getTopPadding(LayoutMode.GROUP), RedpacketDetailFormatter.getItemSpacing(LayoutMode.GROUP)});
        assertArrayEquals(new int[]{50, 0, 10}, new int[]{RedpacketDetailFormatter.getCardHeight(LayoutMode.PERSONAL_SENDER),
                RedpacketDetailFormatter.getTopPadding(LayoutMode.PERSONAL_SENDER), RedpacketDetailFormatter.getItemSpacing(LayoutMode.PERSONAL_SENDER)});

        // A group packet with no claims is waiting, and a single claim turns it partial.
        assertEquals(SummaryState.WAITING, RedpacketDetailFormatter.getSummaryState(group));
        group.claimed_count = 1;
        assertEquals(SummaryState.PARTIAL, RedpacketDetailFormatter.getSummaryState(group));
        assertEquals(SummaryState.FINISHED, RedpacketDetailFormatter.getSummaryState(packet("a", "active", "finished", 0)));
        // Both a refunded status and an expired status give EXPIRED, while a null status or a null
        // packet gives UNAVAILABLE.
        assertEquals(SummaryState.EXPIRED, RedpacketDetailFormatter.getSummaryState(packet("a", "refunded", null, 0)));
        assertEquals(SummaryState.EXPIRED, RedpacketDetailFormatter.getSummaryState(packet("a", "expired", "", 0)));
        assertEquals(SummaryState.UNAVAILABLE, RedpacketDetailFormatter.getSummaryState(packet("a", null, null, 0)));
        assertEquals(SummaryState.UNAVAILABLE, RedpacketDetailFormatter.getSummaryState(null));

        // hasClaimed holds from the passed flag alone, from my_claimed, or from a claimed amount
        // string that is not blank; a blank string counts as not claimed.
        assertTrue(RedpacketDetailFormatter.hasClaimed(null, true, null));
        group.my_claimed = true;
        assertTrue(RedpacketDetailFormatter.hasClaimed(group, false, null));
        assertTrue(RedpacketDetailFormatter.hasClaimed(personal, false, "3.33"));
        assertFalse(RedpacketDetailFormatter.hasClaimed(personal, false, " "));
    }

    @Test
    public void recordRangeStartsDaysBeforeNowAndNotBeforeZero() {
        // Times are in seconds, and now is exactly 100 days' worth of them.
        long now = 100L * 86400;
        // A null range starts at now itself.
        assertEquals(now, RedpacketRecordRange.getRangeStart(now, null));
        assertEquals(now - 7 * 86400, RedpacketRecordRange.getRangeStart(now, RedpacketRecordRange.Range.SEVEN_DAYS));
        assertEquals(now - 90 * 86400, RedpacketRecordRange.getRangeStart(now, RedpacketRecordRange.Range.THREE_MONTHS));
        // Half a year back from day 100 would fall before zero, so the start is clamped to 0.
        assertEquals(0, RedpacketRecordRange.getRangeStart(now, RedpacketRecordRange.Range.HALF_YEAR));
    }

    @Test
    public void keyCodeTableHandsOutACopyOfTheFramesInOrder() {
        int[] frames = KeyCodeTable.getKeyCodes();
        assertArrayEquals(new int[] {KeyCodes.first_key, KeyCodes.second_key, KeyCodes.third_key, KeyCodes.fourth_key,
                KeyCodes.fifth_key, KeyCodes.sixth_key, KeyCodes.seventh_key, KeyCodes.eighth_key, KeyCodes.ninth_key,
                KeyCodes.tenth_key, KeyCodes.eleventh_key}, frames);
        // Overwriting the returned array leaves the next call's result intact, so every call gets
        // its own array.
        frames[0] = 0;
        assertEquals(KeyCodes.first_key, KeyCodeTable.getKeyCodes()[0]);
    }
}
