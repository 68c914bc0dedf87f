/*
 * Shared executors: DIRECT runs inline and stays package-private, while MAIN_THREAD posts to the
 * main looper.
 */
package tasks;

import java.util.concurrent.Executor;

public abstract class TaskExecutors {
    static final Executor DIRECT = new DirectExecutor();
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
}
