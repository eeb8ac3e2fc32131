package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

/**
 * Hands the start-repair button click to the activity.
 */
class StartRepairListener implements View.OnClickListener {
	final RepairVideoActivity activity;
	
	StartRepairListener(RepairVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onStartRepairClick();
	}
}
