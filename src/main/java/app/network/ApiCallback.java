package app.network;

/**
 * Matches ApiObserver's two abstract methods, including the raw error JSON.
 */
public interface ApiCallback {
    void onSuccess(Object result);
    void onFail(int code, String msg, String errJson);
}
