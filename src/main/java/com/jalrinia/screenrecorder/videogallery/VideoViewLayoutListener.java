/*
 * Works out where the video is drawn inside its container and stores that rectangle as the crop
 * limits cropLeft, cropTop, cropRight and cropBottom. It acts only when the container size saved
 * by VideoContainerLayoutListener has changed. It then centres the video view in the container,
 * saves the limits and the video view size to prefs, calls initCropOverlay and unregisters itself.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.util.Log;
import android.view.ViewTreeObserver;

class VideoViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ActivityCropVideo activity;

	VideoViewLayoutListener(ActivityCropVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		int oldWidthDimension = activity.prefs.getInt(
				"widthVideoView", 0);
		int oldHeightDimension = activity.prefs.getInt(
				"heightVideoView", 0);

		Log.d("old videoview dimensions", oldHeightDimension + "x"
				+ oldWidthDimension);

		int newWidthDimension = activity.videoView.getWidth();
		int newHeightDimension = activity.videoView.getHeight();

		Log.d("videoview dimensions", newHeightDimension + "x" + newWidthDimension);

		int oldWidth = activity.prefs.getInt("oldWidthLayoutVideoView", 0);
		int oldHeight = activity.prefs
				.getInt("oldHeightLayoutVideoView", 0);
		int newWidth = activity.prefs.getInt("widthLayoutVideoView", 0);
		int newHeight = activity.prefs.getInt("heightLayoutVideoView", 0);

		if (oldWidth != newWidth || oldHeight != newHeight) {
			// If the video view has not changed size yet and the video is larger than the
			// container, the listener returns and stays registered, so it runs again on a later
			// layout pass.
			if (oldWidthDimension == newWidthDimension
					&& oldHeightDimension == newHeightDimension){
				if (activity.videoWidth > newWidth || activity.videoHeight > newHeight) {
					return;
				}
			}
			else if (newWidthDimension == newWidth
					&& newHeightDimension == newHeight)
				return;
			else
				Log.d("videoview dimensions", newHeightDimension + "x" + newWidthDimension);

			// The video view is centred in the container. For example, a container 1080 wide
			// holding a view 720 wide gives cropLeft 180 and cropRight 900.
			activity.cropLeft = (newWidth - newWidthDimension) / 2;
			activity.cropTop = (newHeight - newHeightDimension) / 2;
			activity.cropRight = activity.cropLeft + newWidthDimension;
			activity.cropBottom = activity.cropTop + newHeightDimension;
			
			activity.prefs.edit()
			.putInt("mLimitX0", activity.cropLeft)
			.commit();
			activity.prefs.edit()
					.putInt("mLimitY0", activity.cropTop).commit();
			activity.prefs.edit()
					.putInt("mLimitX1", activity.cropRight)
					.commit();
			activity.prefs.edit()
					.putInt("mLimitY1", activity.cropBottom)
					.commit();

			// CropTouchListener reads widthVideoView to compute aspectRatio.
			activity.prefs
					.edit()
					.putInt("widthVideoView",
							newWidthDimension).commit();
			activity.prefs
					.edit()
					.putInt("heightVideoView",
							newHeightDimension).commit();

			activity.initCropOverlay();
			activity.videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}
