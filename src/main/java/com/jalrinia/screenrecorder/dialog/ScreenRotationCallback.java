/*
 * Lets an activity learn that ScreenRotationDialog was cancelled, not confirmed.
 */
package com.jalrinia.screenrecorder.dialog;

public interface ScreenRotationCallback {
	void onScreenRotationCancelled();
}
