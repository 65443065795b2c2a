// Stand-in for media3's androidx.media3.transformer.VideoEncoderSettings (media3 is not served
// here): the bitrate asked of the video encoder.
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    public final int bitrate;

    private VideoEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        private int bitrate;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings(bitrate);
        }
    }
}
