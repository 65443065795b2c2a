/*
 * Receives one compression run's cancellation, progress and final result.
 */
package video.compression;

public interface CompressionListener {
    void onCancelled();

    void onProgress(int progress);

    void onComplete(CompressionResult result);
}
