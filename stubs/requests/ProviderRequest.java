package requests;

import androidx.camera.lifecycle.ProcessCameraProvider;

import camera.CameraProviderFuture;

import capture.CameraInitializer;

/**
 * Stand-in for CameraX's start request; mode 8 completes the future with the started camera.
 */
public final class ProviderRequest {
    public final ProcessCameraProvider provider;
    public final int mode;
    public final CameraInitializer initializer;

    public ProviderRequest(ProcessCameraProvider provider, int mode, CameraInitializer initializer) {
        this.provider = provider;
        this.mode = mode;
        this.initializer = initializer;
    }

    public Object attachCompleter(CameraProviderFuture completer) {
        completer.complete(initializer);
        return "ProcessCameraProvider-initializeCameraX";
    }
}
