// Stand-in for media3's androidx.media3.effect.FrameDropEffect (media3 is not served here): the
// frame rate an exported video is cut down to.
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class FrameDropEffect implements Effect {
    public final float targetFrameRate;

    private FrameDropEffect(float targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
    }

    public static FrameDropEffect createDefaultFrameDropEffect(float targetFrameRate) {
        return new FrameDropEffect(targetFrameRate);
    }
}
