/*
 * Checks the page's update query against a fake store. The store package is installed,
 * UpdateStoreService is bound to the store's bind intent, and the IsUpdateAvailable answer arrives
 * as a page event. The answer is true when the store offers version code 2 and false when it
 * offers 1. Without the store, the check logs an ApiException.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import appupdate.AppUpdateService;

import errors.ApiException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import store.UpdateStoreService;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void storeOfferingAHigherVersionMeansAnUpdate() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = AppUpdateService.STORE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        UpdateStoreService service = Robolectric.buildService(UpdateStoreService.class).create().get();
        // The offered version code is a field read at each query, so changing it between calls
        // changes the answer.
        service.availableVersionCode = 2;
        Intent bind = new Intent(AppUpdateService.BIND_ACTION).setPackage(AppUpdateService.STORE_PACKAGE);
        // Binding the store's update action is routed to this service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(AppUpdateService.STORE_PACKAGE, "UpdateService"), service.onBind(bind));

        MainActivity activity = Host.start(null);
        activity.jsBridge.IsUpdateAvailable();
        assertTrue(Host.event(activity, "IsUpdateAvailable").getJSONObject("data").getBoolean("isUpdateAvailable"));
        service.availableVersionCode = 1;
        activity.jsBridge.IsUpdateAvailable();
        assertEquals(false, Host.event(activity, "IsUpdateAvailable").getJSONObject("data").getBoolean("isUpdateAvailable"));
    }

    @Test
    public void withoutTheStoreTheCheckFailsWithApiError() {
        MainActivity activity = Host.start(null);
        activity.jsBridge.IsUpdateAvailable();
        // Drains the main looper so the failed check has been logged before the log is read.
        Host.lastScript(activity);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IsUpdateAvailable");
        // The newest log entry under this tag must carry an ApiException with status code -9.
        assertEquals(-9, ((ApiException) logs.get(logs.size() - 1).throwable).statusCode);
    }
}
