package notification;

import app.notification.NotificationParams;

/**
 * Stand-in for FCM's RemoteMessage.Notification: title and body read through NotificationParams.
 */
public final class MessageNotification {
    public final String title;
    public final String body;

    public MessageNotification(NotificationParams params) {
        this.title = params.getString("gcm.n.title");
        this.body = params.getString("gcm.n.body");
    }
}
