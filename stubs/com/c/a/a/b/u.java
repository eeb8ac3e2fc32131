package com.c.a.a.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's tracker: keeps every hit it is sent, sends nothing.
 */
public class u
{
    public final String trackingId;
    public final List<Map> hits = new ArrayList<>();
    public boolean exceptionReporting;

    u(String trackingId)
    {
        this.trackingId = trackingId;
    }

    /** Enables or disables automatic exception reporting. */
    public void c(boolean enabled)
    {
        exceptionReporting = enabled;
    }

    /** Sends a hit built by an event builder. */
    public synchronized void a(Map hit)
    {
        hits.add(hit);
    }
}
