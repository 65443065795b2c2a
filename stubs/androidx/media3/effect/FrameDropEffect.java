// Stand-in for media3's androidx.media3.effect.FrameDropEffect (media3 is not served here): the
// frame rate an exported video is cut down to (the stand-in Transformer drops no frames).
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class FrameDropEffect implements Effect {
    /**
     * The frame rate is ignored, unlike media3's effect.
     */
    public static FrameDropEffect createDefaultFrameDropEffect(float targetFrameRate) {
        return new FrameDropEffect();
    }
}
