package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.xml.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.xml) must be used.
 */
public final class XmlRes {
	
	/**
	 * These mirror R.xml ids with identical names and must track the xml resource files.
	 */
	public static final int ecommerce_tracker = R.xml.ecommerce_tracker;
	public static final int global_tracker = R.xml.global_tracker;
	public static final int preferences = R.xml.preferences;
	

}
