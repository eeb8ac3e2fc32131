/*
 * Sends the frame image at the dialog's filePath to another app. An ACTION_SEND intent typed
 * image/png carries it as a file URI in EXTRA_STREAM, through a chooser titled "Share using".
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Shares the shown frame's PNG file.
 */
class ShareFrameClickListener implements View.OnClickListener {
	final FrameImageDialog dialog;
	
	ShareFrameClickListener(FrameImageDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dialog.filePath)));
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Started from the dialog's activity, which supplies the context.
		dialog.activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
	}
}
