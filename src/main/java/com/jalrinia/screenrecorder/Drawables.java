/*
 * Gives each drawable used by the program a fixed int name. The class holds only public static
 * final int fields set to constants, with no methods and no state that changes. Names are listed
 * in name order and the values rise by exactly one per line, from 2130837504 for border to
 * 2130837666 for wait. Each field is a compile-time constant, so javac copies its number into
 * every class that reads it, and a changed value only reaches those classes once they are
 * recompiled.
 */
package com.jalrinia.screenrecorder;

/**
 * Drawables.java
 * <p/>
 * Define constants from drawables
 */
public final class Drawables {

    /**
     * First value of the run. Any entry's value is 2130837504 plus its offset in the list:
     * ic_android is the nineteenth entry, so it gets 2130837504 + 18 = 2130837522.
     */
    public static final int border = 2130837504;
    public static final int border_red = 2130837505;
    /**
     * close and ic_close (2130837530) are separate entries with different numbers, so passing one
     * where the other is meant selects a different drawable.
     */
    public static final int close = 2130837506;
    public static final int color_cell_border = 2130837507;
    public static final int control_bar_buttons_touch_feedback = 2130837508;
    public static final int dotted_border = 2130837509;
    public static final int frame_extractor_round_capture_btn = 2130837510;
    public static final int frame_extractor_spin_waiting_circle = 2130837511;
    public static final int hint_down = 2130837512;
    public static final int hint_left = 2130837513;
    public static final int hint_right = 2130837514;
    public static final int hint_up = 2130837515;
    public static final int ic_action_cut = 2130837516;
    public static final int ic_action_draw = 2130837517;
    public static final int ic_action_pause = 2130837518;
    public static final int ic_action_stop = 2130837519;
    public static final int ic_action_video = 2130837520;
    public static final int ic_album = 2130837521;
    public static final int ic_android = 2130837522;
    public static final int ic_audio_indicator = 2130837523;
    public static final int ic_az_plugin = 2130837524;
    /**
     * A size or colour suffix makes a name its own entry: ic_close_white_36dp is 2130837531, one
     * above ic_close, and shares no value with it.
     */
    public static final int ic_broom_white_36dp = 2130837525;
    public static final int ic_brush_white_24dp = 2130837526;
    public static final int ic_camera_orange = 2130837527;
    public static final int ic_camera_white_24dp = 2130837528;
    public static final int ic_capture_frame_extractor = 2130837529;
    public static final int ic_close = 2130837530;
    public static final int ic_close_white_36dp = 2130837531;
    /**
     * Where no other name sorts between them, a _pressed entry sits right after its plain entry
     * and is one higher. For example, ic_convert_gif_pro is 2130837532 and
     * ic_convert_gif_pro_pressed is 2130837533, and ic_crop and ic_crop_pressed are 2130837536 and
     * 2130837537.
     */
    public static final int ic_convert_gif_pro = 2130837532;
    public static final int ic_convert_gif_pro_pressed = 2130837533;
    public static final int ic_convert_to_gif = 2130837534;
    public static final int ic_convert_to_gif_pressed = 2130837535;
    public static final int ic_crop = 2130837536;
    public static final int ic_crop_pressed = 2130837537;
    public static final int ic_cut = 2130837538;
    /**
     * ic_cut_press (2130837539) and ic_cut_pressed (2130837540) are two distinct constants, so the
     * two spellings are not interchangeable. ic_delete_parts_press (2130837546) likewise stands on
     * its own.
     */
    public static final int ic_cut_press = 2130837539;
    public static final int ic_cut_pressed = 2130837540;
    public static final int ic_cut_pro = 2130837541;
    public static final int ic_cut_pro_pressed = 2130837542;
    public static final int ic_delete_all = 2130837543;
    public static final int ic_delete_grey = 2130837544;
    public static final int ic_delete_parts = 2130837545;
    public static final int ic_delete_parts_press = 2130837546;
    public static final int ic_edit_audio3 = 2130837547;
    public static final int ic_editvideo_convert_to_gif_pro = 2130837548;
    public static final int ic_editvideo_extract_frame = 2130837549;
    public static final int ic_editvideo_replace_audio = 2130837550;
    public static final int ic_effect_24dp = 2130837551;
    public static final int ic_exit = 2130837552;
    public static final int ic_extract_frames = 2130837553;
    public static final int ic_extract_frames_pressed = 2130837554;
    public static final int ic_feature_info = 2130837555;
    /**
     * The ic_flag_ entries form one unbroken block of 33 values, from 2130837556 for
     * ic_flag_albanian to 2130837588 for ic_flag_vietnam. The block keeps the same name order as
     * the rest of the class.
     */
    public static final int ic_flag_albanian = 2130837556;
    public static final int ic_flag_arabic_group = 2130837557;
    public static final int ic_flag_bengali = 2130837558;
    public static final int ic_flag_brazilian = 2130837559;
    public static final int ic_flag_bulgarian = 2130837560;
    public static final int ic_flag_china = 2130837561;
    public static final int ic_flag_czech = 2130837562;
    public static final int ic_flag_finnish = 2130837563;
    public static final int ic_flag_french = 2130837564;
    public static final int ic_flag_german = 2130837565;
    public static final int ic_flag_greek = 2130837566;
    public static final int ic_flag_hebrew = 2130837567;
    public static final int ic_flag_hindi = 2130837568;
    public static final int ic_flag_hungary = 2130837569;
    public static final int ic_flag_indonesia = 2130837570;
    public static final int ic_flag_italian = 2130837571;
    public static final int ic_flag_japanese = 2130837572;
    public static final int ic_flag_korean = 2130837573;
    public static final int ic_flag_mexico = 2130837574;
    public static final int ic_flag_netherlands = 2130837575;
    public static final int ic_flag_persian = 2130837576;
    public static final int ic_flag_polish = 2130837577;
    public static final int ic_flag_romanian = 2130837578;
    public static final int ic_flag_russian = 2130837579;
    public static final int ic_flag_slovak = 2130837580;
    public static final int ic_flag_slovenian = 2130837581;
    public static final int ic_flag_spanish = 2130837582;
    public static final int ic_flag_taiwan = 2130837583;
    public static final int ic_flag_tamil = 2130837584;
    public static final int ic_flag_thai = 2130837585;
    public static final int ic_flag_turkish = 2130837586;
    public static final int ic_flag_ukrainian = 2130837587;
    public static final int ic_flag_vietnam = 2130837588;
    /**
     * The three ic_frame_extractor_ entries take 2130837589 to 2130837591 in the order close,
     * delete, share.
     */
    public static final int ic_frame_extractor_close = 2130837589;
    public static final int ic_frame_extractor_delete = 2130837590;
    public static final int ic_frame_extractor_share = 2130837591;
    public static final int ic_gift = 2130837592;
    public static final int ic_hd_white_24dp = 2130837593;
    public static final int ic_info = 2130837594;
    public static final int ic_menu = 2130837595;
    public static final int ic_menu2 = 2130837596;
    public static final int ic_menu_help = 2130837597;
    public static final int ic_minimize = 2130837598;
    public static final int ic_more = 2130837599;
    public static final int ic_movie_white_24dp = 2130837600;
    public static final int ic_music_note_white_24dp = 2130837601;
    public static final int ic_notification = 2130837602;
    public static final int ic_package_disabler = 2130837603;
    public static final int ic_pause_audio = 2130837604;
    public static final int ic_play_arrow = 2130837605;
    public static final int ic_play_audio = 2130837606;
    public static final int ic_power_off = 2130837607;
    public static final int ic_repair_video = 2130837608;
    public static final int ic_replace_audio = 2130837609;
    public static final int ic_replace_audio_pressed = 2130837610;
    /**
     * The ic_settings entries hold 23 consecutive values, from 2130837611 for ic_settings to
     * 2130837633 for ic_settings_video_orientation.
     */
    public static final int ic_settings = 2130837611;
    public static final int ic_settings_bitrate = 2130837612;
    public static final int ic_settings_camera_advanced = 2130837613;
    public static final int ic_settings_camera_move = 2130837614;
    public static final int ic_settings_camera_ratio = 2130837615;
    public static final int ic_settings_camera_size = 2130837616;
    public static final int ic_settings_camera_type = 2130837617;
    public static final int ic_settings_countdown_timer = 2130837618;
    public static final int ic_settings_facecam = 2130837619;
    public static final int ic_settings_framerate = 2130837620;
    public static final int ic_settings_hourglass = 2130837621;
    public static final int ic_settings_magic_button = 2130837622;
    public static final int ic_settings_mic = 2130837623;
    public static final int ic_settings_new_apps = 2130837624;
    public static final int ic_settings_opacity = 2130837625;
    public static final int ic_settings_output_dir = 2130837626;
    public static final int ic_settings_recording_engine = 2130837627;
    public static final int ic_settings_resolution = 2130837628;
    public static final int ic_settings_show_touch = 2130837629;
    public static final int ic_settings_stop_option = 2130837630;
    public static final int ic_settings_textandlogo = 2130837631;
    public static final int ic_settings_timelapse = 2130837632;
    public static final int ic_settings_video_orientation = 2130837633;
    public static final int ic_share_grey = 2130837634;
    public static final int ic_stop = 2130837635;
    public static final int ic_ticked = 2130837636;
    public static final int ic_time_position = 2130837637;
    public static final int ic_time_rec_pos = 2130837638;
    public static final int ic_time_recording = 2130837639;
    /**
     * A _pressed value is not always its plain value plus one. ic_trim is 2130837640 but
     * ic_trim_pressed is 2130837643, because ic_trim_audio_normal and ic_trim_audio_pressed sort
     * between them.
     */
    public static final int ic_trim = 2130837640;
    public static final int ic_trim_audio_normal = 2130837641;
    public static final int ic_trim_audio_pressed = 2130837642;
    public static final int ic_trim_pressed = 2130837643;
    public static final int ic_trim_pro = 2130837644;
    public static final int ic_trim_pro_pressed = 2130837645;
    public static final int ic_trim_video_indicator = 2130837646;
    public static final int ic_trim_video_indicator_pressed = 2130837647;
    public static final int ic_trim_video_thumb = 2130837648;
    public static final int ic_trim_video_thumb_pressed = 2130837649;
    public static final int ic_undo = 2130837650;
    public static final int ic_undo_white_36dp = 2130837651;
    public static final int ic_video_corrupted = 2130837652;
    public static final int ic_video_edit = 2130837653;
    public static final int ic_videocam_white_24dp = 2130837654;
    public static final int icon_launcher = 2130837655;
    public static final int layout_bg = 2130837656;
    public static final int layout_border = 2130837657;
    public static final int magic_button_layout = 2130837658;
    public static final int oval_time_recording = 2130837659;
    public static final int record_background = 2130837660;
    /**
     * The three seek_thumb_ states take 2130837661 (disabled), 2130837662 (normal) and 2130837663
     * (pressed).
     */
    public static final int seek_thumb_disabled = 2130837661;
    public static final int seek_thumb_normal = 2130837662;
    public static final int seek_thumb_pressed = 2130837663;
    public static final int video_list_buttons_touch_feedback = 2130837664;
    public static final int video_thumbnail_touch_feedback = 2130837665;
    /**
     * Highest value in the class. 2130837666 - 2130837504 = 162 steps of one, which matches the
     * 163 entries from border to wait.
     */
    public static final int wait = 2130837666;
}
