// Stand-in for media3's androidx.media3.common.Effect (media3 is not served here): a change made
// to a video's frames while it is exported (transformer.Transformer).
package androidx.media3.common;

public interface Effect {
}
