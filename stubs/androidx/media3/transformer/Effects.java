// Stand-in for media3's androidx.media3.transformer.Effects (media3 is not served here): the audio
// processors and video effects an export applies.
package androidx.media3.transformer;

import androidx.media3.common.Effect;

import java.util.List;

public final class Effects {
    public final List<Effect> videoEffects;

    /**
     * The audio processors are dropped; media3 keeps them as a field.
     */
    public Effects(List<?> audioProcessors, List<Effect> videoEffects) {
        this.videoEffects = videoEffects;
    }
}
