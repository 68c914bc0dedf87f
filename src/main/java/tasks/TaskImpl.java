package tasks;

/**
 * Task completed once, by a result or an exception. Listeners run on the main looper.
 */
final class TaskImpl extends Task {
    private final Object lock = new Object();
    private final CallbackQueue callbacks = new CallbackQueue();
    private boolean complete;
    private Object result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * Returns the result, or throws a RuntimeException wrapping the exception of a failed task.
     */
    @Override
    public Object getResult() {
        synchronized (lock) {
            if (exception != null)
                throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Queues the listener; it runs on completion, or soon when the task is already complete.
     */
    @Override
    public Task addOnCompleteListener(OnCompleteListener listener) {
        callbacks.add(new ListenerWrapper(TaskExecutors.MAIN_THREAD, listener));
        synchronized (lock) {
            if (!complete)
                return this;
        }
        callbacks.drain(this);
        return this;
    }

    public void setResult(Object result) {
        if (!trySetResult(result))
            throw DuplicateTaskCompletionException.create(this);
    }

    public void setException(Exception exception) {
        if (!trySetException(exception))
            throw DuplicateTaskCompletionException.create(this);
    }

    public boolean trySetResult(Object result) {
        return tryComplete(result, null);
    }

    public boolean trySetException(Exception exception) {
        return tryComplete(null, exception);
    }

    /**
     * Completes the task once, then runs the queued listeners; false when it was complete already.
     */
    private boolean tryComplete(Object result, Exception exception) {
        synchronized (lock) {
            if (complete)
                return false;
            complete = true;
            this.result = result;
            this.exception = exception;
        }
        callbacks.drain(this);
        return true;
    }
}
