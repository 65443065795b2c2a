/*
 * Runs submitted Runnables on a small, growing set of DispatchQueueThread workers. It reuses busy
 * threads first, then idle ones, and creates new threads up to maxThreads. A per-thread
 * pending-task count moves each thread between the busy and idle lists. Task completion is posted
 * back through DisplayUtils.runOnUiThread, and a 30-second cleanup timer recycles threads that
 * stay idle. The lists and counters have no locking, so they stay consistent only if execute is
 * called on the same thread that runs those posted callbacks.
 */
package app.common;

import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

public class DispatchQueuePool {

    private final LinkedList<DispatchQueueThread> idleThreads = new LinkedList<>();
    private final HashMap<DispatchQueueThread, Integer> threadTaskCounts = new HashMap<>();
    private final LinkedList<DispatchQueueThread> busyThreads = new LinkedList<>();
    private final int poolId;

    private int threadCount;
    private int taskCount;
    private boolean timerScheduled;
    private final int maxThreads;

    public DispatchQueuePool(int maxThreads) {
        this.maxThreads = maxThreads;
        // Random identifier used only to prefix the names of this pool's threads, so threads from
        // different pools can be told apart.
        poolId = new SecureRandom().nextInt();
    }

    /**
     * Runs on the UI thread after a task completes. The thread moves from busy to idle only when
     * its last pending task has finished; until then its count is just decremented. A missing
     * count means the thread is no longer tracked, so only the global taskCount changes.
     */
    private void onTaskFinished(DispatchQueueThread thread) {
        taskCount--;
        Integer count = threadTaskCounts.get(thread);
        if (count == null) {
            return;
        }
        int remaining = count - 1;
        if (remaining == 0) {
            threadTaskCounts.remove(thread);
            busyThreads.remove(thread);
            idleThreads.add(thread);
        } else {
            threadTaskCounts.put(thread, remaining);
        }
    }

    /**
     * Runs on the worker thread. The release is posted rather than called directly so that the
     * shared lists are only touched from the UI thread.
     */
    private void runAndRelease(Runnable runnable, DispatchQueueThread thread) {
        runnable.run();
        DisplayUtils.runOnUiThread(() -> onTaskFinished(thread));
    }

    public void execute(Runnable runnable) {
        DispatchQueueThread thread;
        // Reuses the head of the busy list when there are at most about two tasks per busy thread,
        // or when no idle thread exists and the limit is reached. For example, with 3 busy threads
        // and taskCount 5, 5/2 = 2 <= 3, so a busy thread is reused. Removing from the head and
        // re-adding at the tail rotates busy threads round-robin. If busy and idle are both empty,
        // a thread is created even beyond maxThreads.
        if (!busyThreads.isEmpty() && (taskCount / 2 <= busyThreads.size() || idleThreads.isEmpty() && threadCount >= maxThreads)) {
            thread = busyThreads.remove(0);
        } else if (idleThreads.isEmpty()) {
            thread = new DispatchQueueThread("DispatchQueuePool" + poolId + "_" + new SecureRandom().nextInt());
            thread.setPriority(Thread.MAX_PRIORITY);
            threadCount++;
        } else {
            thread = idleThreads.remove(0);
        }
        // The cleanup timer is armed only once. cleanupRunnable itself reschedules or clears the
        // flag.
        if (!timerScheduled) {
            DisplayUtils.runOnUiThreadDelayed(cleanupRunnable, 30000);
            timerScheduled = true;
        }
        taskCount++;
        busyThreads.add(thread);
        Integer count = threadTaskCounts.get(thread);
        if (count == null) {
            count = 0;
        }
        // Counts tasks queued on this thread, so onTaskFinished knows when the thread has drained.
        threadTaskCounts.put(thread, count + 1);
        thread.postRunnable(() -> runAndRelease(runnable, thread));
    }

    /**
     * Every 30 seconds, recycles idle threads whose last task is older than 30 seconds. It keeps
     * rescheduling itself while any thread, busy or idle, remains.
     */
    private final Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            if (!idleThreads.isEmpty()) {
                long now = SystemClock.elapsedRealtime();
                int size = idleThreads.size();
                for (int i = 0; i < size; i++) {
                    DispatchQueueThread thread = idleThreads.get(i);
                    if (thread.getLastTaskTime() < now - 30000) {
                        thread.recycle();
                        idleThreads.remove(i);
                        threadCount--;
                        // Steps the index and bound back after removal, so the element that
                        // shifted into slot i is not skipped.
                        i--;
                        size--;
                    }
                }
            }
            if (idleThreads.isEmpty() && busyThreads.isEmpty()) {
                timerScheduled = false;
            } else {
                DisplayUtils.runOnUiThreadDelayed(this, 30000);
                timerScheduled = true;
            }
        }
    };
}
