package androidx.camera.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import camera.CameraProviderFuture;

import capture.CameraInitializer;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for CameraX's ProcessCameraProvider. lock guards cameraXInitializeFuture, the shared
 * future of the camera's start; cameraX is the started camera and context the one it was given.
 */
public final class ProcessCameraProvider {
    public static final ProcessCameraProvider instance = new ProcessCameraProvider();
    public final Object lock = new Object();
    public CameraProviderFuture cameraXInitializeFuture;
    public CameraInitializer cameraX;
    public Context context;

    // Shows the camera's picture in the preview and hands it to the analyser as a frame every
    // 100 ms on the analyser's executor, while the owner is neither finishing nor destroyed. The
    // picture is read once: its frame closes to nothing and is read by index, so it is handed on
    // again as it is.
    public void bindToLifecycle(LifecycleOwner owner, PreviewView preview, Executor analyzerExecutor, Consumer<Image> analyzer) {
        Image frame = cameraX.capture();
        if (frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int y = frame.getPlanes()[0].getBuffer().get(i) & 0xFF;
            colors[i] = 0xFF000000 | y << 16 | y << 8 | y;
        }
        preview.setImageBitmap(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888));
        Activity activity = (Activity) owner;
        analyzerExecutor.execute(() -> {
            while (!activity.isFinishing() && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                analyzer.accept(frame);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
    }
}
