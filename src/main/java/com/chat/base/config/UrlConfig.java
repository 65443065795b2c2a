/*
 * Turns server paths into absolute URLs based on the configurable API base.
 */
package com.chat.base.config;

/** Server file paths as full URLs. */
public class UrlConfig {
    /** A path relative to the API server becomes a URL under ApiConfig.baseUrl; a full URL stays. */
    public static String getFullUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Leading slashes are removed, so "/files/a.png" and "files/a.png" both become baseUrl
        // followed by "files/a.png"; null comes back as null.
        return ApiConfig.baseUrl + url.replaceFirst("^/+", "");
    }
}
