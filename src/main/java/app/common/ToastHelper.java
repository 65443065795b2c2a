/*
 * Shows short toasts through the application context held by AppContextHolder, so callers need no
 * Context of their own.
 */
package app.common;

import android.widget.Toast;

import app.resid.AppContextHolder;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void showToast(String text) {
        // Needs AppContextHolder.init to have run, and must run on a thread with a Looper, as
        // Toast requires.
        Toast.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private ToastHelper() {
    }
}
