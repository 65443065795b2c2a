/*
 * Holds a video's measured properties. The constructor checks size, dimensions and track counts,
 * and normalizes the MIME and codec strings so later comparisons ignore case and surrounding
 * spaces. isH264Mp4 requires an MP4 with one H.264 video track and either no audio or one AAC
 * track. isDirectCompatible adds a strict size limit on top of that.
 */
package video.compression;

import java.util.Locale;

public final class VideoInfo {
    private final long size;
    private final int width;
    private final int height;
    private final float frameRate;
    private final long bitrate;
    private final long duration;
    private final String mime;
    private final String codec;
    private final String audioCodec;
    private final int videoTrackCount;
    private final int audioTrackCount;

    public VideoInfo(
            long size,
            int width,
            int height,
            float frameRate,
            long bitrate,
            long duration,
            String mime,
            String codec,
            String audioCodec,
            int videoTrackCount,
            int audioTrackCount
    ) {
        // Size, width and height must be positive. Frame rate and bitrate are stored unchecked,
        // and a negative duration becomes 0.
        if (size <= 0L || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("视频大小和尺寸必须为正数");
        }
        if (videoTrackCount < 0 || audioTrackCount < 0) {
            throw new IllegalArgumentException("视频轨道数量不能为负数");
        }
        this.size = size;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.duration = Math.max(0L, duration);
        this.mime = normalizeString(mime);
        this.codec = normalizeString(codec);
        this.audioCodec = normalizeString(audioCodec);
        this.videoTrackCount = videoTrackCount;
        this.audioTrackCount = audioTrackCount;
    }

    private static String normalizeString(String value) {
        // Null becomes empty, and " Video/AVC " becomes "video/avc". Locale.ROOT keeps case
        // folding independent of the device locale.
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public long getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    /**
     * An H.264 MP4 under the size limit can be sent as it is. The limit is strict. Example: with a
     * 100 MB threshold, a file of exactly 100 MB is not direct compatible.
     */
    public boolean isDirectCompatible(long sizeThresholdBytes) {
        return size < sizeThresholdBytes && isH264Mp4();
    }

    public boolean isH264Mp4() {
        // An empty audioCodec, which is what a null input becomes, counts as no audio.
        // audioTrackCount <= 1 allows zero or one audio track.
        return videoTrackCount == 1
                && audioTrackCount <= 1
                && "video/mp4".equals(mime)
                && "video/avc".equals(codec)
                && (audioCodec.isEmpty() || "audio/mp4a-latm".equals(audioCodec));
    }
}
