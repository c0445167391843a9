package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Stand-in for AndroidX's IconCompat to platform Icon conversion.
 */
public final class IconConverter {
    public static Icon toIcon(IconCompat icon, Context context) {
        switch (icon.mType) {
            case 1:
                return Icon.createWithBitmap((Bitmap) icon.mObj1);
            case 5:
                return Icon.createWithAdaptiveBitmap((Bitmap) icon.mObj1);
            // Other types throw; IconCompat also converts resource and URI icons.
            default:
                throw new IllegalArgumentException("Unknown type " + icon.mType);
        }
    }
}
