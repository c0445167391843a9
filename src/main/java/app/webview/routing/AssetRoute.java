/*
 * Pairs a URL path prefix with the handler that serves it, under one fixed host.
 */
package app.webview.routing;

public final class AssetRoute {
    public final String host;
    public final String path;
    public final WebAssetHandler handler;

    public AssetRoute(String path, WebAssetHandler handler) {
        // A path must begin and end with a slash. So / passes, while /assets fails the second
        // check. isEmpty runs first so that charAt never sees an empty string.
        if (path.isEmpty() || path.charAt(0) != '/') {
            throw new IllegalArgumentException("Path should start with a slash '/'.");
        }
        if (!path.endsWith("/")) {
            throw new IllegalArgumentException("Path should end with a slash '/'");
        }
        this.host = "appassets.androidplatform.net";
        this.path = path;
        this.handler = handler;
    }
}
