package callbacks;

import java.util.HashMap;

/**
 * The page's callback names, kept under the request code of the call that answers them.
 */
public abstract class PendingCallbacks {
    public static final HashMap<Integer, String> callbacks = new HashMap<>();

    public static String get(int requestCode) {
        return callbacks.get(requestCode);
    }
}
