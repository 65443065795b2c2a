/*
 * Persists resumable TUS upload URLs in a private SharedPreferences file, one entry per
 * fingerprint and cache-key pair, stored under a SHA-256 hex key. Only URLs that pass
 * BunnyTusUrls.isBunnyTusUrl are written. get deletes any entry that no longer parses or fails
 * that check, so callers see either a valid Bunny URL or null.
 */
package app.upload.bunny;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SharedPrefUrlStore implements UrlStore {
    private final SharedPreferences prefs;

    public SharedPrefUrlStore(Context context) {
        // The application context keeps the store from holding a shorter-lived context; mode 0 is
        // MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences("bunny_tus_upload_urls", 0);
    }

    /**
     * Hashes fingerprint + ":" + cacheKey into a 64-character lowercase hex key. A null or blank
     * part throws, so save, get and remove all fail at once on a missing key.
     */
    private String keyFor(String fingerprint, String cacheKey) {
        if (fingerprint == null || fingerprint.isBlank() || cacheKey == null || cacheKey.isBlank()) {
            throw new IllegalArgumentException("续传存储键不能为空");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((fingerprint + ":" + cacheKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                // Masking with 255 turns the signed byte into 0..255, so byte -1 prints as "ff"
                // rather than a sign-extended value.
                builder.append(String.format("%02x", value & 255));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("系统不支持 SHA-256", e);
        }
    }

    @Override
    public void save(String fingerprint, String cacheKey, URL resumableUrl) {
        if (!BunnyTusUrls.isBunnyTusUrl(resumableUrl)) {
            throw new IllegalArgumentException("TUS 续传地址不属于 Bunny 视频上传域名");
        }
        // commit writes synchronously and reports failure, and that failure becomes an exception
        // rather than a silently lost URL.
        boolean committed = this.prefs.edit()
                .putString(keyFor(fingerprint, cacheKey), resumableUrl.toExternalForm())
                .commit();
        if (!committed) {
            throw new IllegalStateException("无法持久化 TUS 续传地址");
        }
    }

    @Override
    public boolean remove(String fingerprint, String cacheKey) {
        return this.prefs.edit().remove(keyFor(fingerprint, cacheKey)).commit();
    }

    @Override
    public URL get(String fingerprint, String cacheKey) {
        String stored = this.prefs.getString(keyFor(fingerprint, cacheKey), null);
        if (stored == null) {
            return null;
        }
        try {
            URL url = new URL(stored);
            if (BunnyTusUrls.isBunnyTusUrl(url)) {
                return url;
            }
        } catch (Exception e) {
            // an unreadable entry is dropped below
        }
        remove(fingerprint, cacheKey);
        return null;
    }

}
