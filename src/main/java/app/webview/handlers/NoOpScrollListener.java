package app.webview.handlers;

import android.view.ViewTreeObserver;

import com.midenex.webview.MainActivity;

/**
 * Accepts scroll changes and has no effect.
 */
public final class NoOpScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    @Override
    public final void onScrollChanged() {
        // Do nothing
        int REQUEST_CODE = MainActivity.REQUEST_CODE;
    }
}
