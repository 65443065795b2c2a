/*
 * Runs the action at most once, even across threads, by atomically flipping the supplied flag from
 * false to true first.
 */
package video.compression;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RunOnceGuard {
    private final AtomicBoolean flag;
    private final Runnable action;

    RunOnceGuard(AtomicBoolean flag, Runnable action) {
        this.flag = flag;
        this.action = action;
    }

    public void runOnce() {
        if (flag.compareAndSet(false, true)) {
            action.run();
        }
    }
}
