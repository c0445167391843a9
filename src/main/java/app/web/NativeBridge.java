/*
 * Gives page JavaScript native features through @JavascriptInterface methods: sharing, clipboard,
 * app version, update checks, QR scanning, biometric AES encryption and decryption, push tokens,
 * key removal, browser links, notifications and swipe-to-refresh. String-returning methods reply
 * with JSON, built either by hand with status, error_code and data keys or through JsonResponse.
 * The QR scan and the biometric prompt only acknowledge at once, and they record the page's
 * callback name in PendingCallbacks.callbacks. All Android access goes through the activity field.
 * callJsCallback and triggerJsEvent work the other way, running script in the WebView.
 */
package app.web;

import runnables.ScriptRunnable;
import runnables.TaskListener;

import errors.ApiException;

import app.update.AppUpdateContext;
import appupdate.AppUpdateService;
import appupdate.UpdateRequest;

import connection.AppUpdateInfoHolder;

import app.callbacks.ErrorHandler;

import logging.Logger;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

import util.TaskUtils;

import app.compat.NotificationBuilder;

import app.webview.handlers.NotificationChannels;
import app.webview.handlers.TokenResultHandler;

import com.midenex.webview.MainActivity;
import com.midenex.webview.R;
import com.midenex.webview.activities.QrCodeCaptureActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import biometric.BiometricRunnable;

import app.security.CipherState;

import notifications.NotificationUtils;

import provider.AppContextProvider;

import app.messaging.ComponentHolder;

import json.JsonResponse;

import token.FirebaseTokenTask;

import callbacks.PendingCallbacks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBridge {
    /**
     * Not assigned in this class, yet every bridge method dereferences it, so it must hold the
     * live activity before the page calls in.
     */
    public MainActivity activity;

    @JavascriptInterface
    public String CallAnotherApp(String packageName, String msg) {
        Intent sendIntent = new Intent();
        // An empty package leaves the intent open to every app that accepts plain text; a
        // non-empty one limits the chooser to that package.
        if (!packageName.isEmpty()) {
            sendIntent.setPackage(packageName);
        }
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        // Replies ok once the chooser starts; the page is not told what the user picked.
        this.activity.mainActivity.startActivity(Intent.createChooser(sendIntent, "Share to"));
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put("status", "ok");
            responseObj.put("error_code", "");
            // In org.json, put with a null value removes the key, so the serialized reply has no
            // data field.
            responseObj.put("data", null);
        } catch (JSONException e) {
            Log.e("MyResponseManager", e.toString());
        }
        return responseObj.toString();
    }

    @JavascriptInterface
    public String ClipboardGet() {
        ClipboardManager clipboard = this.activity.clipboardManager;
        ClipData clipData = clipboard.getPrimaryClip();
        // Only the first clip item is read; an absent or empty clip falls through to the error
        // reply.
        if (clipData != null && clipData.getItemCount() > 0) {
            // coerceToText also turns URI and intent items into text, so clips other than plain
            // text are returned too.
            CharSequence paste = clipData.getItemAt(0).coerceToText(this.activity);
            if (paste != null) {
                JsonResponse response = new JsonResponse("ok", "");
                response.addField(paste.toString(), "msg");
                return response.toJsonString();
            }
        }
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put("status", "error");
            responseObj.put("error_code", "No data in clipboard");
            responseObj.put("data", null);
        } catch (JSONException e) {
            Log.e("MyResponseManager", e.toString());
        }
        return responseObj.toString();
    }

    @JavascriptInterface
    public String ClipboardSet(String strData) {
        // Replaces the primary clip with a plain-text item and echoes the input back under msg.
        this.activity.clipboardManager.setPrimaryClip(ClipData.newPlainText("label", strData));
        JsonResponse response = new JsonResponse("ok", "");
        response.addField(strData, "msg");
        return response.toJsonString();
    }

    @JavascriptInterface
    public void ExitApp() {
        this.activity.finish();
    }

    @JavascriptInterface
    public String GetAppVersion() {
        JsonResponse response;
        MainActivity mainActivity = this.activity;
        String appVersionName;
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            appVersionName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception becomes an error reply that carries its text under msg.
            Log.e("MyDeviceManager", e.toString());
            response = new JsonResponse("error", null);
            response.addField(e.toString(), "msg");
            return response.toJsonString();
        }
        response = new JsonResponse("ok", "");
        response.addField(appVersionName, "appVersion");
        return response.toJsonString();
    }

    @JavascriptInterface
    public void IsUpdateAvailable() {
        ComponentHolder componentHolder = this.activity.messagingRegistry;
        TaskListener taskListener = new TaskListener(21, this);
        AppUpdateContext appUpdateContext = (AppUpdateContext) componentHolder.value;
        String packageName = appUpdateContext.context.getPackageName();
        Logger logger = AppUpdateService.logger;
        AppUpdateService appUpdateService = appUpdateContext.service;
        AppUpdateInfoHolder appUpdateInfoHolder = appUpdateService.infoHolder;
        Task task;
        // With no info holder the task fails at once with an ApiException carrying -9, so the
        // failure listener below still runs.
        if (appUpdateInfoHolder == null) {
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", Logger.format(logger.tag, "onError(%d)", args));
            }
            task = TaskUtils.forException(new ApiException(-9));
        } else {
            logger.logInfo("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            // Both requests share one completion source, and the listeners below wait on its task.
            UpdateRequest updateRequest = new UpdateRequest(appUpdateService, taskCompletionSource, packageName, taskCompletionSource);
            UpdateRequest connectedRequest = new UpdateRequest(appUpdateInfoHolder, taskCompletionSource, taskCompletionSource, updateRequest);
            // The request runs on the holder's handler, so this method returns before any result
            // exists.
            appUpdateInfoHolder.getHandler().post(connectedRequest);
            task = taskCompletionSource.task;
        }
        TaskListener taskListener2 = new TaskListener(18, taskListener);
        Executor executor = TaskExecutors.mainThread;
        // Both listeners run on the main-thread executor; nothing is returned to JavaScript
        // directly.
        task.onSuccess(executor, taskListener2);
        task.onFailure(executor, new ErrorHandler(28));
    }

    @JavascriptInterface
    public String QrCodeRun(String msg, String callbackName, String lang, String theme) {
        // The map is static and shared, so a second scan request replaces the name stored under
        // the same key.
        PendingCallbacks.callbacks.put(1002, callbackName);
        Log.d("QrCodeRun", "_msgPrompt: " + msg);
        Log.d("QrCodeRun", "lang: " + lang);
        Log.d("QrCodeRun", "theme: " + theme);
        // Options are passed to the capture activity through static fields, which must be set
        // before launch; values set by an earlier call stay until overwritten.
        QrCodeCaptureActivity.promptMessage = msg;
        QrCodeCaptureActivity.theme = theme;
        MainActivity mainActivity = this.activity;
        Intent intent = new Intent(mainActivity, QrCodeCaptureActivity.class);
        mainActivity.fileChooserLauncher.launch(intent);
        JsonResponse response = new JsonResponse("ok", "");
        response.addField(callbackName, "fn_cb_name");
        return response.toJsonString();
    }

    @JavascriptInterface
    public String QrCodeRunV2(String callbackName, String title, String promptMessage, String errorMessage, String background_color_hex, String title_color_hex) {
        PendingCallbacks.callbacks.put(1002, callbackName);
        Log.d("QrCodeRun", "title: " + title);
        Log.d("QrCodeRun", "promptMsg: " + promptMessage);
        Log.d("QrCodeRun", "errorMsg: " + errorMessage);
        // Null or empty arguments keep the previous static value, so settings from an earlier scan
        // carry over.
        if (!(title == null || title.isEmpty())) {
            QrCodeCaptureActivity.title = title;
        }
        if (!(promptMessage == null || promptMessage.isEmpty())) {
            QrCodeCaptureActivity.promptMessage = promptMessage;
        }
        if (!(background_color_hex == null || background_color_hex.isEmpty())) {
            QrCodeCaptureActivity.toolbarBackgroundColor = background_color_hex;
        }
        if (!(title_color_hex == null || title_color_hex.isEmpty())) {
            QrCodeCaptureActivity.toolbarTitleColor = title_color_hex;
        }
        MainActivity mainActivity = this.activity;
        Intent intent = new Intent(mainActivity, QrCodeCaptureActivity.class);
        mainActivity.fileChooserLauncher.launch(intent);
        JsonResponse response = new JsonResponse("ok", "");
        response.addField(callbackName, "fn_cb_name");
        return response.toJsonString();
    }

    @JavascriptInterface
    public String fingerprintAuth(String title, String subtitle, String negativeText, String keyName, String base64Data, boolean isEncrypt, String callbackName) {
        PendingCallbacks.callbacks.put(1003, callbackName);
        byte[] decoded = Base64.decode(base64Data, Base64.DEFAULT);
        CipherState cipherState = this.activity.cipherState;
        // The mode and payload are stored on the activity's CipherState, which is handed to
        // BiometricRunnable below.
        cipherState.isEncrypt = isEncrypt;
        JsonResponse response;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore must be loaded with null before keys can be read.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            Cipher cipher;
            if (isEncrypt) {
                cipherState.data = decoded;
                // A missing key is created on the first encryption, then read back through a fresh
                // keystore instance.
                if (key == null) {
                    CipherState.createKey(keyName);
                    KeyStore reloadedKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    reloadedKeyStore.load(null);
                    key = (SecretKey) reloadedKeyStore.getKey(keyName, null);
                }
                cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                // No IV is given for encryption, so the provider generates one for CBC.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                // The first 16 bytes carry the IV, the rest is the ciphertext
                byte[] iv = new byte[16];
                // Example: 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext. Input
                // shorter than 16 bytes makes this size negative; the throw is caught below and
                // yields an error reply.
                cipherState.data = new byte[decoded.length - 16];
                System.arraycopy(decoded, 0, iv, 0, 16);
                System.arraycopy(decoded, 16, cipherState.data, 0, decoded.length - 16);
                cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            // The prompt must be shown on the UI thread, since bridge methods run on a WebView
            // background thread; ok only means it was scheduled.
            cipherState.activity.runOnUiThread(new BiometricRunnable(cipherState, title, subtitle, negativeText, cipher, 1));
            response = new JsonResponse("ok", null);
        } catch (Exception e) {
            Log.d("MyCipherManager", "FingerprintAuth: " + e);
            response = new JsonResponse("error", null);
        }
        // Both ok and error replies carry the callback name back under fn_cb_name.
        response.addField(callbackName, "fn_cb_name");
        return response.toJsonString();
    }

    @JavascriptInterface
    public void getFCMToken() {
        MainActivity mainActivity = this.activity;
        FirebaseMessaging firebaseInstance;
        synchronized (FirebaseMessaging.class) {
            firebaseInstance = FirebaseMessaging.getInstance(AppContextProvider.getInstance());
        }
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The token fetch runs on the instance's init executor, and only TokenResultHandler sees
        // the result, because this method returns nothing.
        firebaseInstance.initExecutor.execute(new FirebaseTokenTask(firebaseInstance, 3, taskCompletionSource));
        taskCompletionSource.task.onComplete(new TokenResultHandler(mainActivity));
    }

    @JavascriptInterface
    public String keyRemove(String key) {
        JsonResponse response;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(key);
            response = new JsonResponse("ok", null);
        } catch (Exception e) {
            // Any keystore failure is logged and reported as a bare error status, without the
            // message.
            Log.e("MyCipherManager", "KeyStoreRemove: " + e);
            response = new JsonResponse("error", null);
        }
        return response.toJsonString();
    }

    @JavascriptInterface
    public String openUrlAtBrowser(String url) {
        // ACTION_VIEW hands the URL to whichever app resolves it, outside this WebView.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.activity.mainActivity.startActivity(i);
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put("status", "ok");
            responseObj.put("error_code", "");
            responseObj.put("data", null);
        } catch (JSONException e) {
            Log.e("MyResponseManager", e.toString());
        }
        return responseObj.toString();
    }

    @JavascriptInterface
    public void playstore_page__move_to() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.midenex.webview"));
        this.activity.rootActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void showNotification(String title, String message) {
        MainActivity mainActivity = this.activity;
        String channelId = mainActivity.getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createDefaultChannel(channelId);
            NotificationUtils.applyDefaults(channel);
            NotificationChannels.enableLights(channel);
            NotificationChannels.enableVibration(channel);
            // Creating a channel whose id already exists updates it rather than adding a
            // duplicate, so this can run on every call.
            notificationManager.createNotificationChannel(channel);
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(mainActivity, channelId);
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.stat_sys_warning;
        notificationBuilder.contentTitle = NotificationBuilder.cleanText(title);
        notificationBuilder.contentText = NotificationBuilder.cleanText(message);
        notificationBuilder.setAutoCancel(true);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public final void callJsCallback(String jsCallback, JsonResponse response) {
        // Escaped so the JSON stays inside the single-quoted JS string literal
        String json = response.toJsonString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped; the other order would double the new
        // escapes. Example: callback cb with {"a":"it's"} becomes cb('{"a":"it\'s"}'), and the
        // callee gets the JSON as a string.
        String jsToEval = jsCallback + "('" + json + "')";
        Log.i("script", jsToEval);
        // A null result callback discards the value of the evaluated expression.
        this.activity.webView.evaluateJavascript(jsToEval, null);
    }

    public final void triggerJsEvent(String event, String payload) {
        Log.i("triggerJSEvent", event + " " + payload);
        // The payload is escaped for a double-quoted JS string and null becomes empty, while the
        // event name is inserted as is. Example: payload a"b becomes "a\"b".
        String script = "window.Android.triggerEvent(\"" + event + "\", \"" + (payload != null ? payload.replace("\\", "\\\\").replace("\"", "\\\"") : "") + "\")";
        // Posted to the main looper, so the script runs after this method returns, whichever
        // thread called it.
        new Handler(this.activity.rootActivity.getMainLooper()).post(new ScriptRunnable(this, 27, script));
    }

    @JavascriptInterface
    public int canAuthenticateWithBiometric() {
        // Checks only BIOMETRIC_STRONG and passes the raw status integer to JavaScript unchanged.
        int canAuthenticate = this.activity.cipherState.biometricAuthenticator.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        Log.d("MyCipherManager", "canAuthenticateWithBiometric: " + canAuthenticate);
        return canAuthenticate;
    }

    @JavascriptInterface
    public void disableSwipeToRefresh() {
        // Posted to the view because bridge calls run off the UI thread; mode 1 disables refresh
        // and mode 0 enables it.
        this.activity.swipeRefresh.post(new SwipeRefreshRunnable(this, 1));
    }

    @JavascriptInterface
    public void enableSwipeToRefresh() {
        this.activity.swipeRefresh.post(new SwipeRefreshRunnable(this, 0));
    }
}
