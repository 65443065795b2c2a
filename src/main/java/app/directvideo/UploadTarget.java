/*
 * Signed upload destination: a URL and its headers, kept as an unmodifiable copy in insertion
 * order.
 */
package app.directvideo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** direct 上传目标；headers 保留签发顺序。 */
public final class UploadTarget {

    private String url;
    private Map<String, String> headers = Collections.EMPTY_MAP;

    public UploadTarget(String url, Map<String, String> headers) {
        this.url = url;
        setHeaders(headers);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Null becomes the shared empty map; otherwise a copy is wrapped, so later changes to the
     * caller's map don't show through and getHeaders cannot be modified.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null
                ? Collections.EMPTY_MAP
                : Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }
}
