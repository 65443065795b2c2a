/*
 * Stops an upload started by TusUploader.start. cancel raises the flag the upload loop polls and
 * interrupts the worker, or keeps a queued task from running.
 */
package app.upload.bunny;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadHandle {
    private final AtomicBoolean cancelled;
    private final Future future;

    UploadHandle(AtomicBoolean cancelled, Future future) {
        this.cancelled = cancelled;
        this.future = future;
    }

    public void cancel() {
        this.cancelled.set(true);
        this.future.cancel(true);
    }
}
