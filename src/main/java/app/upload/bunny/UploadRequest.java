/*
 * Immutable parameters for one upload: the file and its filetype metadata, the fingerprint and
 * cache key that together key the stored resumable URL, credentials that supply the creation URL
 * and headers, and the address pool that decides whether a proxy is leased.
 */
package app.upload.bunny;

import java.io.File;

public final class UploadRequest {
    private final File file;
    private final String fileType;
    private final String fingerprint;
    private final String cacheKey;
    private final BunnyTusCredentials credentials;
    private final UpstreamResolver addressPool;

    public UploadRequest(String fingerprint,
                         String cacheKey,
                         File file,
                         String fileType,
                         BunnyTusCredentials credentials,
                         UpstreamResolver addressPool) {
        // Every argument is required and the strings must be non-blank; the file's existence and
        // size are checked only when the upload runs.
        if (fingerprint == null || fingerprint.isBlank()
                || cacheKey == null || cacheKey.isBlank()
                || file == null
                || fileType == null || fileType.isBlank()
                || credentials == null
                || addressPool == null) {
            throw new IllegalArgumentException("TUS 上传参数不完整");
        }
        this.fingerprint = fingerprint;
        this.cacheKey = cacheKey;
        this.file = file;
        this.fileType = fileType;
        this.credentials = credentials;
        this.addressPool = addressPool;
    }

    public BunnyTusCredentials getCredentials() { return credentials; }
    public File getFile() { return file; }
    public String getFileType() { return fileType; }
    public UpstreamResolver getAddressPool() { return addressPool; }
    public String getFingerprint() { return fingerprint; }
    public String getCacheKey() { return cacheKey; }
}
