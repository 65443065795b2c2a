// Stand-in for media3's androidx.media3.transformer.ExportResult (media3 is not served here): the
// size of an exported video and the encoder that made it (null when none was used).
package androidx.media3.transformer;

public final class ExportResult {
    public int width;
    public int height;
    public String videoEncoderName;
}
