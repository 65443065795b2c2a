/*
 * Checks each outcome of VideoSendRules.validate(bytes, milliseconds) at its limit and just past
 * it.
 */
package com.chat.uikit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pre-send gate of a video, at most 500 MiB and 15 minutes, limits included. */
public class VideoSendRulesTest {
    private static final long MAX_BYTES = 500L * 1024 * 1024;
    /**
     * 15 minutes is 900,000 ms, which fits in an int before it is widened to long.
     */
    private static final long MAX_MS = 15 * 60 * 1000;

    @Test
    public void eachLimitAnswersItsOwnResult() {
        assertEquals(VideoSendRules.Result.INVALID_FILE, VideoSendRules.validate(0, 1000));
        assertEquals(VideoSendRules.Result.FILE_TOO_LARGE, VideoSendRules.validate(MAX_BYTES + 1, 1000));
        assertEquals(VideoSendRules.Result.INVALID_METADATA, VideoSendRules.validate(MAX_BYTES, 0));
        assertEquals(VideoSendRules.Result.DURATION_TOO_LONG, VideoSendRules.validate(1, MAX_MS + 1));
        // Both values exactly at their limits pass, so the limits are inclusive; a zero size or a
        // zero duration fails even within them.
        assertEquals(VideoSendRules.Result.OK, VideoSendRules.validate(MAX_BYTES, MAX_MS));
    }
}
