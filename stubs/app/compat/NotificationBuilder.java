package app.compat;

import android.app.Notification;
import android.content.Context;

import notification.NotificationBuilderHolder;

/**
 * Stand-in for AndroidX's NotificationCompat.Builder: collects the notification's fields and
 * builds it on the platform builder.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    // Long texts are cut to 5120 characters.
    public static CharSequence cleanText(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /**
     * Returns nothing in this stub, unlike AndroidX, whose setAutoCancel returns the builder so
     * calls can be chained.
     */
    public void setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public Notification build() {
        return new NotificationBuilderHolder(this).builder.build();
    }
}
