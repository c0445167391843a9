package androidx.core.graphics.drawable;

import android.graphics.Bitmap;

/**
 * Stand-in for AndroidX's IconCompat: mType is the type (1 a bitmap, 5 an adaptive bitmap),
 * mObj1 the source.
 */
public final class IconCompat {
    public final int mType;
    public final Object mObj1;

    public IconCompat(int type, Object source) {
        this.mType = type;
        this.mObj1 = source;
    }

    public int getType() {
        return mType;
    }

    // The legacy icon of an adaptive bitmap: its middle two thirds, the part that is always shown.
    public static Bitmap createLegacyIconFromAdaptiveIcon(Bitmap adaptive, boolean shadow) {
        int size = Math.min(adaptive.getWidth(), adaptive.getHeight()) * 2 / 3;
        return Bitmap.createBitmap(adaptive, (adaptive.getWidth() - size) / 2, (adaptive.getHeight() - size) / 2, size, size);
    }
}
