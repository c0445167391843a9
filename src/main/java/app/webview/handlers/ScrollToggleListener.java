/*
 * Enables pull-to-refresh only while the web view is scrolled to the very top, checked again on
 * each scroll change of the view tree it listens to.
 */
package app.webview.handlers;

import android.view.ViewTreeObserver;

import com.midenex.webview.MainActivity;

public final class ScrollToggleListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MainActivity activity;

    public ScrollToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        MainActivity mainActivity = this.activity;
        // Any offset above zero disables the gesture, so a downward swipe mid-page scrolls the
        // content instead of reloading it.
        mainActivity.swipeRefresh.setEnabled(mainActivity.webView.getScrollY() == 0);
    }
}
