/*
 * Hands out shared Executor singletons created once in static fields, so every caller gets the
 * same object. One runs each task on the calling thread; the others pass tasks to Util's
 * background or IO dispatch.
 */
package app.support;

import java.util.concurrent.Executor;

public abstract class DirectExecutors {
    private static final Executor backgroundExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            Util.runInBackground(command);
        }
    };
    private static final Executor ioExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            Util.runOnIoThread(command);
        }
    };
    private static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // Runs inline, so the task finishes, and any exception propagates, before execute
            // returns.
            runnable.run();
        }
    };

    public static Executor directExecutor() {
        return directExecutor;
    }

    public static Executor backgroundExecutor() {
        return backgroundExecutor;
    }
}
