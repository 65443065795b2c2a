/*
 * Immutable value with the client request number and the video and cover sizes sent when a direct
 * upload is created; nothing is checked here.
 */
package app.directvideo;

public final class DirectVideoRequest {

    private final String clientRequestNo;
    private final long videoSize;
    private final long coverSize;

    public DirectVideoRequest(String clientRequestNo, long videoSize, long coverSize) {
        this.clientRequestNo = clientRequestNo;
        this.videoSize = videoSize;
        this.coverSize = coverSize;
    }

    public String getClientRequestNo() {
        return clientRequestNo;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public long getCoverSize() {
        return coverSize;
    }
}
