package styles;

import notification.NotificationBuilderHolder;

/**
 * Stand-in for AndroidX's NotificationCompat.Style.
 */
public abstract class NotificationStyle {
    public abstract String getStyleName();

    public abstract void applyToBuilder(NotificationBuilderHolder builder);
}
