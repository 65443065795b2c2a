/*
 * Runs posted Runnables one at a time on its own thread, in posting order, taking them from a
 * blocking queue. recycle posts a shared no-op sentinel that ends the loop, and lastTaskTime
 * records when the latest task finished.
 */
package app.common;

import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;

/** A worker thread that starts itself and runs posted tasks in order until it is recycled. */
public class DispatchQueueThread extends Thread {
    /**
     * Compared by identity in run, so only this exact object stops the loop; an ordinary no-op
     * task would just run.
     */
    private static final Runnable QUIT = () -> { };
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile long lastTaskTime;

    public DispatchQueueThread(String name) {
        super(name);
        // The thread starts in the constructor, so it waits for tasks as soon as it exists.
        start();
    }

    public void postRunnable(Runnable runnable) {
        queue.add(runnable);
    }

    public long getLastTaskTime() {
        return lastTaskTime;
    }

    /** Ends the thread after the tasks already posted. */
    public void recycle() {
        queue.add(QUIT);
    }

    @Override
    public void run() {
        try {
            for (Runnable task = queue.take(); task != QUIT; task = queue.take()) {
                task.run();
                // Uses elapsedRealtime, which counts from boot and is not wall-clock time. The
                // value stays 0 until the first task finishes, and an exception thrown by a task
                // ends run and with it the thread.
                lastTaskTime = SystemClock.elapsedRealtime();
            }
        } catch (InterruptedException ignored) {
        }
    }
}
