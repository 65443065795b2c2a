/*
 * Runs uploads one at a time on a single-thread executor and drives each through an UploadClient
 * with retries. start submits doUpload with a fresh cancel flag that the returned handle shares.
 * doUpload seeds the client with any stored resumable URL, then uploadWithRetries repeats the
 * upload on IOException and saves each URL the client reports, so a later run can resume. Outcomes
 * and percentage progress go to the UploadListener on the worker thread.
 */
package app.upload.bunny;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TusUploader {
    private final ClientFactory clientFactory;
    private final UrlStore urlStore;
    private final Sleeper sleeper;
    private final RetryPolicy retryPolicy;
    private final ExecutorService executor;

    public TusUploader(ClientFactory clientFactory, UrlStore urlStore, Sleeper sleeper, RetryPolicy retryPolicy) {
        this(clientFactory, urlStore, sleeper, retryPolicy, Executors.newSingleThreadExecutor());
    }

    public static TusUploader create(Context context) {
        // Wires one TusUploadClient per request, URLs kept in SharedPreferences, and Thread.sleep
        // for retry waits.
        return new TusUploader(TusUploadClient::new, new SharedPrefUrlStore(context), Thread::sleep, new RetryPolicy(3, 500L, 4000L));
    }

    private void runUpload(UploadRequest request, UploadListener listener, AtomicBoolean cancelled) {
        doUpload(request, listener, cancelled);
    }

    private void onUrlReady(UploadRequest request, URL url) {
        storeUrl(request, url);
    }

    private void onChunkProgress(UploadListener listener, long currentBytes, long totalBytes) {
        notifyProgress(listener, currentBytes, totalBytes);
    }

    /**
     * A failed save throws from inside the client's URL callback. Because it is unchecked, it
     * escapes the retry loop and ends the upload through onFailure.
     */
    private void storeUrl(UploadRequest request, URL resumableUrl) {
        if (!BunnyTusUrls.isBunnyTusUrl(resumableUrl)) {
            throw new IllegalArgumentException("TUS 续传地址不属于 Bunny 视频上传域名");
        }
        this.urlStore.save(request.getFingerprint(), request.getCacheKey(), resumableUrl);
    }

    private void notifyProgress(UploadListener listener, long currentBytes, long totalBytes) {
        if (totalBytes <= 0) {
            listener.onProgress(currentBytes, totalBytes, 0);
            return;
        }
        // Integer division clamped to 0..100, e.g. 750 of 1000 bytes gives 75; a non-positive
        // total reports 0.
        int percentage = (int) Math.min(100, Math.max(0, currentBytes * 100 / totalBytes));
        listener.onProgress(currentBytes, totalBytes, percentage);
    }

    private void uploadWithRetries(UploadRequest request, UploadListener listener, AtomicBoolean cancelled, UploadClient uploadClient)
            throws IOException, InterruptedException {
        IOException lastException = null;

        // Only an IOException leads to another attempt. With a maximum of 3, attempt 1 starts at
        // once, attempts 2 and 3 wait delayFor(2) and delayFor(3), and the third failure is
        // rethrown. The same client is reused, so later attempts resume from the URL it kept.
        for (int attempt = 1; attempt <= this.retryPolicy.getMaxAttempts(); attempt++) {
            if (cancelled.get()) {
                listener.onCancel();
                return;
            }
            if (attempt > 1) {
                this.sleeper.sleep(this.retryPolicy.delayFor(attempt));
            }
            try {
                URL url = uploadClient.upload(
                        cancelled,
                        resumableUrl -> onUrlReady(request, resumableUrl),
                        (currentBytes, totalBytes) -> onChunkProgress(listener, currentBytes, totalBytes)
                );
                // upload also returns normally after cancellation, so the flag is checked again
                // before success is reported.
                if (cancelled.get()) {
                    listener.onCancel();
                    return;
                }
                storeUrl(request, url);
                listener.onSuccess(url);
                return;
            } catch (IOException exception) {
                lastException = exception;
            }
        }
        // The generic exception is reached only when the maximum is below 1 and no attempt ran.
        throw (lastException == null ? new IOException("TUS 上传失败") : lastException);
    }

    public boolean forgetUrl(String fingerprint, String cacheKey) {
        return this.urlStore.remove(fingerprint, cacheKey);
    }

    public UploadHandle start(UploadRequest request, UploadListener listener) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        return new UploadHandle(cancelled, this.executor.submit(() -> runUpload(request, listener, cancelled)));
    }

    public void doUpload(UploadRequest request, UploadListener listener, AtomicBoolean cancelled) {
        if (cancelled.get()) {
            listener.onCancel();
            return;
        }
        try {
            UploadClient client = this.clientFactory.createClient(request);
            URL cachedEndpoint = this.urlStore.get(request.getFingerprint(), request.getCacheKey());
            // A stored URL seeds the client so the first attempt resumes; a stored URL that fails
            // the host check is deleted instead.
            if (cachedEndpoint != null && BunnyTusUrls.isBunnyTusUrl(cachedEndpoint)) {
                client.setEndpoint(cachedEndpoint);
            } else if (cachedEndpoint != null) {
                this.urlStore.remove(request.getFingerprint(), request.getCacheKey());
            }
            uploadWithRetries(request, listener, cancelled, client);
        } catch (Exception e) {
            // An interrupt from UploadHandle.cancel, or a raised flag, counts as cancellation, and
            // the interrupt status is restored. Everything else, including exhausted retries, goes
            // to onFailure.
            if (cancelled.get() || e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                listener.onCancel();
            } else {
                listener.onFailure(e);
            }
        }
    }

    public interface Sleeper {
        void sleep(long delayMillis) throws InterruptedException;
    }

    public interface ClientFactory {
        UploadClient createClient(UploadRequest request);
    }
    public TusUploader(ClientFactory clientFactory,
                       UrlStore urlStore,
                       Sleeper sleeper,
                       RetryPolicy retryPolicy,
                       ExecutorService executor) {
        this.clientFactory = clientFactory;
        this.urlStore = urlStore;
        this.sleeper = sleeper;
        this.retryPolicy = retryPolicy;
        this.executor = executor;
    }
}
