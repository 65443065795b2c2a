// Stand-in for GSYVideoPlayer's tv.danmaku.ijk.media.exo2.Exo2PlayerManager (not served by a
// registry): the Exo player engine, named only as the engine the app selects.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here, unlike GSYVideoPlayer's, which extends BasePlayerManager and runs an ExoPlayer.
 */
public class Exo2PlayerManager {
}
