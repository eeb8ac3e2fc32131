/*
 * Accepts only files whose names end in lower-case ".png"; the activity uses it to list frame
 * images.
 */
package com.jalrinia.screenrecorder.videogallery;

import java.io.File;
import java.io.FileFilter;

class PngFileFilter implements FileFilter {
	final FrameExtractorActivity activity;
	
	PngFileFilter(FrameExtractorActivity a) {
		activity = a;
	}

	@Override
	public boolean accept(File pathname) {
		String filename = pathname.getName();
		if (filename.endsWith(".png"))
			return true;
		else
			return false;
	}
}
