/*
 * Derives display choices for the red packet detail screen: a layout mode from the channel type
 * and sender, fixed spacing numbers for each mode, a summary state from the status and claimed
 * count, and whether the current user has claimed. Every method is static and reads only its
 * arguments.
 */
package com.chat.uikit.wallet;

import com.xinbida.wukongim.entity.WKChannelType;

abstract class RedpacketDetailFormatter {
    enum LayoutMode {GROUP, PERSONAL_SENDER, PERSONAL_RECIPIENT}
    enum SummaryState {WAITING, PARTIAL, FINISHED, EXPIRED, UNAVAILABLE}

    /**
     * The group check comes first, so a sender in a group channel gets GROUP; a null info or uid
     * falls through to PERSONAL_RECIPIENT.
     */
    static LayoutMode resolveLayoutMode(com.chat.uikit.enity.RedpacketInfo info, String currentUid) {
        if (info != null && info.channel_type == WKChannelType.GROUP) {
            return LayoutMode.GROUP;
        }
        if (info != null && currentUid != null && currentUid.equals(info.sender_uid)) {
            return LayoutMode.PERSONAL_SENDER;
        }
        return LayoutMode.PERSONAL_RECIPIENT;
    }

    static int getCardHeight(LayoutMode mode) {
        return mode == LayoutMode.GROUP ? 70 : 50;
    }

    static int getTopPadding(LayoutMode mode) {
        return mode == LayoutMode.GROUP ? 10 : 0;
    }

    static int getItemSpacing(LayoutMode mode) {
        return mode == LayoutMode.GROUP ? 5 : 10;
    }

    /**
     * Only the status text and claimed_count decide the result; expire_at is not consulted here,
     * so an active packet shows PARTIAL once anyone has claimed and WAITING before that.
     */
    static SummaryState getSummaryState(com.chat.uikit.enity.RedpacketInfo info) {
        if (info == null) return SummaryState.UNAVAILABLE;
        String status = info.display_status != null && !info.display_status.isEmpty()
                ? info.display_status
                : info.status;
        if ("finished".equals(status)) return SummaryState.FINISHED;
        if ("expired".equals(status) || "refunded".equals(status)) return SummaryState.EXPIRED;
        if ("active".equals(status)) {
            return info.claimed_count > 0 ? SummaryState.PARTIAL : SummaryState.WAITING;
        }
        return SummaryState.UNAVAILABLE;
    }

    /** claimedAmount is the amount text the detail screen holds for the user's claim. */
    static boolean hasClaimed(com.chat.uikit.enity.RedpacketInfo info, boolean claimedFlag, String claimedAmount) {
        // Any one of the three sources counts as claimed; an amount made only of whitespace does
        // not.
        return claimedFlag || (info != null && info.my_claimed)
                || (claimedAmount != null && !claimedAmount.trim().isEmpty());
    }
}
