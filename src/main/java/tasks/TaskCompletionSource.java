/*
 * Lets a producer complete the Task it hands out through getTask; the try methods return
 * TaskImpl's answer as to whether the value was accepted.
 */
package tasks;

public class TaskCompletionSource {
    private final TaskImpl task = new TaskImpl();

    public Task getTask() {
        return task;
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }
}
