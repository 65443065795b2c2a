/*
 * Runs a cancel action at most once, however many threads call cancel.
 */
package app.directvideo;

import java.util.concurrent.atomic.AtomicBoolean;

/** 只执行一次的取消句柄。 */
public final class Cancelable {

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final Runnable onCancel;

    Cancelable(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public void cancel() {
        // compareAndSet lets only the first caller win and run onCancel; later calls do nothing.
        if (cancelled.compareAndSet(false, true))
            onCancel.run();
    }
}
