/*
 * Sends one analytics event on a background thread, and only for the "tracker event" category. The
 * constructor's action becomes the event category and its label the event action, while the event
 * label is left empty. Recording-finish events add custom dimensions read from the default shared
 * preferences, and crash events carry their details in dimension 13.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalrinia.screenrecorder.Defaults;
import com.jalrinia.screenrecorder.LibraryApplication;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.TrackerType;

public class TrackerTask extends AsyncTask<Void, Void, Void> {
	
	private Tracker tracker;
	private LibraryApplication app;
	private String action;
	private String label;
	private String details;
	private String category;
	private int value = 0;
	
	public TrackerTask(LibraryApplication app, String category, String action, String label, String details, int value) {
		// The tracker is fetched on the thread that builds the task, not in the background.
		this.tracker = app.getTracker(TrackerType.APP_TRACKER);
		this.app = app;
		this.action = action;
		this.label = label;
		this.details = details;
		this.category = category;
		this.value = value;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(category.equals("tracker event")) {
			HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
				.setCategory(action)
				.setAction(label)
				.setLabel("");
			if(action.equals("FINISH RECORDING")){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.app);
				hitBuilder.setCustomDimension(1, prefs.getString(app.getResources().getString(ResourceIds.pref_resolution), "undefined"));
				// Resolution and bitrate are stored as strings and the toggles as booleans; each
				// missing value falls back to the default given here.
				hitBuilder.setCustomDimension(2, prefs.getString(app.getResources().getString(ResourceIds.pref_bitrate), "8000000"));
				hitBuilder.setCustomDimension(3, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_show_touches), Defaults.showTouchesDefault)));
				hitBuilder.setCustomDimension(4, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_use_button_stop), Defaults.useButtonStopDefault)));
				hitBuilder.setCustomDimension(5, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_stop_on_screen_off), Defaults.stopOnScreenOffDefault)));
				hitBuilder.setCustomDimension(6, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_time_limit_enable), Defaults.timeLimitEnableDefault)));
				if(value != 0){
					// Integer division rounds the value up to the next multiple of 30 strictly
					// above it: 45 gives 60, 30 gives 60 and 29 gives 30.
					hitBuilder.setCustomDimension(8, String.valueOf(((value/30)+1)*30));
				}
				hitBuilder.setCustomDimension(10, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_show_facecam), Defaults.showFacecamDefault)));
				hitBuilder.setCustomDimension(12, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_enable_countdown_timer_start_recording), Defaults.countdownTimerDefault)));
				hitBuilder.setCustomDimension(14, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_use_magic_button), Defaults.useMagicButtonDefault)));
			}
			// Matches the category, action and label that CrashReporter passes.
			if(action.equals("CRASH AND ERROR") && label.equals("Crash")) {
				hitBuilder.setCustomDimension(13, details);
			}
			tracker.send(hitBuilder.build());
		}
		return null;
	}
}
