/*
 * Default values for settings, held as constants. The Boolean fields are boxed, and fallbackUri is
 * null, so any code using it must handle null.
 */
package com.jalrinia.screenrecorder;

import android.net.Uri;

public interface Defaults
{
	/**
	 * Eleven entries in descending order, so any index into this array must stay below 11. Every
	 * value after the first 1440 appears twice, so positions do not map one-to-one to distinct
	 * values.
	 */
	public static final int[] resolutions = new int[] { 1440, 1080, 1080, 720, 720, 480, 480, 360, 360, 240, 240 };

	public static final Boolean showTouchesDefault = false;

	public static final Boolean audioEnabled = true;
	public static final Boolean micEnabled = true;
	public static final Boolean stopOnScreenOffDefault = false;

	public static final Boolean useButtonStopDefault = false;
	public static final Boolean timeLimitEnableDefault = false;
	public static final Boolean rateDialogNotAgainDefault = false;
	public static final Boolean showFacecamDefault = false;
	public static final Boolean frontCameraAvailableDefault = false;
	public static final Boolean countdownTimerDefault = true;
	public static final Boolean autoRotate = true;
	public static final Boolean useStopOptionsDefault = true;
	public static final Boolean useMagicButtonDefault = false;

	/**
	 * Default of the stop-by-notification switch; it and the other stop switches' defaults above equal
	 * the switches' android:defaultValue in preferences.xml.
	 */
	public static final Boolean stopByNotificationDefault = true;
	public static final Uri fallbackUri = null;

}
