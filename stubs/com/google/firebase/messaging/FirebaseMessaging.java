package com.google.firebase.messaging;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import provider.AppContextProvider;

/**
 * Stand-in for FCM's client: the FCM server is not here, so the registration token is made here,
 * once, and kept for the process.
 */
public final class FirebaseMessaging {
    public static FirebaseMessaging instance;
    public final Context context;
    public final ExecutorService initExecutor = Executors.newSingleThreadExecutor();
    public String token;

    public FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(AppContextProvider app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app.appContext);
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }
}
