package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

/**
 * This is the crop screen's button. Cropping starts only after a requested plug-in connection is
 * ready.
 */
class CropClickListener implements View.OnClickListener {
	final ActivityCropVideo activity;

	CropClickListener(ActivityCropVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With connectionRequested set, a click once the plugin has connected with version 2 or more
		// (pluginReady) starts cropping, an earlier click shows dialog 0; otherwise dialog 2.
		if (activity.connectionRequested) {
			if (!activity.pluginReady) {
				activity.showPluginDialog(0);
			} else
				activity.startCropping();
		} else {
			activity.showPluginDialog(2);
		}
	}
}
