package util;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import input.KeyEventDispatcher;

/**
 * Stand-in for AndroidX's key event helpers. From API 28 the platform dispatches unhandled key
 * events itself, so nothing is consumed before the hierarchy and the component dispatches.
 */
public final class KeyEventHelper {
    public static boolean handleBeforeDispatch(View root, KeyEvent event) {
        return false;
    }

    public static boolean dispatchKeyEvent(KeyEventDispatcher component, View root, Window.Callback callback, KeyEvent event) {
        return component != null && component.superDispatchKeyEvent(event);
    }
}
