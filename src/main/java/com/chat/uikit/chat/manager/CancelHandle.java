/*
 * Wraps a Runnable so that the first cancel() call, from any thread, runs it and every later call
 * does nothing; the constructor is package-private.
 */
package com.chat.uikit.chat.manager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 取消句柄：取消动作只执行一次，可跨线程调用。
 */
public final class CancelHandle {

    private final Runnable onCancel;
    private final AtomicBoolean cancelled = new AtomicBoolean();

    CancelHandle(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    /** 取消操作，幂等 */
    public void cancel() {
        if (cancelled.compareAndSet(false, true)) {
            onCancel.run();
        }
    }
}
