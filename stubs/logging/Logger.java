package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for Play Core's logger: messages under the "PlayCore" log tag, prefixed by its own tag.
 */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static String format(String tag, String format, Object[] args) {
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
    }

    public void logInfo(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, format, args));
        }
    }
}
