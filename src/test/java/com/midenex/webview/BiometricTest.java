/*
 * Drives the page's biometric key calls end to end under Robolectric. Each request goes through
 * jsBridge.fingerprintAuth, and the shadow prompt then either succeeds or fails. The answer is
 * read back from the script the WebView evaluated last. The single test seals data and opens it
 * again, checks that a cancelled prompt reports an error, and checks that a removed key can no
 * longer be used.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class BiometricTest {
    // The page's call, then the user at the sensor; the answer the page's callback got.
    private static JSONObject authenticate(MainActivity activity, String key, String data, boolean encrypt, boolean success) throws Exception {
        // Overwrites the last evaluated script, so a callback that never ran cannot be confused
        // with one left over from an earlier call.
        activity.webView.evaluateJavascript("void 0", null);
        String answer = activity.jsBridge.fingerprintAuth("Unlock", "Wallet key", "Cancel", key, data, encrypt, "onKey");
        assertEquals("ok", new JSONObject(answer).getString("status"));
        // Runs the queued main-thread work so that a prompt session exists before the shadow ends
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        if (success) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        }
        String script = Host.lastScript(activity);
        // The script has the form onKey('<json>'). Cutting the 7-character prefix and the closing
        // quote and parenthesis leaves only the JSON.
        return new JSONObject(script.substring("onKey('".length(), script.length() - 2));
    }

    @Test
    public void encryptThenDecryptGivesTheDataBack() throws Exception {
        MainActivity activity = Host.start(null);
        ShadowBiometricManager sensor = Shadow.extract(activity.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        assertEquals(BiometricManager.BIOMETRIC_SUCCESS, activity.jsBridge.canAuthenticateWithBiometric());
        String secret = Base64.encodeToString("seed words".getBytes("UTF-8"), Base64.NO_WRAP);

        JSONObject encrypted = authenticate(activity, "wallet", secret, true, true);
        String sealed = encrypted.getJSONObject("data").getString("data");
        // The sealed value must differ from the input, so the data really passed through the key.
        assertNotEquals(secret, sealed);
        JSONObject decrypted = authenticate(activity, "wallet", sealed, false, true);
        assertEquals(secret, decrypted.getJSONObject("data").getString("data"));

        assertEquals("error", authenticate(activity, "wallet", sealed, false, false).getString("status"));
        assertEquals("ok", new JSONObject(activity.jsBridge.keyRemove("wallet")).getString("status"));
        // Once the key is removed, the direct answer is already an error, and no prompt has to
        // run.
        assertEquals("error", new JSONObject(activity.jsBridge.fingerprintAuth("Unlock", "", "Cancel", "wallet", sealed, false, "onKey")).getString("status"));
    }
}
