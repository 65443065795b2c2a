// Stand-in for media3's androidx.media3.exoplayer.source.MediaSource (not served by a registry):
// the type only, as app.network.PlayerHttpConfig names it.
package androidx.media3.exoplayer.source;

/** Media that the player plays. */
public interface MediaSource {
}
