/*
 * Shared thread pools for work off the main thread, plus a queue factory; the pools are created
 * once and are never shut down here.
 */
package app.support;

import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Util {
    /**
     * At least two threads, otherwise one per processor: 8 on an eight-core device, 2 on a
     * single-core one.
     */
    private static final ExecutorService background =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Reuses idle threads and adds one when none is free, so blocking IO never waits for the
     * background pool.
     */
    private static final ExecutorService io = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        io.execute(runnable);
    }

    public static Queue createQueue(int size) {
        return com.bumptech.glide.util.Util.createQueue(size);
    }
}
