/*
 * The contract TusUploader drives: setEndpoint seeds a URL to resume from, and upload sends the
 * file, reporting its resumable URL and byte progress through the callbacks.
 */
package app.upload.bunny;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public interface UploadClient {
    void setEndpoint(URL url);

    URL upload(AtomicBoolean cancelled, UrlListener urlListener, ProgressListener progressListener) throws IOException;

    public interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes);
    }

    public interface UrlListener {
        void onUrl(URL url);
    }
}
