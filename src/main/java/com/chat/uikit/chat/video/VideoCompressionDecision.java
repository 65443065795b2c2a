/*
 * Holds the immutable outcome of compression planning. A decision is either a set of target
 * encoding parameters marked as requiring compression, or a skip that carries a reason, zero
 * numbers and null MIME types. Instances come only from the two package-private factories, and
 * VideoCompressionPlanner uses both of them; code outside the package reads the result through the
 * getters.
 */
package com.chat.uikit.chat.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 发送端的压缩规划结果。
 */
public final class VideoCompressionDecision {
    /**
     * True only for decisions built by createCompressed; a skipped decision returns 0 from every
     * numeric getter, so check this first.
     */
    private final boolean compressionRequired;
    /**
     * Both factories set this: it is COMPRESSION_REQUIRED for compressed plans and the caller's
     * reason for skips.
     */
    @Nullable
    private final Reason reason;
    private final int width;
    private final int height;
    private final int frameRate;
    private final int videoBitrate;
    private final int audioBitrate;
    @Nullable
    private final String videoMimeType;
    @Nullable
    private final String audioMimeType;

    private VideoCompressionDecision(boolean compressionRequired,
                                     @Nullable Reason reason,
                                     int width,
                                     int height,
                                     int frameRate,
                                     int videoBitrate,
                                     int audioBitrate,
                                     @Nullable String videoMimeType,
                                     @Nullable String audioMimeType) {
        this.compressionRequired = compressionRequired;
        this.reason = reason;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.videoMimeType = videoMimeType;
        this.audioMimeType = audioMimeType;
    }

    /**
     * Fixes the reason to COMPRESSION_REQUIRED and the flag to true; every target value is taken
     * as given, with no checks.
     */
    static VideoCompressionDecision createCompressed(int width,
                                                     int height,
                                                     int frameRate,
                                                     int videoBitrate,
                                                     int audioBitrate,
                                                     @Nullable String videoMimeType,
                                                     @Nullable String audioMimeType) {
        return new VideoCompressionDecision(
                true,
                Reason.COMPRESSION_REQUIRED,
                width,
                height,
                frameRate,
                videoBitrate,
                audioBitrate,
                videoMimeType,
                audioMimeType
        );
    }

    /**
     * Zeros every number and nulls both MIME types, so only the reason tells one skip from
     * another.
     */
    static VideoCompressionDecision createSkipped(@NonNull Reason reason) {
        return new VideoCompressionDecision(false, reason, 0, 0, 0, 0, 0, null, null);
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getWidth() {
        return width;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public boolean isCompressionRequired() {
        return compressionRequired;
    }

    /**
     * The first three values label the skip cases chosen by VideoCompressionPlanner;
     * COMPRESSION_REQUIRED is used only with createCompressed.
     */
    public enum Reason {
        DIRECT_COMPATIBLE,
        ALREADY_EFFICIENT,
        INSUFFICIENT_SAVING,
        COMPRESSION_REQUIRED
    }
}
