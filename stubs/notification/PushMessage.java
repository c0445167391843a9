package notification;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for FCM's RemoteMessage over the message bundle; notification and data are filled in
 * on first use.
 */
public final class PushMessage {
    public final Bundle bundle;
    public MessageNotification notification;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
