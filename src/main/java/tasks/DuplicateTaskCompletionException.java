/*
 * Builds the error for a task that gets completed a second time, naming how it was first
 * completed.
 */
package tasks;

public final class DuplicateTaskCompletionException extends IllegalStateException {

    private DuplicateTaskCompletionException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static IllegalStateException create(Task task) {

        String result = "unknown issue";

        // An incomplete task yields a plain IllegalStateException rather than this type.
        if (!task.isComplete()) {
            return new IllegalStateException(
                    "DuplicateTaskCompletionException can only be created from completed Task.");
        }
        Exception e = task.getException();
        // An exception takes precedence; a success with result 5 gives "Complete with: result 5".
        if (e != null) {
            result = "failure";
        } else if (task.isSuccessful()) {
            result = "result " + task.getResult();
        } else if (task.isCanceled()) {
            result = "cancellation";
        }


        return new DuplicateTaskCompletionException("Complete with: " + result, e);
    }
}
