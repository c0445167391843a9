package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement client's event logging call: records the event with its origin.
 */
public final class LogEventCall implements Runnable {
    public final MeasurementClient measurement;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final int mode;

    public LogEventCall(MeasurementClient measurement, String origin, String name, Bundle params, int mode) {
        this.measurement = measurement;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only lists the event here; the real client logs it.
        synchronized (measurement.events) {
            measurement.events.add(this);
        }
    }
}
