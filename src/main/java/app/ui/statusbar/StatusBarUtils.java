/*
 * Switches a window between light and dark status bar content. It sets or clears the
 * light-status-bar system UI flag on the decor view and then makes the status bar color
 * transparent. The flag value and the LayoutParams color field are looked up once by reflection in
 * the static initializer. A lookup that fails leaves the member zero or null, and the matching
 * apply step then changes nothing instead of throwing.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Applies the light status bar appearance through reflection. */
public abstract class StatusBarUtils {
    private static Method darkIconIntMethod;
    private static Method darkIconBoolMethod;
    private static Field statusBarColorField; // LayoutParams.statusBarColor
    /**
     * Stays 0 if the reflective read fails, so both the OR and the AND-NOT in applySystemUiFlag
     * leave the visibility bits unchanged and nothing is written.
     */
    private static int lightStatusBarFlag;    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    static {
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException ignored) {
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    private static void applyStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Without the color field there is nothing to write, so the window is left as it is.
        if (statusBarColorField == null) return;
        try {
            // Writes and calls setAttributes only when the stored color differs, so calling again
            // with the same color does not push an identical attributes object to the window.
            if (statusBarColorField.getInt(attrs) != color) {
                statusBarColorField.set(attrs, color);
                window.setAttributes(attrs);
            }
        } catch (IllegalAccessException ignored) {
        }
    }

    private static void applySystemUiFlag(View decorView, boolean lightStatusBar) {
        int oldVis = decorView.getSystemUiVisibility();
        // Only the light-status-bar bit is touched: other visibility bits in oldVis survive both
        // setting and clearing.
        int newVis = lightStatusBar ? (oldVis | lightStatusBarFlag) : (oldVis & ~lightStatusBarFlag);
        if (newVis != oldVis) decorView.setSystemUiVisibility(newVis);
    }

    /**
     * A window whose decor view is null is skipped entirely. Otherwise the icon flag is applied
     * first and the bar color is then forced to transparent, whichever isLight is.
     */
    public static void setLightStatusBar(Window window, boolean isLight) {
        View decorView = window.getDecorView();
        if (decorView == null) return;

        applySystemUiFlag(decorView, isLight);
        applyStatusBarColor(window, Color.TRANSPARENT);
    }
}
