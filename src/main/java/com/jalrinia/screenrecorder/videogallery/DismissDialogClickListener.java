/*
 * Closes the frame dialog it was built with and leaves the frame file untouched; FrameImageDialog
 * wires it to the close button.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final FrameImageDialog dialog;
	
	DismissDialogClickListener(FrameImageDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
