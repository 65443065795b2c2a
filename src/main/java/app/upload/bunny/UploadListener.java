/*
 * Outcome and progress callbacks for one upload, called on the worker thread.
 */
package app.upload.bunny;

import java.net.URL;

public interface UploadListener {
    void onCancel();

    void onProgress(long sent, long total, int percent);

    void onSuccess(URL url);

    void onFailure(Exception error);
}
