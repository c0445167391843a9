/*
 * Refresh layout that stops intercepting touches while a child has asked for no interception, or
 * while refreshing is turned off through setEnableRefresh. requestDisallowInterceptTouchEvent
 * records the child's request, then forwards it to the parent before the default handling runs.
 */
package com.midenex.webview.service.webview;

import widget.RefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends RefreshLayout {
    public boolean refreshEnabled = true;
    public boolean interceptDisallowed = false;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while a child holds the gesture or refreshing is disabled.
        return !interceptDisallowed && refreshEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        interceptDisallowed = disallowIntercept;
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setEnableRefresh(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

}
