/*
 * Finishes camera provider setup, whatever the mode. invoke stores the initialized camera and the
 * owner's application context in the shared ProcessCameraProvider and returns that same instance.
 * TaskListener's mode 10 calls it with a task's result.
 */
package camera;

import android.content.Context;

import androidx.camera.lifecycle.ProcessCameraProvider;

import capture.CameraInitializer;

public final class ContextAction {
    public final int mode;
    public final Object owner;

    public ContextAction(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * cameraX must be a CameraInitializer and owner a Context; both are cast without a check.
     */
    public final Object invoke(Object cameraX) {
        switch (this.mode) {
            default:
                // The initialized camera and the application context go to the shared provider.
                ProcessCameraProvider provider = ProcessCameraProvider.instance;
                provider.cameraX = (CameraInitializer) cameraX;
                provider.context = ((Context) owner).getApplicationContext();
                return provider;
        }
    }
}
