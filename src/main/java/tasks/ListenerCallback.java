/*
 * Receives a task once it completes; ListenerWrapper implements it and CallbackQueue stores
 * instances.
 */
package tasks;

interface ListenerCallback {
    void onComplete(Task task);
}
