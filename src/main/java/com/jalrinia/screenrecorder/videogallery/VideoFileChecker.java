/*
 * Checks each file in activity.fileNames on a worker thread. For each file it sends
 * activity.uiHandler a message with what 9, arg1 the file index and obj a Boolean saying whether
 * the file is valid. Names ending in ".gif" pass without a check; other files pass if a thumbnail
 * can be made, or else if they parse as an ISO container with a movie box. The loop stops early
 * once backPressed is set.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.ThumbnailUtils;
import android.os.Message;
import android.provider.MediaStore;

import com.coremedia.iso.IsoFile;

import java.io.IOException;

public class VideoFileChecker implements Runnable {
	
	final VideoViewerActivity activity;

	public VideoFileChecker(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.fileNames.length; i++) {
			
			if (activity.backPressed){
				break;
			}
			
			// A new Message for each file, because a sent message belongs to the handler's queue
			// and cannot be reused.
			Message msg = new Message();

			if (activity.fileNames[i].endsWith(".gif")) {
				// gif files are accepted without checking
				msg.obj = true;
			} else if (ThumbnailUtils.createVideoThumbnail(activity.outputDirectory + "/"
					+ activity.fileNames[i], MediaStore.Images.Thumbnails.FULL_SCREEN_KIND) != null) {
				msg.obj = Boolean.valueOf(true);
			} else {

				// fall back to parsing the mp4 container
				try {
					IsoFile isoFile = new IsoFile(activity.outputDirectory + "/"
							+ activity.fileNames[i]);

					if (isoFile.getMovieBox() != null) {
						msg.obj = Boolean.valueOf(true);
					} else {
						msg.obj = Boolean.valueOf(false);
					}

					isoFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A file that cannot be read counts as invalid, and the scan continues with
					// the next file.
					msg.obj = Boolean.valueOf(false);
				}

			}

			msg.what = 9;
			msg.arg1 = i;
			activity.uiHandler.sendMessage(msg);
		}
	}

}
