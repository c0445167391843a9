package tasks;

/**
 * Stand-in for Play services' TaskCompletionSource: the side that completes its task.
 */
public final class TaskCompletionSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
