// Stand-in for media3's androidx.media3.datasource.DataSource (not served by a registry): what
// the player reads through.
package androidx.media3.datasource;

import java.io.IOException;

/** Reads the bytes a DataSpec names. */
public interface DataSource {

    /** Opens the source; returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
