package androidx.camera.camera2.internal.compat.quirk;

/**
 * Stand-in for CameraX's quirk of devices whose display size is reported too small.
 */
public final class SmallDisplaySizeQuirk {
}
