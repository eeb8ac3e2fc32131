package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (com.google.android.gms.analytics.Tracker): keeps every hit
 * it is sent, sends nothing.
 */
public class Tracker
{
    public final String trackingId;
    public final List<Map> hits = new ArrayList<>();
    public boolean exceptionReporting;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    /** Enables or disables automatic exception reporting. */
    public void enableExceptionReporting(boolean enabled)
    {
        exceptionReporting = enabled;
    }

    /** Sends a hit built by an event builder. */
    public synchronized void send(Map<String, String> hit)
    {
        // This stub only stores the hit, while the real tracker dispatches it.
        hits.add(hit);
    }
}
