/*
 * Holds the ResourceInterceptor that serves assets on behalf of the given activity.
 */
package app.webview.routing;

import app.bridge.ResourceInterceptor;

import com.midenex.webview.MainActivity;

public final class WebAssetHandler {
    public final ResourceInterceptor resourceHandler;

    public WebAssetHandler(MainActivity activity) {
        this.resourceHandler = new ResourceInterceptor(13, activity);
    }
}
