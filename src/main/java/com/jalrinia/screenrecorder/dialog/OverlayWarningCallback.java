/*
 * Lets an activity learn that OverlayWarningDialog was cancelled, not confirmed.
 */
package com.jalrinia.screenrecorder.dialog;

public interface OverlayWarningCallback {
	void onOverlayWarningCancelled();
}
