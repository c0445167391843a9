package util;

/**
 * Stand-in for AndroidX's Preconditions.checkArgument.
 */
public final class Preconditions {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
