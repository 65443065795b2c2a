/*
 * Lazily builds one OkHttpClient with 30-second connect, read and write timeouts and the
 * session-header interceptor, then returns that same client on every later call.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client: every API request carries the session headers of
 * {@link RequestInterceptor}.
 */
public class OkHttpClientFactory {
    private static final OkHttpClientFactory instance = new OkHttpClientFactory();
    private OkHttpClient client;

    public static OkHttpClientFactory getInstance() {
        return instance;
    }

    /**
     * synchronized so that two first calls on different threads cannot each build a client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            // Added with addInterceptor, the interceptor runs once per call, outside OkHttp's
            // retries and redirects.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .build();
        }
        return client;
    }

    private OkHttpClientFactory() {
    }
}
