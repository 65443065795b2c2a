/*
 * Mutable holder for one Bunny video as filled in by parseVideo, covering upload details, encoding
 * status, url and cover. Setters store values as given. Numeric fields are 0 when the response
 * lacks them, and uploadDns stays null when upload_dns is absent.
 */
package app.video.bunny;

import video.compression.StringUtils;

public final class VideoInfo {

    private String videoId;

    private String uploadUrl;

    private long libraryId;

    private String authorizationSignature;

    private long authorizationExpire;

    private String status;

    /**
     * Read with getIntValue, so 0 means either that no progress was reported or that the progress
     * is genuinely zero.
     */
    private int encodeProgress;

    private String url;

    private String cover;

    private UploadInfo uploadDns;

    public long getAuthorizationExpire() {
        return authorizationExpire;
    }

    public String getAuthorizationSignature() {
        return authorizationSignature;
    }

    public String getCover() {
        return cover;
    }

    public int getEncodeProgress() {
        return encodeProgress;
    }

    public long getLibraryId() {
        return libraryId;
    }

    public String getStatus() {
        return status;
    }

    public UploadInfo getUploadDns() {
        return uploadDns;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Requires status to be exactly "ready", compared case-sensitively, and requires url and cover
     * to pass StringUtils.isNotEmpty. A status of "READY" or null gives false before either link
     * is checked, because the equals test comes first and && short-circuits.
     */
    public boolean isReady() {
        return "ready".equals(status) && StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(cover);
    }

    public void setAuthorizationExpire(long authorizationExpire) {
        this.authorizationExpire = authorizationExpire;
    }

    public void setAuthorizationSignature(String authorizationSignature) {
        this.authorizationSignature = authorizationSignature;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEncodeProgress(int encodeProgress) {
        this.encodeProgress = encodeProgress;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadDns(UploadInfo uploadDns) {
        this.uploadDns = uploadDns;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
