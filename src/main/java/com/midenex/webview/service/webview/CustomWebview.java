/*
 * WebView that keeps its ancestors from taking over a touch gesture until the page has
 * overscrolled vertically. onOverScrolled records whether the last vertical scroll was clamped at
 * an edge. onTouchEvent reads that flag on each move to decide whether parents may intercept. On
 * up, cancel or any other action, the hold is released.
 */
package com.midenex.webview.service.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebview extends WebView {
    public boolean overScrolledY = false;

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        overScrolledY = clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // On touch down, keep parent views from intercepting the gesture
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag is reset so that an overscroll from a previous gesture cannot release the
            // new one at its first move.
            overScrolledY = false;
            requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // let parents intercept only once the WebView has overscrolled vertically
            requestDisallowInterceptTouchEvent(!overScrolledY);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }

        return super.onTouchEvent(ev);
    }
}
