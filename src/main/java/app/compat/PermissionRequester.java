/*
 * Checks and filters a permission list before handing it to PermissionApi.requestPermissions. A
 * null or empty entry aborts the whole request with IllegalArgumentException. Below API 33 each
 * POST_NOTIFICATIONS entry is dropped, because the platform has no such runtime permission there.
 * If every entry is dropped, nothing is requested.
 */
package app.compat;

import content.ContextHelper;

import app.activity.CompatActivity;

import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public abstract class PermissionRequester extends ContextHelper {

    public static void requestPermissions(CompatActivity requester, String[] permissions, int requestCode) {
        // Holds indices rather than names, so duplicate POST_NOTIFICATIONS entries are each
        // counted and each removed.
        HashSet<Integer> filteredInvalidPermissionIndices = new HashSet<>();
        int numberOfFilteredPermissions = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i])) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + Arrays.toString(permissions) + " must not contain null or empty values");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(permissions[i], android.Manifest.permission.POST_NOTIFICATIONS)) {
                filteredInvalidPermissionIndices.add(i);
                numberOfFilteredPermissions++;

            }
        }

        // When nothing was filtered, the original array is passed on unchanged; an empty input
        // therefore reaches PermissionApi with length 0.
        String[] permissionsToRequest = numberOfFilteredPermissions > 0
                ? new String[permissions.length - numberOfFilteredPermissions]
                : permissions;

        if (numberOfFilteredPermissions > 0) {
            if (numberOfFilteredPermissions == permissions.length) {
                // No relevant permissions
                return;
            }

            // Example below API 33: [CAMERA, POST_NOTIFICATIONS, RECORD_AUDIO] marks index 1 and
            // allocates a length-2 array. j then packs it as [CAMERA, RECORD_AUDIO], keeping the
            // original order.
            for (int i = 0, j = 0; i < permissions.length; i++) {
                if (!filteredInvalidPermissionIndices.contains(i)) {
                    permissionsToRequest[j] = permissions[i];
                    j++;
                }
            }
        }


        PermissionApi.requestPermissions(requester, permissionsToRequest, requestCode);
    }
}
