package androidx.core.graphics.drawable;

import android.graphics.Bitmap;

/**
 * Stand-in for AndroidX's IconCompat: a is the type (1 a bitmap, 5 an adaptive bitmap), b the
 * source.
 */
public final class IconCompat {
    public final int a;
    public final Object b;

    public IconCompat(int type, Object source) {
        this.a = type;
        this.b = source;
    }

    public int d() {
        return a;
    }

    // The legacy icon of an adaptive bitmap: its middle two thirds, the part that is always shown.
    public static Bitmap a(Bitmap adaptive, boolean shadow) {
        int size = Math.min(adaptive.getWidth(), adaptive.getHeight()) * 2 / 3;
        return Bitmap.createBitmap(adaptive, (adaptive.getWidth() - size) / 2, (adaptive.getHeight() - size) / 2, size, size);
    }
}
