/*
 * Runs a fingerprint-guarded cipher call for the page. run shows a BiometricPrompt bound to the
 * given cipher. Success, an authentication error and the negative button each answer through
 * answer(), which calls the page callback stored under request code 1003 in PendingCallbacks. On
 * success, finish runs the cipher over CipherState's data, and isEncrypt decides whether the IV is
 * prepended. The cipher goes into a CryptoObject, so it has to be initialized with its key before
 * run.
 */
package biometric;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.util.Base64;

import app.security.CipherState;

import callbacks.PendingCallbacks;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import json.JsonResponse;

public final class BiometricRunnable implements Runnable {
    public final CipherState cipherState;
    public final String title;
    public final String subtitle;
    public final String negativeText;
    public final Cipher cipher;
    public final int mode;

    public BiometricRunnable(CipherState cipherState, String title, String subtitle, String negativeText, Cipher cipher, int mode) {
        this.cipherState = cipherState;
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
        this.cipher = cipher;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                // Shows the prompt; the cipher can be used only once the user has authenticated.
                Activity activity = cipherState.activity;
                // Main executor, so the button handler, the callbacks and the answer all run on
                // the UI thread.
                Executor executor = activity.getMainExecutor();
                BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setNegativeButton(negativeText, executor, (dialog, which) -> answer(new JsonResponse("error", "cancel")))
                        .build();
                prompt.authenticate(new BiometricPrompt.CryptoObject(cipher), new CancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        answer(finish());
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // The platform error code is dropped; errString becomes the error_code
                        // field of an error status answer.
                        answer(new JsonResponse("error", String.valueOf(errString)));
                    }
                });
                return;
        }
    }

    // Encrypting answers the IV followed by the ciphertext, decrypting the plain data; both base64.
    private JsonResponse finish() {
        try {
            byte[] output = cipher.doFinal(cipherState.data);
            if (cipherState.isEncrypt) {
                byte[] iv = cipher.getIV();
                // For example, a 16-byte CBC IV and 32 bytes of ciphertext give a 48-byte array
                // whose first 16 bytes are the IV.
                output = ByteBuffer.allocate(iv.length + output.length).put(iv).put(output).array();
            }
            JsonResponse response = new JsonResponse("ok", "");
            // The answer reads {"status":"ok","error_code":"","data":{"data":"…"}}; NO_WRAP keeps
            // the base64 on one line.
            response.addField(Base64.encodeToString(output, Base64.NO_WRAP), "data");
            return response;
        } catch (Exception e) {
            // Any doFinal failure, such as bad padding on decrypt, becomes an error answer
            // carrying the exception's text.
            return new JsonResponse("error", e.toString());
        }
    }

    private void answer(JsonResponse response) {
        // The callback name is read when the answer is made, not when the prompt opens.
        cipherState.activity.jsBridge.callJsCallback(PendingCallbacks.get(1003), response);
    }
}
