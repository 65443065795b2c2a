/*
 * Provides pure helpers for incoming messages: isSameMessage matches one against a known message,
 * and decide returns IGNORE, REFRESH or INSERT from channel, status and an existence flag.
 */
package com.chat.uikit.chat;

abstract class ChatMessageInsertPolicy {
    enum Action {
        IGNORE,
        REFRESH,
        INSERT
    }

    // Matching sequence numbers win; otherwise fall back to comparing client message numbers, then ids.
    static boolean isSameMessage(long expectedMessageSeq, String expectedClientMsgNo, String expectedId,
                                 long messageSeq, String clientMsgNo, String id) {
        // A sequence of 0 on either side counts as unknown, so two messages both with seq 0 fall
        // through to the text checks.
        if (expectedMessageSeq > 0 && messageSeq > 0 && expectedMessageSeq == messageSeq) return true;
        if (isSameText(expectedClientMsgNo, clientMsgNo)) return true;
        return isSameText(expectedId, id);
    }

    private static boolean isSameText(String expected, String actual) {
        // A null or empty expected value never matches, so a missing client number can't pair two
        // unrelated messages.
        return expected != null && !expected.isEmpty() && expected.equals(actual);
    }

    static Action decide(String expectedChannelId, byte expectedChannelType,
                         int insertedStatus, boolean deleted,
                         String actualChannelId, byte actualChannelType,
                         boolean existing) {
        if (expectedChannelType != actualChannelType
                || actualChannelId == null
                || !actualChannelId.equals(expectedChannelId)) {
            return Action.IGNORE;
        }
        // Any non-zero insertedStatus or a deleted flag skips the message even when the channel
        // matches.
        if (insertedStatus != 0 || deleted) return Action.IGNORE;
        return existing ? Action.REFRESH : Action.INSERT;
    }
}
