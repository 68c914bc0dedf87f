/*
 * Queues completion callbacks and runs them in insertion order against one task. The draining flag
 * lets only one thread run the loop at a time; callbacks added while a drain is running are picked
 * up by that same loop.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class CallbackQueue {

    private Queue listeners;
    private boolean draining;
    private final Object lock = new Object();

    public final void add(ListenerCallback listener) {
        synchronized (lock) {
            if (listeners == null)
                listeners = new ArrayDeque();
            listeners.add(listener);
        }
    }


    public final void drain( Task task) {
        synchronized (lock) {
            // A null queue means nothing was ever added; a drain already in progress will also
            // reach any new entries.
            if (listeners == null || draining) {
                return;
            }
            draining = true;
        }
        ListenerCallback listener;
        while (true) {
            synchronized (lock) {
                listener = (ListenerCallback) listeners.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }
            // Called outside the lock so a callback can add further callbacks without blocking.
            listener.onComplete(task);
        }
    }
}
