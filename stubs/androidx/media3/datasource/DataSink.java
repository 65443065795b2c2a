// Stand-in for media3's androidx.media3.datasource.DataSink (not served by a registry): the type
// only, as app.network.PlayerHttpConfig names it.
package androidx.media3.datasource;

/** Where a cache writes what it reads. */
public interface DataSink {

    interface Factory {
    }
}
