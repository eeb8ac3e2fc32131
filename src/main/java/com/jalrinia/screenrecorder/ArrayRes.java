package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.array.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.array) must be used.
 */
public final class ArrayRes {

	/**
	 * Each field mirrors the R.array entry of the same name, so renaming one side without the
	 * other stops the build.
	 */
	public static final int bitrate_entries = R.array.bitrate_entries;
	public static final int bitrate_entry_values = R.array.bitrate_entry_values;
	public static final int bitrate_entries_for2k = R.array.bitrate_entries_for2k;
	public static final int bitrate_entry_values_for2k = R.array.bitrate_entry_values_for2k;
	public static final int position_time_recording_entries = R.array.position_time_recording_entries;
	public static final int position_time_recording_values = R.array.position_time_recording_values;
	public static final int faq_groups = R.array.faq_groups;
	public static final int faq_questions = R.array.faq_questions;
	public static final int faq_answers = R.array.faq_answers;

}
