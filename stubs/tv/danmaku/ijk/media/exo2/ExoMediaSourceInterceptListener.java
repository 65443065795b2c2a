// Stand-in for GSYVideoPlayer's tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener (not
// served by a registry): the hook through which the player gets its media and HTTP sources.
package tv.danmaku.ijk.media.exo2;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.util.Map;

public interface ExoMediaSourceInterceptListener {

    /** A media source for the data source, or null to let the player build its own. */
    MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir);

    /** The factory of the data sources the player reads http(s) media through. */
    DataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis,
            int readTimeoutMillis, Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects);

    /** The cache's sink factory, or null for the player's own. */
    DataSink.Factory cacheWriteDataSinkFactory(String userAgent, String cachePath);
}
