/*
 * Configures the GSY/Exo video player so its HTTP loading goes through OkHttp clients built here.
 * init installs Exo as the play manager and registers an instance as the media-source intercept
 * listener. Exo then calls getHttpDataSourceFactory, which builds a fresh client whose network
 * interceptor passes every request through RefererHeaders.addReferer. The media-source and
 * cache-sink hooks return null, so nothing custom is supplied for them.
 */
package app.network;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

/**
 * 播放器 HTTP 资源统一配置。
 * <p>
 * 走 GSYVideoPlayer / Exo 的 HTTP 数据源使用本类创建的 OkHttp 客户端，
 * 其网络拦截器为 b-cdn.net 的 HTTPS 请求加 Referer。
 */
public final class PlayerHttpConfig implements ExoMediaSourceInterceptListener {

    private PlayerHttpConfig() {}

    /**
     * Non-positive timeouts leave OkHttp's own defaults in place; for example, 0 for read keeps
     * the default instead of disabling the timeout. The interceptor is added as a network
     * interceptor, so it runs on every redirect hop, letting the Referer be set or removed per
     * host. The allowCrossProtocolRedirects flag controls whether redirects between http and https
     * are followed.
     */
    static OkHttpClient createOkHttpClient(int connectTimeout, int readTimeout, boolean allowCrossProtocolRedirects) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(allowCrossProtocolRedirects)
                .addNetworkInterceptor(chain -> chain.proceed(RefererHeaders.addReferer(chain.request())));
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /**
     * Must run before playback starts, since it only affects players created afterwards.
     */
    public static void init() {
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        ExoSourceManager.setExoMediaSourceInterceptListener(new PlayerHttpConfig());
    }

    @Override
    public DataSource.Factory getHttpDataSourceFactory(
            String userAgent,
            TransferListener listener,
            int connectTimeoutMillis,
            int readTimeoutMillis,
            Map<String, String> mapHeadData,
            boolean allowCrossProtocolRedirects
    ) {
        // A new client is built on every call, so the timeouts and redirect setting passed for
        // this source apply only to it.
        OkHttpClient client = createOkHttpClient(connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
        OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(client);

        // userAgent 为空或空白时不设置 User-Agent 头
        Map<String, String> headers = mapHeadData == null ? new HashMap<>() : new HashMap<>(mapHeadData);
        if (userAgent != null && !userAgent.trim().isEmpty()) {
            headers.put("User-Agent", userAgent);
        }
        // The map passed in is read-only, so later edits to the headers variable could not reach
        // the factory.
        factory.setDefaultRequestProperties(Collections.unmodifiableMap(headers));

        if (listener != null) {
            factory.setTransferListener(listener);
        }
        return factory;
    }

    @Override
    public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
        return null;
    }

    @Override
    public DataSink.Factory cacheWriteDataSinkFactory(String userAgent, String cachePath) {
        return null;
    }
}
