/*
 * Runs the page's QR scan through QrCodeCaptureActivity. The page's call starts the capture
 * activity for a result, scan() drives it until it finishes, and the result is handed back to
 * MainActivity, whose callback script is then read with Host.lastScript. The camera picture comes
 * from a PGM file named by CameraInitializer.PICTURE_PROPERTY. A last test checks the preview
 * configuration defaults, which dynamic-range object camera characteristics give at SDK levels 35
 * and 32, and that a failing close passes its exception on.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.notification.CharacteristicsReader;
import app.notification.NotificationParams;

import camera.ManagedResource;
import camera.PreviewUseCase;

import capture.CameraInitializer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midenex.webview.activities.QrCodeCaptureActivity;

import config.CameraOptions;
import config.OptionsBuilder;
import config.OptionsContainer;
import config.UseCaseType;

import dynamicrange.DynamicRangesDefault;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import target.ConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    // Opens the scan that the page asked for, and hands its result back to the page when it ends.
    private static QrCodeCaptureActivity scan(MainActivity activity) throws InterruptedException {
        // get removes the started intent from the queue, so each started scan can be taken only
        // once.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        QrCodeCaptureActivity qr = Robolectric.buildActivity(QrCodeCaptureActivity.class, started.intent).setup().get();
        // The result arrives asynchronously, so the loop sleeps and drains the main looper until
        // the activity finishes. It gives up after at most 100 rounds of 50 ms, 5 seconds in all.
        for (int i = 0; i < 100 && !qr.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Handing the result code and intent to MainActivity is what makes it run the page
        // callback.
        shadowOf(activity).receiveResult(started.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        return qr;
    }

    @Test
    public void scannedCodeReachesThePageCallback() throws Exception {
        // Encodes the text as a 240 by 240 QR matrix.
        BitMatrix code = new QRCodeWriter().encode("wallet:0x42", BarcodeFormat.QR_CODE, 240, 240);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Writes a binary greyscale PGM: the header P5, a width and height of 240, and a maximum
        // of 255. One byte per pixel follows, 0 for set modules and 255 for all others.
        picture.write(("P5\n240 240\n255\n").getBytes("US-ASCII"));
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                picture.write(code.get(x, y) ? 0 : 255);
            }
        }
        File file = File.createTempFile("qrcode", ".pgm");
        Files.write(file.toPath(), picture.toByteArray());
        // The property points the capture code at this picture. It is cleared in finally so it
        // cannot leak into later tests.
        System.setProperty(CameraInitializer.PICTURE_PROPERTY, file.getPath());
        try {
            MainActivity activity = Host.start(null);
            // In this call the callback name comes first, then the title and hint. The empty
            // argument and the two colours are passed as they stand.
            activity.jsBridge.QrCodeRunV2("onScan", "Pay", "Point at the code", "", "#FF112233", "#FFFFFFFF");
            QrCodeCaptureActivity qr = scan(activity);
            assertEquals("Pay", ((Toolbar) qr.findViewById(R.id.toolbar)).getTitle());
            assertEquals("Point at the code", ((TextView) qr.findViewById(R.id.textViewHintText)).getText().toString());
            assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
            // The callback receives the result JSON, quoted, with an empty error_code and the
            // decoded text under data.qrcode.
            assertEquals("onScan('{\"status\":\"ok\",\"error_code\":\"\",\"data\":{\"qrcode\":\"wallet:0x42\"}}')", Host.lastScript(activity));
        } finally {
            System.clearProperty(CameraInitializer.PICTURE_PROPERTY);
        }
    }

    @Test
    public void backArrowCancelsTheScan() throws Exception {
        MainActivity activity = Host.start(null);
        // The older call takes the title first and the callback name second.
        activity.jsBridge.QrCodeRun("Scan to pay", "onScan", "en", "light");
        // peek leaves the started intent queued, so scan() below can still take it.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        ActivityController<QrCodeCaptureActivity> controller = Robolectric.buildActivity(QrCodeCaptureActivity.class, started.intent).setup();
        QrCodeCaptureActivity qr = controller.get();
        Toolbar toolbar = qr.findViewById(R.id.toolbar);
        // The navigation arrow is the toolbar's ImageButton child, and clicking it must finish the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(qr.isFinishing());
        scan(activity);
        assertEquals("onScan('{\"status\":\"error\",\"error_code\":\"cancel\"}')", Host.lastScript(activity));
        // Destroying the activity must shut down its camera executor.
        controller.destroy();
        assertTrue(qr.cameraExecutor.isShutdown());
    }

    @Test
    public void previewConfigurationAndCameraRules() throws Exception {
        OptionsContainer preview = (OptionsContainer) new NotificationParams(8).getConfig();
        assertEquals(UseCaseType.PREVIEW, preview.retrieveOption(OptionsBuilder.USE_CASE_TYPE));
        assertEquals(PreviewUseCase.class, preview.retrieveOption(ConfigKeys.TARGET_CLASS));
        // The id is the class name plus a suffix, so only its prefix is fixed.
        assertTrue(((String) preview.retrieveOption(ConfigKeys.ID)).startsWith("camera.PreviewUseCase-"));
        assertEquals(2, preview.retrieveOption(CameraOptions.MODE));
        OptionsContainer other = OptionsContainer.create();
        other.insertOption(ConfigKeys.TARGET_CLASS, String.class);
        try {
            // A container whose target class is not PreviewUseCase is refused with
            // IllegalArgumentException.
            new NotificationParams(other);
            throw new AssertionError("another target class was taken");
        } catch (IllegalArgumentException expected) {
        }

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES,
                new DynamicRangeProfiles(new long[]{DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0}));
        CharacteristicsReader reader = new CharacteristicsReader(characteristics);
        assertTrue(NotificationParams.fromCameraCharacteristics(reader).wrapped instanceof dynamicrange.DynamicRangeProfilesCompat);
        // At SDK level 32 the same reader gives the shared default instead. SDK_INT is set back to
        // 35 in finally so later tests see the original level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertSame(DynamicRangesDefault.INSTANCE, NotificationParams.fromCameraCharacteristics(reader));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        try {
            // close must pass on the resource's IOException as it is, not drop it.
            new NotificationParams((ManagedResource) () -> {
                throw new IOException("camera gone");
            }).close(null);
            throw new AssertionError("close swallowed the failure");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }
}
