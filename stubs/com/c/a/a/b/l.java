package com.c.a.a.b;

import android.content.Context;

/**
 * Stand-in for the analytics library's tracker factory (obfuscated name kept as the app calls it).
 * The analytics service can't be had here: trackers keep the hits they are given and send nothing.
 */
public class l
{
    private static l instance;

    private l()
    {
    }

    public static synchronized l a(Context context)
    {
        if (instance == null)
        {
            instance = new l();
        }
        return instance;
    }

    /** New tracker for a tracking id. */
    public u a(String trackingId)
    {
        return new u(trackingId);
    }

    /** New tracker configured by an xml resource. */
    public u a(int configResId)
    {
        return new u("xml:" + configResId);
    }
}
