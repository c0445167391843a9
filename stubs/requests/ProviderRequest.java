package requests;

import androidx.camera.lifecycle.c_2;

import camera.CameraProviderFuture;

import capture.CameraInitializer;

/**
 * Stand-in for CameraX's start request; mode 8 completes the future with the started camera.
 */
public final class ProviderRequest {
    public final c_2 provider;
    public final int mode;
    public final CameraInitializer initializer;

    public ProviderRequest(c_2 provider, int mode, CameraInitializer initializer) {
        this.provider = provider;
        this.mode = mode;
        this.initializer = initializer;
    }

    public Object attachCompleter(CameraProviderFuture completer) {
        completer.complete(initializer);
        return "ProcessCameraProvider-initializeCameraX";
    }
}
