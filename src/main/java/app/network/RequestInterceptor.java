/*
 * OkHttp interceptor that copies the current token and uid from AppConfig onto each outgoing
 * request as headers. Both values are read fresh for every request, so a sign-in or sign-out
 * applies from the next call on.
 */
package app.network;

import android.text.TextUtils;

import com.chat.base.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's session to each request: headers "token" and "uid" from
 * {@link AppConfig}, left out while nobody is signed in.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        AppConfig config = AppConfig.getInstance();
        if (!TextUtils.isEmpty(config.getToken())) {
            // header() replaces any value the request already has under that name instead of
            // adding a second one.
            builder.header("token", config.getToken());
        }
        if (!TextUtils.isEmpty(config.getUid())) {
            builder.header("uid", config.getUid());
        }
        // Requests without a signed-in session are sent unchanged.
        return chain.proceed(builder.build());
    }
}
