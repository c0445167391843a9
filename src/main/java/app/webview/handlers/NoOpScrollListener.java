/*
 * Scroll listener that ignores every scroll change, for places needing a listener.
 */
package app.webview.handlers;

import android.view.ViewTreeObserver;

public final class NoOpScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    @Override
    public final void onScrollChanged() {
        // Do nothing
    }
}
