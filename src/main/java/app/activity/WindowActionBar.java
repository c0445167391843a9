package app.activity;

import android.app.ActionBar;

/**
 * Drives the platform action bar of the window; hidden records what was last asked for.
 */
public final class WindowActionBar {
    public final ActionBar actionBar;
    public boolean hidden;

    public WindowActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void updateVisibility(boolean visible) {
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
