/*
 * Maps the quality seek bar to activity.videoQuality in reverse: progress 0 gives 41, and each
 * step up lowers it by one, so progress 18 gives 23.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityCropVideo activity;

	ProgressSeekListener(ActivityCropVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.videoQuality = 41 - progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
