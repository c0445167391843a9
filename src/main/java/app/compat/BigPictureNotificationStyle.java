/*
 * Turns a notification into a large-picture layout on the platform builder held by
 * NotificationBuilderHolder. applyToBuilder reads the three public fields. On API 31 and above,
 * bigPicture is set as an Icon through BigPictureStyleApi31. Below that, it is set only when it is
 * a bitmap icon. bigLargeIcon is applied only when showBigLargeIcon is true. On API 31 and above
 * the picture is also kept out of the collapsed view and the content description is cleared.
 */
package app.compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import graphics.IconConverter;

import notification.NotificationBuilderHolder;

import styles.NotificationStyle;

public final class BigPictureNotificationStyle extends NotificationStyle {

    public IconCompat bigPicture;
    public IconCompat bigLargeIcon;
    public boolean showBigLargeIcon;

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }

    @Override
    public final void applyToBuilder(NotificationBuilderHolder builder) {
        // The big content title is set to null.
        Notification.BigPictureStyle style =
                new Notification.BigPictureStyle(builder.builder)
                        .setBigContentTitle(null);
        IconCompat picture = bigPicture;
        Context context = builder.context;
        if (picture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BigPictureStyleApi31.setBigPicture(style, IconConverter.toIcon(picture, context));
            } else if (picture.getType() == 1) {
                // Below API 31 only a bitmap icon is set as the big picture.
                IconCompat icon = bigPicture;
                int type = icon.mType;
                Bitmap bitmap;
                // Follows the same rules as IconCompat.getBitmap: type -1 yields mObj1 only when
                // it is a Bitmap and null otherwise, type 5 converts the adaptive bitmap to a
                // legacy one, and any other type throws IllegalStateException.
                if (type == -1) {
                    Object source = icon.mObj1;
                    bitmap = source instanceof Bitmap ? (Bitmap) source : null;
                } else if (type == 1) {
                    bitmap = (Bitmap) icon.mObj1;
                } else {
                    if (type != 5) {
                        throw new IllegalStateException("called getBitmap() on " + icon);
                    }
                    bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) icon.mObj1, true);
                }
                // bigPicture returns the style, and the result is kept so the later large-icon and
                // API 31 calls act on it.
                style = style.bigPicture(bitmap);
            }
        }
        // When false, the large icon is left as the builder already had it.
        if (showBigLargeIcon) {
            IconCompat largeIcon = this.bigLargeIcon;
            if (largeIcon == null) {
                // The cast picks the Bitmap overload, since a bare null would match both the
                // Bitmap and Icon overloads; passing null clears the large icon in the expanded
                // view.
                style.bigLargeIcon((Bitmap) null);
            } else {
                // A non-null icon is converted with the holder's context before it is handed to
                // the helper.
                ResultHandler.setBigLargeIcon(style, IconConverter.toIcon(largeIcon, context));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BigPictureStyleApi31.showBigPictureWhenCollapsed(style, false);
            BigPictureStyleApi31.setContentDescription(style, null);
        }
    }
}
