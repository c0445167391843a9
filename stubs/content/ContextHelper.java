package content;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.Executor;

/**
 * Stand-in for AndroidX's ContextCompat.
 */
public abstract class ContextHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Executor getMainExecutor(Context context) {
        // Calls the API 28 method directly; ContextCompat also supports older APIs.
        return context.getMainExecutor();
    }
}
