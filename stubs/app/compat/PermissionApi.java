package app.compat;

import android.app.Activity;

/**
 * Stand-in for AndroidX's ActivityCompat permission request.
 */
public final class PermissionApi {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
