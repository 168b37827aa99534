/*
 * Maps drawable resource names to integer ids as compile-time constants, with no methods and no
 * behaviour of its own. Each value starts with 0x7f08, so only the low 16 bits tell entries apart,
 * and those bits rise strictly in the same order as the alphabetically sorted names. Because the
 * values are distinct constant expressions, any of them can appear together as case labels in one
 * switch; an added entry that repeated another value would make such a switch fail to compile.
 */
package ui.res;

/** Android resource identifiers for drawables. */
public final class DrawableResources {

    /**
     * As static final int fields set to constant expressions, these values are copied into each
     * class that reads them when that class is compiled, so changing one here has no effect on
     * callers until they are rebuilt. The first value is 0x7f080040, not 0x7f080000, so the low 16
     * bits do not start at zero and cannot serve as indexes into an array with one slot per
     * constant.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080040;

    public static final int abc_action_bar_item_background_material = 0x7f080041;

    public static final int abc_btn_borderless_material = 0x7f080042;

    public static final int abc_btn_check_material = 0x7f080043;

    public static final int abc_btn_check_material_anim = 0x7f080044;

    /**
     * The suffixes 000 and 015 in these two names bear no relation to their ids, which differ by 1
     * (0x7f080045 then 0x7f080046), so an id cannot be computed from a suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080045;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080046;

    public static final int abc_btn_colored_material = 0x7f080047;

    public static final int abc_btn_default_mtrl_shape = 0x7f080048;

    public static final int abc_btn_radio_material = 0x7f080049;

    public static final int abc_btn_radio_material_anim = 0x7f08004a;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08004b;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08004c;

    /**
     * Likewise the suffixes 00001 and 00012 differ by 11 while the ids 0x7f08004d and 0x7f08004e
     * differ by 1.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08004d;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08004e;

    public static final int abc_cab_background_internal_bg = 0x7f08004f;

    public static final int abc_cab_background_top_material = 0x7f080050;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080051;

    public static final int abc_control_background_material = 0x7f080052;

    public static final int abc_dialog_material_background = 0x7f080053;

    public static final int abc_edit_text_material = 0x7f080054;

    public static final int abc_ic_ab_back_material = 0x7f080055;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080056;

    public static final int abc_ic_clear_material = 0x7f080057;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080058;

    public static final int abc_ic_go_search_api_material = 0x7f080059;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005a;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08005b;

    public static final int abc_ic_menu_overflow_material = 0x7f08005c;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08005d;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08005e;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08005f;

    public static final int abc_ic_search_api_material = 0x7f080060;

    public static final int abc_ic_voice_search_api_material = 0x7f080061;

    /**
     * Each holo_dark and holo_light pair from here on sits on neighbouring ids with dark first,
     * only because of alphabetical order; nothing in this class ties the two values together.
     */
    public static final int abc_item_background_holo_dark = 0x7f080062;

    public static final int abc_item_background_holo_light = 0x7f080063;

    public static final int abc_list_divider_material = 0x7f080064;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080065;

    public static final int abc_list_focused_holo = 0x7f080066;

    public static final int abc_list_longpressed_holo = 0x7f080067;

    public static final int abc_list_pressed_holo_dark = 0x7f080068;

    public static final int abc_list_pressed_holo_light = 0x7f080069;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006a;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f08006b;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08006c;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08006d;

    public static final int abc_list_selector_holo_dark = 0x7f08006e;

    public static final int abc_list_selector_holo_light = 0x7f08006f;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080070;

    public static final int abc_popup_background_mtrl_mult = 0x7f080071;

    public static final int abc_ratingbar_indicator_material = 0x7f080072;

    public static final int abc_ratingbar_material = 0x7f080073;

    public static final int abc_ratingbar_small_material = 0x7f080074;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080075;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080076;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080077;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080078;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080079;

    public static final int abc_seekbar_thumb_material = 0x7f08007a;

    public static final int abc_seekbar_tick_mark_material = 0x7f08007b;

    public static final int abc_seekbar_track_material = 0x7f08007c;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08007d;

    public static final int abc_spinner_textfield_background_material = 0x7f08007e;

    public static final int abc_star_black_48dp = 0x7f08007f;

    public static final int abc_star_half_black_48dp = 0x7f080080;

    public static final int abc_switch_thumb_material = 0x7f080081;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080082;

    public static final int abc_tab_indicator_material = 0x7f080083;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080084;

    public static final int abc_text_cursor_material = 0x7f080085;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080086;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080087;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080088;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080089;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f08008a;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08008b;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08008c;

    public static final int abc_textfield_search_material = 0x7f08008d;

    public static final int abc_vector_test = 0x7f08008e;

    /**
     * After 0x7f08008e the next value is 0x7f08009a, a step of 0x0c = 12, so ids here are ordered
     * but not contiguous and one cannot be reached from another by arithmetic.
     */
    public static final int avd_hide_password = 0x7f08009a;

    public static final int avd_show_password = 0x7f08009b;

    /**
     * The step from 0x7f08009b to 0x7f0800ea is 0x4f = 79, another place where neighbouring names
     * have distant ids.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800ea;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800eb;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ec;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ed;

    /**
     * Here the step from 0x7f0800ed to 0x7f080113 is 0x26 = 38.
     */
    public static final int btn_radio_off_mtrl = 0x7f080113;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080114;

    public static final int btn_radio_on_mtrl = 0x7f080115;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080116;

    /**
     * The step from 0x7f080116 to 0x7f08023a is 0x124 = 292, the widest in the first half of this
     * class.
     */
    public static final int design_fab_background = 0x7f08023a;

    public static final int design_ic_visibility = 0x7f08023b;

    public static final int design_ic_visibility_off = 0x7f08023c;

    public static final int design_password_eye = 0x7f08023d;

    public static final int design_snackbar_background = 0x7f08023e;

    /**
     * Among the ic_ names the ids scatter: 0x7f0802d0, then 0x7f0802da and 0x7f0802db, then
     * 0x7f0802e1, so names listed next to each other can be many ids apart while the values still
     * rise.
     */
    public static final int ic_arrow_back_black_24 = 0x7f0802d0;

    public static final int ic_clear_black_24 = 0x7f0802da;

    public static final int ic_clock_black_24dp = 0x7f0802db;

    public static final int ic_keyboard_black_24dp = 0x7f0802e1;

    public static final int ic_m3_chip_check = 0x7f0802e4;

    public static final int ic_m3_chip_checked_circle = 0x7f0802e5;

    public static final int ic_m3_chip_close = 0x7f0802e6;

    public static final int ic_mtrl_checked_circle = 0x7f0802eb;

    public static final int ic_mtrl_chip_checked_black = 0x7f0802ec;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0802ed;

    public static final int ic_mtrl_chip_close_circle = 0x7f0802ee;

    public static final int ic_search_black_24 = 0x7f0802f3;

    /**
     * The eleven m3_ constants form one unbroken run, 0x7f0803b2 through 0x7f0803bc, since 0x3bc −
     * 0x3b2 + 1 = 11.
     */
    public static final int m3_avd_hide_password = 0x7f0803b2;

    public static final int m3_avd_show_password = 0x7f0803b3;

    public static final int m3_bottom_sheet_drag_handle = 0x7f0803b4;

    public static final int m3_password_eye = 0x7f0803b5;

    public static final int m3_popupmenu_background_overlay = 0x7f0803b6;

    public static final int m3_radiobutton_ripple = 0x7f0803b7;

    public static final int m3_selection_control_ripple = 0x7f0803b8;

    public static final int m3_tabs_background = 0x7f0803b9;

    public static final int m3_tabs_line_indicator = 0x7f0803ba;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0803bb;

    public static final int m3_tabs_transparent_background = 0x7f0803bc;

    /**
     * The material_ run begins at 0x7f0803c4, eight above the last m3_ value, and continues
     * without gaps to 0x7f0803cd.
     */
    public static final int material_cursor_drawable = 0x7f0803c4;

    public static final int material_ic_calendar_black_24dp = 0x7f0803c5;

    public static final int material_ic_clear_black_24dp = 0x7f0803c6;

    public static final int material_ic_edit_black_24dp = 0x7f0803c7;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803c8;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803c9;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803ca;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803cb;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0803cc;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0803cd;

    /**
     * From mtrl_bottomsheet_drag_handle at 0x7f0803e4 to mtrl_tabs_default_indicator at 0x7f080408
     * the ids form one unbroken run of 37 values, since 0x408 − 0x3e4 + 1 = 37, matching the 37
     * constants declared in it.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0803e4;

    public static final int mtrl_checkbox_button = 0x7f0803e5;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0803e6;

    public static final int mtrl_checkbox_button_icon = 0x7f0803e7;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0803e8;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0803e9;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0803ea;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0803eb;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0803ec;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0803ed;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0803ee;

    public static final int mtrl_dialog_background = 0x7f0803ef;

    public static final int mtrl_dropdown_arrow = 0x7f0803f0;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0803f1;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0803f2;

    public static final int mtrl_ic_cancel = 0x7f0803f3;

    public static final int mtrl_ic_check_mark = 0x7f0803f4;

    public static final int mtrl_ic_checkbox_checked = 0x7f0803f5;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f0803f6;

    public static final int mtrl_ic_error = 0x7f0803f7;

    public static final int mtrl_ic_indeterminate = 0x7f0803f8;

    public static final int mtrl_navigation_bar_item_background = 0x7f0803f9;

    public static final int mtrl_popupmenu_background = 0x7f0803fa;

    public static final int mtrl_popupmenu_background_overlay = 0x7f0803fb;

    /**
     * Within the run, the ten mtrl_switch_thumb constants take 0x7f0803fc through 0x7f080405 in
     * the alphabetical order of their suffixes, so checked_pressed comes before checked_unchecked
     * and pressed comes before pressed_checked.
     */
    public static final int mtrl_switch_thumb = 0x7f0803fc;

    public static final int mtrl_switch_thumb_checked = 0x7f0803fd;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0803fe;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0803ff;

    public static final int mtrl_switch_thumb_pressed = 0x7f080400;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f080401;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080402;

    public static final int mtrl_switch_thumb_unchecked = 0x7f080403;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080404;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080405;

    public static final int mtrl_switch_track = 0x7f080406;

    public static final int mtrl_switch_track_decoration = 0x7f080407;

    public static final int mtrl_tabs_default_indicator = 0x7f080408;

    /**
     * The run breaks here: 0x7f08040d is five above 0x7f080408.
     */
    public static final int navigation_empty_icon = 0x7f08040d;

    public static final int notification_action_background = 0x7f080424;

    public static final int notification_bg = 0x7f080425;

    public static final int notification_bg_low = 0x7f080426;

    public static final int notification_bg_low_normal = 0x7f080427;

    public static final int notification_bg_low_pressed = 0x7f080428;

    public static final int notification_bg_normal = 0x7f080429;

    public static final int notification_bg_normal_pressed = 0x7f08042a;

    public static final int notification_icon_background = 0x7f08042b;

    /**
     * No constant here uses 0x7f08042c, which lies between notification_icon_background and
     * notification_template_icon_bg.
     */
    public static final int notification_template_icon_bg = 0x7f08042d;

    public static final int notification_template_icon_low_bg = 0x7f08042e;

    public static final int notification_tile_bg = 0x7f08042f;

    public static final int notify_panel_notification_icon_bg = 0x7f080430;

    /**
     * The step from 0x7f080430 to 0x7f08060e is 0x1de = 478. An id that matches no entry in the
     * app's compiled resources makes Android lookups such as Resources.getDrawable throw
     * Resources.NotFoundException, so values here must match the resources they name.
     */
    public static final int test_level_drawable = 0x7f08060e;

    public static final int tooltip_frame_dark = 0x7f080621;

    /**
     * The largest value, 0x7f080622, is below Integer.MAX_VALUE 0x7fffffff, so every constant in
     * this class is a positive int and ordinary signed comparison sorts them in declaration order.
     */
    public static final int tooltip_frame_light = 0x7f080622;
}
