package app.compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/**
 * Stand-in for AndroidX's API 31 calls on the big picture style.
 */
public final class BigPictureStyleApi31 {
    public static void setBigPicture(Notification.BigPictureStyle style, Icon icon) {
        style.bigPicture(icon);
    }

    public static void showBigPictureWhenCollapsed(Notification.BigPictureStyle style, boolean show) {
        style.showBigPictureWhenCollapsed(show);
    }

    public static void setContentDescription(Notification.BigPictureStyle style, CharSequence description) {
        style.setContentDescription(description);
    }
}
