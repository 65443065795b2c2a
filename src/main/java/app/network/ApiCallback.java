/*
 * Callback contract delivering a typed result or error code, message and JSON.
 */
package app.network;

public interface ApiCallback<T> {
    void onSuccess(T result);
    void onFail(int code, String msg, String errJson);
}
