/*
 * Saves, reads and deletes one resumable upload URL per fingerprint and cache-key pair.
 */
package app.upload.bunny;

import java.net.URL;

public interface UrlStore {
    void save(String fingerprint, String cacheKey, URL actualUrl);

    boolean remove(String fingerprint, String cacheKey);

    URL get(String fingerprint, String cacheKey);
}
