package video.compression;

public abstract class CompressionCheck {
    // The output is kept only if it is at most 85% of the input size.
    public static boolean isWorthCompressing(long inputBytes, long outputBytes) {
        // Example: a 1,000,000-byte input accepts at most 850,000 output bytes.
        return inputBytes > 0L
                && outputBytes > 0L
                && outputBytes < inputBytes
                && outputBytes * 100L <= inputBytes * 85L;
    }
}
