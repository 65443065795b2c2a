/*
 * Both request methods wrap the caller's callback in an ApiObserver and subscribe it through one
 * helper. request passes on only the code and message of a failure; requestAndErrorBack also
 * passes the raw error body.
 */
package com.chat.base.base;

import android.os.Handler;
import android.os.Looper;

import app.network.ApiCallback;
import app.network.ApiObserver;
import app.network.RetrofitClient;
import app.network.SimpleCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base of the app's server models: builds Retrofit services and runs their requests through
 * {@link ApiObserver}, delivering results and failures on the main thread.
 */
public class WKBaseModel {

    @SuppressWarnings("unchecked")
    public static <T> T createService(Class<T> service) {
        // The cast is unchecked; the interface class passed in decides which service is built.
        return (T) RetrofitClient.getInstance().create(service);
    }

    public <T> void request(Observable<T> observable, SimpleCallback<T> callback) {
        subscribe(observable, new ApiObserver() {
            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object t) {
                // ApiObserver hands over the value as an Object; the cast assumes it is the
                // observable's T.
                callback.onSuccess((T) t);
            }

            @Override
            protected void onFail(int code, String msg, String errJson) {
                callback.onFail(code, msg);
            }
        });
    }

    public <T> void requestAndErrorBack(Observable<T> observable, ApiCallback<T> callback) {
        subscribe(observable, new ApiObserver() {
            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object t) {
                callback.onSuccess((T) t);
            }

            @Override
            protected void onFail(int code, String msg, String errJson) {
                callback.onFail(code, msg, errJson);
            }
        });
    }

    private static <T> void subscribe(Observable<T> observable, ApiObserver observer) {
        // observeOn moves only the delivery to the main looper, through Handler.post; where the
        // request itself runs is up to the observable, since no subscribeOn is set.
        Handler main = new Handler(Looper.getMainLooper());
        observable.observeOn(Schedulers.from(main::post)).subscribe(observer);
    }
}
