package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

/**
 * Hands the start-repair button click to the activity.
 */
class NextReferenceListener implements View.OnClickListener {
	final RepairVideoActivity activity;
	
	NextReferenceListener(RepairVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onStartRepairClick();
	}
}
