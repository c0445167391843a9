package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/**
 * Stand-in for the analytics measurement client: runs each logging call it is given, and keeps
 * what was logged.
 */
public final class MeasurementClient {
    public final ArrayList<LogEventCall> events = new ArrayList<>();

    public void execute(LogEventCall call) {
        call.run();
    }
}
