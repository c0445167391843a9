package notification;

import android.app.Notification;
import android.content.Context;

import app.compat.NotificationBuilder;

/**
 * Stand-in for AndroidX's NotificationCompatBuilder: the platform builder filled from a
 * NotificationBuilder, for the styles to apply to.
 */
public final class NotificationBuilderHolder {
    public final Context context;
    public final Notification.Builder builder;

    public NotificationBuilderHolder(NotificationBuilder source) {
        this.context = source.context;
        Notification notification = source.notification;
        this.builder = new Notification.Builder(context, source.channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(source.contentTitle)
                .setContentText(source.contentText)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
