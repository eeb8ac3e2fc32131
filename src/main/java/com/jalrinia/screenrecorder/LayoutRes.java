/*
 * Mirrors the generated R.layout ids as constants in one class, so other code, such as
 * ExternalSdcardDialog and ScreenRotationDialog when they inflate their dialog bodies, refers to
 * LayoutRes instead of R. Each field just copies the id of the same name, so adding, renaming or
 * deleting a layout file means changing the matching line here, or the build fails on the missing
 * R field.
 */
package com.jalrinia.screenrecorder;

/**
 * Wrapper for resource R.layout.<br/>
 * All fields from R will need to be declared below with type {@code int} and modifier {@code public static final}.<br/>
 * The exact same name (case sensitive) from R.* (eg. R.layout) must be used.
 */
public final class LayoutRes {
	
	/**
	 * Each value is read from R when this class is initialised; the order and grouping of the
	 * fields has no effect on lookups.
	 */
	public static final int activity_add_audio = R.layout.activity_add_audio;
	public static final int activity_create_gif = R.layout.activity_create_gif;
	public static final int activity_crop_video = R.layout.activity_crop_video;
	public static final int activity_edit_video = R.layout.activity_edit_video;
	public static final int activity_repair_video = R.layout.activity_repair_video;
	public static final int activity_video_list = R.layout.activity_video_list;
	public static final int color_picker_for_drawing = R.layout.color_picker_for_drawing;
	public static final int control_bar = R.layout.control_bar;
	public static final int row_corrupted_video = R.layout.row_corrupted_video;
	public static final int row_video_view = R.layout.row_video_view;
	
	public static final int abs_layout = R.layout.abs_layout;
	public static final int activity_encode_gif = R.layout.activity_encode_gif;
	public static final int activity_frame_extractor = R.layout.activity_frame_extractor;
	public static final int activity_help = R.layout.activity_help;
	public static final int activity_main = R.layout.activity_main;
	public static final int activity_miui_permission = R.layout.activity_miui_permission;
	public static final int activity_trim_video = R.layout.activity_trim_video;
	public static final int color_item = R.layout.color_item;
	public static final int count_down_timer = R.layout.count_down_timer;
	public static final int crop_dialog = R.layout.crop_dialog;
	public static final int dialog_aac_audio = R.layout.dialog_aac_audio;
	public static final int dialog_color_picker = R.layout.dialog_color_picker;
	public static final int dialog_effect_warning = R.layout.dialog_effect_warning;
	public static final int dialog_fragment_low_memory = R.layout.dialog_fragment_low_memory;
	/**
	 * Inflated by OverlayWarningDialog, which reads its checkbox_not_again view when saving the
	 * not-again choice.
	 */
	public static final int dialog_fragment_overly_warn = R.layout.dialog_fragment_overly_warn;
	/**
	 * Inflated by ScreenRotationDialog, whose savePreference reads the checkbox_not_again view
	 * inside it without a null check.
	 */
	public static final int dialog_fragment_screen_rotation = R.layout.dialog_fragment_screen_rotation;
	public static final int dialog_fragment_trim_audio = R.layout.dialog_fragment_trim_audio;
	public static final int dialog_warning_lack_memory = R.layout.dialog_warning_lack_memory;
	public static final int draw_controlbar_full = R.layout.draw_controlbar_full;
	public static final int draw_controlbar_normal = R.layout.draw_controlbar_normal;
	public static final int drawing_controlbar_full2 = R.layout.drawing_controlbar_full2;
	/**
	 * Inflated by ExternalSdcardDialog, which looks up checkbox_donot_show_again inside it and
	 * treats a missing view as unchecked.
	 */
	public static final int external_sdcard_tutorial = R.layout.external_sdcard_tutorial;
	public static final int external_sdcard_warning = R.layout.external_sdcard_warning;
	public static final int faq_activity = R.layout.faq_activity;
	public static final int faq_group = R.layout.faq_group;
	public static final int faq_item = R.layout.faq_item;
	public static final int fragment_camera2_basic = R.layout.fragment_camera2_basic;
	public static final int hint_with_9_patch = R.layout.hint_with_9_patch;
	public static final int iab_table_2 = R.layout.iab_table_2;
	public static final int image_show_frame_extractor = R.layout.image_show_frame_extractor;
	public static final int logo = R.layout.logo;
	public static final int overlay_view = R.layout.overlay_view;
	public static final int seek_bar_alphal = R.layout.seek_bar_alphal;
	public static final int seek_bar_logo_size = R.layout.seek_bar_logo_size;
	public static final int select_storage = R.layout.select_storage;
	public static final int stop_recording = R.layout.stop_recording;
	public static final int time_recording = R.layout.time_recording;
	public static final int translators = R.layout.translators;
	public static final int watermark = R.layout.watermark;

}
