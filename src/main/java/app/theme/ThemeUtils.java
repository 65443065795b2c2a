package app.theme;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/** The theme's colours as colour values. */
public abstract class ThemeUtils {
    public static final int primaryColor = 0xFF1E88E5;

    /** Gives the view the theme's colour: a text's colour, another view's background tint. */
    public static void applyTheme(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(primaryColor);
        } else {
            view.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        }
    }
}
