/*
 * Gives each view id used by the program a fixed int name. The class holds only public static
 * final int fields set to constants, with no methods and no mutable state. Names are listed in
 * name order, but the values do not follow that order. They range from 2131230720 to 2131230938,
 * and names that share a stem tend to get neighbouring values. The values are compile-time
 * constants that javac copies into each class reading them, so a changed number only reaches those
 * classes once they are recompiled.
 */
package com.jalrinia.screenrecorder;

/**
 * ViewIds.java
 * <p/>
 * Define constants from used view id
 */
public final class ViewIds {
    /**
     * The action_ ids do not follow their name order. action_install_plugin is 2131230924, next to
     * the menu_ ids, while the other seven fill 2131230932 to 2131230938, from action_open_faq
     * (2131230932) up to action_upgrade (2131230938).
     */
    public static final int action_credits = 2131230936;
    public static final int action_install_plugin = 2131230924;
    public static final int action_invite = 2131230937;
    public static final int action_open_faq = 2131230932;
    public static final int action_rate_us = 2131230933;
    public static final int action_report_bug = 2131230934;
    public static final int action_share_app = 2131230935;
    public static final int action_upgrade = 2131230938;
    public static final int answer = 2131230800;
    /**
     * Each borderN equals 2131230814 + 2N for N from 1 to 12, so border1 is 2131230816 and
     * border12 is 2131230838. Because the names sort as text, border10 to border12 are listed
     * before border2, which has no effect on their values.
     */
    public static final int border1 = 2131230816;
    public static final int border10 = 2131230834;
    public static final int border11 = 2131230836;
    public static final int border12 = 2131230838;
    public static final int border2 = 2131230818;
    public static final int border3 = 2131230820;
    public static final int border4 = 2131230822;
    public static final int border5 = 2131230824;
    public static final int border6 = 2131230826;
    public static final int border7 = 2131230828;
    public static final int border8 = 2131230830;
    public static final int border9 = 2131230832;
    /**
     * Names with a capital letter sort before underscore names that share a prefix, which is why
     * btnHintGotit comes ahead of btn_add_music. The same holds for lblListHeader and txtHint.
     */
    public static final int btnHintGotit = 2131230876;
    public static final int btn_add_music = 2131230732;
    public static final int btn_back = 2131230765;
    public static final int btn_back_home = 2131230862;
    public static final int btn_buy_full = 2131230889;
    public static final int btn_buy_later = 2131230888;
    public static final int btn_cancel = 2131230840;
    public static final int btn_cancel_convert_gif = 2131230791;
    public static final int btn_capture = 2131230798;
    public static final int btn_change = 2131230810;
    public static final int btn_clear_all = 2131230861;
    public static final int btn_cropvideo = 2131230752;
    public static final int btn_delete_video = 2131230905;
    public static final int btn_done = 2131230734;
    public static final int btn_edit_music = 2131230733;
    public static final int btn_erase_previous = 2131230860;
    public static final int btn_exit = 2131230844;
    public static final int btn_exit_drawing = 2131230863;
    public static final int btn_gif = 2131230750;
    public static final int btn_grant = 2131230801;
    public static final int btn_manage_video = 2131230906;
    public static final int btn_mistake_report = 2131230920;
    public static final int btn_more = 2131230907;
    public static final int btn_ok = 2131230766;
    public static final int btn_open_directory = 2131230843;
    /**
     * btn_play (2131230726) begins a run up to btn_done (2131230734). The run also covers seekbar,
     * time_info, txt_start, txt_audio_name, txt_end, btn_add_music and btn_edit_music, so these
     * ids sit together by value though they are far apart by name.
     */
    public static final int btn_play = 2131230726;
    public static final int btn_record = 2131230841;
    public static final int btn_recording_controls = 2131230915;
    public static final int btn_repair = 2131230812;
    public static final int btn_repair_video = 2131230904;
    public static final int btn_select = 2131230764;
    public static final int btn_setting = 2131230842;
    public static final int btn_show_drawing_controlbar = 2131230864;
    public static final int btn_translate = 2131230921;
    public static final int btn_trim = 2131230813;
    public static final int btn_video_edit_trim = 2131230768;
    public static final int btn_watch_draw_on_screen = 2131230884;
    public static final int btn_watch_facecam = 2131230885;
    public static final int btn_watch_gif_converter = 2131230882;
    public static final int btn_watch_magic = 2131230886;
    public static final int btn_watch_trimmer = 2131230883;
    public static final int btn_watch_video = 2131230802;
    public static final int card_view = 2131230899;
    public static final int checkbox_donot_show_again = 2131230868;
    public static final int checkbox_i_read_it = 2131230869;
    public static final int checkbox_not_again = 2131230846;
    public static final int checkbox_repeat = 2131230856;
    public static final int close_layout = 2131230896;
    public static final int color = 2131230865;
    /**
     * Each colorN is its borderN plus one, so color1 is 2131230817 and color12 is 2131230839. Just
     * below border1 sit color_picker_view (2131230815) and my_recycler_view (2131230814).
     */
    public static final int color1 = 2131230817;
    public static final int color10 = 2131230835;
    public static final int color11 = 2131230837;
    public static final int color12 = 2131230839;
    public static final int color2 = 2131230819;
    public static final int color3 = 2131230821;
    public static final int color4 = 2131230823;
    public static final int color5 = 2131230825;
    public static final int color6 = 2131230827;
    public static final int color7 = 2131230829;
    public static final int color8 = 2131230831;
    public static final int color9 = 2131230833;
    public static final int color_picker_view = 2131230815;
    public static final int controls = 2131230725;
    public static final int countdown_text = 2131230845;
    public static final int delete_layout = 2131230894;
    public static final int divider = 2131230873;
    /**
     * duration, duration_label and duration_value take 2131230747 to 2131230749. This group has
     * three ids where fps, size and loop have four.
     */
    public static final int duration = 2131230747;
    public static final int duration_label = 2131230748;
    public static final int duration_value = 2131230749;
    public static final int expLv = 2131230870;
    public static final int external_storage = 2131230914;
    public static final int file_path = 2131230901;
    public static final int footer = 2131230887;
    /**
     * fps, fps_label, fps_seekbar and fps_value take 2131230735 to 2131230738. The size ids
     * (2131230739 to 2131230742) and loop ids (2131230743 to 2131230746) follow the same base,
     * label, seekbar, value order, so in each group the _value id is the base id + 3.
     */
    public static final int fps = 2131230735;
    public static final int fps_label = 2131230736;
    public static final int fps_seekbar = 2131230737;
    public static final int fps_value = 2131230738;
    public static final int frame_overlay = 2131230759;
    public static final int glide_tag = 2131230721;
    public static final int header = 2131230878;
    public static final int hex_val = 2131230848;
    public static final int iab_table = 2131230877;
    public static final int imageshow = 2131230892;
    /**
     * Each img_btn_ id is one above a layout_menu_ id and one below a text_btn_ id. For example,
     * layout_menu_crop is 2131230776, img_btn_crop 2131230777 and text_btn_crop 2131230778. The
     * cut pair (2131230771, 2131230772) follows layout_menu_trim (2131230770).
     */
    public static final int img_btn_crop = 2131230777;
    public static final int img_btn_cut = 2131230771;
    public static final int img_btn_delete = 2131230774;
    public static final int img_btn_extract_frame = 2131230786;
    public static final int img_btn_gif = 2131230780;
    public static final int img_btn_replace_audio = 2131230783;
    public static final int internal_storage = 2131230913;
    /**
     * Lowest value in the class, 2131230720, with glide_tag right after it at 2131230721.
     */
    public static final int item_touch_helper_previous_elevation = 2131230720;
    public static final int layout_corrupted_video = 2131230805;
    public static final int layout_delete = 2131230762;
    public static final int layout_main = 2131230751;
    /**
     * layout_menu (2131230769) sits directly below the layout_menu_trim, img_btn_cut, text_btn_cut
     * run that starts at 2131230770.
     */
    public static final int layout_menu = 2131230769;
    public static final int layout_menu_crop = 2131230776;
    public static final int layout_menu_delete = 2131230773;
    public static final int layout_menu_extract_frame = 2131230785;
    public static final int layout_menu_gif = 2131230779;
    public static final int layout_menu_replace_audio = 2131230782;
    public static final int layout_menu_trim = 2131230770;
    public static final int layout_reference_video = 2131230807;
    public static final int layout_scrollview = 2131230793;
    public static final int layout_seekbar = 2131230753;
    public static final int layout_status = 2131230803;
    public static final int layout_video_edit_trim = 2131230767;
    public static final int layout_videoview = 2131230757;
    public static final int lblListHeader = 2131230871;
    public static final int loadingPanel = 2131230795;
    public static final int logo = 2131230897;
    public static final int logo_size_dialog_value = 2131230911;
    public static final int loop = 2131230743;
    public static final int loop_label = 2131230744;
    public static final int loop_seekbar = 2131230745;
    public static final int loop_value = 2131230746;
    /**
     * menu_edit through menu_share take 2131230925 to 2131230931 in the order edit,
     * convert_to_gif, replace_audio, frame_extractor, delete, rename, share. This differs from
     * their name order.
     */
    public static final int menu_convert_to_gif = 2131230926;
    public static final int menu_delete = 2131230929;
    public static final int menu_edit = 2131230925;
    public static final int menu_frame_extractor = 2131230928;
    public static final int menu_rename = 2131230930;
    public static final int menu_replace_audio = 2131230927;
    public static final int menu_share = 2131230931;
    public static final int my_recycler_view = 2131230814;
    public static final int new_color_panel = 2131230850;
    public static final int old_color_panel = 2131230849;
    public static final int progressbar1 = 2131230788;
    public static final int question = 2131230799;
    /**
     * radio_storage (2131230912) is followed by internal_storage (2131230913) and external_storage
     * (2131230914).
     */
    public static final int radio_storage = 2131230912;
    public static final int record_overlay_start = 2131230898;
    public static final int refund_policy = 2131230881;
    public static final int relativelayout = 2131230890;
    public static final int scrollview_features = 2131230880;
    public static final int scrollview_image = 2131230792;
    public static final int scrollview_menu = 2131230763;
    /**
     * seekbar (2131230727) shares only a prefix with seekbar_placeholder (2131230723),
     * seekbar_quality (2131230755), seekbar_logo_size (2131230910) and seekbar_width (2131230866).
     * Each has its own value.
     */
    public static final int seekbar = 2131230727;
    public static final int seekbar_logo_size = 2131230910;
    public static final int seekbar_placeholder = 2131230723;
    public static final int seekbar_quality = 2131230755;
    public static final int seekbar_width = 2131230866;
    public static final int seperate_line = 2131230893;
    public static final int seperate_line_scrollview = 2131230794;
    public static final int share_layout = 2131230895;
    public static final int size = 2131230739;
    public static final int size_label = 2131230740;
    public static final int size_seekbar = 2131230741;
    public static final int size_value = 2131230742;
    /**
     * slider_preference_layout and slider_preference_seekbar take 2131230908 and 2131230909.
     * seekbar_logo_size (2131230910) and logo_size_dialog_value (2131230911) come right after
     * them.
     */
    public static final int slider_preference_layout = 2131230908;
    public static final int slider_preference_seekbar = 2131230909;
    public static final int spinner = 2131230859;
    public static final int status = 2131230789;
    public static final int text_btn_crop = 2131230778;
    public static final int text_btn_cut = 2131230772;
    public static final int text_btn_delete = 2131230775;
    public static final int text_btn_extract_frame = 2131230787;
    public static final int text_btn_gif = 2131230781;
    public static final int text_btn_replace_audio = 2131230784;
    public static final int text_cropped_video_size = 2131230760;
    public static final int text_hex_wrapper = 2131230847;
    public static final int text_nameimage = 2131230891;
    public static final int text_seekbar = 2131230754;
    public static final int text_seekbar_value = 2131230756;
    public static final int text_warning_lack_memory_available = 2131230858;
    public static final int text_warning_lack_memory_msg = 2131230857;
    public static final int texture = 2131230874;
    public static final int textureview_hana = 2131230796;
    public static final int thumbnail = 2131230900;
    public static final int time_info = 2131230728;
    public static final int time_recording_layout = 2131230916;
    public static final int time_recording_txt = 2131230917;
    /**
     * The translators_ ids are not contiguous. translators_msg is 2131230918 and
     * translators_buttons 2131230919, then btn_mistake_report and btn_translate take 2131230920
     * and 2131230921 before translators_big_span at 2131230922.
     */
    public static final int translators_big_span = 2131230922;
    public static final int translators_buttons = 2131230919;
    public static final int translators_msg = 2131230918;
    public static final int tv_duration = 2131230902;
    public static final int tv_full_price = 2131230879;
    public static final int tv_progress = 2131230790;
    public static final int tv_size = 2131230903;
    public static final int txtHint = 2131230875;
    public static final int txt_audio_duration = 2131230855;
    public static final int txt_audio_name = 2131230730;
    public static final int txt_corrupted_video = 2131230806;
    /**
     * txt_free_space, txt_duration, txt_filename, txt_video_duration and txt_audio_duration run
     * from 2131230851 to 2131230855, with checkbox_repeat next at 2131230856.
     */
    public static final int txt_duration = 2131230852;
    public static final int txt_end = 2131230731;
    public static final int txt_filename = 2131230853;
    public static final int txt_free_space = 2131230851;
    public static final int txt_question = 2131230872;
    public static final int txt_reference_video = 2131230808;
    public static final int txt_reference_video_info = 2131230809;
    public static final int txt_repair_hint = 2131230811;
    public static final int txt_start = 2131230729;
    public static final int txt_status = 2131230804;
    public static final int txt_video_duration = 2131230854;
    public static final int txt_width = 2131230867;
    /**
     * video_view (2131230724), video_view_background (2131230722), videoview (2131230758) and
     * videoview_edit (2131230761) are four distinct ids despite their similar names.
     */
    public static final int video_view = 2131230724;
    public static final int video_view_background = 2131230722;
    public static final int videoview = 2131230758;
    public static final int videoview_edit = 2131230761;
    public static final int waiting_circle = 2131230797;
    /**
     * watermark is last by name but not by value: it is 2131230923, while action_upgrade holds the
     * highest value at 2131230938.
     */
    public static final int watermark = 2131230923;
}
