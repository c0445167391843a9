/*
 * Logs two outcomes, whatever the mode. onActivityResult writes the permission result under the
 * MainActivity tag, and onComplete writes the failed task's exception under IsUpdateAvailable.
 */
package app.callbacks;

import android.util.Log;

import result.ActivityResultCallback;

import tasks.Task;
import tasks.TaskCompleteListener;

/**
 * Mode 26 takes the notification permission's result, mode 28 the update check's failure.
 */
public final class ErrorHandler implements ActivityResultCallback, TaskCompleteListener {
    public final int mode;

    public ErrorHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityResult(Object granted) {
        // AppTest checks that this message ends with granted: true.
        Log.d("MainActivity", "POST_NOTIFICATIONS granted: " + granted);
    }

    @Override
    public void onComplete(Task task) {
        Log.e("IsUpdateAvailable", "Checking for an update failed", task.getException());
    }
}
