package tasks;

import android.os.Handler;
import android.os.Looper;

import executors.Executor;

/**
 * Stand-in for Play services' TaskExecutors: mainThread posts to the main looper.
 */
public final class TaskExecutors {
    public static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
}
