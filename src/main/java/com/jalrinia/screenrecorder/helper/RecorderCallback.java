package com.jalrinia.screenrecorder.helper;

/**
 * Callback for recorder state changes; the stop and pause methods carry a trailing digit in their
 * names.
 */
public interface RecorderCallback {
	void onStart();

	void onStop2();

	void onPause2();
}
