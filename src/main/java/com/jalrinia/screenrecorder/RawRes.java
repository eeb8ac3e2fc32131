package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.raw.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.raw) must be used.
 */
public final class RawRes {
	
	/**
	 * These mirror R.raw ids with identical names and must track the raw resource files.
	 */
	public static final int silent5 = R.raw.silent5;
	public static final int silent1 = R.raw.silent1;
	

}
