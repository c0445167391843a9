package app.compat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.H_2;
import androidx.lifecycle.J_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

import input.KeyEventDispatcher;

import util.KeyEventHelper;

public abstract class LifecycleActivity extends Activity implements s_2, KeyEventDispatcher {
    public final u_2 lifecycleRegistry = new u_2(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // True means the event was consumed and the default dispatch is skipped.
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
        // J_2.W is read before attaching through H_2
        int lifecycleMarker = J_2.W;
        H_2.b(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry call runs before super writes the saved state.
        lifecycleRegistry.g();
        super.onSaveInstanceState(outState);
    }
}
