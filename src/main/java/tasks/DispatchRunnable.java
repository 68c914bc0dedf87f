/*
 * Delivers a task to a wrapper's listener on whichever executor runs it.
 */
package tasks;

final class DispatchRunnable implements Runnable {
    final ListenerWrapper wrapper;
    final Task task;

    DispatchRunnable(ListenerWrapper wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is checked again under the wrapper's lock, because it may have become null
        // between queuing and running.
        synchronized (ListenerWrapper.getLock(wrapper)) {
            if (ListenerWrapper.getListener(wrapper) != null)
                ListenerWrapper.getListener(wrapper)
                        .onComplete(task);
        }
    }
}
