package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.provider.Settings;

/**
 * Stand-in for AndroidX's NotificationChannelCompat defaults: a badge and the default sound.
 */
public final class NotificationUtils {
    public static void applyDefaults(NotificationChannel channel) {
        channel.setShowBadge(true);
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
    }
}
