// Stand-in for media3's androidx.media3.common.MediaItem (media3 is not served here): the media a
// transformer.Transformer reads, by its uri.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    /**
     * media3 keeps this uri under localConfiguration, not as a field.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
