/*
 * Factories for tasks that are already completed, either with a result or with an exception.
 */
package tasks;

public abstract class Tasks {
    public static Task forResult(final Object data) {
        TaskImpl task = new TaskImpl();
        task.setResult(data);
        return task;
    }

    public static Task forException(Exception e) {
        TaskImpl task = new TaskImpl();
        task.setException(e);
        return task;
    }
}
