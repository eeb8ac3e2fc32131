/*
 * Deletes the frame shown in a FrameImageDialog, either from a subfolder of the saved tree URI or
 * from a plain file path depending on activity.useUriScheme. It then removes the frame's thumbnail
 * from the strip and closes the dialog.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.File;

class DeleteFrameClickListener implements View.OnClickListener {
	final FrameImageDialog dialog;
	
	DeleteFrameClickListener(FrameImageDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		if (dialog.activity.useUriScheme) {
			// delete frameshot from SD card (URI scheme)
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				dialog.activity.getBaseContext());
			String dirUriString = prefs.getString(dialog.activity.getBaseContext().getResources().getString(ResourceIds.pref_output_directory_uri), null);
			
			if (dirUriString != null) {
				// Frames live in a folder named after the video minus its last four characters, so
				// "rec.mp4" gives "rec"; the frame is looked up there by its file name.
				int lastDotPosition = dialog.activity.videoFile.getName().length() - 4;
				String title = dialog.activity.videoFile.getName().substring(0, lastDotPosition);
				
				Uri parentUri = Uri.parse(dirUriString);
				DocumentFile pickedDir = DocumentFile.fromTreeUri(dialog.activity.getBaseContext(), parentUri);
				
				DocumentFile subDir = pickedDir.findFile(title);
				
				DocumentFile file = subDir.findFile(dialog.fileName);
				file.delete();
			}
			
		} else {
			// delete frameshot from internal storage
			File file = new File(dialog.filePath);
			file.delete();
		}
		
		// selectedIndex was found by the dialog from the thumbnail tags, so it points at this
		// frame's view.
		dialog.activity.scrollView.removeViewAt(dialog.selectedIndex);
		dialog.dismiss();
	}
}
