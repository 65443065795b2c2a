// Stand-in for media3's androidx.media3.effect.Presentation (media3 is not served here): the size
// an exported video is laid out in; the stand-in Transformer reports it as the output's size.
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class Presentation implements Effect {
    public static final int LAYOUT_SCALE_TO_FIT = 0;
    public final int width;
    public final int height;

    private Presentation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The layout is ignored; media3 uses it to fit frames into the size.
     */
    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        return new Presentation(width, height);
    }
}
