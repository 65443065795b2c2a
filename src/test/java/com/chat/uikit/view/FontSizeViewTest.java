/*
 * Renders FontSizeView into bitmaps under Robolectric's native graphics and reads back pixels to
 * check where ticks, labels and the thumb are drawn. It then dispatches synthetic touch sequences
 * to check which stop the change callback reports. Both tests place stops the same way: an inset
 * margin on each side, then equal integer steps across the rest of the width, so stop i lies at
 * margin + step * i. Every check needs the layout to be measured first, so the main looper is
 * idled after setContentView and before any width or height is read.
 */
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
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ChatItemBinding;
import app.common.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The font size slider draws its stops and labels, and a drag snaps to a stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontSizeViewTest {

    @Test
    public void drawsStopsAndLabelsAndReportsTheStopDraggedTo() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatItemBinding binding = ChatItemBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        // Runs the pending layout passes; without this, getWidth and getHeight would still be zero
        // and every derived position would collapse.
        shadowOf(Looper.getMainLooper()).idle();
        FontSizeView view = binding.fontSizeView;

        // chat_item's slider: 5 segments, stops inset by the 12dp thumb radius.
        int margin = Math.round(12 * view.getResources().getDisplayMetrics().density);
        // Integer division drops the remainder, for example a 1080 px view at density 3 gives
        // margin 36 and step (1080 - 72) / 5 = 201.
        int step = (view.getWidth() - 2 * margin) / 5;
        int mid = view.getHeight() / 2;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Writes the rendering as a PNG under target in the parent of the working directory so it
        // can be looked at; try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("user.dir"), "../target/font-size-view.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i <= 5; i++) {
            int x = margin + step * i;
            // Samples 15 px above the track centre at each stop and accepts either that column or
            // the next one, so a one-pixel rounding offset of the stop does not fail the check.
            assertTrue("tick " + i, isDark(bitmap.getPixel(x, mid - 15)) || isDark(bitmap.getPixel(x + 1, mid - 15)));
        }
        for (int stop : new int[] {0, 1, 5}) {
            assertTrue("label over stop " + stop, hasDarkPixel(bitmap, margin + step * stop, mid - 50));
        }
        // Only some stops carry a label; the band above stop 3 must hold no dark pixel at all.
        assertTrue("no label over stop 3", !hasDarkPixel(bitmap, margin + step * 3, mid - 50));

        List<Integer> reported = new ArrayList<>();
        view.setChangeCallbackListener(reported::add);
        long t = SystemClock.uptimeMillis();
        // Down at stop 0, a move to 1.5 steps, then release at 2 + 1/3 steps, which is nearest
        // stop 2; the move reports nothing, so the callback receives exactly [2].
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, margin, mid, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, margin + step * 1.5f, mid, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, margin + step * 2 + step / 3f, mid, 0));
        assertEquals(List.of(2), reported);
    }

    /**
     * A slider built in code: 7 segments, the thumb (35dp radius by default) on stop 1. It moves to
     * a stop set later, comes back to its stop when a gesture is cancelled, and a release past the
     * last stop selects that stop.
     */
    @Test
    public void thumbKeepsToTheSelectedStop() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FontSizeView view = new FontSizeView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(700, 200));
        shadowOf(Looper.getMainLooper()).idle();
        // The default 35dp thumb radius is the inset here; at density 1 the 700 px view gives
        // margin 35 and step (700 - 70) / 7 = 90.
        int margin = DisplayUtils.dp2px(35f);
        int step = (view.getWidth() - 2 * margin) / 7;
        assertEquals(List.of(1), thumbStops(view, margin, step));

        List<Integer> reported = new ArrayList<>();
        view.setChangeCallbackListener(reported::add);
        // Besides moving the thumb, setDefaultPosition fires the callback, which is where the
        // first reported value 4 comes from.
        view.setDefaultPosition(4);
        assertEquals(List.of(4), thumbStops(view, margin, step));

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, margin + step * 6, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, margin + step * 5.5f, 100, 0));
        // A cancelled gesture reports nothing and returns the thumb to stop 4, even though the
        // finger was last near stop 5.5.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, margin + step * 5.5f, 100, 0));
        assertEquals(List.of(4), thumbStops(view, margin, step));

        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, margin + step * 6, 100, 0));
        // A release beyond the right edge, with no move before it, lands on the last stop, 7, and
        // reports it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, view.getWidth() + step, 100, 0));
        assertEquals(List.of(7), thumbStops(view, margin, step));
        assertEquals(List.of(4, 7), reported);
    }

    /** The stops whose thumb circle is drawn (white below and right of the stop). */
    private static List<Integer> thumbStops(FontSizeView view, int margin, int step) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        List<Integer> stops = new ArrayList<>();
        for (int i = 0; i <= 7; i++) {
            // Offsetting by margin / 2 on both axes lands inside a thumb circle of radius margin
            // centred on the stop; alpha and red above 200 count as the thumb's light fill.
            int pixel = bitmap.getPixel(margin + step * i + margin / 2, view.getHeight() / 2 + margin / 2);
            if (Color.alpha(pixel) > 200 && Color.red(pixel) > 200) {
                stops.add(i);
            }
        }
        return stops;
    }

    private static boolean isDark(int pixel) {
        // Counts any fairly opaque pixel that is not strongly red as dark; the transparent
        // background fails on alpha.
        return Color.alpha(pixel) > 60 && Color.red(pixel) < 200;
    }

    /** Looks in the band just above a label's baseline around x. */
    private static boolean hasDarkPixel(Bitmap bitmap, int x, int baseline) {
        // Scans a window 40 px wide and 15 px tall, clamped to the bitmap's width only; the rows
        // are not clamped, so the baseline must be at least 15.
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
