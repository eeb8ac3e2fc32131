package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

/**
 * Hands the reference button click to the activity, which repairs again with the next reference.
 */
class NextReferenceListener implements View.OnClickListener {
	final RepairVideoActivity activity;
	
	NextReferenceListener(RepairVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Every click triggers another repair, so repeated clicks go through the references in
		// turn.
		activity.repairWithNextReference();
	}
}
