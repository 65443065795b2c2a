// Stand-in for media3's androidx.media3.transformer.Composition (media3 is not served here): what
// an export was made from, handed back to Transformer.Listener.
package androidx.media3.transformer;

public final class Composition {
    Composition() {
    }
}
