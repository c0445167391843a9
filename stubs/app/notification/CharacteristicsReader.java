package app.notification;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Stand-in for CameraX's CameraCharacteristicsCompat: reads a camera's characteristics.
 */
public final class CharacteristicsReader {
    public final CameraCharacteristics characteristics;

    public CharacteristicsReader(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Uncached here, unlike CameraX, which caches values.
     */
    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
