/*
 * Opens a FrameImageDialog for the tapped thumbnail, passing the thumbnail's tag, which
 * LoadFramesTask set to the frame's file name.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.DialogFragment;
import android.view.View;

class ShowFrameClickListener implements View.OnClickListener {
	final FrameExtractorActivity activity;
	
	ShowFrameClickListener(FrameExtractorActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		DialogFragment frameImage = new FrameImageDialog(activity, v.getTag().toString());
		frameImage.show(activity.getFragmentManager().beginTransaction(), "Image");
	}
}
