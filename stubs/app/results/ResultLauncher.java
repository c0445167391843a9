package app.results;

import android.app.Activity;

import androidx.activity.result.contract.ActivityResultContract;

import result.ActivityResultCallback;

/**
 * Stand-in for AndroidX's ActivityResultLauncher: launches its contract under its own request
 * code, which the activity uses to hand the result to the callback.
 */
public final class ResultLauncher {
    public final Activity activity;
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;
    public final int requestCode;

    public ResultLauncher(Activity activity, ActivityResultContract contract, ActivityResultCallback callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        contract.launch(activity, requestCode, input);
    }
}
