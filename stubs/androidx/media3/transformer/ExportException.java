// Stand-in for media3's androidx.media3.transformer.ExportException (media3 is not served here):
// why an export failed.
package androidx.media3.transformer;

public final class ExportException extends Exception {
    ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
