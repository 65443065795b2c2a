/*
 * Singleton that stores the application context for helpers without one. init must run before use,
 * or getContext returns null.
 */
package app.resid;

import android.content.Context;

/**
 * Holds the application context for helpers that have none of their own; the Application sets it
 * at start.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Takes getApplicationContext so the holder never keeps an Activity alive, even when init
        // is given one.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Back to the application context after a session ends. */
    public void reset() {
        // Does nothing before init has run.
        if (context != null) {
            init(context);
        }
    }

    private AppContextHolder() {
    }
}
