/*
 * Builds the thumbnail strip of a video's extracted frames. doInBackground finds the frame folder
 * and lists its PNG files into activity.frameFiles. onPostExecute then clears activity.scrollView
 * on the UI thread and adds one image per file.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class LoadFramesTask extends AsyncTask<Void, Void, Void> {
	final FrameExtractorActivity activity;
	
	LoadFramesTask(FrameExtractorActivity a) {
		activity = a;
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		// Initialization
		int lastDotPosition;
		// The folder is the video's path minus its last four characters, so /x/rec.mp4 gives
		// /x/rec.
		lastDotPosition = activity.videoFile.getName().length() - 4;
		activity.imageDirPath = activity.videoFile.getParent() + "/" + 
				activity.videoFile.getName().substring(0, lastDotPosition);
		
		// List the frame images
		File dir = new File(activity.imageDirPath);
		// listFiles returns null while the folder is missing (no frame taken yet): an empty strip.
		File[] files = dir.listFiles(activity.imageFileFilter);
		if (files == null) files = new File[0];
		activity.frameFiles = new ArrayList<File>(Arrays.asList(files));
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
		activity.scrollView.removeAllViews();
		// reverse order of frames
		for (int i = activity.frameFiles.size() - 1; i >= 0; i--) {
			ImageView image = new ImageView(activity);
			Glide.with(activity.getBaseContext())
					.load(activity.frameFiles.get(i).getAbsoluteFile())
					.into(image);
			LinearLayout.LayoutParams params = activity.computeLayoutParams(activity.frameAspectRatio);
			params.setMargins(4, 0, 4, 0);
			
			// Ends up holding the name of the frame at index 0, the last one added.
			activity.imageFileName = activity.frameFiles.get(i).getName();
			// The tag is the file name; ShowFrameClickListener passes it to FrameImageDialog,
			// which uses it to find this view again.
			image.setTag(activity.imageFileName);
		
			activity.scrollView.addView(image, params);
			image.setOnClickListener(activity.thumbnailClickListener);
		}
		super.onPostExecute(result);
	}
}
