package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.menu.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.menu) must be used.
 */
public final class MenuRes {
	
	/**
	 * Each constant mirrors the R.menu id of the same name; renaming the menu resource means
	 * renaming the field too.
	 */
	public static final int context_menu_manage_video = R.menu.context_menu_manage_video;
	public static final int context_menu_more = R.menu.context_menu_more;
	public static final int main = R.menu.main;
	public static final int az_plugin_menu = R.menu.az_plugin_menu;
	public static final int settings_menu = R.menu.settings_menu;
	

}
