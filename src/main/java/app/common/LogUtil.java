/*
 * Logcat wrappers that print only when DEBUG is true and the message is non-empty. Each wrapper
 * forwards to printChunked with a level, and printChunked splits long messages into pieces of at
 * most 3900 characters so that each piece fits in one log entry. Two of the wrappers use the fixed
 * tag "tsddLog".
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

import com.chat.base.config.DebugConfig;

public abstract class LogUtil {
    /**
     * Public and mutable. It starts from DebugConfig.isDebug, and changing it at runtime turns
     * every wrapper on or off.
     */
    public static boolean DEBUG = DebugConfig.isDebug;

    public static void logDebug(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked(tag, msg, Log.DEBUG);
        }
    }

    public static void logError(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked("tsddLog", msg, Log.ERROR);
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked(tag, msg, Log.ERROR);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked(tag, msg, Log.INFO);
        }
    }

    // 按 3900 个字符分段输出
    private static void printChunked(String tag, String msg, int level) {
        if (msg == null) {
            return;
        }
        int length = msg.length();
        // For example, an 8000-character message prints as [0,3900), [3900,7800) and [7800,8000).
        // An empty message prints nothing.
        for (int start = 0; start < length; start += 3900) {
            int end = start + 3900;
            String chunk;
            if (length <= end) {
                chunk = msg.substring(start);
            } else {
                chunk = msg.substring(start, end);
            }
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, chunk);
                    break;
                case Log.DEBUG:
                    Log.d(tag, chunk);
                    break;
                case Log.INFO:
                    Log.i(tag, chunk);
                    break;
                case Log.WARN:
                    Log.w(tag, chunk);
                    break;
                case Log.ERROR:
                    Log.e(tag, chunk);
                    break;
                // Unrecognized levels fall back to debug output.
                default:
                    Log.d(tag, chunk);
                    break;
            }
        }
    }

    public static void logWarnDefaultTag(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked("tsddLog", msg, Log.WARN);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            printChunked(tag, msg, Log.WARN);
        }
    }
}
