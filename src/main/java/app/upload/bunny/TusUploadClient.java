/*
 * Uploads one file to Bunny's TUS endpoint with tus-java-client. upload optionally leases a proxy,
 * then uploadFile checks the file, tags it with filename and filetype metadata, opens or resumes
 * the upload and streams chunks until the server has everything or the cancel flag is raised. The
 * endpoint field carries state across calls: setEndpoint seeds it, each successful open overwrites
 * it, and a 404 or 410 clears it, so repeated calls on one instance resume where the last one
 * stopped.
 */
package app.upload.bunny;

import io.tus.java.client.ProtocolException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.tus.java.client.TusClient;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

public final class TusUploadClient implements UploadClient {
    private final UploadRequest request;
    private URL endpoint;

    public TusUploadClient(UploadRequest request) {
        this.request = request;
    }

    /**
     * Every client carries the credentials' headers and creation URL and a 20-second connect
     * timeout, plus the leased proxy when there is one.
     */
    private TusClient createHttpClient(Proxy proxy) {
        TusClient client = new BoundedConnection();
        client.setUploadCreationURL(this.request.getCredentials().getTusUrl());
        client.setConnectTimeout(20000);
        client.setHeaders(this.request.getCredentials().toFormFields());
        if (proxy != null) {
            client.setProxy(proxy);
        }
        return client;
    }

    /**
     * With no endpoint a new upload is created. Otherwise the library resumes from the endpoint,
     * and a 404 or 410 answer drops it and creates a fresh upload. Any other protocol failure,
     * including one with no connection to read a status from, becomes an IOException that the
     * caller's retry loop sees.
     */
    private TusUploader sendRequest(TusClient client, TusUpload upload) throws IOException {
        if (this.endpoint == null) {
            try {
                return client.createUpload(upload);
            } catch (ProtocolException e) {
                throw wrapProtocolError(e);
            }
        }
        try {
            return client.beginOrResumeUploadFromURL(upload, this.endpoint);
        } catch (ProtocolException ex) {
            HttpURLConnection connection = ex.getCausingConnection();
            if (connection == null || !isGoneStatus(connection.getResponseCode())) {
                throw wrapProtocolError(ex);
            }
            this.endpoint = null;
            try {
                return client.createUpload(upload);
            } catch (ProtocolException ex1) {
                throw wrapProtocolError(ex1);
            }
        }
    }

    private IOException wrapProtocolError(ProtocolException cause) {
        return new IOException("TUS 协议响应无效", cause);
    }

    static boolean isGoneStatus(int statusCode) {
        return statusCode == 404 || statusCode == 410;
    }

    private URL uploadFile(AtomicBoolean cancelled,
                           UrlListener urlListener,
                           ProgressListener progressListener,
                           Proxy proxy) throws IOException {
        if (!this.request.getFile().isFile() || this.request.getFile().length() <= 0) {
            throw new IOException("待上传视频不存在或为空");
        }

        TusUpload upload = new TusUpload(this.request.getFile());
        Map metadata = new LinkedHashMap<>();
        metadata.put("filename", this.request.getFile().getName());
        metadata.put("filetype", this.request.getFileType());
        upload.setMetadata(metadata);

        TusClient client = createHttpClient(proxy);
        TusUploader uploader = null;

        URL resumableUrl;

        try {
            uploader = sendRequest(client, upload);
            resumableUrl = uploader.getUploadURL();
            if (!BunnyTusUrls.isBunnyTusUrl(resumableUrl)) {
                throw new IOException("Bunny 返回了越界的 TUS 续传地址");
            }

            // Keeping the URL means a later call on this instance resumes instead of creating a
            // second upload. The listener gets it before any chunk is sent, so it can be persisted
            // first.
            this.endpoint = resumableUrl;
            urlListener.onUrl(resumableUrl);
            // Each uploadChunk call writes up to 256 KiB and one PATCH request carries up to 5
            // MiB, so about 20 calls share a request.
            uploader.setChunkSize(256 * 1024);
            uploader.setRequestPayloadSize(5 * 1024 * 1024);
            // Reported before the loop, so a resumed upload shows its starting offset, e.g. 10 MB
            // of 50 MB, at once.
            progressListener.onProgress(uploader.getOffset(), upload.getSize());

            try {
                // The loop stops on cancellation or when uploadChunk() returns -1.
                while (!cancelled.get() && uploader.uploadChunk() != -1) {
                    progressListener.onProgress(uploader.getOffset(), upload.getSize());
                }
            } catch (ProtocolException e) {
                throw wrapProtocolError(e);
            }
        } finally {
            // With no uploader, the stream held by the TusUpload is closed here; otherwise finish
            // ends the open request. This also runs after cancellation, and the URL is still
            // returned then, so the cancel check falls to the caller.
            if (uploader == null) {
                if (upload.getInputStream() != null) upload.getInputStream().close();
            } else {
                try {
                    uploader.finish();
                } catch (ProtocolException e) {
                    throw wrapProtocolError(e);
                }
            }
        }
        return resumableUrl;
    }

    @Override
    public void setEndpoint(URL url) {
        if (!BunnyTusUrls.isBunnyTusUrl(url)) {
            throw new IllegalArgumentException("TUS 续传地址不属于 Bunny 视频上传域名");
        }
        this.endpoint = url;
    }

    @Override
    public URL upload(AtomicBoolean cancelled,
                      UrlListener urlListener,
                      ProgressListener progressListener) throws IOException {
        BunnyTusProxy proxyLease = null;
        // A proxy is leased only when the pool holds addresses, and the finally block closes the
        // lease whether the upload succeeds or throws.
        if (this.request.getAddressPool().hasAddresses()) {
            proxyLease = BunnyTusProxy.create(this.request.getAddressPool(), cancelled);
        }
        try {
            return uploadFile(
                    cancelled,
                    urlListener,
                    progressListener,
                    proxyLease == null ? null : proxyLease.getProxy()
            );
        } finally {
            if (proxyLease != null) {
                proxyLease.close();
            }
        }
    }
    // Refuses requests that leave the Bunny upload host and raises the read timeout.
    private static final class BoundedConnection extends TusClient {
        @Override
        public void prepareConnection(HttpURLConnection httpURLConnection) {
            // The host is checked before super.prepareConnection, so a connection to any other host is refused
            // first.
            if (!BunnyTusUrls.isBunnyTusUrl(httpURLConnection.getURL())) {
                // This unchecked exception is not an IOException, so TusUploader does not retry it
                // and reports it through onFailure.
                throw new IllegalArgumentException("TUS 请求越过 Bunny 视频上传边界");
            }
            super.prepareConnection(httpURLConnection);
            // Set after super.prepareConnection, so this value overrides any read timeout set there.
            httpURLConnection.setReadTimeout(60000);
        }
    }}
