/*
 * Inflates the red packet detail layout, draws its header view into a bitmap and samples pixels
 * from it. The top row must run left to right between two fixed colours with a blended middle. The
 * bottom 50dp is cut by a curve that stays opaque down to its midpoint at the centre and is
 * already transparent near the sides.
 */
package com.chat.uikit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.RedpacketDetailBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The red packet detail's header draws its gradient and ends in a downward arc. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedpacketDetailArcViewTest {

    @Test
    public void drawsGradientAndArc() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RedpacketDetailBinding binding = RedpacketDetailBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        // Lets layout finish so the header has a real width and height before the bitmap is sized
        // from them.
        shadowOf(Looper.getMainLooper()).idle();
        RedpacketDetailArcView view = binding.headerBgView;
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The arc's depth in pixels; at density 2 it is 100 px, so arcTop lies 100 px above the
        // bottom edge.
        int arc = Math.round(50 * view.getResources().getDisplayMetrics().density);
        int arcTop = h - arc;

        assertTrue(near(Color.rgb(254, 104, 105), bitmap.getPixel(0, 5)));
        assertTrue(near(Color.rgb(254, 133, 107), bitmap.getPixel(w - 1, 5)));
        // The centre's green lies strictly between the two end greens, so the header is a blend
        // across its width rather than one flat colour.
        assertTrue(Color.green(bitmap.getPixel(w / 2, 5)) > 104 && Color.green(bitmap.getPixel(w / 2, 5)) < 133);
        // The curve dips to halfway between arcTop and the bottom at the middle, not at the sides.
        assertEquals(255, Color.alpha(bitmap.getPixel(w / 2, arcTop + arc / 2 - 3)));
        assertEquals(0, Color.alpha(bitmap.getPixel(w / 2, arcTop + arc / 2 + 3)));
        // Near the left edge, a quarter of the way into the arc band is already transparent, while
        // the centre stays filled deeper down, so the curve bulges downward in the middle.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, arcTop + arc / 4)));
    }

    private static boolean near(int expected, int pixel) {
        // Requires full opacity and each colour channel within 3 of the expected value, which
        // allows for rounding in the gradient.
        return Color.alpha(pixel) == 255 && Math.abs(Color.red(expected) - Color.red(pixel)) < 4
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 4
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 4;
    }
}
