package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class PlayPauseClickListener2 implements View.OnClickListener {
	final ActivityCropVideo activity;

	PlayPauseClickListener2(ActivityCropVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With iabPending set, the first click shows dialog 0 and a click once pendingDialog is
		// set starts cropping; otherwise dialog 2 is shown.
		if (activity.iabPending) {
			if (!activity.pendingDialog) {
				activity.showPluginDialog(0);
			} else
				activity.startCropping();
		} else {
			activity.showPluginDialog(2);
		}
	}
}
