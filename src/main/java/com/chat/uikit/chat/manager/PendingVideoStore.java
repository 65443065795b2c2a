/*
 * Persists a set of uid:clientMsgNo entries behind the PendingVideoStorage interface, and create
 * binds it to a private SharedPreferences file. add and remove read the whole set, change one
 * entry and write it all back, returning the save result, while pendingFor filters the set by
 * user. The methods are synchronized, so read-modify-write cycles on one instance do not
 * interleave.
 */
package com.chat.uikit.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class PendingVideoStore {
    interface PendingVideoStorage {
        boolean save(Set<String> values);
        Set<String> read();
    }
    private final PendingVideoStorage storage;

    PendingVideoStore(PendingVideoStorage storage) {
        if (storage == null) throw new IllegalArgumentException("恢复索引存储不能为空");
        this.storage = storage;
    }

    static PendingVideoStore create(Context context) {
        if (context == null) throw new IllegalArgumentException("Android Context 不能为空");
        final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("acme_bunny_video_recovery", Context.MODE_PRIVATE);
        return new PendingVideoStore(new PendingVideoStorage() {
            @Override public boolean save(Set<String> values) {
                // commit writes synchronously and returns whether it succeeded, which add and
                // remove pass on to their callers.
                return preferences.edit().putStringSet("pending_messages", new HashSet<>(values)).commit();
            }
            @Override public Set<String> read() {
                // The set returned by getStringSet must not be modified, so read returns a copy
                // that add and remove can change freely.
                return new HashSet<>(preferences.getStringSet("pending_messages", Collections.<String>emptySet()));
            }
        });
    }

    synchronized boolean add(String uid, String clientMsgNo) {
        // A blank uid or client number returns false without reading or writing storage.
        if (!isNotBlank(uid) || !isNotBlank(clientMsgNo)) return false;
        Set<String> current = storage.read();
        // Adding a key that is already present leaves the set unchanged but still saves it.
        current.add(keyOf(uid, clientMsgNo));
        return storage.save(current);
    }

    // Entries are stored as "uid:clientMsgNo"; returns the client message numbers of one user.
    synchronized Set<String> pendingFor(String uid) {
        if (!isNotBlank(uid)) return Collections.emptySet();
        String prefix = uid + ":";
        Set<String> result = new HashSet<>();
        for (String value : storage.read()) {
            // For example, entry "u1:m7" with uid "u1" yields "m7", while an entry equal to
            // the prefix alone is skipped.
            if (value != null && value.startsWith(prefix) && value.length() > prefix.length()) result.add(value.substring(prefix.length()));
        }
        return result;
    }

    synchronized boolean remove(String uid, String clientMsgNo) {
        if (!isNotBlank(uid) || !isNotBlank(clientMsgNo)) return false;
        Set<String> current = storage.read();
        current.remove(keyOf(uid, clientMsgNo));
        return storage.save(current);
    }

    private static String keyOf(String uid, String clientMsgNo) { return uid + ":" + clientMsgNo; }

    private static boolean isNotBlank(String value) { return value != null && !value.trim().isEmpty(); }
}
