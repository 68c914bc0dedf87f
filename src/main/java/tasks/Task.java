/*
 * Abstract view of an asynchronous result: completion state, the result or the exception, and
 * registration of a completion listener.
 */
package tasks;


public abstract class Task {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract Task addOnCompleteListener(OnCompleteListener listener );
}
