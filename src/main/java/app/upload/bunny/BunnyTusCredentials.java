/*
 * Holds the values a Bunny TUS upload must send: video id, library id, authorization signature,
 * its expiry, and the upload URL. The constructor rejects incomplete values before it parses the
 * URL. The URL goes through BunnyTusUrls.parseTusUrl, so an object exists only when the URL is
 * HTTPS to the configured upload host and port. toFormFields turns the four authorization values
 * into form fields.
 */
package app.upload.bunny;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BunnyTusCredentials {
    private final String videoId;
    private final long libraryId;
    private final String authorizationSignature;
    private final long authorizationExpire;
    private final URL tusUrl;

    public BunnyTusCredentials(
            String videoId,
            long libraryId,
            String authorizationSignature,
            long authorizationExpire,
            String tusUrlText
    ) {
        // Null or blank strings and ids or expiries of zero or below throw
        // IllegalArgumentException. This check runs before URL parsing, so a bad field is reported
        // even when the URL is bad too.
        if (videoId == null || videoId.isBlank()
                || libraryId <= 0
                || authorizationSignature == null || authorizationSignature.isBlank()
                || authorizationExpire <= 0) {
            throw new IllegalArgumentException("Bunny TUS 授权字段不完整");
        }
        this.videoId = videoId;
        this.libraryId = libraryId;
        this.authorizationSignature = authorizationSignature;
        this.authorizationExpire = authorizationExpire;
        this.tusUrl = BunnyTusUrls.parseTusUrl(tusUrlText);
    }

    public URL getTusUrl() {
        return tusUrl;
    }

    public Map<String, String> toFormFields() {
        // A LinkedHashMap keeps the fields in the order VideoId, LibraryId,
        // AuthorizationSignature, AuthorizationExpire when they are iterated.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("VideoId", videoId);
        fields.put("LibraryId", Long.toString(libraryId));
        fields.put("AuthorizationSignature", authorizationSignature);
        fields.put("AuthorizationExpire", Long.toString(authorizationExpire));
        // Each call builds a fresh map and returns a read-only view of it, so callers cannot
        // change the credentials through it.
        return Collections.unmodifiableMap(fields);
    }
}
