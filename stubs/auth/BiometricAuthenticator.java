package auth;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

/**
 * Stand-in for AndroidX's BiometricManager, on the platform BiometricManager.
 */
public final class BiometricAuthenticator {
    public final Context context;

    public BiometricAuthenticator(Context context) {
        this.context = context;
    }

    public int canAuthenticate(int authenticators) {
        // Needs API 30, unlike AndroidX's version.
        return context.getSystemService(BiometricManager.class).canAuthenticate(authenticators);
    }
}
