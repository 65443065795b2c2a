/*
 * Converts dp and sp to pixels with the system display metrics, reports the screen size, and posts
 * runnables to a Handler on the main looper.
 */
package app.common;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * Conversions between dp, sp and pixels on this device's display, its size, and the UI thread.
 */
public final class DisplayUtils {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 1.1 dp at density 2.0 is 2.2, which gives 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float value) {
        // Rounds up instead: 1.1 dp at density 2.0 is 2.2, which gives 3 here but 2 from dp2px.
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    public static int sp2px(int sp) {
        // Uses scaledDensity, so the result follows the user's font size setting.
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Read from the system resources, so this is the whole display and not a window's size.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }
}
