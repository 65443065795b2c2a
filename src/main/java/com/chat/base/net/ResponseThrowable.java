/*
 * A checked exception that carries a code and an error body besides its message, all set once in
 * the constructor.
 */
package com.chat.base.net;

/**
 * A failed API request as the app sees it: a code (the HTTP status, or -1), a message and the
 * raw error body.
 */
public class ResponseThrowable extends Exception {
    private final int code;
    private final String errJson;

    public ResponseThrowable(int code, String message, String errJson) {
        super(message);
        this.code = code;
        this.errJson = errJson;
    }

    public int getCode() {
        return code;
    }

    public String getErrJson() {
        return errJson;
    }
}
