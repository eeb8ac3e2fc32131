/*
 * Handles the capture button. It marks a capture as pending, swaps the button for the waiting
 * spinner, makes sure the player is running, and logs the click through a TrackerTask.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.view.View;

import com.jalrinia.screenrecorder.LibraryApplication;
import com.jalrinia.screenrecorder.helper.TrackerTask;

class GetFrameClickListener implements View.OnClickListener {
	final FrameExtractorActivity activity;
	
	GetFrameClickListener(FrameExtractorActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.capturePending = true;
		activity.waitingCircle.setVisibility(View.VISIBLE);
		activity.captureButton.setVisibility(View.INVISIBLE);
		// Playback is started only when paused, so a running player is not restarted.
		if (!activity.player.isPlaying()) {
			activity.player.start();
		}

		// report the click to the tracker
		new TrackerTask((LibraryApplication) activity.getApplication(), "tracker event", "NEW FEATURES", "Click get frame", "", 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
