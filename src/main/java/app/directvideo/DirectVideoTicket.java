/*
 * Mutable holder for a parsed create response: the request number, the signed video and cover
 * targets, the final url and cover, the status and the expiry. hasUploadTargets tells whether both
 * signed targets are present. isUnusable is true only when the ticket carries nothing at all.
 */
package app.directvideo;

import video.compression.StringUtils;

public final class DirectVideoTicket {

    private String clientRequestNo;
    private UploadTarget videoUpload;
    private UploadTarget coverUpload;
    private String url;
    private String cover;
    private String status;
    private long expiresAt;

    public UploadTarget getCoverUpload() {
        return coverUpload;
    }

    public void setCoverUpload(UploadTarget coverUpload) {
        this.coverUpload = coverUpload;
    }

    public UploadTarget getVideoUpload() {
        return videoUpload;
    }

    public void setVideoUpload(UploadTarget videoUpload) {
        this.videoUpload = videoUpload;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Both targets are needed because DirectVideoUploader PUTs the video and then the cover.
     */
    public boolean hasUploadTargets() {
        return videoUpload != null && coverUpload != null;
    }

    /**
     * True only when all four are missing, as judged by StringUtils.isEmpty for the strings; a
     * ticket with just a url, or with one target, is not unusable even though hasUploadTargets is
     * false.
     */
    public boolean isUnusable() {
        return videoUpload == null
                && coverUpload == null
                && StringUtils.isEmpty(url)
                && StringUtils.isEmpty(cover);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClientRequestNo(String clientRequestNo) {
        this.clientRequestNo = clientRequestNo;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
