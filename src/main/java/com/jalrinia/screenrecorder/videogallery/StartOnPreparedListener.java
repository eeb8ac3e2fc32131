/*
 * Starts the MediaPlayer as soon as it finishes preparing, so playback begins without a further
 * call.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
	final FrameExtractorActivity activity;
	
	StartOnPreparedListener(FrameExtractorActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
	
}
