/*
 * Holds a fixed table of named int constants, each a distinct hexadecimal value, so other code can
 * refer to a value by name instead of writing the number. The class cannot be instantiated or
 * subclassed, so it acts only as a namespace for its static fields. Each field is a static final
 * int set from a literal, which makes it a compile-time constant. javac copies the value into
 * every class that reads it, so a changed value here reaches callers only after they are
 * recompiled. The constants are listed in alphabetical order of name, and their values rise in
 * that same order.
 */
package app.res;

/**
 * Marked final so no subclass can add or hide members under this name. Callers always read the
 * fields statically, as DrawableResources.name.
 */
public final class DrawableResources {

    /**
     * The private constructor is the only constructor, and nothing in the class calls it. No
     * instance can be created from outside, which leaves the static fields as the whole interface.
     */
    private DrawableResources() {
    }

    /**
     * Every value in the table shares the upper half 0x7f08 and differs only in the lower 16 bits.
     * Here the lower part is 0x0015, or 21 in decimal, the smallest in the listing.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080015;
    /**
     * Adjacent entries often differ by exactly one. For example, 0x7f080015 plus 1 gives
     * 0x7f080016. Treat this as a coincidence of the listing, not a rule: later entries skip
     * values.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080016;
    public static final int abc_btn_borderless_material = 0x7f080017;
    public static final int abc_btn_check_material = 0x7f080018;
    /**
     * A numeric tail such as _000 or _015 in these names is part of the identifier only. It has no
     * arithmetic link to the field's value.
     */
    public static final int abc_btn_check_material_anim = 0x7f080019;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001b;
    public static final int abc_btn_colored_material = 0x7f08001c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001d;
    public static final int abc_btn_radio_material = 0x7f08001e;
    public static final int abc_btn_radio_material_anim = 0x7f08001f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080020;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080021;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080022;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080023;
    public static final int abc_cab_background_internal_bg = 0x7f080024;
    public static final int abc_cab_background_top_material = 0x7f080025;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080026;
    public static final int abc_control_background_material = 0x7f080027;
    public static final int abc_dialog_material_background = 0x7f080028;
    public static final int abc_edit_text_material = 0x7f080029;
    public static final int abc_ic_ab_back_material = 0x7f08002a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002b;
    public static final int abc_ic_clear_material = 0x7f08002c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_go_search_api_material = 0x7f08002e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_menu_overflow_material = 0x7f080031;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080032;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080033;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080034;
    public static final int abc_ic_search_api_material = 0x7f080035;
    public static final int abc_ic_voice_search_api_material = 0x7f080036;
    public static final int abc_item_background_holo_dark = 0x7f080037;
    public static final int abc_item_background_holo_light = 0x7f080038;
    public static final int abc_list_divider_material = 0x7f080039;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08003a;
    public static final int abc_list_focused_holo = 0x7f08003b;
    public static final int abc_list_longpressed_holo = 0x7f08003c;
    public static final int abc_list_pressed_holo_dark = 0x7f08003d;
    public static final int abc_list_pressed_holo_light = 0x7f08003e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080040;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080041;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080042;
    public static final int abc_list_selector_holo_dark = 0x7f080043;
    public static final int abc_list_selector_holo_light = 0x7f080044;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080045;
    public static final int abc_popup_background_mtrl_mult = 0x7f080046;
    public static final int abc_ratingbar_indicator_material = 0x7f080047;
    public static final int abc_ratingbar_material = 0x7f080048;
    public static final int abc_ratingbar_small_material = 0x7f080049;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_seekbar_thumb_material = 0x7f08004f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080050;
    public static final int abc_seekbar_track_material = 0x7f080051;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080052;
    /**
     * The next entry jumps from 0x7f080053 to 0x7f080056, a step of 3. Code must never derive one
     * constant by adding an offset to another; it must use the named field.
     */
    public static final int abc_spinner_textfield_background_material = 0x7f080053;
    /**
     * Because these are compile-time constants, they can serve as case labels in a switch over an
     * int. Two fields with the same value would be rejected as duplicate labels in such a switch.
     */
    public static final int abc_switch_thumb_material = 0x7f080056;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080057;
    public static final int abc_tab_indicator_material = 0x7f080058;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080059;
    /**
     * Another gap follows: 0x7f08005a here, then 0x7f08005e on the next line, a step of 4.
     */
    public static final int abc_text_cursor_material = 0x7f08005a;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080060;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080061;
    public static final int abc_textfield_search_material = 0x7f080062;
    public static final int abc_vector_test = 0x7f080063;
    /**
     * This is the first name outside the abc_ prefix. It continues the rising sequence at
     * 0x7f080069. Prefix groups are interleaved only by alphabetical position, not by any separate
     * numbering.
     */
    public static final int avd_hide_password = 0x7f080069;
    public static final int avd_show_password = 0x7f08006a;
    /**
     * Paired names such as ..._checked_mtrl and ..._checked_to_unchecked_mtrl_animation are
     * separate constants with separate values. Code that needs both must reference each one by
     * name.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080079;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007a;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08007b;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007c;
    public static final int btn_radio_off_mtrl = 0x7f08007f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080080;
    public static final int btn_radio_on_mtrl = 0x7f080081;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080082;
    /**
     * The design_ entries occupy the consecutive run 0x7f0800a4 to 0x7f0800a8.
     */
    public static final int design_fab_background = 0x7f0800a4;
    public static final int design_ic_visibility = 0x7f0800a5;
    public static final int design_ic_visibility_off = 0x7f0800a6;
    public static final int design_password_eye = 0x7f0800a7;
    public static final int design_snackbar_background = 0x7f0800a8;
    /**
     * The value jumps here from 0x7f0800a8 to 0x7f0800ce, a difference of 0x26, or 38. Ordering by
     * value still matches ordering by name.
     */
    public static final int ic_clock_black_24dp = 0x7f0800ce;
    public static final int ic_keyboard_black_24dp = 0x7f0800e4;
    public static final int ic_mtrl_checked_circle = 0x7f0800ed;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800ee;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800ef;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800f0;
    /**
     * The material_ entries form a consecutive run from 0x7f08011f to 0x7f080128.
     */
    public static final int material_cursor_drawable = 0x7f08011f;
    public static final int material_ic_calendar_black_24dp = 0x7f080120;
    public static final int material_ic_clear_black_24dp = 0x7f080121;
    public static final int material_ic_edit_black_24dp = 0x7f080122;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080123;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080124;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080125;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080126;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080127;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080128;
    /**
     * The mtrl_ entries are not fully consecutive. For example, 0x7f080130 is followed by
     * 0x7f080132.
     */
    public static final int mtrl_dialog_background = 0x7f08012b;
    public static final int mtrl_dropdown_arrow = 0x7f08012c;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08012d;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08012e;
    public static final int mtrl_ic_cancel = 0x7f08012f;
    public static final int mtrl_ic_error = 0x7f080130;
    public static final int mtrl_popupmenu_background = 0x7f080132;
    public static final int mtrl_tabs_default_indicator = 0x7f080134;
    public static final int navigation_empty_icon = 0x7f080137;
    /**
     * The notification_ and notify_ entries are alphabetically adjacent, so their values sit next
     * to each other, ending at 0x7f080144.
     */
    public static final int notification_action_background = 0x7f080138;
    public static final int notification_bg = 0x7f080139;
    public static final int notification_bg_low = 0x7f08013a;
    public static final int notification_bg_low_normal = 0x7f08013b;
    public static final int notification_bg_low_pressed = 0x7f08013c;
    public static final int notification_bg_normal = 0x7f08013d;
    public static final int notification_bg_normal_pressed = 0x7f08013e;
    public static final int notification_icon_background = 0x7f08013f;
    public static final int notification_template_icon_bg = 0x7f080141;
    public static final int notification_template_icon_low_bg = 0x7f080142;
    public static final int notification_tile_bg = 0x7f080143;
    public static final int notify_panel_notification_icon_bg = 0x7f080144;
    /**
     * The largest prefix group starts here at 0x7f080193, after a jump of 0x4f, or 79, from the
     * previous entry. It runs almost to the end of the table.
     */
    public static final int sumup_badge_outline_background_shape = 0x7f080193;
    public static final int sumup_btn_cta_background = 0x7f080195;
    public static final int sumup_btn_onboarding_chevron = 0x7f080196;
    public static final int sumup_btn_primary_background = 0x7f080197;
    public static final int sumup_btn_primary_destructive_background = 0x7f080198;
    public static final int sumup_btn_primary_on_green_background = 0x7f080199;
    public static final int sumup_btn_primary_on_yellow_background = 0x7f08019a;
    public static final int sumup_btn_secondary_background = 0x7f08019b;
    public static final int sumup_btn_secondary_destructive_background = 0x7f08019c;
    public static final int sumup_btn_secondary_on_green_background = 0x7f08019d;
    public static final int sumup_btn_secondary_on_yellow_background = 0x7f08019e;
    public static final int sumup_btn_tertiary_background = 0x7f08019f;
    public static final int sumup_btn_tertiary_destructive_background = 0x7f0801a0;
    public static final int sumup_carousel_pagination_item_transition = 0x7f0801a4;
    /**
     * Within each nav background family, the plain name and its _default, _focus and _pressed
     * variants get four consecutive values. For example, 0x7f0801a5 through 0x7f0801a8 are four
     * distinct constants that code must not treat as interchangeable.
     */
    public static final int sumup_contextual_bottom_nav_background_first = 0x7f0801a5;
    public static final int sumup_contextual_bottom_nav_background_first_default = 0x7f0801a6;
    public static final int sumup_contextual_bottom_nav_background_first_focus = 0x7f0801a7;
    public static final int sumup_contextual_bottom_nav_background_first_pressed = 0x7f0801a8;
    public static final int sumup_contextual_bottom_nav_background_last = 0x7f0801a9;
    public static final int sumup_contextual_bottom_nav_background_last_default = 0x7f0801aa;
    public static final int sumup_contextual_bottom_nav_background_last_focus = 0x7f0801ab;
    public static final int sumup_contextual_bottom_nav_background_last_pressed = 0x7f0801ac;
    public static final int sumup_contextual_bottom_nav_background_middle = 0x7f0801ad;
    public static final int sumup_contextual_bottom_nav_background_middle_default = 0x7f0801ae;
    public static final int sumup_contextual_bottom_nav_background_middle_focus = 0x7f0801af;
    public static final int sumup_contextual_bottom_nav_background_middle_pressed = 0x7f0801b0;
    public static final int sumup_contextual_vertical_nav_background_first = 0x7f0801b1;
    public static final int sumup_contextual_vertical_nav_background_first_default = 0x7f0801b2;
    public static final int sumup_contextual_vertical_nav_background_first_focus = 0x7f0801b3;
    public static final int sumup_contextual_vertical_nav_background_first_pressed = 0x7f0801b4;
    public static final int sumup_contextual_vertical_nav_background_last = 0x7f0801b5;
    public static final int sumup_contextual_vertical_nav_background_last_default = 0x7f0801b6;
    public static final int sumup_contextual_vertical_nav_background_last_focus = 0x7f0801b7;
    public static final int sumup_contextual_vertical_nav_background_last_pressed = 0x7f0801b8;
    public static final int sumup_contextual_vertical_nav_background_middle = 0x7f0801b9;
    public static final int sumup_contextual_vertical_nav_background_middle_default = 0x7f0801ba;
    public static final int sumup_contextual_vertical_nav_background_middle_focus = 0x7f0801bb;
    public static final int sumup_contextual_vertical_nav_background_middle_pressed = 0x7f0801bc;
    public static final int sumup_disabled_text_field_background = 0x7f0801bd;
    public static final int sumup_error_text_field_background = 0x7f0801be;
    /**
     * Icon names often come in variants that differ only in a trailing number, such as _24 and
     * _48. Each variant is its own constant: account_24 is 0x7f0801bf and account_48 is
     * 0x7f0801c0.
     */
    public static final int sumup_ic_account_24 = 0x7f0801bf;
    public static final int sumup_ic_account_48 = 0x7f0801c0;
    public static final int sumup_ic_accounting_48 = 0x7f0801c1;
    public static final int sumup_ic_add_24 = 0x7f0801c2;
    public static final int sumup_ic_add_employees_24 = 0x7f0801c3;
    public static final int sumup_ic_add_items_24 = 0x7f0801c4;
    public static final int sumup_ic_add_items_filled_24 = 0x7f0801c5;
    public static final int sumup_ic_add_items_outline_24 = 0x7f0801c6;
    public static final int sumup_ic_add_round_32 = 0x7f0801c7;
    public static final int sumup_ic_alert_16 = 0x7f0801c8;
    public static final int sumup_ic_alert_24 = 0x7f0801c9;
    public static final int sumup_ic_american_express_24 = 0x7f0801ca;
    public static final int sumup_ic_apple_pay_24 = 0x7f0801cb;
    public static final int sumup_ic_apps_filled_24 = 0x7f0801cc;
    public static final int sumup_ic_apps_outlined_24 = 0x7f0801cd;
    public static final int sumup_ic_archive_24 = 0x7f0801ce;
    public static final int sumup_ic_arrow_down_24 = 0x7f0801cf;
    public static final int sumup_ic_arrow_left_24 = 0x7f0801d0;
    public static final int sumup_ic_arrow_right_24 = 0x7f0801d1;
    public static final int sumup_ic_arrow_up_24 = 0x7f0801d2;
    public static final int sumup_ic_atm_24 = 0x7f0801d3;
    public static final int sumup_ic_attachment_24 = 0x7f0801d4;
    public static final int sumup_ic_banco_estado_24 = 0x7f0801d5;
    public static final int sumup_ic_bank_24 = 0x7f0801d6;
    public static final int sumup_ic_bank_filled_24 = 0x7f0801d7;
    public static final int sumup_ic_bank_outlined_24 = 0x7f0801d8;
    public static final int sumup_ic_barcode_24 = 0x7f0801d9;
    public static final int sumup_ic_battery_24 = 0x7f0801da;
    public static final int sumup_ic_bitcoin_24 = 0x7f0801db;
    public static final int sumup_ic_browser_secure_24 = 0x7f0801dc;
    public static final int sumup_ic_calendar_24 = 0x7f0801dd;
    public static final int sumup_ic_calendar_filled_24 = 0x7f0801de;
    public static final int sumup_ic_calendar_outlined_24 = 0x7f0801df;
    public static final int sumup_ic_camera_24 = 0x7f0801e0;
    public static final int sumup_ic_card_reader_air_24 = 0x7f0801e1;
    public static final int sumup_ic_card_reader_solo_24 = 0x7f0801e2;
    public static final int sumup_ic_card_reader_three_g_24 = 0x7f0801e3;
    /**
     * The ic_card_scheme_ family is separate from similar names elsewhere in the table. For
     * example, ic_card_scheme_card_unknown_24 is 0x7f0801e8 while ic_card_unknown_24 is
     * 0x7f0801fc. Picking the wrong one yields a different value.
     */
    public static final int sumup_ic_card_scheme_alternative_payment_method_24 = 0x7f0801e4;
    public static final int sumup_ic_card_scheme_american_express_24 = 0x7f0801e5;
    public static final int sumup_ic_card_scheme_apple_pay_24 = 0x7f0801e6;
    public static final int sumup_ic_card_scheme_bancontact_24 = 0x7f0801e7;
    public static final int sumup_ic_card_scheme_card_unknown_24 = 0x7f0801e8;
    public static final int sumup_ic_card_scheme_conecs_24 = 0x7f0801e9;
    public static final int sumup_ic_card_scheme_diners_24 = 0x7f0801ea;
    public static final int sumup_ic_card_scheme_discover_24 = 0x7f0801eb;
    public static final int sumup_ic_card_scheme_eftpos_24 = 0x7f0801ec;
    public static final int sumup_ic_card_scheme_elo_24 = 0x7f0801ed;
    public static final int sumup_ic_card_scheme_elv_24 = 0x7f0801ee;
    public static final int sumup_ic_card_scheme_google_pay_24 = 0x7f0801ef;
    public static final int sumup_ic_card_scheme_hipercard_24 = 0x7f0801f0;
    public static final int sumup_ic_card_scheme_ideal_24 = 0x7f0801f1;
    public static final int sumup_ic_card_scheme_jcb_24 = 0x7f0801f2;
    public static final int sumup_ic_card_scheme_maestro_24 = 0x7f0801f3;
    public static final int sumup_ic_card_scheme_mastercard_24 = 0x7f0801f4;
    public static final int sumup_ic_card_scheme_paypal_24 = 0x7f0801f5;
    public static final int sumup_ic_card_scheme_swile_24 = 0x7f0801f6;
    public static final int sumup_ic_card_scheme_unionpay_24 = 0x7f0801f7;
    public static final int sumup_ic_card_scheme_visa_24 = 0x7f0801f8;
    public static final int sumup_ic_card_scheme_visa_electron_24 = 0x7f0801f9;
    public static final int sumup_ic_card_scheme_vpay_24 = 0x7f0801fa;
    public static final int sumup_ic_card_scheme_vr_24 = 0x7f0801fb;
    public static final int sumup_ic_card_unknown_24 = 0x7f0801fc;
    /**
     * Two entries here lack a trailing number, which shows that the name pattern is not enforced.
     * The selected variant is simply the next value, 0x7f0801fe.
     */
    public static final int sumup_ic_carousel_pagination_item = 0x7f0801fd;
    public static final int sumup_ic_carousel_pagination_item_selected = 0x7f0801fe;
    public static final int sumup_ic_cash_24 = 0x7f0801ff;
    public static final int sumup_ic_cash_advance_24 = 0x7f080200;
    public static final int sumup_ic_cash_advance_48 = 0x7f080201;
    public static final int sumup_ic_cash_stack_24 = 0x7f080202;
    public static final int sumup_ic_challenge_24 = 0x7f080203;
    public static final int sumup_ic_checkmark_16 = 0x7f080204;
    public static final int sumup_ic_checkmark_24 = 0x7f080205;
    public static final int sumup_ic_checkout_24 = 0x7f080206;
    public static final int sumup_ic_checkout_filled_24 = 0x7f080207;
    public static final int sumup_ic_checkout_outlined_24 = 0x7f080208;
    public static final int sumup_ic_chevron_down_16 = 0x7f080209;
    public static final int sumup_ic_chevron_down_20 = 0x7f08020a;
    public static final int sumup_ic_chevron_down_24 = 0x7f08020b;
    public static final int sumup_ic_chevron_left_16 = 0x7f08020c;
    public static final int sumup_ic_chevron_left_24 = 0x7f08020d;
    public static final int sumup_ic_chevron_right_16 = 0x7f08020e;
    public static final int sumup_ic_chevron_right_24 = 0x7f08020f;
    public static final int sumup_ic_chevron_right_thin_24 = 0x7f080210;
    public static final int sumup_ic_chevron_up_16 = 0x7f080211;
    public static final int sumup_ic_chevron_up_24 = 0x7f080212;
    /**
     * A skip occurs here: the entry above is 0x7f080212 and this one is 0x7f080214.
     */
    public static final int sumup_ic_close_16 = 0x7f080214;
    public static final int sumup_ic_close_24 = 0x7f080215;
    public static final int sumup_ic_company_24 = 0x7f080216;
    public static final int sumup_ic_confirm_16 = 0x7f080217;
    public static final int sumup_ic_confirm_24 = 0x7f080218;
    public static final int sumup_ic_connect_24 = 0x7f080219;
    public static final int sumup_ic_contact_picker_22 = 0x7f08021a;
    public static final int sumup_ic_cookies_24 = 0x7f08021b;
    public static final int sumup_ic_copy_paste_24 = 0x7f08021c;
    public static final int sumup_ic_crop_24 = 0x7f08021d;
    public static final int sumup_ic_customise_24 = 0x7f08021e;
    public static final int sumup_ic_customise_outlined_24 = 0x7f08021f;
    public static final int sumup_ic_dankort_24 = 0x7f080220;
    public static final int sumup_ic_delete_24 = 0x7f080221;
    public static final int sumup_ic_delivery_note_24 = 0x7f080222;
    public static final int sumup_ic_diners_club_24 = 0x7f080223;
    public static final int sumup_ic_direct_debit_24 = 0x7f080224;
    public static final int sumup_ic_discount_22 = 0x7f080225;
    public static final int sumup_ic_discount_24 = 0x7f080226;
    public static final int sumup_ic_discover_24 = 0x7f080227;
    public static final int sumup_ic_document_24 = 0x7f080228;
    public static final int sumup_ic_download_24 = 0x7f080229;
    public static final int sumup_ic_download_cloud_24 = 0x7f08022a;
    public static final int sumup_ic_ec_24 = 0x7f08022b;
    public static final int sumup_ic_edit_16 = 0x7f08022c;
    public static final int sumup_ic_edit_24 = 0x7f08022d;
    public static final int sumup_ic_edit_round_32 = 0x7f08022e;
    public static final int sumup_ic_elo_24 = 0x7f08022f;
    public static final int sumup_ic_elv_24 = 0x7f080230;
    public static final int sumup_ic_email_chat_24 = 0x7f080231;
    public static final int sumup_ic_employees_24 = 0x7f080232;
    public static final int sumup_ic_facebook_24 = 0x7f080233;
    public static final int sumup_ic_favourite_24 = 0x7f080234;
    public static final int sumup_ic_fee_calculator_24 = 0x7f080235;
    public static final int sumup_ic_file_24 = 0x7f080236;
    public static final int sumup_ic_filter_24 = 0x7f080237;
    /**
     * The ic_flag_ block is ordered by the two-letter part of its names. It runs consecutively
     * from 0x7f080238 to 0x7f080341.
     */
    public static final int sumup_ic_flag_ad_24 = 0x7f080238;
    public static final int sumup_ic_flag_ae_24 = 0x7f080239;
    public static final int sumup_ic_flag_af_24 = 0x7f08023a;
    public static final int sumup_ic_flag_ag_24 = 0x7f08023b;
    public static final int sumup_ic_flag_ai_24 = 0x7f08023c;
    public static final int sumup_ic_flag_al_24 = 0x7f08023d;
    public static final int sumup_ic_flag_am_24 = 0x7f08023e;
    public static final int sumup_ic_flag_ao_24 = 0x7f08023f;
    public static final int sumup_ic_flag_ar_24 = 0x7f080240;
    public static final int sumup_ic_flag_as_24 = 0x7f080241;
    /**
     * Some flag codes have both a _16 and a _24 entry, which take consecutive values: 0x7f080242
     * here and 0x7f080243 below. Most codes have only the _24 entry, so the presence of one
     * variant does not imply the other.
     */
    public static final int sumup_ic_flag_at_16 = 0x7f080242;
    public static final int sumup_ic_flag_at_24 = 0x7f080243;
    public static final int sumup_ic_flag_au_24 = 0x7f080244;
    public static final int sumup_ic_flag_aw_24 = 0x7f080245;
    public static final int sumup_ic_flag_az_24 = 0x7f080246;
    public static final int sumup_ic_flag_ba_24 = 0x7f080247;
    public static final int sumup_ic_flag_bb_24 = 0x7f080248;
    public static final int sumup_ic_flag_bd_24 = 0x7f080249;
    public static final int sumup_ic_flag_be_16 = 0x7f08024a;
    public static final int sumup_ic_flag_be_24 = 0x7f08024b;
    public static final int sumup_ic_flag_bf_24 = 0x7f08024c;
    public static final int sumup_ic_flag_bg_16 = 0x7f08024d;
    public static final int sumup_ic_flag_bg_24 = 0x7f08024e;
    public static final int sumup_ic_flag_bh_24 = 0x7f08024f;
    public static final int sumup_ic_flag_bi_24 = 0x7f080250;
    public static final int sumup_ic_flag_bj_24 = 0x7f080251;
    public static final int sumup_ic_flag_bl_24 = 0x7f080252;
    public static final int sumup_ic_flag_bm_24 = 0x7f080253;
    public static final int sumup_ic_flag_bn_24 = 0x7f080254;
    public static final int sumup_ic_flag_bo_24 = 0x7f080255;
    public static final int sumup_ic_flag_bq_24 = 0x7f080256;
    public static final int sumup_ic_flag_br_16 = 0x7f080257;
    public static final int sumup_ic_flag_br_24 = 0x7f080258;
    public static final int sumup_ic_flag_bs_24 = 0x7f080259;
    public static final int sumup_ic_flag_bt_24 = 0x7f08025a;
    public static final int sumup_ic_flag_bw_24 = 0x7f08025b;
    public static final int sumup_ic_flag_by_24 = 0x7f08025c;
    public static final int sumup_ic_flag_bz_24 = 0x7f08025d;
    public static final int sumup_ic_flag_ca_24 = 0x7f08025e;
    public static final int sumup_ic_flag_cc_24 = 0x7f08025f;
    public static final int sumup_ic_flag_cd_24 = 0x7f080260;
    public static final int sumup_ic_flag_cf_24 = 0x7f080261;
    public static final int sumup_ic_flag_cg_24 = 0x7f080262;
    public static final int sumup_ic_flag_ch_16 = 0x7f080263;
    public static final int sumup_ic_flag_ch_24 = 0x7f080264;
    public static final int sumup_ic_flag_ci_24 = 0x7f080265;
    public static final int sumup_ic_flag_ck_24 = 0x7f080266;
    public static final int sumup_ic_flag_cl_16 = 0x7f080267;
    public static final int sumup_ic_flag_cl_24 = 0x7f080268;
    public static final int sumup_ic_flag_cm_24 = 0x7f080269;
    public static final int sumup_ic_flag_cn_24 = 0x7f08026a;
    public static final int sumup_ic_flag_co_24 = 0x7f08026b;
    public static final int sumup_ic_flag_cr_24 = 0x7f08026c;
    public static final int sumup_ic_flag_cu_24 = 0x7f08026d;
    public static final int sumup_ic_flag_cv_24 = 0x7f08026e;
    public static final int sumup_ic_flag_cw_24 = 0x7f08026f;
    public static final int sumup_ic_flag_cx_24 = 0x7f080270;
    public static final int sumup_ic_flag_cy_16 = 0x7f080271;
    public static final int sumup_ic_flag_cy_24 = 0x7f080272;
    public static final int sumup_ic_flag_cz_16 = 0x7f080273;
    public static final int sumup_ic_flag_cz_24 = 0x7f080274;
    public static final int sumup_ic_flag_de_16 = 0x7f080275;
    public static final int sumup_ic_flag_de_24 = 0x7f080276;
    public static final int sumup_ic_flag_dj_24 = 0x7f080277;
    public static final int sumup_ic_flag_dk_16 = 0x7f080278;
    public static final int sumup_ic_flag_dk_24 = 0x7f080279;
    public static final int sumup_ic_flag_dm_24 = 0x7f08027a;
    public static final int sumup_ic_flag_do_24 = 0x7f08027b;
    public static final int sumup_ic_flag_dz_24 = 0x7f08027c;
    public static final int sumup_ic_flag_ea_24 = 0x7f08027d;
    public static final int sumup_ic_flag_ec_24 = 0x7f08027e;
    public static final int sumup_ic_flag_ee_16 = 0x7f08027f;
    public static final int sumup_ic_flag_ee_24 = 0x7f080280;
    public static final int sumup_ic_flag_eg_24 = 0x7f080281;
    public static final int sumup_ic_flag_eh_24 = 0x7f080282;
    public static final int sumup_ic_flag_er_24 = 0x7f080283;
    public static final int sumup_ic_flag_es_16 = 0x7f080284;
    public static final int sumup_ic_flag_es_24 = 0x7f080285;
    public static final int sumup_ic_flag_et_24 = 0x7f080286;
    public static final int sumup_ic_flag_eu_24 = 0x7f080287;
    public static final int sumup_ic_flag_fi_16 = 0x7f080288;
    public static final int sumup_ic_flag_fi_24 = 0x7f080289;
    public static final int sumup_ic_flag_fj_24 = 0x7f08028a;
    public static final int sumup_ic_flag_fk_24 = 0x7f08028b;
    public static final int sumup_ic_flag_fm_24 = 0x7f08028c;
    public static final int sumup_ic_flag_fo_24 = 0x7f08028d;
    public static final int sumup_ic_flag_fr_16 = 0x7f08028e;
    public static final int sumup_ic_flag_fr_24 = 0x7f08028f;
    public static final int sumup_ic_flag_ga_24 = 0x7f080290;
    public static final int sumup_ic_flag_gb_16 = 0x7f080291;
    public static final int sumup_ic_flag_gb_24 = 0x7f080292;
    public static final int sumup_ic_flag_gd_24 = 0x7f080293;
    public static final int sumup_ic_flag_ge_24 = 0x7f080294;
    public static final int sumup_ic_flag_gg_24 = 0x7f080295;
    public static final int sumup_ic_flag_gh_24 = 0x7f080296;
    public static final int sumup_ic_flag_gi_24 = 0x7f080297;
    public static final int sumup_ic_flag_gl_24 = 0x7f080298;
    public static final int sumup_ic_flag_gm_24 = 0x7f080299;
    public static final int sumup_ic_flag_gn_24 = 0x7f08029a;
    public static final int sumup_ic_flag_gq_24 = 0x7f08029b;
    public static final int sumup_ic_flag_gr_16 = 0x7f08029c;
    public static final int sumup_ic_flag_gr_24 = 0x7f08029d;
    public static final int sumup_ic_flag_gt_24 = 0x7f08029e;
    public static final int sumup_ic_flag_gu_24 = 0x7f08029f;
    public static final int sumup_ic_flag_gw_24 = 0x7f0802a0;
    public static final int sumup_ic_flag_gy_24 = 0x7f0802a1;
    public static final int sumup_ic_flag_hk_24 = 0x7f0802a2;
    public static final int sumup_ic_flag_hn_24 = 0x7f0802a3;
    public static final int sumup_ic_flag_hr_24 = 0x7f0802a4;
    public static final int sumup_ic_flag_ht_24 = 0x7f0802a5;
    public static final int sumup_ic_flag_hu_16 = 0x7f0802a6;
    public static final int sumup_ic_flag_hu_24 = 0x7f0802a7;
    public static final int sumup_ic_flag_id_24 = 0x7f0802a8;
    public static final int sumup_ic_flag_ie_16 = 0x7f0802a9;
    public static final int sumup_ic_flag_ie_24 = 0x7f0802aa;
    public static final int sumup_ic_flag_il_24 = 0x7f0802ab;
    public static final int sumup_ic_flag_im_24 = 0x7f0802ac;
    public static final int sumup_ic_flag_in_24 = 0x7f0802ad;
    public static final int sumup_ic_flag_io_24 = 0x7f0802ae;
    public static final int sumup_ic_flag_iq_24 = 0x7f0802af;
    public static final int sumup_ic_flag_ir_24 = 0x7f0802b0;
    public static final int sumup_ic_flag_is_24 = 0x7f0802b1;
    public static final int sumup_ic_flag_it_16 = 0x7f0802b2;
    public static final int sumup_ic_flag_it_24 = 0x7f0802b3;
    public static final int sumup_ic_flag_je_24 = 0x7f0802b4;
    public static final int sumup_ic_flag_jm_24 = 0x7f0802b5;
    public static final int sumup_ic_flag_jo_24 = 0x7f0802b6;
    public static final int sumup_ic_flag_jp_24 = 0x7f0802b7;
    public static final int sumup_ic_flag_ke_24 = 0x7f0802b8;
    public static final int sumup_ic_flag_kg_24 = 0x7f0802b9;
    public static final int sumup_ic_flag_kh_24 = 0x7f0802ba;
    public static final int sumup_ic_flag_ki_24 = 0x7f0802bb;
    public static final int sumup_ic_flag_km_24 = 0x7f0802bc;
    public static final int sumup_ic_flag_kn_24 = 0x7f0802bd;
    public static final int sumup_ic_flag_kp_24 = 0x7f0802be;
    public static final int sumup_ic_flag_kr_24 = 0x7f0802bf;
    public static final int sumup_ic_flag_kw_24 = 0x7f0802c0;
    public static final int sumup_ic_flag_ky_24 = 0x7f0802c1;
    public static final int sumup_ic_flag_kz_24 = 0x7f0802c2;
    public static final int sumup_ic_flag_la_24 = 0x7f0802c3;
    public static final int sumup_ic_flag_lb_24 = 0x7f0802c4;
    public static final int sumup_ic_flag_lc_24 = 0x7f0802c5;
    public static final int sumup_ic_flag_li_24 = 0x7f0802c6;
    public static final int sumup_ic_flag_lk_24 = 0x7f0802c7;
    public static final int sumup_ic_flag_lr_24 = 0x7f0802c8;
    public static final int sumup_ic_flag_ls_24 = 0x7f0802c9;
    public static final int sumup_ic_flag_lt_24 = 0x7f0802ca;
    public static final int sumup_ic_flag_lu_16 = 0x7f0802cb;
    public static final int sumup_ic_flag_lu_24 = 0x7f0802cc;
    public static final int sumup_ic_flag_lv_16 = 0x7f0802cd;
    public static final int sumup_ic_flag_lv_24 = 0x7f0802ce;
    public static final int sumup_ic_flag_ly_24 = 0x7f0802cf;
    public static final int sumup_ic_flag_ma_24 = 0x7f0802d0;
    public static final int sumup_ic_flag_mc_24 = 0x7f0802d1;
    public static final int sumup_ic_flag_md_24 = 0x7f0802d2;
    public static final int sumup_ic_flag_me_24 = 0x7f0802d3;
    public static final int sumup_ic_flag_mf_24 = 0x7f0802d4;
    public static final int sumup_ic_flag_mg_24 = 0x7f0802d5;
    public static final int sumup_ic_flag_mh_24 = 0x7f0802d6;
    public static final int sumup_ic_flag_mk_24 = 0x7f0802d7;
    public static final int sumup_ic_flag_ml_24 = 0x7f0802d8;
    public static final int sumup_ic_flag_mm_24 = 0x7f0802d9;
    public static final int sumup_ic_flag_mn_24 = 0x7f0802da;
    public static final int sumup_ic_flag_mo_24 = 0x7f0802db;
    public static final int sumup_ic_flag_mp_24 = 0x7f0802dc;
    public static final int sumup_ic_flag_mr_24 = 0x7f0802dd;
    public static final int sumup_ic_flag_ms_24 = 0x7f0802de;
    public static final int sumup_ic_flag_mt_16 = 0x7f0802df;
    public static final int sumup_ic_flag_mt_24 = 0x7f0802e0;
    public static final int sumup_ic_flag_mu_24 = 0x7f0802e1;
    public static final int sumup_ic_flag_mv_24 = 0x7f0802e2;
    public static final int sumup_ic_flag_mw_24 = 0x7f0802e3;
    public static final int sumup_ic_flag_mx_24 = 0x7f0802e4;
    public static final int sumup_ic_flag_my_24 = 0x7f0802e5;
    public static final int sumup_ic_flag_mz_24 = 0x7f0802e6;
    public static final int sumup_ic_flag_na_24 = 0x7f0802e7;
    public static final int sumup_ic_flag_nc_24 = 0x7f0802e8;
    public static final int sumup_ic_flag_ne_24 = 0x7f0802e9;
    public static final int sumup_ic_flag_ng_24 = 0x7f0802ea;
    public static final int sumup_ic_flag_ni_24 = 0x7f0802eb;
    public static final int sumup_ic_flag_nl_16 = 0x7f0802ec;
    public static final int sumup_ic_flag_nl_24 = 0x7f0802ed;
    public static final int sumup_ic_flag_no_16 = 0x7f0802ee;
    public static final int sumup_ic_flag_no_24 = 0x7f0802ef;
    public static final int sumup_ic_flag_np_24 = 0x7f0802f0;
    public static final int sumup_ic_flag_nr_24 = 0x7f0802f1;
    public static final int sumup_ic_flag_nu_24 = 0x7f0802f2;
    public static final int sumup_ic_flag_nz_24 = 0x7f0802f3;
    public static final int sumup_ic_flag_om_24 = 0x7f0802f4;
    public static final int sumup_ic_flag_pa_24 = 0x7f0802f5;
    public static final int sumup_ic_flag_pe_24 = 0x7f0802f6;
    public static final int sumup_ic_flag_pf_24 = 0x7f0802f7;
    public static final int sumup_ic_flag_pg_24 = 0x7f0802f8;
    public static final int sumup_ic_flag_ph_24 = 0x7f0802f9;
    public static final int sumup_ic_flag_pk_24 = 0x7f0802fa;
    public static final int sumup_ic_flag_pl_16 = 0x7f0802fb;
    public static final int sumup_ic_flag_pl_24 = 0x7f0802fc;
    public static final int sumup_ic_flag_pm_24 = 0x7f0802fd;
    public static final int sumup_ic_flag_pn_24 = 0x7f0802fe;
    public static final int sumup_ic_flag_pr_24 = 0x7f0802ff;
    public static final int sumup_ic_flag_ps_24 = 0x7f080300;
    public static final int sumup_ic_flag_pt_16 = 0x7f080301;
    public static final int sumup_ic_flag_pt_24 = 0x7f080302;
    public static final int sumup_ic_flag_pw_24 = 0x7f080303;
    public static final int sumup_ic_flag_py_24 = 0x7f080304;
    public static final int sumup_ic_flag_qa_24 = 0x7f080305;
    public static final int sumup_ic_flag_re_24 = 0x7f080306;
    public static final int sumup_ic_flag_ro_24 = 0x7f080307;
    public static final int sumup_ic_flag_rs_24 = 0x7f080308;
    public static final int sumup_ic_flag_ru_24 = 0x7f080309;
    public static final int sumup_ic_flag_rw_24 = 0x7f08030a;
    public static final int sumup_ic_flag_sa_24 = 0x7f08030b;
    public static final int sumup_ic_flag_sb_24 = 0x7f08030c;
    public static final int sumup_ic_flag_sc_24 = 0x7f08030d;
    public static final int sumup_ic_flag_sd_24 = 0x7f08030e;
    public static final int sumup_ic_flag_se_16 = 0x7f08030f;
    public static final int sumup_ic_flag_se_24 = 0x7f080310;
    public static final int sumup_ic_flag_sg_24 = 0x7f080311;
    public static final int sumup_ic_flag_sh_24 = 0x7f080312;
    public static final int sumup_ic_flag_si_16 = 0x7f080313;
    public static final int sumup_ic_flag_si_24 = 0x7f080314;
    public static final int sumup_ic_flag_sj_24 = 0x7f080315;
    public static final int sumup_ic_flag_sk_16 = 0x7f080316;
    public static final int sumup_ic_flag_sk_24 = 0x7f080317;
    public static final int sumup_ic_flag_sl_24 = 0x7f080318;
    public static final int sumup_ic_flag_sm_24 = 0x7f080319;
    public static final int sumup_ic_flag_sn_24 = 0x7f08031a;
    public static final int sumup_ic_flag_so_24 = 0x7f08031b;
    public static final int sumup_ic_flag_sr_24 = 0x7f08031c;
    public static final int sumup_ic_flag_ss_24 = 0x7f08031d;
    public static final int sumup_ic_flag_st_24 = 0x7f08031e;
    public static final int sumup_ic_flag_sv_24 = 0x7f08031f;
    public static final int sumup_ic_flag_sx_24 = 0x7f080320;
    public static final int sumup_ic_flag_sy_24 = 0x7f080321;
    public static final int sumup_ic_flag_sz_24 = 0x7f080322;
    public static final int sumup_ic_flag_tc_24 = 0x7f080323;
    public static final int sumup_ic_flag_td_24 = 0x7f080324;
    public static final int sumup_ic_flag_tg_24 = 0x7f080325;
    public static final int sumup_ic_flag_th_24 = 0x7f080326;
    public static final int sumup_ic_flag_tj_24 = 0x7f080327;
    public static final int sumup_ic_flag_tk_24 = 0x7f080328;
    public static final int sumup_ic_flag_tl_24 = 0x7f080329;
    public static final int sumup_ic_flag_tm_24 = 0x7f08032a;
    public static final int sumup_ic_flag_tn_24 = 0x7f08032b;
    public static final int sumup_ic_flag_to_24 = 0x7f08032c;
    public static final int sumup_ic_flag_tr_24 = 0x7f08032d;
    public static final int sumup_ic_flag_tt_24 = 0x7f08032e;
    public static final int sumup_ic_flag_tv_24 = 0x7f08032f;
    public static final int sumup_ic_flag_tw_24 = 0x7f080330;
    public static final int sumup_ic_flag_tz_24 = 0x7f080331;
    public static final int sumup_ic_flag_ua_24 = 0x7f080332;
    public static final int sumup_ic_flag_ug_24 = 0x7f080333;
    public static final int sumup_ic_flag_us_16 = 0x7f080334;
    public static final int sumup_ic_flag_us_24 = 0x7f080335;
    public static final int sumup_ic_flag_uy_24 = 0x7f080336;
    public static final int sumup_ic_flag_uz_24 = 0x7f080337;
    public static final int sumup_ic_flag_va_24 = 0x7f080338;
    public static final int sumup_ic_flag_vc_24 = 0x7f080339;
    public static final int sumup_ic_flag_ve_24 = 0x7f08033a;
    public static final int sumup_ic_flag_vn_24 = 0x7f08033b;
    public static final int sumup_ic_flag_vu_24 = 0x7f08033c;
    public static final int sumup_ic_flag_ws_24 = 0x7f08033d;
    public static final int sumup_ic_flag_ye_24 = 0x7f08033e;
    public static final int sumup_ic_flag_za_24 = 0x7f08033f;
    public static final int sumup_ic_flag_zm_24 = 0x7f080340;
    public static final int sumup_ic_flag_zw_24 = 0x7f080341;
    /**
     * The first name after the flag block continues the sequence directly at 0x7f080342, one past
     * the last flag entry.
     */
    public static final int sumup_ic_flash_on_24 = 0x7f080342;
    public static final int sumup_ic_flat_lt_16 = 0x7f080343;
    public static final int sumup_ic_gauge_24 = 0x7f080344;
    public static final int sumup_ic_gift_card_24 = 0x7f080345;
    public static final int sumup_ic_gift_card_48 = 0x7f080346;
    public static final int sumup_ic_google_pay_24 = 0x7f080347;
    public static final int sumup_ic_hamburger_menu_24 = 0x7f080348;
    public static final int sumup_ic_help_16 = 0x7f080349;
    public static final int sumup_ic_help_24 = 0x7f08034a;
    public static final int sumup_ic_hide_24 = 0x7f08034b;
    public static final int sumup_ic_hiper_24 = 0x7f08034c;
    public static final int sumup_ic_hipercard_24 = 0x7f08034d;
    public static final int sumup_ic_history_24 = 0x7f08034e;
    public static final int sumup_ic_history_filled_24 = 0x7f08034f;
    public static final int sumup_ic_history_outlined_24 = 0x7f080350;
    public static final int sumup_ic_home_24 = 0x7f080351;
    public static final int sumup_ic_home_filled_24 = 0x7f080352;
    public static final int sumup_ic_home_outlined_24 = 0x7f080353;
    public static final int sumup_ic_image_24 = 0x7f080354;
    public static final int sumup_ic_image_loader_32 = 0x7f080355;
    public static final int sumup_ic_info_16 = 0x7f080356;
    public static final int sumup_ic_info_24 = 0x7f080357;
    public static final int sumup_ic_instagram_24 = 0x7f080358;
    public static final int sumup_ic_interest_on_balance_24 = 0x7f080359;
    public static final int sumup_ic_invoice_24 = 0x7f08035a;
    public static final int sumup_ic_invoices_48 = 0x7f08035b;
    public static final int sumup_ic_items_24 = 0x7f08035c;
    public static final int sumup_ic_items_filled_24 = 0x7f08035d;
    public static final int sumup_ic_items_outline_24 = 0x7f08035e;
    public static final int sumup_ic_jcb_24 = 0x7f08035f;
    public static final int sumup_ic_key_24 = 0x7f080360;
    public static final int sumup_ic_klarna_24 = 0x7f080361;
    public static final int sumup_ic_laptop_24 = 0x7f080362;
    public static final int sumup_ic_legal_24 = 0x7f080363;
    public static final int sumup_ic_like_24 = 0x7f080364;
    public static final int sumup_ic_link_24 = 0x7f080365;
    public static final int sumup_ic_linkedin_24 = 0x7f080366;
    public static final int sumup_ic_live_chat_24 = 0x7f080367;
    public static final int sumup_ic_location_24 = 0x7f080368;
    public static final int sumup_ic_lock_24 = 0x7f080369;
    public static final int sumup_ic_login_24 = 0x7f08036a;
    /**
     * ic_logo has no trailing number, yet it keeps its alphabetical slot between login_24 and
     * logout_24 at 0x7f08036b.
     */
    public static final int sumup_ic_logo = 0x7f08036b;
    public static final int sumup_ic_logout_24 = 0x7f08036c;
    public static final int sumup_ic_maestro_24 = 0x7f08036d;
    public static final int sumup_ic_manage_24 = 0x7f08036e;
    public static final int sumup_ic_manage_outlined_24 = 0x7f08036f;
    public static final int sumup_ic_mastercard_24 = 0x7f080370;
    public static final int sumup_ic_messenger_24 = 0x7f080371;
    public static final int sumup_ic_minus_16 = 0x7f080372;
    public static final int sumup_ic_minus_24 = 0x7f080373;
    public static final int sumup_ic_mobile_phone_24 = 0x7f080374;
    public static final int sumup_ic_moon_24 = 0x7f080375;
    public static final int sumup_ic_more_24 = 0x7f080376;
    public static final int sumup_ic_more_android_24 = 0x7f080377;
    public static final int sumup_ic_more_filled_24 = 0x7f080378;
    public static final int sumup_ic_more_outlined_24 = 0x7f080379;
    public static final int sumup_ic_nfc_24 = 0x7f08037a;
    public static final int sumup_ic_no_costs_24 = 0x7f08037b;
    public static final int sumup_ic_notification_center_24 = 0x7f08037c;
    public static final int sumup_ic_notify_16 = 0x7f08037d;
    public static final int sumup_ic_notify_24 = 0x7f08037e;
    /**
     * Names such as notify_2_16 contain an inner number as part of the identifier. Sorting is by
     * the full name, so notify_2_16 falls after notify_24.
     */
    public static final int sumup_ic_notify_2_16 = 0x7f08037f;
    public static final int sumup_ic_notify_2_24 = 0x7f080380;
    public static final int sumup_ic_notify_rectangle_16 = 0x7f080381;
    public static final int sumup_ic_notify_rectangle_24 = 0x7f080382;
    public static final int sumup_ic_online_store_24 = 0x7f080383;
    public static final int sumup_ic_online_store_48 = 0x7f080384;
    public static final int sumup_ic_online_store_outlined_24 = 0x7f080385;
    public static final int sumup_ic_orders_24 = 0x7f080386;
    public static final int sumup_ic_package_24 = 0x7f080387;
    public static final int sumup_ic_paid_out_16 = 0x7f080388;
    public static final int sumup_ic_paid_out_24 = 0x7f080389;
    public static final int sumup_ic_pause_24 = 0x7f08038a;
    public static final int sumup_ic_payment_links_24 = 0x7f08038b;
    public static final int sumup_ic_payment_links_48 = 0x7f08038c;
    public static final int sumup_ic_payment_method_blik_24 = 0x7f08038d;
    public static final int sumup_ic_payment_method_giropay_24 = 0x7f08038e;
    public static final int sumup_ic_payment_method_przelewy_24 = 0x7f08038f;
    public static final int sumup_ic_payment_method_satispay_24 = 0x7f080390;
    public static final int sumup_ic_payment_methods_24 = 0x7f080391;
    public static final int sumup_ic_payouts_24 = 0x7f080392;
    public static final int sumup_ic_payouts_filled_24 = 0x7f080393;
    public static final int sumup_ic_payouts_outlined_24 = 0x7f080394;
    public static final int sumup_ic_payouts_settings_24 = 0x7f080395;
    public static final int sumup_ic_percentage = 0x7f080396;
    public static final int sumup_ic_personal_support_64 = 0x7f080397;
    public static final int sumup_ic_phone_chat_24 = 0x7f080398;
    public static final int sumup_ic_pinterest_24 = 0x7f080399;
    public static final int sumup_ic_pix_24 = 0x7f08039a;
    public static final int sumup_ic_pix_filled_24 = 0x7f08039b;
    public static final int sumup_ic_pix_outlined_24 = 0x7f08039c;
    public static final int sumup_ic_placeholder_icon_16 = 0x7f08039d;
    public static final int sumup_ic_placeholder_icon_24 = 0x7f08039e;
    public static final int sumup_ic_play_24 = 0x7f08039f;
    public static final int sumup_ic_plus_16 = 0x7f0803a0;
    public static final int sumup_ic_plus_24 = 0x7f0803a1;
    public static final int sumup_ic_printer_24 = 0x7f0803a2;
    public static final int sumup_ic_profile_24 = 0x7f0803a3;
    public static final int sumup_ic_profile_outline = 0x7f0803a4;
    public static final int sumup_ic_profile_round = 0x7f0803a5;
    public static final int sumup_ic_profile_with_dot_outline = 0x7f0803a6;
    public static final int sumup_ic_qr_code_24 = 0x7f0803a7;
    public static final int sumup_ic_receipt_24 = 0x7f0803a8;
    public static final int sumup_ic_receipt_attached_24 = 0x7f0803a9;
    public static final int sumup_ic_red_compra_24 = 0x7f0803aa;
    public static final int sumup_ic_refer_24 = 0x7f0803ab;
    public static final int sumup_ic_refresh_24 = 0x7f0803ac;
    public static final int sumup_ic_refresh_two_arrows_24 = 0x7f0803ad;
    public static final int sumup_ic_refunded_16 = 0x7f0803ae;
    public static final int sumup_ic_refunded_24 = 0x7f0803af;
    public static final int sumup_ic_reliable_technology_64 = 0x7f0803b0;
    public static final int sumup_ic_remove_24 = 0x7f0803b1;
    public static final int sumup_ic_reports_24 = 0x7f0803b2;
    public static final int sumup_ic_reports_filled_24 = 0x7f0803b3;
    public static final int sumup_ic_reports_outline_24 = 0x7f0803b4;
    /**
     * Not every ic_ entry follows the icon-with-size naming pattern. This one sits alphabetically
     * among the ic_r names at 0x7f0803b5.
     */
    public static final int sumup_ic_ripple_effect_background = 0x7f0803b5;
    public static final int sumup_ic_sales_24 = 0x7f0803b6;
    public static final int sumup_ic_sales_filled_24 = 0x7f0803b7;
    public static final int sumup_ic_sales_outline_24 = 0x7f0803b8;
    public static final int sumup_ic_samsung_pay_24 = 0x7f0803b9;
    public static final int sumup_ic_search_24 = 0x7f0803ba;
    public static final int sumup_ic_search_bar_back = 0x7f0803bb;
    public static final int sumup_ic_search_cta = 0x7f0803bc;
    public static final int sumup_ic_secure_24 = 0x7f0803bd;
    public static final int sumup_ic_secure_payment_64 = 0x7f0803be;
    public static final int sumup_ic_secure_payments_24 = 0x7f0803bf;
    public static final int sumup_ic_security_24 = 0x7f0803c0;
    public static final int sumup_ic_send_24 = 0x7f0803c1;
    public static final int sumup_ic_sepa_24 = 0x7f0803c2;
    public static final int sumup_ic_settings_24 = 0x7f0803c3;
    public static final int sumup_ic_settings_filled_24 = 0x7f0803c4;
    public static final int sumup_ic_settings_outlined_24 = 0x7f0803c5;
    public static final int sumup_ic_share_24 = 0x7f0803c6;
    public static final int sumup_ic_shop_24 = 0x7f0803c7;
    public static final int sumup_ic_shop_filled_24 = 0x7f0803c8;
    public static final int sumup_ic_shop_outline_24 = 0x7f0803c9;
    public static final int sumup_ic_shuffle_24 = 0x7f0803ca;
    public static final int sumup_ic_simcard_24 = 0x7f0803cb;
    public static final int sumup_ic_sofort_24 = 0x7f0803cc;
    public static final int sumup_ic_step_attention_24 = 0x7f0803cd;
    public static final int sumup_ic_step_current_24 = 0x7f0803ce;
    public static final int sumup_ic_step_future_24 = 0x7f0803cf;
    public static final int sumup_ic_store_editor_24 = 0x7f0803d0;
    public static final int sumup_ic_sumup_card_24 = 0x7f0803d1;
    public static final int sumup_ic_sumup_card_48 = 0x7f0803d2;
    public static final int sumup_ic_sumup_card_filled_24 = 0x7f0803d3;
    public static final int sumup_ic_sumup_card_outlined_24 = 0x7f0803d4;
    public static final int sumup_ic_sun_24 = 0x7f0803d5;
    public static final int sumup_ic_support_24 = 0x7f0803d6;
    public static final int sumup_ic_taxes_24 = 0x7f0803d7;
    public static final int sumup_ic_thumb_down_24 = 0x7f0803d8;
    public static final int sumup_ic_thumb_up_24 = 0x7f0803d9;
    public static final int sumup_ic_time_16 = 0x7f0803da;
    public static final int sumup_ic_time_24 = 0x7f0803db;
    public static final int sumup_ic_tipping_24 = 0x7f0803dc;
    public static final int sumup_ic_transfer_in_24 = 0x7f0803dd;
    public static final int sumup_ic_transfer_out_24 = 0x7f0803de;
    public static final int sumup_ic_transit_16 = 0x7f0803df;
    public static final int sumup_ic_truck_24 = 0x7f0803e0;
    public static final int sumup_ic_twitter_24 = 0x7f0803e1;
    /**
     * Another skip: the entry above is 0x7f0803e1 and this one is 0x7f0803e3.
     */
    public static final int sumup_ic_union_pay_24 = 0x7f0803e3;
    public static final int sumup_ic_upload_24 = 0x7f0803e4;
    public static final int sumup_ic_upload_cloud_24 = 0x7f0803e5;
    public static final int sumup_ic_view_24 = 0x7f0803e6;
    public static final int sumup_ic_virtual_terminal_24 = 0x7f0803e7;
    public static final int sumup_ic_visa_24 = 0x7f0803e8;
    public static final int sumup_ic_visa_electron_24 = 0x7f0803e9;
    public static final int sumup_ic_vpay_24 = 0x7f0803ea;
    public static final int sumup_ic_whatsapp_24 = 0x7f0803eb;
    public static final int sumup_ic_wifi_24 = 0x7f0803ec;
    public static final int sumup_ic_youtube_24 = 0x7f0803ed;
    public static final int sumup_ic_zip_file_24 = 0x7f0803ee;
    public static final int sumup_icons_only_contextual_vertical_nav_item_ripple = 0x7f0803ef;
    /**
     * The ill_ entries form a consecutive run from 0x7f0803f0 to 0x7f0803f7, directly after the
     * icons_only entry at 0x7f0803ef.
     */
    public static final int sumup_ill_bank_your_business_account = 0x7f0803f0;
    public static final int sumup_ill_barcode = 0x7f0803f1;
    public static final int sumup_ill_clap_simple = 0x7f0803f2;
    public static final int sumup_ill_earning_reports = 0x7f0803f3;
    public static final int sumup_ill_interest_on_balance_central = 0x7f0803f4;
    public static final int sumup_ill_mobile_top_up = 0x7f0803f5;
    public static final int sumup_ill_pay_bill = 0x7f0803f6;
    public static final int sumup_ill_unable_to_pay_bill = 0x7f0803f7;
    public static final int sumup_image_input_identity_business_placeholder = 0x7f0803f8;
    public static final int sumup_image_input_identity_profile_placeholder = 0x7f0803f9;
    public static final int sumup_image_input_object_placeholder = 0x7f0803fa;
    public static final int sumup_image_input_progress_overlay = 0x7f0803fb;
    public static final int sumup_indeterminate_alert_background = 0x7f0803fc;
    public static final int sumup_indeterminate_confirm_background = 0x7f0803fd;
    public static final int sumup_indeterminate_neutral_background = 0x7f0803fe;
    public static final int sumup_indeterminate_promo_background = 0x7f0803ff;
    /**
     * The list_item_background family follows the same four-state naming as the nav backgrounds,
     * plus a _selected entry. That gives five consecutive values from 0x7f080400 to 0x7f080404.
     */
    public static final int sumup_list_item_background = 0x7f080400;
    public static final int sumup_list_item_background_default = 0x7f080401;
    public static final int sumup_list_item_background_focus = 0x7f080402;
    public static final int sumup_list_item_background_pressed = 0x7f080403;
    public static final int sumup_list_item_background_selected = 0x7f080404;
    public static final int sumup_list_item_inset_style_background = 0x7f080405;
    public static final int sumup_list_item_inset_style_default_background = 0x7f080406;
    public static final int sumup_list_item_inset_style_selected_background = 0x7f080407;
    /**
     * A skip: 0x7f080407 above, then 0x7f080409 here.
     */
    public static final int sumup_notification_modal_background = 0x7f080409;
    public static final int sumup_notification_toast_background = 0x7f08040a;
    public static final int sumup_pin_background = 0x7f08040c;
    public static final int sumup_pin_empty = 0x7f08040d;
    public static final int sumup_pin_filled = 0x7f08040e;
    public static final int sumup_read_only_text_field_background = 0x7f08040f;
    public static final int sumup_search_cta_background = 0x7f080414;
    public static final int sumup_select_chevron_selector = 0x7f080415;
    public static final int sumup_select_field_background = 0x7f080416;
    public static final int sumup_select_field_dropdown_item_background = 0x7f080417;
    public static final int sumup_select_field_no_border_background = 0x7f080418;
    public static final int sumup_select_popup_background = 0x7f080419;
    public static final int sumup_status_line_icon_background_shape = 0x7f08041b;
    public static final int sumup_status_pill_background_shape = 0x7f08041c;
    public static final int sumup_tab_indicator = 0x7f08041f;
    public static final int sumup_tab_states = 0x7f080420;
    public static final int sumup_text_field_background = 0x7f080421;
    public static final int sumup_text_field_default_background = 0x7f080422;
    public static final int sumup_text_field_focused_background = 0x7f080423;
    /**
     * A wider skip: the entry above is 0x7f080423 and this one is 0x7f080431, a step of 14.
     */
    public static final int sumup_underline_background = 0x7f080431;
    /**
     * The last entry of the large prefix group, at 0x7f08044c, is 0x1b, or 27, past the previous
     * line.
     */
    public static final int sumup_warning_text_field_background = 0x7f08044c;
    /**
     * The names after the large group keep the alphabetical order, so their values are larger than
     * every earlier entry.
     */
    public static final int test_custom_background = 0x7f080451;
    public static final int tooltip_frame_dark = 0x7f080454;
    /**
     * This entry has the highest value in the table, 0x7f080455. Any added constant needs a value
     * no other field uses, so that int comparisons and switch labels can still tell entries apart.
     */
    public static final int tooltip_frame_light = 0x7f080455;
}
