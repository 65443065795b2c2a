// Stand-in for media3's androidx.media3.transformer.AudioEncoderSettings (media3 is not served
// here): the bitrate asked of the audio encoder, which the stand-in Transformer does not keep.
package androidx.media3.transformer;

public final class AudioEncoderSettings {
    public static final class Builder {
        public Builder setBitrate(int bitrate) {
            return this;
        }

        public AudioEncoderSettings build() {
            return new AudioEncoderSettings();
        }
    }
}
