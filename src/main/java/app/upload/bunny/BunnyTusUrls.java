package app.upload.bunny;

import java.net.URL;

public abstract class BunnyTusUrls {
    static final String UPLOAD_HOST = "video.bunnycdn.com";

    public static boolean isBunnyTusUrl(URL url) {
        // Accepts only HTTPS to the upload host on the default or explicit 443 port, with no user
        // info and no fragment.
        if (url == null || !"https".equalsIgnoreCase(url.getProtocol())) {
            return false;
        }
        int port = url.getPort();
        return UPLOAD_HOST.equalsIgnoreCase(url.getHost())
                && (port == -1 || port == 443)
                && (url.getUserInfo() == null || url.getUserInfo().isEmpty())
                && (url.getRef() == null || url.getRef().isEmpty());
    }

    public static URL parseTusUrl(String tusUrlText) {
        final URL url;
        try {
            // An IllegalArgumentException passes through unchanged; any other failure, such as
            // malformed text, is wrapped in one.
            url = new URL(tusUrlText);
        } catch (IllegalArgumentException invalidUrl) {
            throw invalidUrl;
        } catch (Exception invalidUrl) {
            throw new IllegalArgumentException("TUS 地址无效", invalidUrl);
        }
        if (!isBunnyTusUrl(url)) {
            throw new IllegalArgumentException("TUS 地址必须属于 Bunny 视频上传域名");
        }
        return url;
    }
}
