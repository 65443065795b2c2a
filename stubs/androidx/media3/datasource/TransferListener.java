// Stand-in for media3's androidx.media3.datasource.TransferListener (not served by a registry):
// the type only, as app.network.PlayerHttpConfig names it.
package androidx.media3.datasource;

/** Told of a DataSource's transfers. */
public interface TransferListener {
}
