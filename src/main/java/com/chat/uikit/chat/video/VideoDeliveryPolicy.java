/*
 * Picks direct upload or streaming upload for a video, and reads the mode back from a raw value.
 * Anything that does not clearly qualify as direct falls back to STREAM.
 */
package com.chat.uikit.chat.video;

import java.util.Locale;

/**
 * 负责根据视频元数据决定走直传还是流式上传。
 */
public final class VideoDeliveryPolicy {

    /**
     * A null MIME type becomes an empty string, so it never matches and leads to STREAM.
     */
    private static String normalizeMime(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        return mimeType.trim().toLowerCase(Locale.ROOT);
    }

    public Mode chooseMode(long totalBytes, String mimeType) {
        // 小于 50MB 的 mp4 直传，其余走流式上传。
        if (totalBytes > 0
                && totalBytes < 52428800L
                && "video/mp4".equals(normalizeMime(mimeType))) {
            return Mode.DIRECT;
        }
        return Mode.STREAM;
    }

    /**
     * The match trims whitespace but is case-sensitive, so " direct " gives DIRECT while "DIRECT"
     * or a non-String gives STREAM.
     */
    public Mode modeFromValue(Object rawValue) {
        // 只有 direct 视为直传，其他情况一律按 stream 处理。
        return rawValue instanceof String
                && Mode.DIRECT.value.equals(((String) rawValue).trim())
                ? Mode.DIRECT
                : Mode.STREAM;
    }

    public enum Mode {
        DIRECT("direct"),
        STREAM("stream");

        /**
         * The string form that modeFromValue compares against.
         */
        public final String value;

        Mode(String value) {
            this.value = value;
        }
    }
}
