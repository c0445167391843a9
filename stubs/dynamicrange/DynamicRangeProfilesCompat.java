package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

/**
 * Stand-in for CameraX's dynamic range profiles of a camera from API 33.
 */
public final class DynamicRangeProfilesCompat {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesCompat(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
