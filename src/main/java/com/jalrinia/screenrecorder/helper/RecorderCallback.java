package com.jalrinia.screenrecorder.helper;

/**
 * Callback for the buttons of the app's dialogs (GenericDialog, PluginDialogFragment,
 * OverlayWarningDialog, ScreenRotationDialog): positive, negative and neutral.
 */
public interface RecorderCallback {
	void onDialogPositive();

	void onDialogNegative();

	void onDialogNeutral();
}
