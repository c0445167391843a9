package app.compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/**
 * Stand-in for AndroidX's API 23 call on the big picture style.
 */
public final class ResultHandler {
    public static void setBigLargeIcon(Notification.BigPictureStyle style, Icon icon) {
        style.bigLargeIcon(icon);
    }
}
