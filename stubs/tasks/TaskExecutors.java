package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' TaskExecutors: mainThread posts to the main looper.
 */
public final class TaskExecutors {
    public static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
}
