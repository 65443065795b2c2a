package app.network;

/**
 * Like ApiCallback, except that onFail receives no error JSON.
 */
public interface SimpleCallback {
    void onSuccess(Object result);
    void onFail(int code, String msg);
}
