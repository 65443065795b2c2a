/*
 * Validates a video before sending, checking size before duration so the first failure wins: a 600
 * MiB file with zero duration returns FILE_TOO_LARGE. Limits are inclusive, at 524,288,000 bytes
 * and 900,000 ms.
 */
package com.chat.uikit;

abstract class VideoSendRules {
    enum Result {
        OK,
        INVALID_FILE,
        FILE_TOO_LARGE,
        INVALID_METADATA,
        DURATION_TOO_LONG
    }

    private static final long MAX_FILE_BYTES = 500L * 1024L * 1024L;
    private static final long MAX_DURATION_MS = 15L * 60L * 1000L;

    static Result validate(long fileBytes, long durationMs) {
        if (fileBytes <= 0) return Result.INVALID_FILE;
        if (fileBytes > MAX_FILE_BYTES) return Result.FILE_TOO_LARGE;
        if (durationMs <= 0) return Result.INVALID_METADATA;
        if (durationMs > MAX_DURATION_MS) return Result.DURATION_TOO_LONG;
        return Result.OK;
    }
}
