/*
 * Relays Firebase Cloud Messaging events as local broadcasts that carry JSON strings. A new token
 * is sent with action "FCM_Token" in the "token" extra. A received message is sent with action
 * "FCM_Message" in the "message" extra; it carries title and body when the bundle has notification
 * params, plus the data map. The message's notification and data fields are built from its bundle
 * on first use and stored back on the message, so later reads reuse them.
 */
package com.midenex.webview.service;

import app.broadcast.BroadcastHub;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.notification.NotificationParams;

import json.JsonResponse;

import notification.MessageNotification;
import notification.PushMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
        // Wraps the token in an "ok" JSON response and broadcasts it under "FCM_Token". Note that
        // addField takes the value first and the key second.
        String action = "FCM_Token";
        Intent intent = new Intent(action);

        JsonResponse obj = new JsonResponse("ok", "");
        obj.addField(token, "token");

        intent.putExtra("token", obj.toJsonString());
        Log.i("FCM New Token", token);
        BroadcastHub.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final void onMessageReceived(PushMessage remoteMessage) {
        String action = "FCM_Message";
        Intent intent = new Intent(action);
        JsonResponse obj = new JsonResponse("ok", "");

        // put title
        if (remoteMessage.notification == null) {
            Bundle bundle = remoteMessage.bundle;
            if (NotificationParams.hasNotificationFlag(bundle)) {
                remoteMessage.notification = new MessageNotification(new NotificationParams(bundle));
            }
        }

        MessageNotification notification = remoteMessage.notification;
        // A data-only message has no notification params: it is broadcast without title and body.
        if (notification != null) {
            obj.addField(notification.title, "title");
        }

        // put body
        if (remoteMessage.notification == null) {
            Bundle bundle = remoteMessage.bundle;
            if (NotificationParams.hasNotificationFlag(bundle)) {
                remoteMessage.notification = new MessageNotification(new NotificationParams(bundle));
            }
        }
        if (remoteMessage.notification != null) {
            obj.addField(remoteMessage.notification.body, "body");
        }

        // put data
        if (remoteMessage.data == null) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            BaseBundle bundle = remoteMessage.bundle;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String str) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        arrayMap.put(key, str);
                    }
                }
            }

            remoteMessage.data = arrayMap;
        }


        // The data map is always added, even when it is empty, so every message broadcast has a
        // data field.
        obj.addField(remoteMessage.data, "data");

        intent.putExtra("message", obj.toJsonString());

        BroadcastHub.getInstance(this).sendBroadcast(intent);
    }

}
