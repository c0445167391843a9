/*
 * Holds a main activity and a URI together in final fields, with no null checks.
 */
package app.webview.handlers;

import android.net.Uri;

import com.midenex.webview.MainActivity;

public final class ActivityUri {
    public final MainActivity activity;
    public final Uri uri;

    public ActivityUri(MainActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
