package tasks;

/**
 * Called once its task completes.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
