/*
 * Passes every resource request to the shared ResourceInterceptor, from either form of
 * shouldInterceptRequest. It reloads navigations into the same view and cancels loads with
 * certificate errors. Deep links queued in pendingDeepLinks are sent to JavaScript as "deeplink"
 * events when the first page finishes, and then the flag stays set.
 */
package app.web;

import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.webview.handlers.ActivityUri;

import com.midenex.webview.MainActivity;

import app.bridge.ResourceInterceptor;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppWebViewClient extends WebViewClientCompat {
    public final ResourceInterceptor interceptor;
    /**
     * Starts false and is set true by the first onPageFinished, so later page loads skip the
     * queue.
     */
    public boolean deepLinksHandled;
    public final ArrayList pendingDeepLinks;

    public AppWebViewClient(ResourceInterceptor interceptor) {
        this.deepLinksHandled = false;
        this.pendingDeepLinks = new ArrayList();
        this.interceptor = interceptor;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!this.deepLinksHandled) {
            Iterator it = this.pendingDeepLinks.iterator();
            while (it.hasNext()) {
                ActivityUri activityUri = (ActivityUri) it.next();
                MainActivity mainActivity = activityUri.activity;
                String uri = activityUri.uri.toString();
                // Each queued URI goes out, in queue order, as the string payload of a "deeplink"
                // event.
                mainActivity.jsBridge.triggerJsEvent("deeplink", uri);
            }
            this.deepLinksHandled = true;
            this.pendingDeepLinks.clear();
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Log.e("sslError", error.toString());
        // Certificate errors abort the load instead of being ignored
        handler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return this.interceptor.intercept(request.getUrl());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl means the WebView does not also load the URL on its own, so
        // the navigation stays in this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // The string callback parses the URL, so both overloads reach the interceptor with a Uri.
        return this.interceptor.intercept(Uri.parse(url));
    }
}
