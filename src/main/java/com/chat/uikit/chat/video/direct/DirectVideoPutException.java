/*
 * Reports a failed direct PUT upload as an IOException that carries a recoverable flag. The
 * constructor is private, so each instance comes from one of the four static factories, and the
 * factory used decides the flag. Callers read the flag through isRecoverable.
 */
package com.chat.uikit.chat.video.direct;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * direct PUT 上传异常，区分可恢复与不可恢复的失败。
 */
public final class DirectVideoPutException extends IOException {

    /**
     * Set once at construction by the chosen factory and never changed.
     */
    private final boolean recoverable;

    private DirectVideoPutException(@NonNull String message,
                                    boolean recoverable,
                                    @Nullable Throwable cause) {
        super(message, cause);
        this.recoverable = recoverable;
    }

    /** 远端拒绝，可恢复。 */
    public static DirectVideoPutException remote(@NonNull String message) {
        return new DirectVideoPutException(message, true, null);
    }

    /** 本地异常，不可恢复。 */
    public static DirectVideoPutException local(@NonNull String message) {
        return new DirectVideoPutException(message, false, null);
    }

    /** 带原因的本地异常，不可恢复。 */
    public static DirectVideoPutException local(@NonNull String message, @Nullable Throwable cause) {
        return new DirectVideoPutException(message, false, cause);
    }

    /** 网络失败，可恢复。 */
    public static DirectVideoPutException network(@NonNull Throwable cause) {
        // Uses a fixed message, so details of the failure live only in the cause.
        return new DirectVideoPutException("direct PUT 网络失败", true, cause);
    }

    public boolean isRecoverable() {
        return recoverable;
    }
}
