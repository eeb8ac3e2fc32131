package com.jalrinia.screenrecorder.helper;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.c.a.a.b.p;
import com.c.a.a.b.u;
import com.jalrinia.screenrecorder.Defaults;
import com.jalrinia.screenrecorder.LibraryApplication;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.TrackerType;

/**
 * Sends one analytics hit in the background; only the category "tracker event" produces a hit.
 */
public class TrackerTask extends AsyncTask<Void, Void, Void> {
	
	private u tracker;
	private LibraryApplication app;
	private String action;
	private String label;
	private String details;
	private String category;
	private int value = 0;
	
	public TrackerTask(LibraryApplication app, String category, String action, String label, String details, int value) {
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
			p hitBuilder = new p()
				.a(action)
				.b(label)
				.c("");
			if(action.equals("FINISH RECORDING")){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.app);
				hitBuilder.a(1, prefs.getString(app.getResources().getString(ResourceIds.pref_resolution), "undefined"));
				hitBuilder.a(2, prefs.getString(app.getResources().getString(ResourceIds.pref_bitrate), "8000000"));
				// The fallback defaults come from Defaults fields whose names differ from the
				// preference being read.
				hitBuilder.a(3, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_show_touches), Defaults.debugMode)));
				hitBuilder.a(4, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_use_button_stop), Defaults.showTouches)));
				hitBuilder.a(5, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_stop_on_screen_off), Defaults.cameraEnabled)));
				hitBuilder.a(6, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_time_limit_enable), Defaults.hideStatusBar)));
				if(value != 0){
					// Rounds up to the next multiple of 30, for example 45 becomes 60 and 60
					// becomes 90.
					hitBuilder.a(8, String.valueOf(((value/30)+1)*30));
				}
				hitBuilder.a(10, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_show_facecam), Defaults.rootMode)));
				hitBuilder.a(12, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_enable_countdown_timer_start_recording), Defaults.notifyOnStop)));
				hitBuilder.a(14, String.valueOf(prefs.getBoolean(app.getResources().getString(ResourceIds.pref_use_magic_button), Defaults.trialExpired)));
			}
			// Crash details, meaning the stack trace text built by CrashReporter, are attached
			// only for crash hits.
			if(action.equals("CRASH AND ERROR") && label.equals("Crash")) {
				hitBuilder.a(13, details);
			}
			tracker.a(hitBuilder.a());
		}
		return null;
	}
}
