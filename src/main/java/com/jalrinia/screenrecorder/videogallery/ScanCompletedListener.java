/*
 * Receives the media scanner's result for a video queued by shareFile and hands the resulting Uri
 * to shareUri, which opens the share chooser.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    
    final VideoGalleryAdapter adapter;
    
    ScanCompletedListener(VideoGalleryAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onScanCompleted(String path, Uri uri) {
	    adapter.shareUri(uri);
	}
}
