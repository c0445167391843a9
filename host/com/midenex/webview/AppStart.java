package com.midenex.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.security.Security;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host, Robolectric, as a launcher (or, with -Dapp.deeplink=…, a VIEW
 * intent) would, lets the host finish the page load, and prints what the page got: the URL, the
 * JavaScript interfaces and each script run in it. It plays the host's part only.
 * Run: mvn -q test -Dtest=AppStart [-Dapp.deeplink=samplewallet://…]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Security.addProvider(new AndroidKeyStoreProvider());
        Context context = RuntimeEnvironment.getApplication();
        String link = System.getProperty("app.deeplink", "");
        Intent intent = link.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("URL loaded: " + web.getLastLoadedUrl());
        Map<String, Object> interfaces = ReflectionHelpers.getField(web, "javascriptInterfaces");
        for (String name : interfaces.keySet()) {
            System.out.println("JavaScript interface: " + name);
        }
        // The page loads with the host's load callbacks on, as on a device once the page is in.
        web.performSuccessfulPageLoadClientCallbacks();
        activity.webView.loadUrl(web.getLastLoadedUrl());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = null;
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = web.getLastEvaluatedJavascript();
            if (script != null && !script.equals(last)) {
                System.out.println("Script run: " + script);
                last = script;
            }
        }
    }
}
