/*
 * Routes three kinds of result from the main activity back to the web page, each as a JSON reply
 * whose status is ok or error. An FCM token task outcome is raised as an "FCM_Token" event through
 * the activity's JavaScript bridge. A returned activity result carrying a QR code goes to the
 * JavaScript callback pending under 1002. A pull-to-refresh gesture reloads the web view.
 */
package app.webview.handlers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.midenex.webview.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.web.NativeBridge;
import callbacks.PendingCallbacks;
import handler.ResultHandler;
import json.JsonResponse;
import result.ActivityResult;
import result.ActivityResultCallback;
import tasks.Task;
import tasks.TaskCompleteListener;

public final class TokenResultHandler implements TaskCompleteListener, ActivityResultCallback, ResultHandler {

    public final MainActivity activity;

    public TokenResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        // A failed task is logged with its exception and reported with status "error" and an empty
        // error code, so the page always gets an event either way.
        if (!task.isSuccessful()) {
            Log.w("getCurrentFCMToken", "Fetching FCM registration token failed", task.getException());
            NativeBridge jsBridge = activity.jsBridge;
            JSONObject object = new JSONObject();
            try {
                object.put("status", "error");
                object.put("error_code", "");
                object.put("data", null);
            } catch (JSONException e) {
                Log.e("MyResponseManager", e.toString());
            }
            jsBridge.triggerJsEvent("FCM_Token", object.toString());
        } else {
            // A successful task yields the token as a string, sent in an ok response under the
            // "token" field.
            String token = (String) task.getResult();
            Log.d("getCurrentFCMToken", token);
            NativeBridge jsBridge = activity.jsBridge;
            JsonResponse response = new JsonResponse("ok", "");
            response.addField(token, "token");
            jsBridge.triggerJsEvent("FCM_Token", response.toJsonString());
        }
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityResult res = (ActivityResult) o;

        final JsonResponse response;
        // RESULT_OK with an intent gives ok plus the "qrcode" extra, RESULT_OK without one gives
        // error "data is null", RESULT_CANCELED gives error "cancel", and any other code gives
        // error "error".
        switch (res.resultCode) {
            case Activity.RESULT_OK -> {
                final Intent intent = res.data;
                if (intent == null) {
                    response = new JsonResponse("error", "data is null");
                } else {
                    response = new JsonResponse("ok", "");
                    // If the intent has no "qrcode" extra, null is passed to addField.
                    response.addField(intent.getStringExtra("qrcode"), "qrcode");
                }
            }
            case Activity.RESULT_CANCELED -> response = new JsonResponse("error", "cancel");
            default -> response = new JsonResponse("error", "error");
        }
        // The reply goes to whatever callback is stored under id 1002.
        activity.jsBridge.callJsCallback(PendingCallbacks.get(1002), response);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the page and the refreshing indicator stops.
        activity.webView.reload();
        // reload only starts loading, so the indicator is cleared before the new page finishes.
        activity.swipeRefresh.setRefreshing(false);
    }
}
