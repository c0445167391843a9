package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import result.ActivityResult;

/**
 * Stand-in for AndroidX's activity result contracts: mode 2 requests one permission and gives
 * whether it was granted, mode 3 starts an activity and gives its ActivityResult.
 */
public final class ActivityResultContract {
    public final int mode;

    public ActivityResultContract(int mode) {
        this.mode = mode;
    }

    public void launch(Activity activity, int requestCode, Object input) {
        if (mode == 2) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    public Object parseResult(int resultCode, Intent data, int[] grantResults) {
        if (mode == 2) {
            return grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        return new ActivityResult(resultCode, data);
    }
}
