/*
 * Tests the WebView wiring in MainActivity: pull-to-refresh in CustomSwipeRefreshLayout, asset
 * serving and link handling in webViewClient, and downloads handed to DownloadManager. Touches are
 * built as MotionEvents and dispatched to the layout. Results are read from the WebView,
 * DownloadManager and Toast shadows.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

import com.midenex.webview.service.webview.CustomSwipeRefreshLayout;
import com.midenex.webview.service.webview.CustomWebview;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewPlumbingTest {
    private static void touch(CustomSwipeRefreshLayout layout, int action, float y) {
        // The down time and the event time are both now; x stays at 50, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    // A downward pull; the page reaches its top edge after the first finger down. On a device the
    // page fills the layout; the host's WebView has no size, so it is given the layout's.
    private static void pull(MainActivity activity) {
        CustomSwipeRefreshLayout layout = activity.swipeRefresh;
        activity.webView.setRight(layout.getWidth());
        activity.webView.setBottom(layout.getHeight());
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        ((CustomWebview) activity.webView).onOverScrolled(0, 0, false, true);
        // The finger moves from y 10 to 100 and then 300, a 290-pixel pull, and the test expects
        // that to trigger a refresh.
        touch(layout, MotionEvent.ACTION_MOVE, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 300);
        touch(layout, MotionEvent.ACTION_UP, 300);
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTheTopAndWhileEnabled() {
        MainActivity activity = Host.start(null);
        // On a device the page takes its touches; the host's WebView takes none, so this one does.
        activity.webView.setOnTouchListener((view, event) -> view.onTouchEvent(event) || true);
        pull(activity);
        // The pull reloads once, and refreshing has already ended by the time the test checks.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertFalse(activity.swipeRefresh.isRefreshing());

        // Scrolled 200 pixels down and told of the scroll, the layout must ignore the pull. The
        // count is only checked after the disabled pull below, so both pulls must leave it at 1.
        activity.webView.scrollTo(0, 200);
        // dispatchOnScrollChanged is not public, so it is called by reflection to notify the
        // layout's listeners of the scroll.
        ReflectionHelpers.callInstanceMethod(activity.swipeRefresh.getViewTreeObserver(), "dispatchOnScrollChanged");
        pull(activity);
        activity.webView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(activity.swipeRefresh.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The disable call is checked only after the main looper is drained, so its effect is in
        // place before the pull.
        activity.jsBridge.disableSwipeToRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        activity.jsBridge.enableSwipeToRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // Once refresh is enabled again, the same pull at the top reloads a second time.
        pull(activity);
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void appAssetsAreServedFromTheAssetsFolder() throws Exception {
        MainActivity activity = Host.start(null);
        // URLs on appassets.androidplatform.net map to files in assets; page.html is served as
        // text/html.
        WebResourceResponse response = activity.webViewClient.shouldInterceptRequest(activity.webView, "https://appassets.androidplatform.net/page.html");
        assertEquals("text/html", response.getMimeType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.getData().transferTo(body);
        assertTrue(body.toString("UTF-8").contains("asset page"));
        // A missing asset and another host both return null, which leaves the WebView to load them
        // itself.
        assertNull(activity.webViewClient.shouldInterceptRequest(activity.webView, "https://appassets.androidplatform.net/missing.html"));
        assertNull(activity.webViewClient.shouldInterceptRequest(activity.webView, "https://example.org/page.html"));
    }

    @Test
    public void linksLoadInTheWebViewAndCertificateErrorsCancel() {
        MainActivity activity = Host.start(null);
        // Returning true means the client handled the URL, here by loading it into the same
        // WebView.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://app.sample-wallet.example/next"));
        assertEquals("https://app.sample-wallet.example/next", shadowOf(activity.webView).getLastLoadedUrl());

        boolean[] cancelled = {false};
        // Records whether cancel was called; proceed is not overridden.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        activity.webViewClient.onReceivedSslError(activity.webView, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.example"));
        assertTrue(cancelled[0]);
    }

    @Test
    public void downloadIsHandedToTheDownloadManager() {
        MainActivity activity = Host.start(null);
        // The site's cookie must be copied onto the download request as a header.
        CookieManager.getInstance().setCookie("https://app.sample-wallet.example/file.pdf", "session=42");
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://app.sample-wallet.example/file.pdf", "agent", "attachment", "application/pdf", 10);

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1));
        assertEquals(Uri.parse("https://app.sample-wallet.example/file.pdf"), request.getUri());
        assertEquals("application/pdf", request.getMimeType().toString());
        assertEquals(Pair.create("cookie", "session=42"), request.getRequestHeaders().get(0));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        // The file is saved under the Download folder, named after the last segment of the URL.
        assertTrue(request.getDestination().toString().endsWith("Download/file.pdf"));
        // A toast tells the user that the download has started.
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
    }
}
