// Stand-in for media3's androidx.media3.transformer.AudioEncoderSettings (media3 is not served
// here): the bitrate asked of the audio encoder.
package androidx.media3.transformer;

public final class AudioEncoderSettings {
    public final int bitrate;

    private AudioEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        private int bitrate;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public AudioEncoderSettings build() {
            return new AudioEncoderSettings(bitrate);
        }
    }
}
