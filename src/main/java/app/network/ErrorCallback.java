/*
 * Callback receiving an error code and message on failure.
 */
package app.network;

public interface ErrorCallback {
    void onError(int code, String msg);
}
