// Stand-in for media3's androidx.media3.transformer.ProgressHolder (media3 is not served here):
// filled by Transformer.getProgress with a percentage.
package androidx.media3.transformer;

public final class ProgressHolder {
    public int progress;
}
