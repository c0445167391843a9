package util;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' Tasks.forException.
 */
public final class TaskUtils {
    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source.task;
    }
}
