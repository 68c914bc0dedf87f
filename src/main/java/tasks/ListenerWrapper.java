/*
 * Pairs a completion listener with the executor it should run on. onComplete checks the listener
 * under the lock and then hands a DispatchRunnable to the executor, which checks again through the
 * static accessors below.
 */
package tasks;

import java.util.concurrent.Executor;

final class ListenerWrapper implements ListenerCallback {
    private final Object lock = new Object();
    private final Executor executor;
    private OnCompleteListener listener;

    public ListenerWrapper(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
    @Override
    public final void onComplete(Task task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        // The executor is called outside the lock, so a direct executor cannot hold the lock
        // across submission.
        executor.execute(new DispatchRunnable(this, task));
    }
    static OnCompleteListener getListener(ListenerWrapper wrapper) {
        return wrapper.listener;
    }
    static Object getLock(ListenerWrapper wrapper) {
        return wrapper.lock;
    }
}
