/*
 * Checks the Firebase messaging path into the page. Token requests and the messaging service both
 * surface as triggerEvent scripts, read through Host.event, and a failed token task yields an
 * error payload with no data. Two further tests call the notification-parameter helpers on a plain
 * Bundle and the analytics bridge on a recording MeasurementClient, without any page event.
 */
package com.midenex.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.FcmAnalyticsBridge;
import app.bridge.ResourceInterceptor;
import app.notification.NotificationParams;
import app.webview.handlers.NotificationChannels;
import app.webview.handlers.TokenResultHandler;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.midenex.webview.service.MyFirebaseMessagingService;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.TaskUtils;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {
    @Test
    public void tokenReachesThePageAndAFailedTaskGivesAnError() throws Exception {
        MainActivity activity = Host.start(null);
        activity.jsBridge.getFCMToken();
        // Blocks until this empty task has run on the init executor. The test relies on that task
        // running after the token fetch started just above.
        FirebaseMessaging.instance.initExecutor.submit(() -> { }).get();
        JSONObject answer = Host.event(activity, "FCM_Token");
        assertEquals("ok", answer.getString("status"));
        String token = answer.getJSONObject("data").getString("token");
        // The page must get the same token that FirebaseMessaging hands out directly.
        assertEquals(FirebaseMessaging.instance.blockingGetToken(), token);

        // Calls the completion handler directly with a failed task, as if the fetch had thrown, so
        // the error branch runs without Firebase.
        new TokenResultHandler(activity).onComplete(TaskUtils.forException(new IOException("SERVICE_NOT_AVAILABLE")));
        answer = Host.event(activity, "FCM_Token");
        assertEquals("error", answer.getString("status"));
        // An error answer carries no data key at all, rather than an empty one.
        assertFalse(answer.has("data"));
    }

    @Test
    public void serviceTurnsTokensAndMessagesIntoPageEvents() throws Exception {
        MainActivity activity = Host.start(null);
        // Starting the service with the new-token action and a token extra must turn into an
        // FCM_Token event on the running page.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t-1")).create().startCommand(0, 1);
        assertEquals("t-1", Host.event(activity, "FCM_Token").getJSONObject("data").getString("token"));

        // The title uses the long gcm.notification. prefix and the body the short gcm.n. one, and
        // both are expected to be read. Of the other keys, only order is expected to reach the
        // data object; from, the message id and the collapse key are all dropped.
        Intent message = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("gcm.notification.title", "Paid").putExtra("gcm.n.body", "5 coins").putExtra("gcm.n.e", "1")
                .putExtra("from", "42").putExtra("google.message_id", "m-1").putExtra("collapse_key", "c").putExtra("order", "7");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 2);
        JSONObject data = Host.event(activity, "FCM_Message").getJSONObject("data");
        assertEquals("Paid", data.getString("title"));
        assertEquals("5 coins", data.getString("body"));
        assertEquals("{\"order\":\"7\"}", data.getJSONObject("data").toString());

        // A message with no notification keys gives a payload holding only the data object; title
        // and body are absent, not empty.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("order", "8")).create().startCommand(0, 3);
        assertEquals("{\"data\":{\"order\":\"8\"}}", Host.event(activity, "FCM_Message").getJSONObject("data").toString());
    }

    @Test
    public void notificationParamsRulesAndTheFallbackChannel() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", "long form");
        bundle.putString("gcm.n.sticky", "TRUE");
        bundle.putString("gcm.n.count", "x1");
        bundle.putString("gcm.n.light_settings", "[\"#FF0000\", 100, 200]");
        bundle.putString("gcm.n.vibrate_timings", "[5]");
        bundle.putString("gcm.n.body_loc_key", "action_bar_home_description_format");
        bundle.putString("gcm.n.body_loc_args", "[\"Home\", \"Up\"]");
        bundle.putString("google.c.a.e", "1");
        bundle.putString("from", "42");
        // The bundle is changed after construction, and the assertion below still expects the old
        // title, so the params must not see later changes to the bundle.
        NotificationParams params = new NotificationParams(bundle);
        bundle.putString("gcm.n.title", "changed later");

        // Asked by the short gcm.n. key, it finds the value stored under the long
        // gcm.notification. key.
        assertEquals("long form", params.getString("gcm.n.title"));
        // TRUE in capitals counts as true and a missing key as false. The non-numeric count x1
        // gives no integer.
        assertTrue(params.getBoolean("gcm.n.sticky"));
        assertFalse(params.getBoolean("gcm.n.missing"));
        assertNull(params.getInteger("gcm.n.count"));
        // The string #FF0000 is parsed as a colour with full alpha, 0xFFFF0000, and the two
        // numbers follow unchanged.
        assertArrayEquals(new int[]{0xFFFF0000, 100, 200}, params.getLightSettings());
        // A one-element vibrate array, [5], gives null. No event time was set, so that is null
        // too.
        assertNull(params.getVibrateTimings());
        assertNull(params.getEventTime());
        // The body is looked up as a string resource of the android package and formatted with the
        // two arguments, giving Home, Up.
        assertEquals("Home, Up", params.getLocalizedString(
                Robolectric.buildActivity(MainActivity.class).get().getResources(), "android", "gcm.n.body"));
        // Only from and google.c.a.e survive filterBundle. The TreeSet sorts them so the
        // comparison does not depend on order.
        assertEquals("[from, google.c.a.e]", new java.util.TreeSet<>(params.filterBundle().keySet()).toString());
        // The bundle has no notification flag until gcm.notification.e is put, and the long-prefix
        // key is enough to set it.
        assertFalse(NotificationParams.hasNotificationFlag(bundle));
        bundle.putString("gcm.notification.e", "1");
        assertTrue(NotificationParams.hasNotificationFlag(bundle));

        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // No fallback channel exists until one is created with the name given.
        assertNull(NotificationChannels.getFallbackChannel(manager));
        manager.createNotificationChannel(NotificationChannels.createFallbackChannel("Misc"));
        assertEquals("Misc", NotificationChannels.getFallbackChannel(manager).getName());
    }

    @Test
    public void analyticsEventsPassTheRulesWithOriginFcm() {
        MeasurementClient measurement = new MeasurementClient();
        // ResourceInterceptor wraps the recording client, and events that pass the rules land in
        // its events list.
        FcmAnalyticsBridge bridge = new FcmAnalyticsBridge(new ResourceInterceptor(0, measurement));
        Bundle campaign = new Bundle();
        // Only _cmp is expected through. The _ac event with an empty bundle and the _nr event
        // carrying _e are both dropped. The accepted bundle gains _cis set to fcm_integration.
        bridge.logFcmEvent("_cmp", campaign);
        bridge.logFcmEvent("_ac", new Bundle());
        Bundle blocked = new Bundle();
        blocked.putString("_e", "1");
        bridge.logFcmEvent("_nr", blocked);

        assertEquals(1, measurement.events.size());
        assertEquals("fcm", measurement.events.get(0).origin);
        assertEquals("_cmp", measurement.events.get(0).name);
        assertEquals("fcm_integration", campaign.getString("_cis"));
    }
}
