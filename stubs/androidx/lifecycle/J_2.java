package androidx.lifecycle;

/**
 * Stand-in for a marker of AndroidX's lifecycle dispatch, read before H_2 attaches.
 */
public final class J_2 {
    public static int W;
}
