/*
 * Keeps one process-wide map from a message's client sequence to its upload percent.
 * TaggedRequestBody writes to it from whichever thread writes the request body, and the map is
 * concurrent so other threads can use it at the same time.
 */
package app.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload progress of chat messages, by client sequence: the percent sent, then 100 when done, or
 * gone when the upload failed.
 */
public final class ProgressTracker {
    /**
     * The one instance is reached as ProgressTracker.Companion.getInstance(); the constructor is
     * private.
     */
    public static final Companion Companion = new Companion();
    private static final ProgressTracker instance = new ProgressTracker();
    private final Map<Long, Integer> percents = new ConcurrentHashMap<>();

    public static final class Companion {
        public ProgressTracker getInstance() {
            return instance;
        }
    }

    public void setProgress(long clientSeq, int percent) {
        percents.put(clientSeq, percent);
    }

    /**
     * Stores 100 whatever the last percent was; the url is not kept.
     */
    public void setDone(long clientSeq, String url) {
        percents.put(clientSeq, 100);
    }

    /**
     * Removing the entry is how a failure shows; the reason is not kept.
     */
    public void setFailed(long clientSeq, String reason) {
        percents.remove(clientSeq);
    }

    private ProgressTracker() {
    }
}
