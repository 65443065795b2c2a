// Stand-in for media3's androidx.media3.transformer.VideoEncoderSettings (media3 is not served
// here): the bitrate asked of the video encoder, which the stand-in Transformer does not keep.
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    public static final class Builder {
        public Builder setBitrate(int bitrate) {
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings();
        }
    }
}
