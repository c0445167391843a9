package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import androidx.webkit.WebViewAssetLoader;

import app.webview.routing.AssetRoute;

import java.util.List;
import java.util.function.Function;

import runnables.TaskListener;

/**
 * Mode 12 is the asset loader over its AssetRoute list, mode 13 the assets path handler of a
 * context, mode 1 the camera future's transform function.
 */
public final class ResourceInterceptor implements Function<Object, Object> {
    public final int mode;
    public final Object delegate;

    public ResourceInterceptor(int mode, Object delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    // A URL on the asset host under a route's path goes to that route's handler; null lets the
    // WebView load it itself.
    public final WebResourceResponse intercept(Uri url) {
        for (Object item : (List) delegate) {
            AssetRoute route = (AssetRoute) item;
            String path = url.getPath();
            if ("https".equals(url.getScheme()) && route.host.equals(url.getAuthority()) && path != null && path.startsWith(route.path)) {
                WebResourceResponse response = route.handler.resourceHandler.handle(path.substring(route.path.length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    // The file at path in the app's assets, with its MIME type; null when it can't be opened.
    public final WebResourceResponse handle(String path) {
        WebResourceResponse response = new WebViewAssetLoader.AssetsPathHandler((Context) delegate).handle(path);
        return response == null || response.getData() == null ? null : response;
    }

    @Override
    public final Object apply(Object input) {
        return ((TaskListener) delegate).invoke(input);
    }
}
