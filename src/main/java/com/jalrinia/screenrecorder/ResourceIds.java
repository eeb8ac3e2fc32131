/*
 * Gathers fixed int values under descriptive names, grouped by prefix such as dialog_, pref_,
 * toast_, language_ and translator_. No code runs here: the class has only static final fields set
 * to literal numbers, so there is no state, no call order and nothing shared that can change. Each
 * field is a constant variable, so the Java compiler copies its number into every class that reads
 * it. A changed value therefore reaches only those callers that are recompiled alongside it, and
 * callers built earlier keep the old number.
 */
package com.jalrinia.screenrecorder;

/**
 * Marked final so it cannot be subclassed; it declares no constructor, so Java supplies an
 * implicit public no-argument one, and an instance would carry no data because every field is
 * static.
 */
public final class ResourceIds {
    /**
     * Field order does not follow value order: action_settings holds 2131492985 while the next
     * field holds 2131493375, so where a field sits in this list says nothing about its number,
     * and a new field can go anywhere by name.
     */
    public static final int action_settings = 2131492985;
    /**
     * action_bar_crop_video_title (2131493375) is one of several crop-related names, alongside
     * text_crop_video (2131493371), text_cropvideo_btn (2131493372) and warning_fail_crop_video
     * (2131493376); these are four distinct numbers, so a caller gets exactly the one it names.
     */
    public static final int action_bar_crop_video_title = 2131493375;
    public static final int activity_convert_video_to_gif_title = 2131493120;
    public static final int activity_setting_title = 2131493037;
    public static final int activity_title_extract_frames = 2131493316;
    public static final int activity_title_repair = 2131493303;
    public static final int activity_title_replace_audio = 2131493286;
    public static final int activity_title_translators = 2131493199;
    /**
     * app_name and app_name_title are separate constants, 2131493427 and 2131493094, so code that
     * asks for one never receives the other despite the shared stem.
     */
    public static final int app_name = 2131493427;
    public static final int app_name_title = 2131493094;
    /**
     * The spelling array_list_resulution must be used exactly; a reference spelled any other way
     * fails to compile rather than falling back to the similar list_preferences_resolution
     * (2131492991) or pref_resolution (2131492867).
     */
    public static final int array_list_resulution = 2131492884;
    /**
     * The btn_ prefix appears here for the repair screen's buttons, apart from the larger button_
     * group below, so a search by one prefix misses the other; btn_repair, btn_select_reference
     * and btn_change_reference hold 2131493294 to 2131493296 in a run.
     */
    public static final int btn_change_reference = 2131493296;
    public static final int btn_repair = 2131493294;
    public static final int btn_select_reference = 2131493295;
    /**
     * Within the button_ group the values are scattered, from button_exit at 2131492987 up to
     * button_trim_text at 2131493047 and beyond, so alphabetical neighbours such as
     * button_cancel_converting and button_create_gif are not numerical neighbours.
     */
    public static final int button_cancel_converting = 2131493119;
    public static final int button_create_gif = 2131493111;
    public static final int button_cut_part_text = 2131493349;
    public static final int button_donate_title = 2131493073;
    public static final int button_edit_audio = 2131493283;
    public static final int button_exit = 2131492987;
    public static final int button_export_video_text = 2131493347;
    public static final int button_move = 2131492989;
    public static final int button_record = 2131492986;
    public static final int button_replace_audio = 2131493284;
    public static final int button_select_audio = 2131493282;
    public static final int button_stop = 2131492988;
    public static final int button_trim_text = 2131493047;
    public static final int button_undo_text = 2131493348;
    public static final int camera_effect_off = 2131493309;
    public static final int cannot_find_supported_encoder = 2131493443;
    /**
     * The category_title_ names only partly mirror the pref_category_ names further down:
     * category_title_others is 2131493066 while pref_category_others is 2131492984, and
     * pref_category_test has no category_title_ partner, so the two groups cannot be paired by
     * suffix alone.
     */
    public static final int category_title_audio_configuration = 2131492994;
    public static final int category_title_control_options = 2131493082;
    public static final int category_title_directory = 2131493007;
    public static final int category_title_logo = 2131493135;
    public static final int category_title_others = 2131493066;
    public static final int category_title_overlay = 2131493065;
    public static final int category_title_recording_options = 2131492995;
    public static final int category_title_support = 2131493009;
    public static final int category_title_time_options = 2131493002;
    public static final int category_title_video_configuration = 2131492990;
    public static final int category_title_watermark = 2131493134;
    public static final int checkbox_enable_stop_by_notification_title = 2131493086;
    public static final int checkbox_i_read_it = 2131493217;
    /**
     * The title field ends in facecam and the summary field below it in facecame; both spellings
     * must be kept exactly as written, and they hold the consecutive values 2131493229 and
     * 2131493230.
     */
    public static final int checkbox_pref_show_facecam_title = 2131493229;
    public static final int checkbox_pref_show_facecame_summary = 2131493230;
    public static final int checkbox_preference_enable_audio = 2131493252;
    public static final int checkbox_preference_enable_audio_summary = 2131493253;
    public static final int checkbox_preference_enable_logo_title = 2131493142;
    public static final int checkbox_preference_enable_time_limit = 2131493003;
    public static final int checkbox_preference_enable_watermark_summary = 2131493137;
    public static final int checkbox_preference_enable_watermark_title = 2131493136;
    /**
     * checkbox_preference_hide_watermark (2131493431) sits apart in value from the neighbouring
     * enable_watermark pair (2131493136 and 2131493137), so a lookup for one of these names never
     * lands on another.
     */
    public static final int checkbox_preference_hide_watermark = 2131493431;
    public static final int checkbox_preference_show_touches = 2131492996;
    public static final int checkbox_preference_stop_on_scr_off = 2131493000;
    public static final int checkbox_preference_use_button_stop = 2131492998;
    /**
     * Three constants share the checkbox_use_magic_button stem, with summary_ticked as a second
     * summary beside the plain summary; their values are 2131493083 for the title, 2131493084 and
     * 2131493085, so the two summaries are distinct numbers.
     */
    public static final int checkbox_use_magic_button_summary = 2131493084;
    public static final int checkbox_use_magic_button_summary_ticked = 2131493085;
    public static final int checkbox_use_magic_button_title = 2131493083;
    /**
     * checking_encoder_settings and checking_encoder_toast are adjacent values, 2131493021 and
     * 2131493020, yet distinct, so swapping the names yields the other constant rather than a
     * compile error.
     */
    public static final int checking_encoder_settings = 2131493021;
    public static final int checking_encoder_toast = 2131493020;
    public static final int choose_output_directory = 2131493010;
    public static final int choosen_directory = 2131493011;
    public static final int content = 2131493429;
    /**
     * The context_menu_item_ group has look-alikes elsewhere, for example context_menu_item_trim
     * (2131493398) against text_menu_trim (2131493346) and notification_button_trim (2131493399);
     * each is its own number, so the prefix decides which one a caller receives.
     */
    public static final int context_menu_item_convert2Gif = 2131493103;
    public static final int context_menu_item_delete = 2131493074;
    public static final int context_menu_item_edit = 2131493344;
    public static final int context_menu_item_frame_extractor = 2131493315;
    public static final int context_menu_item_rename = 2131493350;
    public static final int context_menu_item_replace_audio = 2131493268;
    public static final int context_menu_item_share = 2131493269;
    public static final int context_menu_item_trim = 2131493398;
    /**
     * contnotification_export_video_contentent is spelled this way and holds 2131493430, a
     * different number from notification_export_video_content (2131493342); choosing between them
     * by an autocomplete match on export_video gives two unrelated values.
     */
    public static final int contnotification_export_video_contentent = 2131493430;
    public static final int current_output_directory = 2131492877;
    /**
     * Like every field here, default_bitrate is a bare int (2131492870) with no unit attached, and
     * nothing in this class links the default_ fields to the pref_ fields they resemble, such as
     * pref_bitrate at 2131492869.
     */
    public static final int default_bitrate = 2131492870;
    public static final int default_countdown_timer_value = 2131492912;
    public static final int default_orientation = 2131492872;
    public static final int default_output_directory = 2131492876;
    public static final int default_timelimit = 2131492874;
    /**
     * The spelling defaul_time_recording (2131493324) must be kept; it is distinct from
     * time_recording_title, time_recording_summary and position_time_recording_title, which hold
     * 2131493337, 2131493336 and 2131493338.
     */
    public static final int defaul_time_recording = 2131493324;
    public static final int demo_max_label = 2131493049;
    public static final int demo_min_label = 2131493048;
    public static final int description_install_plugin = 2131493370;
    /**
     * dialogLowMemoryTitle is the only camel-case dialog name; its value 2131493435 differs from
     * dialog_low_memory_title (2131493424) and dialog_low_memory (2131493422), so the three names
     * lead to three separate numbers.
     */
    public static final int dialogLowMemoryTitle = 2131493435;
    /**
     * dialog_aac_warnin_title (2131493423) and dialog_aac_warning_title (2131493270) differ by one
     * letter but hold different numbers, so a typo between them still compiles and silently picks
     * the other constant.
     */
    public static final int dialog_aac_warnin_title = 2131493423;
    public static final int dialog_aac_warning_content = 2131493271;
    public static final int dialog_aac_warning_negative = 2131493273;
    public static final int dialog_aac_warning_positive = 2131493272;
    public static final int dialog_aac_warning_title = 2131493270;
    /**
     * The dialog_az_plugin_ fields form one contiguous run from 2131493364 for the title to
     * 2131493369 for the neutral button, with three messages and a positive button between and no
     * negative button.
     */
    public static final int dialog_az_plugin_msg_crop = 2131493366;
    public static final int dialog_az_plugin_msg_gif = 2131493367;
    public static final int dialog_az_plugin_msg_video_edit = 2131493365;
    public static final int dialog_az_plugin_neutral = 2131493369;
    public static final int dialog_az_plugin_positive = 2131493368;
    public static final int dialog_az_plugin_title = 2131493364;
    /**
     * The dialog_buy_magic_button_ set runs contiguously: title 2131493078, message 2131493079,
     * positive 2131493080, negative 2131493081.
     */
    public static final int dialog_buy_magic_button_msg = 2131493079;
    public static final int dialog_buy_magic_button_negative = 2131493081;
    public static final int dialog_buy_magic_button_positive = 2131493080;
    public static final int dialog_buy_magic_button_title = 2131493078;
    /**
     * Members of one dialog set need not be numerically close: this message is 2131493044 and the
     * title 2131493045, but the positive button below is 2131493446.
     */
    public static final int dialog_can_not_write_data_msg = 2131493044;
    public static final int dialog_can_not_write_data_positive = 2131493446;
    public static final int dialog_can_not_write_data_title = 2131493045;
    public static final int dialog_cancel_repair_content = 2131493321;
    public static final int dialog_cancel_repair_title = 2131493320;
    public static final int dialog_choose_storage_title = 2131493220;
    public static final int dialog_color_picker_title = 2131493145;
    public static final int dialog_convert_video_to_gif = 2131493112;
    public static final int dialog_credit_negative = 2131493102;
    public static final int dialog_credit_positive = 2131493101;
    public static final int dialog_credit_title = 2131493100;
    public static final int dialog_delete_gif_message = 2131493114;
    public static final int dialog_delete_gif_title = 2131493115;
    /**
     * The delete-video title and message (2131493031, 2131493032) sit far below its positive and
     * negative buttons (2131493444, 2131493445), matching the pattern of other dialog button
     * fields near the top of the range.
     */
    public static final int dialog_delete_video_message = 2131493032;
    public static final int dialog_delete_video_negative = 2131493445;
    public static final int dialog_delete_video_positive = 2131493444;
    public static final int dialog_delete_video_title = 2131493031;
    public static final int dialog_donot_show_again = 2131493274;
    public static final int dialog_edittext_watermark_text_default = 2131493133;
    public static final int dialog_edittext_watermark_text_title = 2131493132;
    public static final int dialog_effect_warning_content = 2131493311;
    public static final int dialog_effect_warning_ok = 2131493312;
    public static final int dialog_effect_warning_title = 2131493310;
    public static final int dialog_front_camera_not_available_msg = 2131493057;
    public static final int dialog_front_camera_not_available_positive = 2131493449;
    public static final int dialog_front_camera_not_available_title = 2131493415;
    public static final int dialog_iab_for_editor = 2131493386;
    public static final int dialog_iab_for_gif_converter = 2131493198;
    public static final int dialog_iab_for_trimmer = 2131493402;
    public static final int dialog_low_memory = 2131493422;
    public static final int dialog_low_memory_duration = 2131493244;
    public static final int dialog_low_memory_free_space = 2131493243;
    public static final int dialog_low_memory_msg = 2131493245;
    public static final int dialog_low_memory_title = 2131493424;
    /**
     * Generic button names are split across dialog_negative_cancel, dialog_negative_no,
     * dialog_positive_ok and dialog_positive_yes (2131493231, 2131493093, 2131493091, 2131493092),
     * separate from the per-dialog _positive and _negative fields with their own numbers.
     */
    public static final int dialog_negative_cancel = 2131493231;
    public static final int dialog_negative_no = 2131493093;
    public static final int dialog_new_app_app_name = 2131493409;
    public static final int dialog_new_app_negative = 2131493407;
    public static final int dialog_new_app_positive = 2131493408;
    public static final int dialog_output_dir_error_msg = 2131493046;
    /**
     * The spelling possitive is part of the name and must be used as written; its value 2131493448
     * differs from every other _positive field in this group.
     */
    public static final int dialog_output_dir_error_possitive = 2131493448;
    public static final int dialog_output_dir_error_title = 2131493426;
    public static final int dialog_overlay_msg = 2131493339;
    public static final int dialog_overlay_title = 2131493325;
    public static final int dialog_positive_ok = 2131493091;
    public static final int dialog_positive_yes = 2131493092;
    public static final int dialog_preference_watermark_font = 2131493131;
    /**
     * The dialog_recording_error_ fields scatter across the range, from msg at 2131493212 through
     * title at 2131493425 to positive at 2131493447, so no arithmetic on one member gives another.
     */
    public static final int dialog_recording_error_media_recorder = 2131493216;
    public static final int dialog_recording_error_msg = 2131493212;
    public static final int dialog_recording_error_msg_dir = 2131493242;
    public static final int dialog_recording_error_msg_type_encoder = 2131493213;
    public static final int dialog_recording_error_positive = 2131493447;
    public static final int dialog_recording_error_title = 2131493425;
    public static final int dialog_repair_warning = 2131493307;
    public static final int dialog_screen_rotation_content = 2131493276;
    public static final int dialog_screen_rotation_positive = 2131493277;
    public static final int dialog_screen_rotation_title = 2131493275;
    /**
     * The sdcard tutorial fields run 2131493236 to 2131493240 for message, title, checkbox,
     * positive and neutral, while the sdcard warning set below mixes 2131493215, 2131493221,
     * 2131493222 and 2131493234.
     */
    public static final int dialog_sdcard_tutorial_cb = 2131493238;
    public static final int dialog_sdcard_tutorial_msg = 2131493236;
    public static final int dialog_sdcard_tutorial_neutral = 2131493240;
    public static final int dialog_sdcard_tutorial_positive = 2131493239;
    public static final int dialog_sdcard_tutorial_title = 2131493237;
    public static final int dialog_sdcard_warning_cancel = 2131493221;
    public static final int dialog_sdcard_warning_msg = 2131493234;
    public static final int dialog_sdcard_warning_ok = 2131493222;
    public static final int dialog_sdcard_warning_title = 2131493215;
    /**
     * The suggest_to_review set is contiguous from title 2131493122 to negative 2131493125, with
     * message and positive between.
     */
    public static final int dialog_suggest_to_review_msg = 2131493123;
    public static final int dialog_suggest_to_review_negative = 2131493125;
    public static final int dialog_suggest_to_review_positive = 2131493124;
    public static final int dialog_suggest_to_review_title = 2131493122;
    /**
     * Most dialog_tutorial_ fields lie between 2131493175 and 2131493184, but the editor, trimmer
     * and timelapse messages sit at 2131493385, 2131493401 and 2131493416, outside that run.
     */
    public static final int dialog_tutorial_got_it = 2131493175;
    public static final int dialog_tutorial_msg_countdown = 2131493183;
    public static final int dialog_tutorial_msg_draw_on_screen = 2131493181;
    public static final int dialog_tutorial_msg_editor = 2131493385;
    public static final int dialog_tutorial_msg_facecam = 2131493182;
    public static final int dialog_tutorial_msg_gif_converter = 2131493180;
    public static final int dialog_tutorial_msg_magic = 2131493179;
    public static final int dialog_tutorial_msg_timelapse = 2131493416;
    public static final int dialog_tutorial_msg_trimmer = 2131493401;
    public static final int dialog_tutorial_msg_watermark = 2131493184;
    public static final int dialog_tutorial_title_info = 2131493177;
    public static final int dialog_tutorial_title_pro = 2131493178;
    public static final int dialog_tutorial_watch = 2131493176;
    public static final int dialog_update_plugin_msg = 2131493397;
    public static final int dialog_update_plugin_title = 2131493396;
    /**
     * The upgrade set is not contiguous: title 2131493062, positive 2131493063 and negative
     * 2131493064 are adjacent, but neutral is 2131493077.
     */
    public static final int dialog_upgrade_negative = 2131493064;
    public static final int dialog_upgrade_neutral = 2131493077;
    public static final int dialog_upgrade_positive = 2131493063;
    public static final int dialog_upgrade_title = 2131493062;
    public static final int dialog_usage_for_51 = 2131493121;
    public static final int dialog_usage_for_51_positive = 2131493127;
    public static final int dialog_usage_positive = 2131493041;
    public static final int dialog_usage_text = 2131493040;
    public static final int dialog_usage_title = 2131493414;
    /**
     * The lack-memory fields run 2131493377 to 2131493380 and are separate from the low-memory
     * fields above, so the words lack and low lead to unrelated numbers.
     */
    public static final int dialog_warning_encoder_changed_msg = 2131493235;
    public static final int dialog_warning_lack_memory_available = 2131493379;
    public static final int dialog_warning_lack_memory_message_external = 2131493378;
    public static final int dialog_warning_lack_memory_message_internal = 2131493377;
    public static final int dialog_warning_lack_memory_title = 2131493380;
    /**
     * duration_corrupted (2131493299) lies inside the run of repair_status_ values (2131493297 to
     * 2131493302) without sharing their prefix.
     */
    public static final int duration_corrupted = 2131493299;
    /**
     * The edit_menu_ entries (2131493392 to 2131493394) resemble context_menu_item_convert2Gif,
     * context_menu_item_frame_extractor and context_menu_item_replace_audio but hold different
     * numbers from each.
     */
    public static final int edit_menu_convert_to_gif = 2131493392;
    public static final int edit_menu_extract_frames = 2131493394;
    public static final int edit_menu_replace_audio = 2131493393;
    public static final int edittext_preference_dialog_title_time_limit = 2131493006;
    public static final int edittext_preference_time_limit = 2131493005;
    public static final int edittext_preference_watermark_text = 2131493130;
    /**
     * The feature_name_ values fall in two runs: 2131493161 to 2131493174 for the first fourteen
     * names by value, then a later scatter from 2131493388 to 2131493405, so sorting these fields
     * by value does not match sorting them by name.
     */
    public static final int feature_name_audio_recording = 2131493166;
    public static final int feature_name_countdown = 2131493172;
    public static final int feature_name_crop = 2131493388;
    public static final int feature_name_draw_on_screen = 2131493171;
    public static final int feature_name_edit_video = 2131493405;
    public static final int feature_name_extract_frame = 2131493390;
    public static final int feature_name_facecam = 2131493170;
    public static final int feature_name_gif = 2131493169;
    public static final int feature_name_magic_button = 2131493168;
    public static final int feature_name_no_ads = 2131493162;
    public static final int feature_name_no_time_limit = 2131493165;
    public static final int feature_name_no_watermark = 2131493161;
    public static final int feature_name_pause_resume = 2131493167;
    public static final int feature_name_replace_audio = 2131493391;
    public static final int feature_name_set_video_configuration = 2131493164;
    public static final int feature_name_show_logo = 2131493173;
    public static final int feature_name_show_touches = 2131493163;
    public static final int feature_name_timelapse = 2131493174;
    /**
     * feature_name_trim_cut (2131493389) and feature_name_trim_video (2131493400) are separate
     * constants, so code needing one trim feature name must pick the exact field.
     */
    public static final int feature_name_trim_cut = 2131493389;
    public static final int feature_name_trim_video = 2131493400;
    public static final int file_details_type = 2131493118;
    /**
     * The three fragment_audio_trim_ values are consecutive, repeat 2131493278, cancel 2131493279
     * and ok 2131493280.
     */
    public static final int fragment_audio_trim_cancel = 2131493279;
    public static final int fragment_audio_trim_ok = 2131493280;
    public static final int fragment_audio_trim_repeat = 2131493278;
    public static final int help_center = 2131493248;
    public static final int hint_button_got_it = 2131493160;
    public static final int hint_text_for_notification = 2131493158;
    public static final int hint_text_magic_button = 2131493159;
    public static final int hint_text_start_recording = 2131493157;
    /**
     * The iab_ fields cluster between 2131493185 and 2131493197, with iab_purchase_error
     * (2131493076), iab_setup_error_msg (2131493075) and iab_service_was_not_setup (2131493208)
     * outside that cluster.
     */
    public static final int iab_activity_title = 2131493191;
    public static final int iab_button_buy_now = 2131493190;
    public static final int iab_button_later = 2131493189;
    public static final int iab_button_unlock = 2131493196;
    public static final int iab_column_title_donate = 2131493188;
    public static final int iab_column_title_features = 2131493185;
    public static final int iab_column_title_free = 2131493186;
    public static final int iab_column_title_premium = 2131493187;
    public static final int iab_neutral_button_cancel = 2131493195;
    public static final int iab_positive_button_got_it = 2131493193;
    public static final int iab_positive_button_ok = 2131493194;
    public static final int iab_purchase_error = 2131493076;
    public static final int iab_refund_policy = 2131493192;
    public static final int iab_service_was_not_setup = 2131493208;
    public static final int iab_setup_error_msg = 2131493075;
    public static final int iab_suggestions = 2131493197;
    public static final int image_show_back = 2131493317;
    public static final int image_show_delete = 2131493319;
    public static final int image_show_share = 2131493318;
    /**
     * The invitation_ values cover 2131493323 and 2131493327 to 2131493330, interleaved with
     * send_failed and sent_invitations_fmt at 2131493332 and 2131493331.
     */
    public static final int invitation_cta = 2131493329;
    public static final int invitation_deep_link = 2131493323;
    public static final int invitation_message = 2131493328;
    public static final int invitation_subject = 2131493330;
    public static final int invitation_title = 2131493327;
    /**
     * Each language_ field here has a translator_ field with the same suffix further down, and the
     * reverse also holds. The two values of a pair differ by varying amounts, for example
     * 2131493492 and 2131493493 for albanian but 2131493450 and 2131493468 for arabic, so neither
     * value can be computed from the other; adding one side without the other breaks the
     * one-to-one match.
     */
    public static final int language_albanian = 2131493492;
    public static final int language_arabic = 2131493450;
    public static final int language_bengali = 2131493498;
    public static final int language_bulgarian = 2131493420;
    public static final int language_chinese_simplified = 2131493459;
    public static final int language_chinese_traditional = 2131493460;
    public static final int language_czech = 2131493497;
    public static final int language_dutch = 2131493467;
    public static final int language_finnish = 2131493502;
    public static final int language_french = 2131493452;
    public static final int language_german = 2131493453;
    public static final int language_greek = 2131493454;
    public static final int language_hebrew = 2131493455;
    public static final int language_hindi = 2131493466;
    public static final int language_hungarian = 2131493486;
    public static final int language_indonesia = 2131493465;
    public static final int language_italian = 2131493456;
    public static final int language_japanese = 2131493510;
    public static final int language_korean = 2131493457;
    public static final int language_mexico = 2131493494;
    public static final int language_persian = 2131493488;
    public static final int language_polish = 2131493464;
    public static final int language_pt_brazil = 2131493451;
    public static final int language_romanian = 2131493417;
    public static final int language_russian = 2131493458;
    public static final int language_slovak = 2131493504;
    public static final int language_slovenian = 2131493508;
    public static final int language_spanish = 2131493461;
    public static final int language_tamil = 2131493490;
    public static final int language_thai = 2131493506;
    public static final int language_turkish = 2131493462;
    public static final int language_ukrainian = 2131493500;
    public static final int language_vietnamese = 2131493463;
    /**
     * Three list prefixes coexist, list_pref_, list_preference_ and list_preferences_, so a search
     * by any single form misses the others.
     */
    public static final int list_pref_facecam_size_title = 2131493227;
    public static final int list_preference_camera_effect_title = 2131493308;
    public static final int list_preference_camera_ratio_title = 2131493232;
    public static final int list_preference_camera_type_title = 2131493224;
    public static final int list_preferences_bitrate = 2131492992;
    public static final int list_preferences_frame_rate = 2131493210;
    public static final int list_preferences_orientation = 2131492993;
    public static final int list_preferences_recording_engine = 2131493211;
    public static final int list_preferences_resolution = 2131492991;
    public static final int list_preferences_time_lapse = 2131493200;
    /**
     * loop_value_no (2131493149) and loop_value_forever (2131493150) sit next to text_view_loop
     * (2131493148) as three consecutive values.
     */
    public static final int loop_value_forever = 2131493150;
    public static final int loop_value_no = 2131493149;
    /**
     * low_memory_cancelRecording and low_memory_startRecording mix snake and camel case and hold
     * 2131493434 and 2131493433.
     */
    public static final int low_memory_cancelRecording = 2131493434;
    public static final int low_memory_startRecording = 2131493433;
    public static final int menu_invite_friend = 2131493354;
    public static final int menu_item_credit = 2131493099;
    public static final int menu_item_faq = 2131493247;
    public static final int miui_grant = 2131493260;
    public static final int miui_tutorial = 2131493259;
    public static final int new_app_suggestion = 2131493406;
    /**
     * The notification_button_ values for pause, stop and resume are consecutive at 2131493028,
     * 2131493029 and 2131493030, while share, draw and delete are 2131493096 to 2131493098 and
     * edit and trim sit higher still.
     */
    public static final int notification_button_delete = 2131493098;
    public static final int notification_button_draw_text = 2131493097;
    public static final int notification_button_edit = 2131493340;
    public static final int notification_button_pause_text = 2131493028;
    public static final int notification_button_resume_text = 2131493030;
    public static final int notification_button_share_text = 2131493096;
    public static final int notification_button_stop_text = 2131493029;
    public static final int notification_button_trim = 2131493399;
    public static final int notification_content_open_new_content = 2131493262;
    public static final int notification_content_open_new_title = 2131493263;
    public static final int notification_export_video_content = 2131493342;
    public static final int notification_export_video_title = 2131493341;
    /**
     * The notification_foreground_ pair (2131493016, 2131493017) and the ticker spelled
     * notification_foregroung_ticker (2131493412) are not adjacent, and the ticker's spelling must
     * be kept exactly.
     */
    public static final int notification_foreground_content = 2131493017;
    public static final int notification_foreground_title = 2131493016;
    public static final int notification_foregroung_ticker = 2131493412;
    public static final int notification_open_file_content = 2131493015;
    public static final int notification_open_file_title = 2131493014;
    public static final int notification_open_fixed_content = 2131493410;
    public static final int notification_open_fixed_video_content = 2131493289;
    public static final int notification_open_fixed_video_title = 2131493288;
    public static final int notification_open_gif_content = 2131493105;
    public static final int notification_open_gif_title = 2131493104;
    public static final int notification_open_trimmed_video_content = 2131493051;
    public static final int notification_open_trimmed_video_title = 2131493050;
    /**
     * The stop-and-pause and stop-and-resume notification fields are close for content and ticker
     * (2131493023 to 2131493027) but their titles, notification_stop_recording_title and
     * notification_stopandresume_title, are at 2131493411 and 2131493413.
     */
    public static final int notification_stop_recording_content = 2131493013;
    public static final int notification_stop_recording_title = 2131493411;
    public static final int notification_stop_title = 2131493025;
    public static final int notification_stopandpause_content = 2131493023;
    public static final int notification_stopandpause_ticker = 2131493024;
    public static final int notification_stopandresume_content = 2131493026;
    public static final int notification_stopandresume_ticker = 2131493027;
    public static final int notification_stopandresume_title = 2131493413;
    public static final int original_audio = 2131493287;
    public static final int position_time_recording_title = 2131493338;
    /**
     * Every pref_ field whose name does not end in _title or _summary holds a value from
     * 2131492866 to 2131492984; the pref_ fields that do end so, such as pref_contact_us_title at
     * 2131493058, all lie at 2131493052 or above.
     */
    public static final int pref_aac_audio_not_again = 2131492975;
    public static final int pref_about_us = 2131492948;
    public static final int pref_app_version_code = 2131492959;
    public static final int pref_audio_record_enable = 2131492883;
    public static final int pref_bitrate = 2131492869;
    public static final int pref_camera_advanced_settings = 2131492962;
    public static final int pref_camera_effect = 2131492978;
    public static final int pref_camera_ratio = 2131492968;
    public static final int pref_camera_type = 2131492963;
    public static final int pref_category_control_options = 2131492920;
    public static final int pref_category_others = 2131492984;
    public static final int pref_category_overlay = 2131492897;
    public static final int pref_category_record_options = 2131492887;
    public static final int pref_category_support = 2131492896;
    public static final int pref_category_test = 2131492916;
    public static final int pref_category_timer = 2131492898;
    public static final int pref_checkbox_test = 2131492917;
    public static final int pref_color_index = 2131492973;
    public static final int pref_contact_us = 2131492908;
    public static final int pref_contact_us_summary = 2131493059;
    public static final int pref_contact_us_title = 2131493058;
    public static final int pref_countdown_timer_value = 2131492911;
    public static final int pref_countdown_timer_value_dialog_title = 2131493055;
    public static final int pref_countdown_timer_value_title = 2131493054;
    public static final int pref_create_list_resolution_success = 2131492890;
    public static final int pref_credits = 2131492949;
    public static final int pref_current_app_version = 2131492891;
    public static final int pref_date_last_rate_suggest = 2131492894;
    public static final int pref_default_resolution = 2131492868;
    public static final int pref_dont_show_rate_dialog_again = 2131492901;
    public static final int pref_drawing_color = 2131492965;
    public static final int pref_drawing_width = 2131492966;
    public static final int pref_edittext_test = 2131492918;
    public static final int pref_effect_not_show_again = 2131492977;
    /**
     * pref_enable_countdown_timer_start_recording (2131492910) has _summary and _title companions
     * at 2131493053 and 2131493052, so the base name and its suffixed forms are three distinct
     * constants.
     */
    public static final int pref_enable_countdown_timer_start_recording = 2131492910;
    public static final int pref_enable_countdown_timer_start_recording_summary = 2131493053;
    public static final int pref_enable_countdown_timer_start_recording_title = 2131493052;
    public static final int pref_enable_logo = 2131492944;
    public static final int pref_enable_stop_by_notification = 2131492921;
    public static final int pref_enable_watermark = 2131492938;
    public static final int pref_facecam_alpha = 2131492903;
    public static final int pref_facecam_pos_x = 2131492905;
    public static final int pref_facecam_pos_y = 2131492906;
    public static final int pref_facecam_size = 2131492904;
    public static final int pref_frame_rate = 2131492957;
    public static final int pref_front_camera_available = 2131492907;
    public static final int pref_gif_fps = 2131492927;
    public static final int pref_gif_loop = 2131492930;
    public static final int pref_gif_quality = 2131492928;
    public static final int pref_gif_size = 2131492929;
    public static final int pref_help = 2131492972;
    public static final int pref_hide_icon = 2131492880;
    public static final int pref_is_samsung_device = 2131492983;
    public static final int pref_last_user = 2131492914;
    public static final int pref_launch_counter = 2131492895;
    public static final int pref_license = 2131492950;
    public static final int pref_list_preferences_for_updating_new_version = 2131492892;
    public static final int pref_logo_image_path = 2131492942;
    public static final int pref_logo_pos_x = 2131492946;
    public static final int pref_logo_pos_y = 2131492947;
    public static final int pref_logo_size = 2131492945;
    public static final int pref_logo_url = 2131492943;
    public static final int pref_move_camera_while_recording = 2131492964;
    public static final int pref_new_camera_app = 2131492955;
    public static final int pref_orientation = 2131492871;
    public static final int pref_output_dir_internal_storage = 2131492960;
    public static final int pref_output_directory = 2131492875;
    public static final int pref_output_directory_uri = 2131492970;
    public static final int pref_overlay_warning_not_again = 2131492981;
    public static final int pref_position_stop_button_x = 2131492888;
    public static final int pref_position_stop_button_y = 2131492889;
    public static final int pref_preferencescreen_watermark_logo = 2131492932;
    /**
     * The spelling prefrencescreen in this name must be used as written; it holds 2131492900,
     * distinct from preferencescreen_title_stop_options (2131493067) and pref_use_stop_options
     * (2131492922).
     */
    public static final int pref_prefrencescreen_stop_options = 2131492900;
    public static final int pref_purchase = 2131492913;
    public static final int pref_rate_az_recorder = 2131492899;
    public static final int pref_read_external_sdcard_warning = 2131492961;
    public static final int pref_recording_engine = 2131492958;
    public static final int pref_resolution = 2131492867;
    public static final int pref_samsung_debloat_app = 2131492982;
    public static final int pref_screen_root = 2131492886;
    public static final int pref_screen_rotation_not_again = 2131492976;
    public static final int pref_sdcard_tutorial_not_again = 2131492971;
    public static final int pref_share_app_via_social_network = 2131492909;
    public static final int pref_share_app_via_social_network_summary = 2131493061;
    public static final int pref_share_app_via_social_network_title = 2131493060;
    public static final int pref_show_facecam = 2131492902;
    public static final int pref_show_hint_magic_button = 2131492953;
    public static final int pref_show_hint_notification = 2131492952;
    public static final int pref_show_hint_start = 2131492951;
    public static final int pref_show_time_recording = 2131492979;
    /**
     * pref_show_touches (2131492878), checkbox_preference_show_touches (2131492996),
     * summary_show_touches (2131492997) and feature_name_show_touches (2131493163) are four
     * constants sharing the show_touches stem.
     */
    public static final int pref_show_touches = 2131492878;
    public static final int pref_show_usage_dialog = 2131492893;
    public static final int pref_show_warning_for_5_1 = 2131492926;
    public static final int pref_showed_dialog_review = 2131492931;
    public static final int pref_stop_on_screen_off = 2131492881;
    public static final int pref_stop_on_shake = 2131492974;
    public static final int pref_supported_2K = 2131492956;
    public static final int pref_time_lapse = 2131492954;
    public static final int pref_time_limit_enable = 2131492882;
    public static final int pref_time_recording_pos = 2131492980;
    public static final int pref_timelimit = 2131492873;
    public static final int pref_unlock_magic_button = 2131492925;
    public static final int pref_use_button_stop = 2131492885;
    public static final int pref_use_magic_button = 2131492919;
    public static final int pref_use_stop_options = 2131492922;
    public static final int pref_user_updated = 2131492967;
    public static final int pref_uuid = 2131492879;
    public static final int pref_video_config = 2131492866;
    /**
     * pref_vip1 and pref_was_vip1 hold 2131492915 and 2131492923, and pref_unlock_magic_button and
     * pref_was_unlock_magic_button hold 2131492925 and 2131492924, so each base name and its was_
     * form are separate values.
     */
    public static final int pref_vip1 = 2131492915;
    public static final int pref_warning_mic_busy_shown = 2131492969;
    public static final int pref_was_unlock_magic_button = 2131492924;
    public static final int pref_was_vip1 = 2131492923;
    public static final int pref_watermark_bg_color = 2131492937;
    public static final int pref_watermark_font = 2131492934;
    public static final int pref_watermark_font_name = 2131492935;
    public static final int pref_watermark_pos_x = 2131492940;
    public static final int pref_watermark_pos_y = 2131492941;
    public static final int pref_watermark_text = 2131492933;
    public static final int pref_watermark_text_color = 2131492936;
    public static final int pref_watermark_text_size = 2131492939;
    public static final int preference_acapella_maker = 2131493261;
    public static final int preference_auto_scr = 2131493251;
    public static final int preference_help = 2131493249;
    public static final int preference_help_summary = 2131493250;
    public static final int preference_image_logo_title = 2131493143;
    public static final int preference_logo_size_title = 2131493144;
    public static final int preference_output_directory = 2131493008;
    public static final int preference_rate_now = 2131493126;
    public static final int preference_samsung_debloat_summary = 2131493384;
    public static final int preference_samsung_debloat_title = 2131493383;
    public static final int preference_screen_camera_advanced = 2131493223;
    public static final int preference_screen_watermark_logo = 2131493129;
    public static final int preference_summary_new_app = 2131493403;
    public static final int preference_summary_new_camera_app = 2131493205;
    public static final int preference_title_new_app = 2131493404;
    public static final int preference_title_new_camera_app = 2131493204;
    public static final int preference_watermark_bg_color_title = 2131493139;
    public static final int preference_watermark_text_color_title = 2131493138;
    public static final int preference_watermark_text_size_dialog_title = 2131493141;
    public static final int preference_watermark_text_size_title = 2131493140;
    /**
     * The preferencescreen_stop_options_ values mostly sit from 2131493068 to 2131493088, with the
     * shake option at 2131493258, apart from the rest.
     */
    public static final int preferencescreen_stop_options_add_notification = 2131493088;
    public static final int preferencescreen_stop_options_add_red_dot = 2131493070;
    public static final int preferencescreen_stop_options_add_scr_off = 2131493069;
    public static final int preferencescreen_stop_options_add_shake = 2131493258;
    public static final int preferencescreen_stop_options_add_time_out = 2131493071;
    public static final int preferencescreen_stop_options_main_summary = 2131493068;
    public static final int preferencescreen_stop_options_none = 2131493087;
    public static final int preferencescreen_title_stop_options = 2131493067;
    /**
     * Progress dialog pairs use both _message and _msg suffixes, and copy_to_SD keeps uppercase
     * letters; each pair keeps its title one below its text, from 2131493266 for add_audio to
     * 2131493381 for copy_to_SD.
     */
    public static final int progress_dialog_add_audio_content = 2131493267;
    public static final int progress_dialog_add_audio_title = 2131493266;
    public static final int progress_dialog_copy_to_SD_message = 2131493382;
    public static final int progress_dialog_copy_to_SD_title = 2131493381;
    public static final int progress_dialog_crop_video_message = 2131493374;
    public static final int progress_dialog_crop_video_title = 2131493373;
    public static final int progress_dialog_export_gif_msg = 2131493361;
    public static final int progress_dialog_export_gif_title = 2131493360;
    public static final int progress_dialog_export_video_msg = 2131493359;
    public static final int progress_dialog_export_video_title = 2131493358;
    public static final int progress_dialog_preparing_audio_title = 2131493281;
    public static final int progress_dialog_trim_msg = 2131493357;
    public static final int progress_dialog_trim_title = 2131493356;
    public static final int quality_highest = 2131493395;
    public static final int radio_button_external = 2131493219;
    public static final int radio_button_internal = 2131493218;
    public static final int reference_info_broken = 2131493304;
    public static final int reference_info_no_audio = 2131493305;
    public static final int rename_video_dialog_title = 2131493351;
    /**
     * The repair_status_ values are not one run: ready, no_reference, reference_error, success and
     * failed take 2131493297, 2131493298, 2131493300, 2131493301 and 2131493302, then
     * exporting_video 2131493313, cannot_repair 2131493314 and cancel 2131493322.
     */
    public static final int repair_status_cancel = 2131493322;
    public static final int repair_status_cannot_repair = 2131493314;
    public static final int repair_status_exporting_video = 2131493313;
    public static final int repair_status_failed = 2131493302;
    public static final int repair_status_no_reference = 2131493298;
    public static final int repair_status_ready = 2131493297;
    public static final int repair_status_reference_error = 2131493300;
    public static final int repair_status_success = 2131493301;
    /**
     * seekbar_pref_facecame_alpha_msg keeps the facecame spelling seen elsewhere, and its value
     * 2131493056 is far from seekbar_pref_facecam_alpha_title at 2131493228.
     */
    public static final int seekbar_crop_video_quality = 2131493387;
    public static final int seekbar_pref_facecam_alpha_title = 2131493228;
    public static final int seekbar_pref_facecame_alpha_msg = 2131493056;
    public static final int select_directory = 2131493012;
    public static final int send_failed = 2131493332;
    public static final int sent_invitations_fmt = 2131493331;
    /**
     * silent1 and silent5 hold 2131492864 and 2131492865, the two smallest values in the class.
     */
    public static final int silent1 = 2131492864;
    public static final int silent5 = 2131492865;
    /**
     * suggestPROVersion is camel case while the suggestion_ fields below use snake case with
     * uppercase PRO; the whole set runs from 2131493436 to 2131493441.
     */
    public static final int suggestPROVersion = 2131493436;
    public static final int suggestion_PRO_default = 2131493439;
    public static final int suggestion_PRO_negative = 2131493441;
    public static final int suggestion_PRO_positive = 2131493440;
    public static final int suggestion_disable_time_limit = 2131493438;
    public static final int suggestion_hide_icon = 2131493437;
    public static final int summary_hide_icon = 2131493432;
    public static final int summary_show_touches = 2131492997;
    public static final int summary_stop_on_scr_off = 2131493001;
    public static final int summary_time_limit = 2131493004;
    public static final int summary_use_button_stop = 2131492999;
    /**
     * The switch_preference_ fields pair move_camera at 2131493225 and 2131493226 with
     * stop_on_shake at 2131493256 and 2131493257, each title one below its summary.
     */
    public static final int switch_preference_move_camera_summary = 2131493226;
    public static final int switch_preference_move_camera_title = 2131493225;
    public static final int switch_preference_stop_on_shake = 2131493256;
    public static final int switch_preference_stop_on_shake_summary = 2131493257;
    public static final int text_crop_video = 2131493371;
    public static final int text_cropvideo_btn = 2131493372;
    /**
     * The text_logo_summary_ values run none, text, logo, both at 2131493151 to 2131493154.
     */
    public static final int text_logo_summary_both = 2131493154;
    public static final int text_logo_summary_logo = 2131493153;
    public static final int text_logo_summary_none = 2131493151;
    public static final int text_logo_summary_text = 2131493152;
    public static final int text_menu_delete = 2131493345;
    public static final int text_menu_trim = 2131493346;
    public static final int text_view_loop = 2131493148;
    public static final int textview_change_color_to = 2131493147;
    public static final int textview_duration = 2131493109;
    public static final int textview_frame_rate = 2131493106;
    public static final int textview_number_frames = 2131493110;
    public static final int textview_press_to_select_color = 2131493146;
    public static final int textview_quality = 2131493107;
    public static final int textview_scale = 2131493108;
    public static final int textview_warning_for_gif_converter = 2131493128;
    public static final int time_lapse_disable = 2131493209;
    /**
     * The spelling summarry in this name must be kept; it holds 2131493039, distinct from
     * summary_time_limit (2131493004).
     */
    public static final int time_limit_edittext_default_summarry = 2131493039;
    public static final int time_recording_summary = 2131493336;
    public static final int time_recording_title = 2131493337;
    /**
     * title (2131493428) and content (2131493429) are bare names with consecutive values and no
     * prefix, so a search by any group prefix misses both.
     */
    public static final int title = 2131493428;
    public static final int title_actionbar_video_edit = 2131493343;
    /**
     * The toast_ group has many similar names; for example toast_memory_error,
     * toast_memory_low_broadcast_receiver and toast_memory_lower_50 are 2131493333, 2131493042 and
     * 2131493334, so the exact name decides the number.
     */
    public static final int toast_add_audio_error = 2131493264;
    public static final int toast_can_not_uncheck_checkbox = 2131493089;
    public static final int toast_cannot_load_font = 2131493156;
    public static final int toast_cannot_load_logo = 2131493155;
    public static final int toast_cannot_pause_in_timelapse = 2131493206;
    public static final int toast_cannot_record_audio_in_timelapse = 2131493207;
    public static final int toast_converting_was_cancelled = 2131493113;
    public static final int toast_cut_video_parts = 2131493353;
    public static final int toast_export_gif_20s = 2131493363;
    public static final int toast_export_gif_failed = 2131493362;
    public static final int toast_failed_export = 2131493355;
    public static final int toast_media_recorder_start_fail = 2131493214;
    public static final int toast_memory_error = 2131493333;
    public static final int toast_memory_low_broadcast_receiver = 2131493042;
    public static final int toast_memory_lower_50 = 2131493334;
    public static final int toast_name_exists = 2131493352;
    public static final int toast_new_audio_ready = 2131493285;
    public static final int toast_no_audio_added = 2131493265;
    public static final int toast_output_dir_changed = 2131493233;
    public static final int toast_output_dir_error = 2131493241;
    public static final int toast_recording_cancelled = 2131493019;
    public static final int toast_recording_paused = 2131493022;
    public static final int toast_recording_stopped = 2131493018;
    public static final int toast_reference_no_audio = 2131493306;
    public static final int toast_stop_on_low_memory = 2131493335;
    public static final int toast_text_cancel_recording_on_low_memory = 2131493038;
    /**
     * The four deleted and not-deleted toast fields pair gif at 2131493116 and 2131493117 with
     * video at 2131493033 and 2131493034.
     */
    public static final int toast_text_gif_was_deleted = 2131493116;
    public static final int toast_text_gif_was_not_deleted = 2131493117;
    public static final int toast_text_video_was_deleted = 2131493033;
    public static final int toast_text_video_was_not_deleted = 2131493034;
    public static final int toast_thanks_for_donation = 2131493072;
    public static final int toast_thanks_for_unlocking_magic_button = 2131493090;
    public static final int toast_upgrade_to_get_full_features = 2131493095;
    public static final int toast_warning_mic_busy = 2131493254;
    public static final int toast_xiaomi_warning = 2131493246;
    public static final int toast_xiaomo_warning = 2131493419;
    public static final int translator_albanian = 2131493493;
    public static final int translator_arabic = 2131493468;
    public static final int translator_bengali = 2131493499;
    public static final int translator_bulgarian = 2131493421;
    public static final int translator_chinese_simplified = 2131493478;
    public static final int translator_chinese_traditional = 2131493479;
    public static final int translator_czech = 2131493496;
    public static final int translator_dutch = 2131493485;
    public static final int translator_finnish = 2131493503;
    public static final int translator_french = 2131493470;
    public static final int translator_german = 2131493471;
    public static final int translator_greek = 2131493472;
    public static final int translator_hebrew = 2131493473;
    public static final int translator_hindi = 2131493484;
    public static final int translator_hungarian = 2131493487;
    public static final int translator_indonesia = 2131493483;
    public static final int translator_italian = 2131493474;
    public static final int translator_japanese = 2131493511;
    public static final int translator_korean = 2131493475;
    public static final int translator_mexico = 2131493495;
    public static final int translator_persian = 2131493489;
    public static final int translator_polish = 2131493476;
    public static final int translator_pt_brazil = 2131493469;
    public static final int translator_romanian = 2131493418;
    public static final int translator_russian = 2131493477;
    public static final int translator_slovak = 2131493505;
    public static final int translator_slovenian = 2131493509;
    public static final int translator_spanish = 2131493480;
    public static final int translator_tamil = 2131493491;
    public static final int translator_thai = 2131493507;
    public static final int translator_turkish = 2131493481;
    public static final int translator_ukrainian = 2131493501;
    public static final int translator_vietnamese = 2131493482;
    /**
     * translators_ with an s is a separate prefix from translator_, covering error_report,
     * translate and msg at 2131493202, 2131493203 and 2131493201.
     */
    public static final int translators_btn_error_report = 2131493202;
    public static final int translators_btn_translate = 2131493203;
    public static final int translators_msg = 2131493201;
    /**
     * The txt_repair_ fields are consecutive from status at 2131493290 to reference_video_hint at
     * 2131493293, just below btn_repair at 2131493294.
     */
    public static final int txt_repair_corrupted_video = 2131493291;
    public static final int txt_repair_reference_video = 2131493292;
    public static final int txt_repair_reference_video_hint = 2131493293;
    public static final int txt_repair_status = 2131493290;
    /**
     * video_activity_title (2131493043) and video_detail_duration and video_detail_size
     * (2131493035 and 2131493036) sit in the low range with the early dialog fields.
     */
    public static final int video_activity_title = 2131493043;
    public static final int video_detail_duration = 2131493035;
    public static final int video_detail_size = 2131493036;
    public static final int waiting_text = 2131493326;
    public static final int warning_fail_crop_video = 2131493376;
    /**
     * watermark (2131493442) is the largest value among the watermark-related names, which also
     * include checkbox_preference_hide_watermark (2131493431) and feature_name_no_watermark
     * (2131493161).
     */
    public static final int watermark = 2131493442;
}
