package com.chat.uikit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J21: the red packet header draws its gradient and ends in a downward arc. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedpacketDetailArcViewTest {

    @Test
    public void drawsGradientAndArc() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RedpacketDetailArcView view = new RedpacketDetailArcView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int arc = Math.round(50 * view.getResources().getDisplayMetrics().density);
        int arcTop = 200 - arc;

        assertTrue(near(Color.rgb(254, 104, 105), bitmap.getPixel(0, 5)));
        assertTrue(near(Color.rgb(254, 133, 107), bitmap.getPixel(299, 5)));
        assertTrue(Color.green(bitmap.getPixel(150, 5)) > 104 && Color.green(bitmap.getPixel(150, 5)) < 133);
        // The curve dips to halfway between arcTop and the bottom at the middle, not at the sides.
        assertEquals(255, Color.alpha(bitmap.getPixel(150, arcTop + arc / 2 - 3)));
        assertEquals(0, Color.alpha(bitmap.getPixel(150, arcTop + arc / 2 + 3)));
        assertEquals(0, Color.alpha(bitmap.getPixel(2, arcTop + arc / 4)));
    }

    private static boolean near(int expected, int pixel) {
        return Color.alpha(pixel) == 255 && Math.abs(Color.red(expected) - Color.red(pixel)) < 4
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 4
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 4;
    }
}
