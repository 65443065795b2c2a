/*
 * Holds the upload_dns section of a video response, as filled in by parseUploadDns. The IP list
 * fields are never null: they start empty, and each setter stores an unmodifiable copy, or the
 * shared empty list for null or empty input.
 */
package app.video.bunny;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadInfo {

    private String hostname;

    private List ipv4;

    private List ipv6;

    private long expiresAt;

    public UploadInfo() {
        this.ipv4 = Collections.emptyList();
        this.ipv6 = Collections.emptyList();
    }

    /**
     * Copying means later changes to the caller's list are not seen here, and getters return lists
     * that reject modification.
     */
    private static List copyList(List values) {
        if (values == null || values.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList copy = new ArrayList<>(values);
        return Collections.unmodifiableList(copy);
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getHostname() {
        return hostname;
    }

    public List getIpv4() {
        return ipv4;
    }

    public List getIpv6() {
        return ipv6;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIpv4(List ipv4) {
        this.ipv4 = copyList(ipv4);
    }

    public void setIpv6(List ipv6) {
        this.ipv6 = copyList(ipv6);
    }
}
