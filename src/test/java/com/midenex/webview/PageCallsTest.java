/*
 * Calls page-facing NativeBridge methods on a started MainActivity and checks their effects
 * through Robolectric shadows: the intents started, the clipboard contents and the notification
 * posted. Each call returns a JSON string, and the tests read its status field before looking at
 * the side effect.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.web.NativeBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {
    @Test
    public void shareAndOpenStartTheirIntents() throws Exception {
        MainActivity activity = Host.start(null);
        NativeBridge page = activity.jsBridge;
        ShadowActivity shadow = shadowOf(activity);

        // Sharing is wrapped in a chooser, and the SEND intent inside it carries the target
        // package and the text.
        assertEquals("ok", new JSONObject(page.CallAnotherApp("com.example.chat", "hello")).getString("status"));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.example.chat", send.getPackage());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        // An empty package name leaves the inner intent's package null rather than empty.
        page.CallAnotherApp("", "hi");
        assertEquals(null, shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getPackage());

        // Opening a URL starts an intent whose data is exactly that URL.
        assertEquals("ok", new JSONObject(page.openUrlAtBrowser("https://example.org/")).getString("status"));
        assertEquals("https://example.org/", shadow.getNextStartedActivity().getDataString());
        // The store page is opened by a VIEW intent whose data ends with this app's id.
        page.playstore_page__move_to();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.midenex.webview"));
    }

    @Test
    public void clipboardRoundTripAndEmptyClipboard() throws Exception {
        MainActivity activity = Host.start(null);
        // With nothing copied yet, the answer is an error whose error_code holds a message, and it
        // has no data key.
        JSONObject empty = new JSONObject(activity.jsBridge.ClipboardGet());
        assertEquals("error", empty.getString("status"));
        assertEquals("No data in clipboard", empty.getString("error_code"));
        assertFalse(empty.has("data"));

        // The set call echoes the copied text back under data.msg.
        assertEquals("copied", new JSONObject(activity.jsBridge.ClipboardSet("copied")).getJSONObject("data").getString("msg"));
        JSONObject pasted = new JSONObject(activity.jsBridge.ClipboardGet());
        assertEquals("ok", pasted.getString("status"));
        assertEquals("copied", pasted.getJSONObject("data").getString("msg"));
    }

    @Test
    public void showNotificationPostsOnTheDefaultChannel() {
        MainActivity activity = Host.start(null);
        activity.jsBridge.showNotification("Paid", "You received 5 coins");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id comes from a string resource, so it is read the same way the app reads
        // it.
        String channelId = activity.getString(R.string.default_notification_channel_id);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        assertEquals("default", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate() && channel.canShowBadge());

        // Looks up the notification posted with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(channelId, notification.getChannelId());
        assertEquals("Paid", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("You received 5 coins", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.stat_sys_warning, notification.getSmallIcon().getResId());
        // Auto-cancel is set, so tapping the notification dismisses it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
