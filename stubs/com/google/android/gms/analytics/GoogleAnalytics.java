package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' tracker factory (com.google.android.gms.analytics.GoogleAnalytics, from
 * play-services-analytics), which no registry here serves and whose hits go to a remote service that
 * can't be had: trackers keep the hits they are given and send nothing.
 */
public class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private GoogleAnalytics()
    {
    }

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** New tracker for a tracking id. */
    public Tracker newTracker(String trackingId)
    {
        return new Tracker(trackingId);
    }

    /** New tracker configured by an xml resource. */
    public Tracker newTracker(int configResId)
    {
        // The resource is never read here, unlike the real factory.
        return new Tracker("xml:" + configResId);
    }
}
