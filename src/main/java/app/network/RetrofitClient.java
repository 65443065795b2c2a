/*
 * Lazily builds one shared Retrofit instance on first use and hands out API service proxies from
 * it. The instance combines the configured base URL, the shared OkHttp client, the converter from
 * RetrofitProvider and the RxJava3 call adapter. The outer object comes from the holder-class
 * idiom; the Retrofit field uses double-checked locking.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Retrofit 客户端单例。
 */
public class RetrofitClient {

    /**
     * The field is volatile so a thread skipping the lock still sees a fully built Retrofit.
     */
    private volatile Retrofit retrofit;

    private static abstract class RetrofitClientHolder {
        static final RetrofitClient instance = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return RetrofitClientHolder.instance;
    }

    /**
     * Returns an untyped proxy, so callers must cast to the interface they passed in.
     */
    public Object create(Class clazz) {
        return getRetrofit().create(clazz);
    }

    public Retrofit getRetrofit() {
        // Base URL, client and converter are read once, on the first call; later changes to them
        // are not picked up by this instance.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(com.chat.base.config.ApiConfig.baseUrl)
                            .client(OkHttpClientFactory.getInstance().getClient())
                            .addConverterFactory(RetrofitProvider.INSTANCE.getFactory())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private RetrofitClient() { }
}
