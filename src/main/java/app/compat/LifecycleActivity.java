/*
 * Activity that owns a LifecycleRegistry and routes key events through KeyEventHelper. Both key
 * dispatch methods first offer the event to handleBeforeDispatch with the decor view, and stop if
 * it returns true. Regular key events then go to KeyEventHelper.dispatchKeyEvent, which receives
 * this activity as KeyEventDispatcher. Through that interface it can reach the default Activity
 * dispatch by calling superDispatchKeyEvent.
 */
package app.compat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import input.KeyEventDispatcher;

import util.KeyEventHelper;

public abstract class LifecycleActivity extends Activity implements LifecycleOwner, KeyEventDispatcher {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (KeyEventHelper.handleBeforeDispatch(decorView, event)) {
            return true;
        }
        return KeyEventHelper.dispatchKeyEvent(this, decorView, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (KeyEventHelper.handleBeforeDispatch(decorView, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches androidx's ReportFragment, so that this activity's lifecycle events are
        // reported to its lifecycle.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry moves to CREATED before the state is saved, so observers stop treating the
        // activity as started from this point on.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
