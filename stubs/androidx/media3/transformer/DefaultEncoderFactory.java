// Stand-in for media3's androidx.media3.transformer.DefaultEncoderFactory (media3 is not served
// here): the encoder choice and settings a Transformer is built with. The stand-in Transformer
// encodes nothing, so they are not kept.
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setVideoEncoderSelector(EncoderSelector selector) {
            return this;
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            return this;
        }

        public Builder setRequestedAudioEncoderSettings(AudioEncoderSettings settings) {
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory();
        }
    }
}
