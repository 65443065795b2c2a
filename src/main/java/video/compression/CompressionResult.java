/*
 * Immutable outcome of one compression run: the file to use, whether it is compressed output, any
 * error, and the output dimensions.
 */
package video.compression;

import java.io.File;

public final class CompressionResult {
    private final File file;
    private final boolean compressed;
    private final Exception error;
    private final int width;
    private final int height;

    /**
     * Both dimensions are 0 here, as when the source is passed through without compression.
     */
    CompressionResult(File file, boolean compressed, Exception error) {
        this(file, compressed, error, 0, 0);
    }

    CompressionResult(File file, boolean compressed, Exception error, int width, int height) {
        this.file = file;
        this.compressed = compressed;
        this.error = error;
        // Negative dimensions are clamped to 0, so the getters never return negatives.
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }

    public File getFile() {
        return file;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCompressed() {
        return compressed;
    }

}
