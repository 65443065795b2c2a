// Stand-in for GSYVideoPlayer's tv.danmaku.ijk.media.exo2.ExoSourceManager (not served by a
// registry): it keeps the source hook the player asks for its sources.
package tv.danmaku.ijk.media.exo2;

/**
 * Only keeps the hook; GSYVideoPlayer's also builds media sources.
 */
public class ExoSourceManager {
    private static ExoMediaSourceInterceptListener exoMediaSourceInterceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        exoMediaSourceInterceptListener = listener;
    }

    public static ExoMediaSourceInterceptListener getExoMediaSourceInterceptListener() {
        return exoMediaSourceInterceptListener;
    }
}
