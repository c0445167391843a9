package camera;

import futures.ProviderFuture;

/**
 * Stand-in for CameraX's future of the camera's start.
 */
public final class CameraProviderFuture extends ProviderFuture {
}
