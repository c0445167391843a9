package app.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import auth.BiometricAuthenticator;

import com.midenex.webview.MainActivity;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;

/**
 * What a fingerprint-guarded cipher call needs between the page's call and the prompt's success:
 * the data to encrypt or decrypt and the direction.
 */
public final class CipherState {
    public byte[] data;
    public boolean isEncrypt;
    public final MainActivity activity;
    public final BiometricAuthenticator biometricAuthenticator;

    public CipherState(MainActivity activity) {
        this.activity = activity;
        this.biometricAuthenticator = new BiometricAuthenticator(activity);
    }

    // An AES key in the device keystore for the CBC and PKCS7 cipher calls, usable only after the
    // user authenticates.
    public static void createKey(String keyName) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        keyGenerator.generateKey();
    }
}
