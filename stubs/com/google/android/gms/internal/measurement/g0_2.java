package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/**
 * Stand-in for the analytics measurement client: runs each logging call it is given, and keeps
 * what was logged.
 */
public final class g0_2 {
    public final ArrayList<l0_2> events = new ArrayList<>();

    public void b(l0_2 call) {
        call.run();
    }
}
