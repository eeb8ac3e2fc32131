/*
 * Saves the video container's size to prefs on each layout pass. It first copies the stored size
 * to the "old…" keys, then, if the measured size differs, stores the new size and unregisters
 * itself. VideoViewLayoutListener compares the old and new keys to tell whether the container was
 * resized.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.util.Log;
import android.view.ViewTreeObserver;

class VideoContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ActivityCropVideo activity;

	VideoContainerLayoutListener(ActivityCropVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int oldWidthDimension = activity.prefs.getInt(
				"widthLayoutVideoView", 0);
		int oldHeightDimension = activity.prefs.getInt(
				"heightLayoutVideoView", 0);

		// The copy happens on every pass, before the comparison. After the final pass the old and
		// new keys differ, unless the loop is still running with an unchanged size.
		activity.prefs.edit()
				.putInt("oldWidthLayoutVideoView", oldWidthDimension).commit();
		activity.prefs.edit()
				.putInt("oldHeightLayoutVideoView", oldHeightDimension).commit();

		int newWidthDimension = activity.videoViewLayout.getWidth();
		int newHeightDimension = activity.videoViewLayout.getHeight();

		if (oldWidthDimension != newWidthDimension
				|| oldHeightDimension != newHeightDimension) {

			activity.prefs
					.edit()
					.putInt("widthLayoutVideoView",
							newWidthDimension).commit();
			activity.prefs
					.edit()
					.putInt("heightLayoutVideoView",
							newHeightDimension).commit();

			Log.d("layout dimensions",
					newHeightDimension + "x" + newWidthDimension);
			// Removed only after a change, so while the size matches the stored one the listener
			// keeps running on every layout pass.
			activity.videoViewLayout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
	}
}
