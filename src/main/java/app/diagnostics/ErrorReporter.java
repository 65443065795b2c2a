/*
 * Logs a caught exception at error level, with its stack trace, under a fixed tag.
 */
package app.diagnostics;

import android.util.Log;

/** Reports errors that the code catches and does not rethrow. */
public abstract class ErrorReporter {

    public static void report(Exception e) {
        // A null message is logged as the text "null".
        Log.e("ErrorReporter", String.valueOf(e.getMessage()), e);
    }
}
