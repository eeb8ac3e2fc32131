/*
 * Toggles the activity's media controller on each touch, with controlsHidden recording which state
 * it is in.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.MotionEvent;
import android.view.View;

class ToggleControlsTouchListener implements View.OnTouchListener {
	final FrameExtractorActivity activity;
	
	ToggleControlsTouchListener(FrameExtractorActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		if (activity.controlsHidden) {
			activity.mediaController.show();
			activity.controlsHidden = false;
		} else {
			activity.mediaController.hide();
			activity.controlsHidden = true;
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
