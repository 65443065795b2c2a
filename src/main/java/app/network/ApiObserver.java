/*
 * Base RxJava observer for API calls: each emitted value goes straight to onSuccess, while an
 * error is first mapped by ApiErrorMapper into a code, message and error JSON and then handed to
 * onFail. A 401 code additionally tears down the session after onFail has run. The Disposable from
 * onSubscribe is not kept, and onComplete does nothing.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

import app.analytics.Analytics;
import app.common.ChatCacheManager;
import app.resid.AppContextHolder;

import com.chat.base.config.AppConfig;
import com.chat.base.net.ResponseThrowable;
import com.xinbida.wukongim.WKIM;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * API 请求 Observer。
 * <p>
 * 子类只需实现 {@link #onSuccess(Object)} 与 {@link #onFail(int, String, String)}。
 * 错误解析由 {@link ApiErrorMapper} 处理；收到 401 时清理登录状态并断开 IM 连接。
 */
public abstract class ApiObserver implements Observer<Object> {

    protected abstract void onSuccess(Object t);

    protected abstract void onFail(int code, String msg, String errJson);

    @Override
    public void onSubscribe(@NotNull Disposable d) {}

    @Override
    public void onNext(@NotNull Object value) {
        onSuccess(value);
    }

    @Override
    public void onError(@NotNull Throwable e) {
        Log.e("WKNetwork", "API 请求失败", e);
        // A null mapping result means no failure is reported at all, so onFail is skipped.
        ResponseThrowable failure = ApiErrorMapper.getInstance().handleException(e);
        if (failure == null) return;
        // Null or empty message and error JSON are both normalised to "", so onFail never receives
        // null strings.
        String msg = TextUtils.isEmpty(failure.getMessage()) ? "" : failure.getMessage();
        String errJson = TextUtils.isEmpty(failure.getErrJson()) ? "" : failure.getErrJson();
        onFail(failure.getCode(), msg, errJson);
        // The cleanup runs after onFail, so a subclass handling 401 still sees the old login
        // state, IM connection and chat cache. Afterwards it resets the context holder, clears
        // config and chat cache, force-disconnects IM and sends the home-view event with 0.
        if (failure.getCode() == 401) {
            AppContextHolder.getInstance().reset();
            AppConfig.getInstance().clear();
            WKIM.getInstance().getConnectionManager().disconnect(true);
            ChatCacheManager.getInstance().clearCache();
            Analytics.getInstance().send("main_show_home_view", 0);
        }
    }

    @Override
    public void onComplete() {}
}
