package com.chat.uikit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ChatItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J20: the font size slider draws its stops and labels, and a drag snaps to a stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontSizeViewTest {

    @Test
    public void drawsStopsAndLabelsAndReportsTheStopDraggedTo() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatItemBinding binding = ChatItemBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        shadowOf(Looper.getMainLooper()).idle();
        FontSizeView view = binding.fontSizeView;

        // chat_item's slider: 5 segments, stops inset by the 12dp thumb radius.
        int margin = Math.round(12 * view.getResources().getDisplayMetrics().density);
        int step = (view.getWidth() - 2 * margin) / 5;
        int mid = view.getHeight() / 2;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("user.dir"), "../target/font-size-view.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i <= 5; i++) {
            int x = margin + step * i;
            assertTrue("tick " + i, isDark(bitmap.getPixel(x, mid - 15)) || isDark(bitmap.getPixel(x + 1, mid - 15)));
        }
        for (int stop : new int[] {0, 1, 5}) {
            assertTrue("label over stop " + stop, hasDarkPixel(bitmap, margin + step * stop, mid - 50));
        }
        assertTrue("no label over stop 3", !hasDarkPixel(bitmap, margin + step * 3, mid - 50));

        List<Integer> reported = new ArrayList<>();
        view.setChangeCallbackListener(reported::add);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, margin, mid, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, margin + step * 1.5f, mid, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, margin + step * 2 + step / 3f, mid, 0));
        assertEquals(List.of(2), reported);
    }

    private static boolean isDark(int pixel) {
        return Color.alpha(pixel) > 60 && Color.red(pixel) < 200;
    }

    /** Looks in the band just above a label's baseline around x. */
    private static boolean hasDarkPixel(Bitmap bitmap, int x, int baseline) {
        for (int px = Math.max(0, x - 20); px < Math.min(bitmap.getWidth(), x + 20); px++) {
            for (int py = baseline - 15; py < baseline; py++) {
                if (isDark(bitmap.getPixel(px, py))) {
                    return true;
                }
            }
        }
        return false;
    }
}
