/*
 * Immutable upload metadata that buildCreateBody sends as the create-video body. Values are stored
 * exactly as given, with no null or range checks, so a null name or a negative size is sent
 * unchanged.
 */
package app.video.bunny;

public final class CreateVideoRequest {

    private final String clientRequestNo;

    private final String fileName;

    private final long fileSize;

    private final String mimeType;

    private final long durationMs;

    private final int width;

    private final int height;


    /**
     * Argument order matters: fileSize comes before mimeType and durationMs, and width comes
     * before height. Swapping two values of the same type still compiles, so a mistake here goes
     * unnoticed.
     */
    public CreateVideoRequest(String clientRequestNo, String fileName, long fileSize, String mimeType, long durationMs, int width, int height) {
        this.clientRequestNo = clientRequestNo;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    public String getClientRequestNo() {
        return clientRequestNo;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }
}
