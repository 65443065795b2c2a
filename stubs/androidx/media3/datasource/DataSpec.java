// Stand-in for media3's androidx.media3.datasource.DataSpec (not served by a registry).
package androidx.media3.datasource;

import android.net.Uri;

/** Where a DataSource reads from. */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
