/*
 * Probes a file with MediaExtractor and summarizes its tracks. It keeps the MIME of the first
 * video and the first audio track, counts tracks of each kind, and takes the bitrate from the
 * first video track. Only probe reads real data, and empty gives a blank instance. isCompressible
 * then requires exactly one H.264 video track and either no audio or one AAC (mp4a-latm) track.
 */
package video.compression;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;

public final class MediaInfo {
    private final String videoMime;
    private final String audioMime;
    private final int videoTrackCount;
    private final int audioTrackCount;
    private final long bitrate;

    private MediaInfo(
            String videoMime,
            String audioMime,
            int videoTrackCount,
            int audioTrackCount,
            long bitrate
    ) {
        this.videoMime = videoMime;
        this.audioMime = audioMime;
        this.videoTrackCount = videoTrackCount;
        this.audioTrackCount = audioTrackCount;
        this.bitrate = bitrate;
    }

    /**
     * Reads a numeric format value that may be stored as a long or an int. It tries getLong and
     * falls back to getInteger on ClassCastException. It returns 0 for a missing key, a negative
     * value, or any other stored type.
     */
    private static long getLongOrInt(MediaFormat mediaFormat, String key) {
        if (!mediaFormat.containsKey(key)) {
            return 0L;
        }
        try {
            return Math.max(0L, mediaFormat.getLong(key));
        } catch (ClassCastException ignored) {
            try {
                return Math.max(0, mediaFormat.getInteger(key));
            } catch (ClassCastException ignoredAgain) {
                return 0L;
            }
        }
    }

    public String getAudioMime() {
        return audioMime;
    }

    public int getAudioTrackCount() {
        return audioTrackCount;
    }

    public long getBitrate() {
        return bitrate;
    }

    public String getVideoMime() {
        return videoMime;
    }

    public int getVideoTrackCount() {
        return videoTrackCount;
    }

    public boolean isCompressible() {
        // An empty audioMime means no audio track was found, which is accepted. audioTrackCount <=
        // 1 allows zero or one audio track.
        return videoTrackCount == 1
                && audioTrackCount <= 1
                && "video/avc".equals(videoMime)
                && (audioMime.isEmpty() || "audio/mp4a-latm".equals(audioMime));
    }

    public static MediaInfo empty() {
        return new MediaInfo("", "", 0, 0, 0L);
    }

    public static MediaInfo probe(File sourceFile) throws IOException {
        // A null, missing, non-regular or zero-length file is rejected with an IOException before
        // any extractor is created.
        if (sourceFile == null || !sourceFile.isFile() || sourceFile.length() <= 0L) {
            throw new IOException("视频文件不存在");
        }
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourceFile.getAbsolutePath());
            String videoMime = "";
            String audioMime = "";
            int videoTrackCount = 0;
            int audioTrackCount = 0;
            long bitrate = 0L;
            for (int index = 0; index < extractor.getTrackCount(); index++) {
                final MediaFormat mediaFormat = extractor.getTrackFormat(index);
                final String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Tracks without a MIME type are skipped and are not counted.
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/")) {
                    videoTrackCount++;
                    // Only the first video track sets the MIME and the bitrate, and later ones
                    // only raise the count. For example, two video tracks give a count of 2 but
                    // one bitrate, which isCompressible then rejects.
                    if (videoMime.isEmpty()) {
                        videoMime = mime;
                        bitrate = getLongOrInt(mediaFormat, MediaFormat.KEY_BIT_RATE);
                    }
                } else if (mime.startsWith("audio/")) {
                    audioTrackCount++;
                    if (audioMime.isEmpty()) {
                        audioMime = mime;
                    }
                }
            }
            return new MediaInfo(videoMime, audioMime, videoTrackCount, audioTrackCount, bitrate);
        } finally {
            // Released in finally, so the extractor is freed even when setDataSource or a format
            // read throws.
            extractor.release();
        }
    }
}
