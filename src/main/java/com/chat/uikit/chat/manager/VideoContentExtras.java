/*
 * Keeps a video's local file path and cover path in a message's extra map so they can be restored
 * onto WKVideoContent later. withLocalPaths builds the map for saving, and restoreLocalPaths reads
 * it back using the same two keys.
 */
package com.chat.uikit.chat.manager;

import com.xinbida.wukongim.msgmodel.WKVideoContent;

import java.util.HashMap;
import java.util.Map;

public abstract class VideoContentExtras {
    private static final String LOCAL_PATH_KEY = "fujixiang_video_local_path";
    private static final String COVER_LOCAL_PATH_KEY = "fujixiang_video_cover_local_path";

    static HashMap withLocalPaths(Map extra, WKVideoContent content) {
        // Only String keys survive the copy, and a null extra gives an empty map; the input map is
        // only read.
        HashMap copy = copyStringKeys(extra);
        if (content != null) {
            putOrRemove(copy, LOCAL_PATH_KEY, content.localPath);
            putOrRemove(copy, COVER_LOCAL_PATH_KEY, content.coverLocalPath);
        }
        return copy;
    }

    // Only fills local paths back in when neither a remote url nor a local path is known.
    public static void restoreLocalPaths(WKVideoContent content, Map extra) {
        if (content == null || extra == null) return;
        // Example: with url "" and localPath null, an extra value "/v.mp4" becomes localPath; a
        // missing or non-String value sets it to "".
        if (!isNotBlank(content.url) && !isNotBlank(content.localPath)) content.localPath = toStringOrEmpty(extra.get(LOCAL_PATH_KEY));
        if (!isNotBlank(content.cover) && !isNotBlank(content.coverLocalPath)) content.coverLocalPath = toStringOrEmpty(extra.get(COVER_LOCAL_PATH_KEY));
    }

    private static String toStringOrEmpty(Object value) {
        return value instanceof String ? (String) value : "";
    }

    private static HashMap copyStringKeys(Map extra) {
        HashMap copy = new HashMap();
        if (extra == null) return copy;
        for (Object item : extra.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getKey() instanceof String) copy.put((String) entry.getKey(), entry.getValue());
        }
        return copy;
    }

    private static void putOrRemove(HashMap extra, String key, String value) {
        // Removing the key on a blank value drops a stale path carried over from the old extras.
        if (isNotBlank(value)) extra.put(key, value);
        else extra.remove(key);
    }

    private static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

}
