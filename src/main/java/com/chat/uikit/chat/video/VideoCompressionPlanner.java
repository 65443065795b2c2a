/*
 * Decides whether an input video must be re-encoded and, if so, picks H.264/AAC targets within
 * 1280 by 720, at most 30 fps and fixed bitrates. plan checks in order: direct compatibility under
 * 50 MiB skips; a source that is not H.264 MP4 is always compressed; an H.264 MP4 is skipped if
 * already within limits, then skipped if the estimated saving is too small, and compressed
 * otherwise. buildPlan and scaledDimensions turn the source metadata into the target values.
 */
package com.chat.uikit.chat.video;

import androidx.annotation.NonNull;

import video.compression.VideoInfo;

/**
 * 根据输入视频的格式信息，生成 H.264 + AAC 压缩方案。
 */
public final class VideoCompressionPlanner {

    /**
     * 50 MiB is 52,428,800 bytes, passed to VideoInfo.isDirectCompatible as the size limit.
     */
    private static final long DIRECT_REMUX_MAX_BYTES = 50L * 1024L * 1024L;
    private static final double COMPRESSION_THRESHOLD_RATIO = 0.85;
    private static final double AVC_SAFETY_FACTOR = 1.10;
    private static final long MIN_SAVED_BYTES = 2L * 1024L * 1024L;

    /**
     * Rounds down to an even number no smaller than 2, for example 7 gives 6, and 1 or 0 gives 2.
     */
    private int evenDimension(int value) {
        int normalized = Math.max(2, value);
        return normalized - (normalized % 2);
    }

    /**
     * The edge limits apply to the longer and shorter side, so portrait and landscape are treated
     * alike.
     */
    private static final int MAX_LONG_EDGE = 1280;
    private static final int MAX_SHORT_EDGE = 720;
    private static final int MAX_FRAME_RATE = 30;

    private static final int VIDEO_BITRATE = 2_000_000;
    private static final int AUDIO_BITRATE = 96_000;
    /**
     * The estimate adds an overhead of 1% of the stream bytes, never less than the 64 KiB floor.
     */
    private static final double AAC_OVERHEAD_FACTOR = 0.01;
    private static final double AAC_FLOOR_BYTES = 65_536;

    private static final String VIDEO_MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";

    public VideoCompressionDecision plan(@NonNull VideoInfo info) {
        if (info == null) throw new IllegalArgumentException("视频元数据不能为空");
        if (info.isDirectCompatible(DIRECT_REMUX_MAX_BYTES)) {
            return VideoCompressionDecision.createSkipped(VideoCompressionDecision.Reason.DIRECT_COMPATIBLE);
        }
        // A source that is not H.264 MP4 skips the efficiency and saving checks and is always
        // given a plan.
        if (!info.isH264Mp4()) return buildPlan(info);
        if (isAlreadyEfficient(info)) return VideoCompressionDecision.createSkipped(VideoCompressionDecision.Reason.ALREADY_EFFICIENT);
        if (!isWorthCompressing(info)) return VideoCompressionDecision.createSkipped(VideoCompressionDecision.Reason.INSUFFICIENT_SAVING);
        return buildPlan(info);
    }

    private boolean isAlreadyEfficient(@NonNull VideoInfo info) {
        int longEdge = Math.max(info.getWidth(), info.getHeight());
        int shortEdge = Math.min(info.getWidth(), info.getHeight());
        // An unknown frame rate, 0 or below, does not block the skip.
        boolean frameRateOk = info.getFrameRate() <= 0f || info.getFrameRate() <= MAX_FRAME_RATE;
        // The bitrate must be known and positive and at most 2.5 Mbit/s for the source to count as
        // efficient.
        return longEdge <= MAX_LONG_EDGE
                && shortEdge <= MAX_SHORT_EDGE
                && frameRateOk
                && info.getBitrate() > 0
                && info.getBitrate() <= 2_500_000L;
    }

    private boolean isWorthCompressing(@NonNull VideoInfo info) {
        // An unknown duration gives no estimate, so compression is assumed worthwhile.
        if (info.getDuration() <= 0) return true;
        double durationSeconds = info.getDuration() / 1000D;
        // For example, a 60 s clip gives 60 × 2,096,000 / 8 = 15,720,000 bytes, and the transcoded
        // estimate is 1.1 × that plus 157,200, or 17,449,200. A 30,000,000-byte source passes both
        // checks: 17,449,200 is at most 25,500,000, and the saving of 12,550,800 bytes is at least
        // 2 MiB.
        double estimatedStreamBytes = durationSeconds * (VIDEO_BITRATE + AUDIO_BITRATE) / 8D;
        double estimatedTranscodedBytes = AVC_SAFETY_FACTOR * estimatedStreamBytes
                + Math.max(AAC_FLOOR_BYTES, estimatedStreamBytes * AAC_OVERHEAD_FACTOR);
        double estimatedSavedBytes = info.getSize() - estimatedTranscodedBytes;
        boolean ratioGoodEnough = estimatedTranscodedBytes <= info.getSize() * COMPRESSION_THRESHOLD_RATIO;
        boolean savedEnough = estimatedSavedBytes >= MIN_SAVED_BYTES;
        return ratioGoodEnough && savedEnough;
    }

    @NonNull
    private VideoCompressionDecision buildPlan(@NonNull VideoInfo info) {
        int[] targetSize = scaledDimensions(info.getWidth(), info.getHeight());
        // The source rate is rounded with a minimum of 1, defaults to 30 when unknown, then is
        // capped at 30, so 59.94 becomes 30 and 23.976 becomes 24.
        int sourceFps = info.getFrameRate() > 0
                ? Math.max(1, Math.round(info.getFrameRate()))
                : 30;
        int targetFps = Math.min(MAX_FRAME_RATE, sourceFps);
        return VideoCompressionDecision.createCompressed(
                targetSize[0],
                targetSize[1],
                targetFps,
                VIDEO_BITRATE,
                AUDIO_BITRATE,
                VIDEO_MIME,
                AUDIO_MIME
        );
    }

    @NonNull
    private int[] scaledDimensions(int width, int height) {
        int srcLongEdge = Math.max(width, height);
        int srcShortEdge = Math.min(width, height);
        // Capping the ratio at 1 means a video is never upscaled. For example, 2560×1440 scales by
        // 0.5 to 1280×720, and 1001×501 keeps a ratio of 1 and evens to 1000×500.
        double ratio = Math.min(
                1D,
                Math.min(
                        MAX_LONG_EDGE / (double) srcLongEdge,
                        MAX_SHORT_EDGE / (double) srcShortEdge
                )
        );
        return new int[]{
                evenDimension((int) Math.floor(width * ratio)),
                evenDimension((int) Math.floor(height * ratio))
        };
    }
}
