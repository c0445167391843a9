/*
 * Static helpers that build or look up notification channels: a fallback channel under a fixed ID
 * with default importance, a high-importance channel named "default" under a caller-given ID, and
 * switches turning on vibration or lights. Building a channel does not register it with the
 * notification manager.
 */
package app.webview.handlers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public abstract class NotificationChannels {

    public static NotificationChannel createFallbackChannel(String channelName) {
        return new NotificationChannel(
                "fcm_fallback_notification_channel",
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        // Uses the same fixed ID as createFallbackChannel, and returns null if no channel with
        // that ID has been registered.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createDefaultChannel(String id) {
        return new NotificationChannel(
                id,
                "default",
                NotificationManager.IMPORTANCE_HIGH
        );
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
