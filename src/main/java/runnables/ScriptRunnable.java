/*
 * Does one of two jobs by mode. In mode 26, run takes the provider from its future and binds the
 * preview to the QR capture activity's lifecycle, with this object as the frame analyser. Each
 * frame then reaches accept, which copies the luminance plane and tries a QR decode. On the first
 * hit it returns the text under the qrcode extra and finishes the activity. Any other mode
 * evaluates argument as script in the bridge's WebView.
 */
package runnables;

import android.app.Activity;
import android.content.Intent;
import android.media.Image;
import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;

import app.notification.NotificationParams;
import app.web.NativeBridge;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midenex.webview.activities.QrCodeCaptureActivity;

import futures.ProviderFuture;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * Mode 27 runs a script in the page. Mode 26 binds the QR camera once its provider is ready and
 * is then the frame analyser.
 */
public final class ScriptRunnable implements Runnable, Consumer<Image> {
    public final Object owner;
    public final int mode;
    public final Object argument;

    public ScriptRunnable(Object owner, int mode, Object argument) {
        this.owner = owner;
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 26:
                QrCodeCaptureActivity activity = (QrCodeCaptureActivity) owner;
                try {
                    ProcessCameraProvider provider = (ProcessCameraProvider) ((ProviderFuture) argument).get();
                    provider.bindToLifecycle(activity, activity.previewView, activity.cameraExecutor, this);
                } catch (Exception e) {
                    // Failures getting or binding the camera are only logged here; nothing is sent
                    // back to the caller.
                    Log.e("QrCodeCapture", "Camera start failed", e);
                }
                return;
            default:
                ((NativeBridge) owner).activity.webView.evaluateJavascript((String) argument, null);
                return;
        }
    }

    // Decodes the frame's Y plane; the first QR code found is the scan's result.
    @Override
    public final void accept(Image image) {
        NotificationParams plane = new NotificationParams(image.getPlanes()[0]);
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int width = image.getWidth();
        int height = image.getHeight();
        // Copied pixel by pixel because rowStride can exceed width and pixelStride can exceed 1.
        // With width 640, rowStride 704 and pixelStride 1, row 1 reads bytes 704 to 1343 into 640
        // to 1279.
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Absolute get leaves the buffer's position unchanged.
                luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
            }
        }
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)))).getText();
            Activity activity = (Activity) owner;
            // The analyser runs on the camera executor, so setting the result and finishing are
            // handed to the UI thread.
            activity.runOnUiThread(() -> {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("qrcode", text));
                activity.finish();
            });
        } catch (ReaderException e) {
            // No QR code in this frame; the next one is tried.
        } finally {
            // Closing in finally frees the frame whatever the decode outcome.
            image.close();
        }
    }
}
