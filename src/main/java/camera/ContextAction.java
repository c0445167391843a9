package camera;

import android.content.Context;

import androidx.camera.lifecycle.c_2;

import capture.CameraInitializer;

public final class ContextAction {
    public final int mode;
    public final Object owner;

    public ContextAction(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke(Object cameraX) {
        switch (this.mode) {
            default:
                // The initialized camera and the application context go to the shared provider.
                c_2 provider = c_2.g_2;
                provider.c = (CameraInitializer) cameraX;
                provider.d = ((Context) owner).getApplicationContext();
                return provider;
        }
    }
}
