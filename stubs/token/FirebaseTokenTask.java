package token;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskCompletionSource;

/**
 * Stand-in for FCM's token fetch; mode 3 completes the source with the registration token.
 */
public final class FirebaseTokenTask implements Runnable {
    public final FirebaseMessaging messaging;
    public final int mode;
    public final TaskCompletionSource source;

    public FirebaseTokenTask(FirebaseMessaging messaging, int mode, TaskCompletionSource source) {
        this.messaging = messaging;
        this.mode = mode;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
