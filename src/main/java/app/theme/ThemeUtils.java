/*
 * Applies one fixed theme colour to views.
 */
package app.theme;

import android.view.View;
import android.widget.TextView;

/** The theme's colours as colour values. */
public abstract class ThemeUtils {
    /**
     * Opaque ARGB colour: the top byte FF is full alpha.
     */
    public static final int primaryColor = 0xFF1E88E5;

    /** Gives a text the theme's colour. */
    public static void applyTheme(View view) {
        // Only text views, including subclasses such as Button and EditText, change; any other
        // view is left as it is.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(primaryColor);
        }
    }
}
