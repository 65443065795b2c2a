/*
 * Callback receiving a typed result, or a failure code and message.
 */
package app.network;

public interface SimpleCallback<T> {
    void onSuccess(T result);
    void onFail(int code, String msg);
}
