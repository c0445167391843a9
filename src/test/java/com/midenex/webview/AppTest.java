/*
 * Robolectric tests that start MainActivity through a Host helper and check what the page and the
 * platform see. They check the launch setup and FCM broadcasts before and after destroy. They
 * check the notification permission, including the case below API 33. They check deep links sent
 * once the page finishes, the back key passed to the page, and the version and exit bridge calls.
 * Host.lastScript gives the last script the WebView evaluated, which is how each test checks what
 * the page was told.
 */
package com.midenex.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import app.broadcast.BroadcastHub;
import app.compat.PermissionRequester;
import app.web.AppWebViewClient;
import app.webview.handlers.WebDownloadListener;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launchSetsUpThePageAndCloseUnregistersTheReceiver() {
        // With POST_NOTIFICATIONS already granted, the camera is the last permission asked for,
        // which the request check below depends on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Host.launch(null).setup();
        MainActivity activity = controller.get();

        assertFalse(activity.getActionBar().isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1023, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.supportZoom());
        assertTrue(settings.getAllowFileAccess() && settings.getAllowContentAccess());
        ShadowWebView web = shadowOf(activity.webView);
        assertTrue(web.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(web.getDownloadListener() instanceof WebDownloadListener);
        assertSame(activity.jsBridge, web.getJavascriptInterface("Android"));
        assertEquals("https://app.sample-wallet.example", web.getLastLoadedUrl());

        BroadcastHub hub = BroadcastHub.getInstance(activity);
        // The token extra becomes the event's second argument in the triggerEvent script.
        assertTrue(hub.sendBroadcast(new Intent("FCM_Token").putExtra("token", "{}")));
        assertEquals("window.Android.triggerEvent(\"FCM_Token\", \"{}\")", Host.lastScript(activity));

        controller.pause().stop().destroy();
        // After destroy the receiver has no entries left, so a broadcast on the other FCM action
        // matches nothing and sendBroadcast returns false.
        assertFalse(hub.receiverEntries.containsKey(activity.fcmBroadcastReceiver));
        assertFalse(hub.sendBroadcast(new Intent("FCM_Message").putExtra("message", "{}")));
    }

    @Test
    public void notificationPermissionGoesThroughItsLauncher() {
        MainActivity activity = Host.start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Feeding back the request's own code routes the grant, where 0 is PERMISSION_GRANTED,
        // through the launcher registered for it, whose callback logs the result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("granted: true"));

        // Below API 33 POST_NOTIFICATIONS is dropped, and alone it asks nothing.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed through reflection and restored in finally, so later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS}, 7);
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 8);
            // The request code is still 7, which shows the second call made no request at all.
            assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void deepLinkIsSentAtOnceOrQueuedUntilThePageIsReady() throws Exception {
        MainActivity activity = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("samplewallet://pay?id=1")));
        // Before the page finishes loading, no deep-link script has run; onPageFinished then sends
        // the link that was held.
        assertNull(Host.lastScript(activity));
        activity.webViewClient.onPageFinished(activity.webView, "https://app.sample-wallet.example");
        assertEquals("window.Android.triggerEvent(\"deeplink\", \"samplewallet://pay?id=1\")", Host.lastScript(activity));

        MainActivity other = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/pay")));
        other.webViewClient.onPageFinished(other.webView, "https://app.sample-wallet.example");
        // An https link does not reach the page as a deep-link event.
        assertNull(Host.lastScript(other));
    }

    @Test
    public void backIsPassedToThePage() {
        MainActivity activity = Host.start(null);
        activity.onBackPressed();
        assertEquals("window.Android.triggerEvent(\"backButton\", \"\")", Host.lastScript(activity));
        // A harmless script replaces the last evaluated one, so the next check sees a fresh
        // backButton call.
        activity.webView.evaluateJavascript("void 0", null);
        // The back key is consumed and sent to the page, and the activity stays open.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("window.Android.triggerEvent(\"backButton\", \"\")", Host.lastScript(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appVersionAndExit() throws Exception {
        MainActivity activity = Host.start(null);
        // GetAppVersion returns a JSON string in the JsonResponse shape, with appVersion inside
        // data.
        JSONObject answer = new JSONObject(activity.jsBridge.GetAppVersion());
        assertEquals("ok", answer.getString("status"));
        assertEquals("1.0", answer.getJSONObject("data").getString("appVersion"));
        activity.jsBridge.ExitApp();
        assertTrue(activity.isFinishing());
    }
}
