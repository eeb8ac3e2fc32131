package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.color.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.color) must be used.
 */
public final class ColorRes {

	/**
	 * The same rule applies here: names must match R.color exactly.
	 */
	public static final int frame_stroke = R.color.frame_stroke;
	public static final int overlay_color = R.color.overlay_color;
	public static final int red = R.color.red;

}
