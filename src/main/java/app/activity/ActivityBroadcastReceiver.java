/*
 * Turns an in-process broadcast into a page event, whatever the mode. onReceive uses the intent's
 * action as the event name and takes its payload from the token extra for FCM_Token, or from the
 * message extra for any other action. It hands both to the owning MainActivity's jsBridge.
 */
package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midenex.webview.MainActivity;

public final class ActivityBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    /**
     * Cast to MainActivity without a check when a broadcast arrives.
     */
    public final Object owner;

    public ActivityBroadcastReceiver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            default:
                // The action names the page event; the token or the message is its payload.
                String action = intent.getAction();
                String payload = intent.getStringExtra("FCM_Token".equals(action) ? "token" : "message");
                ((MainActivity) this.owner).jsBridge.triggerJsEvent(action, payload);
                return;
        }
    }
}
