/*
 * Base activity that hands out result launchers and routes activity results and permission results
 * back to them by request code. registerForResult numbers launchers from 0xF000 in the order they
 * are registered, so the first gets 0xF000 and the third 0xF002. Both result callbacks call the
 * superclass first and then deliverResult. deliverResult lets each launcher with that code parse
 * the outcome through its contract and pass it to its callback. The compat action bar wrapper is
 * built on first request.
 */
package app.activity;

import android.app.ActionBar;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.LifecycleRegistry;

import app.compat.LifecycleActivity;
import app.results.ResultLauncher;
import result.ActivityResultCallback;

import java.util.ArrayList;

/**
 * Activity base: the action bar wrapper and the result launchers, whose results come back
 * through the request code each launcher was given.
 */
public abstract class CompatActivity extends LifecycleActivity {
    /**
     * A launcher's index fixes its request code, so registering in a different order changes which
     * launcher a given code reaches.
     */
    public final ArrayList<ResultLauncher> resultLaunchers = new ArrayList<>();
    public WindowActionBar compatActionBar;

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    public WindowActionBar getCompatActionBar() {
        ActionBar actionBar = getActionBar();
        // Stays null while the window has no action bar; once built, the same wrapper is returned
        // on every later call.
        if (compatActionBar == null && actionBar != null) {
            compatActionBar = new WindowActionBar(actionBar);
        }
        return compatActionBar;
    }

    public final ResultLauncher registerForResult(ActivityResultContract contract, ActivityResultCallback callback) {
        ResultLauncher launcher = new ResultLauncher(this, contract, callback, 0xF000 + resultLaunchers.size());
        resultLaunchers.add(launcher);
        return launcher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(requestCode, resultCode, data, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results carry no result code or intent, so the contract gets 0 and null
        // together with the grant array.
        deliverResult(requestCode, 0, null, grantResults);
    }

    // The launcher that used this request code hands its contract's result to its callback.
    private void deliverResult(int requestCode, int resultCode, Intent data, int[] grantResults) {
        for (ResultLauncher launcher : resultLaunchers) {
            if (launcher.requestCode == requestCode) {
                // A request code that matches no launcher is ignored.
                launcher.callback.onActivityResult(launcher.contract.parseResult(resultCode, data, grantResults));
            }
        }
    }
}
