/*
 * Application that starts XavierAPI when the process creates it. It also lazily builds one
 * analytics tracker per TrackerType and caches each in a map for later calls.
 */
package com.jalrinia.screenrecorder;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import xavier.lib.XavierAPI;

public class LibraryApplication extends Application 
{
	public static int instanceCount = 0;

	HashMap trackers = new HashMap();

	/**
	 * Synchronized so that two threads asking for the same type cannot both create a tracker. Each
	 * new tracker has exception reporting turned on before it is cached.
	 */
	synchronized public Tracker getTracker( TrackerType trackerId )
	{
		if( !trackers.containsKey( trackerId ) )
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
			Tracker tracker;
			// APP_TRACKER is built from a string ID and GLOBAL_TRACKER from an XML resource. Every
			// other type falls through to the ecommerce XML config.
			if( trackerId == TrackerType.APP_TRACKER )
			{
				tracker = analytics.newTracker("UA-00000000-1");
			}
			else if( trackerId == TrackerType.GLOBAL_TRACKER )
			{
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			else
			{
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);	
			}
			tracker.enableExceptionReporting(true);
			trackers.put(trackerId, tracker);
		}

		return (Tracker) trackers.get(trackerId);
	}

	protected void initXavier()
	{
		XavierAPI.init( this );
		XavierAPI.start( this );
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();

		initXavier();
	}
}
