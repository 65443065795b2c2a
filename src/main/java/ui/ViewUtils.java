/*
 * Wraps View.setOnClickListener in a static call; the class cannot be instantiated.
 */
package ui;

import android.view.View;

/**
 * Small helpers for views.
 */
public final class ViewUtils {

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    private ViewUtils() {
    }
}
