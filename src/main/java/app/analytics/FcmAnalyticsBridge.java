/*
 * Forwards events that come from Firebase Cloud Messaging to the measurement client. Before
 * sending, it drops any event that the shared EventRules exclude by origin, by event name or by
 * parameter key. Events named _cmp get a _cis parameter added, and each accepted event goes to the
 * client as a LogEventCall with origin fcm.
 */
package app.analytics;

import app.analyticsrules.EventRules;
import app.bridge.ResourceInterceptor;
import app.collect.FixedList;
import app.common.Checks;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.LogEventCall;
import com.google.android.gms.internal.measurement.MeasurementClient;

public final class FcmAnalyticsBridge implements AnalyticsConnector {
    public static volatile FcmAnalyticsBridge instance;
    public final ResourceInterceptor appMeasurement;

    public FcmAnalyticsBridge(ResourceInterceptor resourceInterceptor) {
        Checks.notNull(resourceInterceptor);
        this.appMeasurement = resourceInterceptor;
    }

    /**
     * The caller's bundle is read and, for _cmp, written to, so it is changed in place. A null
     * bundle throws NullPointerException when the blocked-parameter list is non-empty or the event
     * is _cmp.
     */
    public final void logFcmEvent(String str, Bundle bundle) {
        if (EventRules.blockedOrigins.contains("fcm")) {
            return;
        }
        if (EventRules.blockedEvents.contains(str) || hasBlockedParam(bundle)) {
            return;
        }
        if ("_cmp".equals(str)) {
            if (EventRules.blockedOrigins.contains("fcm") || hasBlockedParam(bundle)) {
                return;
            }
            bundle.putString("_cis", "fcm_integration");
        }
        // The delegate must be a MeasurementClient, or the cast throws ClassCastException.
        MeasurementClient measurement = (MeasurementClient) this.appMeasurement.delegate;
        measurement.execute(new LogEventCall(measurement, "fcm", str, bundle, 1));
    }

    // True if the bundle carries any parameter key the rules exclude
    private static boolean hasBlockedParam(Bundle bundle) {
        FixedList params = EventRules.blockedParams;
        int count = params.count;
        // Stops at the first match, and an empty rule list gives false. Example: with rules [x,
        // y], a bundle holding only y returns true on the second pass.
        for (int i = 0; i < count; i++) {
            if (bundle.containsKey((String) params.get(i))) {
                return true;
            }
        }
        return false;
    }
}
