package executors;

import scheduling.TaskExecutor;

/**
 * Stand-in for CameraX's executors: the direct executor.
 */
public final class ExecutorFactory {
    public static TaskExecutor create() {
        return new TaskExecutor();
    }
}
