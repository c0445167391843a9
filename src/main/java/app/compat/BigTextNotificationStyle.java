/*
 * Gives a notification an expanded text layout: applyToBuilder attaches a platform BigTextStyle to
 * the holder's builder, with a null big content title and the bigText field as its text.
 */
package app.compat;

import android.app.Notification;

import notification.NotificationBuilderHolder;

import styles.NotificationStyle;

public final class BigTextNotificationStyle extends NotificationStyle {
    public CharSequence bigText;

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }

    @Override
    public final void applyToBuilder(NotificationBuilderHolder builder) {
        new Notification.BigTextStyle(builder.builder)
                .setBigContentTitle(null).bigText(bigText);
    }
}
