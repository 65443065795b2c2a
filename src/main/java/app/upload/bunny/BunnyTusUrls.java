package app.upload.bunny;

import java.net.URL;

public abstract class BunnyTusUrls {
    /**
     * The upload host and port: settings (system properties "fujixiang.bunnyUploadHost" and
     * "fujixiang.bunnyUploadPort") that a run points at the stand-in on this machine.
     */
    public static String UPLOAD_HOST = System.getProperty("fujixiang.bunnyUploadHost", "video.bunnycdn.com");
    public static int UPLOAD_PORT = Integer.getInteger("fujixiang.bunnyUploadPort", 443);

    public static boolean isBunnyTusUrl(URL url) {
        // Accepts only HTTPS to the upload host on its port (443 may be left out), with no user
        // info and no fragment.
        if (url == null || !"https".equalsIgnoreCase(url.getProtocol())) {
            return false;
        }
        int port = url.getPort() == -1 ? 443 : url.getPort();
        return UPLOAD_HOST.equalsIgnoreCase(url.getHost())
                && port == UPLOAD_PORT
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
