package input;

import android.view.KeyEvent;

/**
 * Stand-in for AndroidX's KeyEventDispatcher.Component.
 */
public interface KeyEventDispatcher {
    boolean superDispatchKeyEvent(KeyEvent event);
}
