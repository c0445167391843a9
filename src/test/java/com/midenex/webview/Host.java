package com.midenex.webview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import app.broadcast.BroadcastHub;
import app.update.UpdateComponentRegistry;

import java.security.Security;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in the tests: starts MainActivity as the launcher does and reads what the page
 * got.
 */
final class Host {
    static MainActivity start(Intent intent) {
        return launch(intent).setup().get();
    }

    // Each test is a new process: the process-wide instances start again.
    static ActivityController<MainActivity> launch(Intent intent) {
        BroadcastHub.instance = null;
        UpdateComponentRegistry.instance = null;
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        if (intent == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.midenex.webview");
        }
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    static String lastScript(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    // The payload of the page event that ran last, which must be the named one.
    static JSONObject event(MainActivity activity, String name) throws JSONException {
        String script = lastScript(activity);
        String prefix = "window.Android.triggerEvent(\"" + name + "\", \"";
        if (script == null || !script.startsWith(prefix)) {
            throw new AssertionError("Not a " + name + " event: " + script);
        }
        return new JSONObject(script.substring(prefix.length(), script.length() - 2).replace("\\\"", "\"").replace("\\\\", "\\"));
    }
}
