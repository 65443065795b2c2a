/*
 * Classifies a red packet for the detail screen into one of six states, using the sender uid,
 * display_status (or status when display_status is null or empty), expire_at and whether the
 * current user has claimed it. getState and canOpen pass the device clock in Unix seconds, and
 * computeState takes the time as a parameter.
 */
package com.chat.uikit.wallet;

import com.chat.uikit.enity.RedpacketInfo;

/**
 * 红包领取状态判断工具类
 */
abstract class RedpacketClaimState {

    enum DetailState {
        OPENABLE,
        SENT_BY_ME,
        CLAIMED_BY_ME,
        FINISHED,
        EXPIRED,
        UNAVAILABLE
    }

    /**
     * 判断当前用户是否可以点开红包
     */
    static boolean canOpen(RedpacketInfo info, String myUid) {
        return getState(info, false, myUid) == DetailState.OPENABLE;
    }

    /**
     * 获取红包详情状态
     * @param claimedByMe 当前用户是否已领取
     */
    static DetailState getState(RedpacketInfo info, boolean claimedByMe, String currentUid) {
        return computeState(info, claimedByMe, currentUid, System.currentTimeMillis() / 1000L);
    }

    /**
     * The sender checks come first, so a sender who also claimed never gets CLAIMED_BY_ME; for
     * other users a claim outranks expiry. Example: status "active", expire_at 1000 and nowSeconds
     * 1000 count as unavailable, so an unclaimed non-sender gets EXPIRED. An expire_at of 0 or
     * less applies no time limit.
     */
    static DetailState computeState(RedpacketInfo info, boolean claimedByMe, String currentUid, long nowSeconds) {
        if (info == null) return DetailState.UNAVAILABLE;
        boolean isSender = !isBlank(currentUid) && currentUid.equals(info.sender_uid);
        String displayOrStatus = isBlank(info.display_status) ? info.status : info.display_status;
        boolean unavailable = "expired".equals(displayOrStatus) || "refunded".equals(displayOrStatus)
                || ("active".equals(displayOrStatus) && info.expire_at > 0 && info.expire_at <= nowSeconds);

        if (isSender) {
            if ("finished".equals(displayOrStatus)) return DetailState.FINISHED;
            if (unavailable) return DetailState.EXPIRED;
            return DetailState.SENT_BY_ME;
        }
        if (claimedByMe) return DetailState.CLAIMED_BY_ME;
        if (unavailable) return DetailState.EXPIRED;
        if ("active".equals(displayOrStatus)) return DetailState.OPENABLE;
        if ("finished".equals(displayOrStatus)) return DetailState.FINISHED;
        return DetailState.UNAVAILABLE;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }
}
