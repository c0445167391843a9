/*
 * Static helpers for null-safe equality and not-null checks with trimmed stack traces.
 */
package app.runtime;

import java.util.Arrays;

public abstract class RuntimeChecks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            // The trace is cut after RuntimeChecks' own frames, so it starts at the caller that
            // passed null. An expression of x gives the message x must not be null.
            throw sanitizeStackTrace(new NullPointerException(expression + " must not be null"), RuntimeChecks.class.getName());
        }
    }

    // Drops the frames up to the last one of className, so the trace starts at its caller.
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        // If no frame names className, last stays -1 and the whole trace is kept; if the final
        // frame matches, the trace becomes empty.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, last + 1, stackTrace.length));
        return throwable;
    }
}
