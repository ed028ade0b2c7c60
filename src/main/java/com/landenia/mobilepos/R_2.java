/*
 * Provides fixed integer ID constants, grouped by kind into static nested holder classes
 * (animator, anim, array, attr, bool, color, dimen, drawable, id, integer, layout, menu, mipmap,
 * raw, string, style, styleable, xml), which other code reads as qualified fields such as
 * R_2.string.app_name. Nothing executes beyond field initialisation, so there is no call order to
 * respect. The only mutable objects are the styleable arrays. Every int field with a literal value
 * is a compile-time constant that Java copies into each class that reads it, so an edited value
 * reaches a caller only when that caller is recompiled. In every nested class except styleable,
 * the values rise with declaration order, and the value ranges of different classes never overlap.
 * Styleable is the one place where values are tied together: its arrays repeat attr values, and
 * its index constants point into those arrays.
 */
package com.landenia.mobilepos;

/**
 * Declared final and holding only static nested classes, so no state ever lives in an instance,
 * and a field such as R_2.color.white is read without any outer object. The nested classes are not
 * declared in value order: anim values start at 2130772003, below animator values starting at
 * 2130837506, even though animator is declared first.
 */
public final class R_2 {
    /**
     * The only constructor is private and empty, which suppresses the public default constructor
     * Java would otherwise add; code outside R_2 cannot write new R_2(), and nothing inside R_2
     * calls it.
     */
    private R_2() {
    }

    /**
     * Holds nine animation IDs whose values rise in declaration order but are not contiguous, so
     * code must name each constant rather than step from one to another. Two names also exist in
     * anim with different values, so the enclosing class is part of a constant's identity:
     * animator.slide_in_from_bottom is 2130837539, while anim.slide_in_from_bottom is 2130772003.
     */
    public static final class animator {
        /**
         * Stands apart from the slide group: the next value, 2130837539, is 33 higher, so adding a
         * small offset to this ID does not land on a declared constant.
         */
        public static final int check_mark_anim = 2130837506;
        /**
         * First of eight consecutive values, 2130837539 through 2130837546, in the alphabetical
         * order of the names. Inserting a new constant between them in source would not renumber
         * the others, because each value is a fixed literal.
         */
        public static final int slide_in_from_bottom = 2130837539;
        public static final int slide_in_from_left = 2130837540;
        public static final int slide_in_from_right = 2130837541;
        public static final int slide_in_from_top = 2130837542;
        /**
         * The in and out groups meet here: slide_in_from_top is 2130837542 and this field is
         * 2130837543, so a range test meant for one group must use exact endpoints.
         */
        public static final int slide_out_to_bottom = 2130837543;
        public static final int slide_out_to_left = 2130837544;
        public static final int slide_out_to_right = 2130837545;
        /**
         * Also declared in anim, as 2130772009. The two fields are unrelated ints with the same
         * name, so static on-demand imports of both classes make the simple name slide_out_to_top
         * ambiguous and force qualification wherever it is used.
         */
        public static final int slide_out_to_top = 2130837546;

        /**
         * Private and empty like the outer constructor, so animator serves only as a namespace for
         * its static fields; every other nested class below repeats the same pattern.
         */
        private animator() {
        }
    }

    /**
     * Six values from 2130772003 to 2130772009, rising in declaration order with one gap:
     * slide_out_right is 2130772007 and slide_out_to_top is 2130772009, so 2130772008 belongs to
     * no field in this class.
     */
    public static final class anim {
        public static final int slide_in_from_bottom = 2130772003;
        /**
         * Named differently from animator.slide_in_from_left (2130837540); this field is
         * 2130772004. Because both are plain ints, swapping one name for the other compiles and
         * silently passes a different value.
         */
        public static final int slide_in_left = 2130772004;
        public static final int slide_in_right = 2130772005;
        public static final int slide_out_left = 2130772006;
        public static final int slide_out_right = 2130772007;
        public static final int slide_out_to_top = 2130772009;

        private anim() {
        }
    }

    /**
     * Thirty-six array IDs from 2130903041 to 2130903082, rising with the names. Many come in
     * adjacent pairs whose names end in _titles and _values and whose values are exactly one
     * apart, for example pref_racun_st_kopij_titles 2130903053 and pref_racun_st_kopij_values
     * 2130903054. The pairing exists only in the names and numbers, so renaming or removing one
     * half of a pair still compiles.
     */
    public static final class array {
        /**
         * Lowest value in this class; no other field here holds 2130903041, so it can stand as a
         * distinct case label in a switch over array IDs.
         */
        public static final int languages = 2130903041;
        /**
         * Adjacent to list_preference_entry_values (2130903043); this entries/entry_values pair
         * follows the same one-apart pattern as the _titles/_values pairs below, under a different
         * naming.
         */
        public static final int list_preference_entries = 2130903042;
        public static final int list_preference_entry_values = 2130903043;
        /**
         * Has no partner field: the value 2130903044 lies between the list_preference pair and
         * pref_dnevnik_nacin_array_title, and nothing else in the class refers to it.
         */
        public static final int multi_select_list_preference_default_value = 2130903044;
        /**
         * Uses the singular suffix _title, unlike the _titles used by most other pairs, so a
         * search for "_titles" alone misses this field and its partner
         * pref_dnevnik_nacin_array_values (2130903046).
         */
        public static final int pref_dnevnik_nacin_array_title = 2130903045;
        public static final int pref_dnevnik_nacin_array_values = 2130903046;
        /**
         * The _hr pair (2130903047, 2130903048) sorts before the plain pref_payments_payten pair
         * (2130903049, 2130903050). The two pairs are independent constants, and nothing here says
         * which one a caller should choose.
         */
        public static final int pref_payments_payten_hr_vrsta_titles = 2130903047;
        public static final int pref_payments_payten_hr_vrsta_values = 2130903048;
        public static final int pref_payments_payten_vrsta_titles = 2130903049;
        public static final int pref_payments_payten_vrsta_values = 2130903050;
        /**
         * Breaks the usual pattern: the field without a suffix holds 2130903051 and its _title
         * variant holds 2130903052, so here the unsuffixed constant comes first. A caller that
         * needs both must name them explicitly.
         */
        public static final int pref_racun_list_obracunska_ura = 2130903051;
        public static final int pref_racun_list_obracunska_ura_title = 2130903052;
        public static final int pref_racun_st_kopij_titles = 2130903053;
        public static final int pref_racun_st_kopij_values = 2130903054;
        public static final int pref_racun_vrstic_na_postavko_titles = 2130903055;
        public static final int pref_racun_vrstic_na_postavko_values = 2130903056;
        /**
         * One more _titles/_values pair, at 2130903057 and 2130903058, directly before the
         * pref_tiskalnik run.
         */
        public static final int pref_secondary_printer_role_titles = 2130903057;
        public static final int pref_secondary_printer_role_values = 2130903058;
        /**
         * Starts seven consecutive pref_tiskalnik_ pairs spanning 2130903059 to 2130903072 with no
         * gaps: kodna_stran, nacin_tiskanja, razmik_vrstic, serial_baudrate, st_znakov,
         * velikost_znakov and vrsta, each with its _titles field first.
         */
        public static final int pref_tiskalnik_kodna_stran_titles = 2130903059;
        public static final int pref_tiskalnik_kodna_stran_values = 2130903060;
        public static final int pref_tiskalnik_nacin_tiskanja_titles = 2130903061;
        public static final int pref_tiskalnik_nacin_tiskanja_values = 2130903062;
        public static final int pref_tiskalnik_razmik_vrstic_titles = 2130903063;
        public static final int pref_tiskalnik_razmik_vrstic_values = 2130903064;
        /**
         * Differs by one letter from string.pref_tiskalnik_serial_baudrate_title (2131887164),
         * which lives in another class and has an unrelated value; the trailing s and the class
         * name are what tell them apart.
         */
        public static final int pref_tiskalnik_serial_baudrate_titles = 2130903065;
        public static final int pref_tiskalnik_serial_baudrate_values = 2130903066;
        public static final int pref_tiskalnik_st_znakov_titles = 2130903067;
        public static final int pref_tiskalnik_st_znakov_values = 2130903068;
        public static final int pref_tiskalnik_velikost_znakov_titles = 2130903069;
        public static final int pref_tiskalnik_velikost_znakov_values = 2130903070;
        public static final int pref_tiskalnik_vrsta_titles = 2130903071;
        public static final int pref_tiskalnik_vrsta_values = 2130903072;
        /**
         * Follows pref_tiskalnik_vrsta_values (2130903072) after a jump of seven. This pair and
         * sevenpay_softpos use _options/_values instead of _titles/_values, so code that pairs
         * fields by suffix must handle both spellings.
         */
        public static final int remote_order_printer_options = 2130903079;
        public static final int remote_order_printer_values = 2130903080;
        public static final int sevenpay_softpos_options = 2130903081;
        /**
         * Highest value in the class. Adding a field after it in source changes nothing here,
         * because every value is written out as a literal.
         */
        public static final int sevenpay_softpos_values = 2130903082;

        private array() {
        }
    }

    /**
     * Eighteen attribute IDs in three runs: cb_* at 2130968786 to 2130968788, metaButtonBar* at
     * 2130969539 and 2130969540, and psts* at 2130969678 to 2130969690. Each run reappears, value
     * for value and in the same order, as an int[] in styleable. Those arrays repeat the literals
     * instead of referring to these fields, so changing a value here without editing the matching
     * array element leaves the two out of step, with no compiler error.
     */
    public static final class attr {
        /**
         * Equals element [0] of styleable.CircleButton, and styleable.CircleButton_cb_color is 0,
         * so value and index agree by position.
         */
        public static final int cb_color = 2130968786;
        public static final int cb_pressed_ring_width = 2130968787;
        public static final int cb_text = 2130968788;
        /**
         * Equals element [0] of styleable.ButtonBarContainerTheme, and metaButtonBarStyle
         * (2130969540) is element [1]. The jump from cb_text (2130968788) to this value is 751, so
         * the three runs are not one block.
         */
        public static final int metaButtonBarButtonStyle = 2130969539;
        public static final int metaButtonBarStyle = 2130969540;
        /**
         * First of thirteen consecutive values ending with pstsYekanFont at 2130969690. For this
         * run, each value minus 2130969678 equals its index constant in styleable: pstsRTL is
         * 2130969682, and 2130969682 minus 2130969678 is 4, matching PagerSlidingTabStrip_pstsRTL
         * = 4.
         */
        public static final int pstsDividerColor = 2130969678;
        public static final int pstsDividerPadding = 2130969679;
        public static final int pstsIndicatorColor = 2130969680;
        public static final int pstsIndicatorHeight = 2130969681;
        public static final int pstsRTL = 2130969682;
        public static final int pstsScrollOffset = 2130969683;
        public static final int pstsShouldExpand = 2130969684;
        public static final int pstsTabBackground = 2130969685;
        public static final int pstsTabPaddingLeftRight = 2130969686;
        public static final int pstsTextAllCaps = 2130969687;
        public static final int pstsUnderlineColor = 2130969688;
        public static final int pstsUnderlineHeight = 2130969689;
        /**
         * Last element of styleable.PagerSlidingTabStrip, at index 12, which makes that array 13
         * long. An attribute added to this run but not to the array and its index constants cannot
         * be reached by position through styleable.
         */
        public static final int pstsYekanFont = 2130969690;

        private attr() {
        }
    }

    /**
     * Holds one identifier, 2131034122, of type int, not boolean, so portrait_only cannot be used
     * directly as an if condition.
     */
    public static final class bool {
        public static final int portrait_only = 2131034122;

        private bool() {
        }
    }

    /**
     * Seventy-eight colour IDs from 2131099673 to 2131100431, rising with name order. Several
     * names look alike but are separate constants with different values: colorPrimary (2131099722)
     * and primaryColor (2131100304), colorPrimary and colorPrimaryVariant (2131099724),
     * primaryColorDark (2131100305) and primary_on_dark (2131100310). Pick a field by its exact
     * name.
     */
    public static final class color {
        /**
         * accentColor (2131099673) and accent_color_done (2131099674) are adjacent but
         * independent; the capital C sorts before the underscore, which is why the camel-case name
         * comes first.
         */
        public static final int accentColor = 2131099673;
        public static final int accent_color_done = 2131099674;
        /**
         * Nine above accent_color_done. The run that starts here, 2131099683 to 2131099690, has no
         * gaps and takes in black, black_overlay, blue_1 and the four branding colours.
         */
        public static final int background_tab_pressed = 2131099683;
        public static final int black = 2131099684;
        public static final int black_overlay = 2131099685;
        public static final int blue_1 = 2131099686;
        public static final int branding_color_primary = 2131099687;
        public static final int branding_color_primary_dark = 2131099688;
        /**
         * The normal button text colour (2131099689) and its _pressed variant (2131099690) are
         * separate IDs; nothing in this class links the pressed colour to the normal one, so both
         * must be named wherever both states are styled.
         */
        public static final int branding_text_color_primary_button = 2131099689;
        public static final int branding_text_color_primary_button_pressed = 2131099690;
        /**
         * After 2131099690 the values jump to 2131099702 here, then to 2131099705 for
         * button_text_default, so the button colours do not form a contiguous block.
         */
        public static final int button_default_background = 2131099702;
        public static final int button_text_default = 2131099705;
        public static final int center_toast_bg_color = 2131099712;
        /**
         * colorBackground through colorPrimary fill 2131099715 to 2131099722 without gaps.
         * 2131099723 belongs to no field, then colorPrimaryVariant, colorSecondary,
         * colorSecondaryVariant and colorSurface take 2131099724 to 2131099727.
         */
        public static final int colorBackground = 2131099715;
        public static final int colorError = 2131099716;
        public static final int colorOnBackground = 2131099717;
        public static final int colorOnError = 2131099718;
        public static final int colorOnPrimary = 2131099719;
        public static final int colorOnSecondary = 2131099720;
        public static final int colorOnSurface = 2131099721;
        /**
         * Not the same constant as primaryColor further down: the two differ by 582 (2131100304
         * minus 2131099722), so using one where the other is meant passes a different colour ID.
         */
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryVariant = 2131099724;
        public static final int colorSecondary = 2131099725;
        public static final int colorSecondaryVariant = 2131099726;
        public static final int colorSurface = 2131099727;
        /**
         * Four consecutive dark_material_ values, 2131099740 to 2131099743. The next field,
         * drawer_item, jumps 43 to 2131099786.
         */
        public static final int dark_material_app_bar = 2131099740;
        public static final int dark_material_background = 2131099741;
        public static final int dark_material_cards_dialog = 2131099742;
        public static final int dark_material_status_bar = 2131099743;
        public static final int drawer_item = 2131099786;
        public static final int green_1 = 2131099791;
        public static final int kategorije_tabs_selected_tab_overlay = 2131099794;
        /**
         * keyboard_btn_bg, keyboard_btn_bg_pressed, keyboard_btn_text and
         * keyboard_btn_text_pressed take 2131099795 to 2131099798. The pressed variants are
         * separate IDs, not derived by offset in any code here.
         */
        public static final int keyboard_btn_bg = 2131099795;
        public static final int keyboard_btn_bg_pressed = 2131099796;
        public static final int keyboard_btn_text = 2131099797;
        public static final int keyboard_btn_text_pressed = 2131099798;
        public static final int light_red = 2131099799;
        /**
         * From list_category_bg (2131099800) to list_row_bg_za_oddaljene (2131099811), the twelve
         * values are consecutive. list_item_row_selected_bg (2131099809) is a different ID from
         * list_item_row_bg (2131099804), so a selected row and a normal row each need their own
         * field.
         */
        public static final int list_category_bg = 2131099800;
        public static final int list_category_item_row_bg = 2131099801;
        public static final int list_category_item_row_line1 = 2131099802;
        public static final int list_category_item_row_line2 = 2131099803;
        public static final int list_item_row_bg = 2131099804;
        public static final int list_item_row_icon_tint = 2131099805;
        public static final int list_item_row_narocilo_opomba_bg = 2131099806;
        public static final int list_item_row_popust_naziv_text = 2131099807;
        public static final int list_item_row_popust_naziv_text_bg = 2131099808;
        public static final int list_item_row_selected_bg = 2131099809;
        public static final int list_item_row_text = 2131099810;
        public static final int list_row_bg_za_oddaljene = 2131099811;
        /**
         * Jumps 477 above list_row_bg_za_oddaljene (2131099811). A range test over colour IDs must
         * therefore span 2131099673 to 2131100431, not only the first run of this class.
         */
        public static final int on_dark_surface_hi_contrasts_discount = 2131100288;
        public static final int on_dark_surface_hi_contrasts_error = 2131100289;
        /**
         * on_light_surface_hi_contrast_color and on_surface_hi_contrast_color use the singular
         * "contrast", while the two on_dark_surface fields above use "contrasts", so a search on
         * one spelling misses the other pair.
         */
        public static final int on_light_surface_hi_contrast_color = 2131100290;
        public static final int on_surface_hi_contrast_color = 2131100291;
        public static final int onscreen_error_text = 2131100292;
        public static final int onscreen_success_text = 2131100293;
        /**
         * The numbered colour names are scattered, not grouped: blue_1 is 2131099686, green_1
         * 2131099791, orange_1 2131100294, orange_2 2131100295, purple_1 2131100315 and red_1
         * 2131100317. Any lookup from a colour name to an ID must list each field.
         */
        public static final int orange_1 = 2131100294;
        public static final int orange_2 = 2131100295;
        public static final int order_table_selected = 2131100296;
        /**
         * The credit-card and not-credit-card button colours are adjacent (2131100297, 2131100298)
         * but independent; choosing between them is a caller's branch.
         */
        public static final int payment_vec_credit_card_btn = 2131100297;
        public static final int payment_vec_not_credit_card_btn = 2131100298;
        public static final int pink = 2131100299;
        public static final int podatki_head_info = 2131100300;
        public static final int podatki_head_info_po_vrsti = 2131100301;
        public static final int podatki_porocilo = 2131100302;
        /**
         * primaryColor (2131100304) and primaryColorDark (2131100305) follow podatki_porocilo
         * (2131100302), and 2131100303 belongs to no field; primary_on_dark comes five values
         * later, at 2131100310.
         */
        public static final int primaryColor = 2131100304;
        public static final int primaryColorDark = 2131100305;
        public static final int primary_on_dark = 2131100310;
        public static final int purple_1 = 2131100315;
        public static final int red_1 = 2131100317;
        public static final int settingsDialogTitleBackground = 2131100324;
        /**
         * Jumps exactly 100 above settingsDialogTitleBackground (2131100324). It starts a final
         * run of consecutive values, view_T_stranka_bg through white, ending at 2131100431, the
         * highest colour value.
         */
        public static final int view_T_stranka_bg = 2131100424;
        public static final int view_transakcija_article_bg = 2131100425;
        public static final int view_transakcija_bottom_bg = 2131100426;
        public static final int view_transakcija_kategorija_tab_bg = 2131100427;
        public static final int view_transakcija_kategorija_tab_bg_selected = 2131100428;
        public static final int view_transakcija_kategorija_tab_strip = 2131100429;
        public static final int view_transakcija_top_bg = 2131100430;
        public static final int white = 2131100431;

        private color() {
        }
    }

    /**
     * Twenty-two dimension IDs from 2131165267 to 2131165866, increasing with the names. Small
     * runs are contiguous (activity_* and app_* at 2131165267 to 2131165270, keyboard_money_btn_*
     * at 2131165399 to 2131165401, login_* at 2131165404 to 2131165407), but the class as a whole
     * is not.
     */
    public static final class dimen {
        /**
         * The activity_ margins (2131165267, 2131165268) and the app_ paddings (2131165269,
         * 2131165270) are four separate IDs; a horizontal margin and a horizontal padding are not
         * interchangeable here.
         */
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static final int app_horizontal_padding = 2131165269;
        public static final int app_vertical_padding = 2131165270;
        /**
         * 2131165271 belongs to no field, so this value and artikel_buttons_contiainer_margin
         * (2131165273) are not adjacent to app_vertical_padding. The next field's name is spelled
         * contiainer, and references must use that exact spelling.
         */
        public static final int artikel_btn_rounded_corner = 2131165272;
        public static final int artikel_buttons_contiainer_margin = 2131165273;
        /**
         * Twelve above the artikel_ pair. The next field, disabled_alpha_default, jumps a further
         * 87, to 2131165372.
         */
        public static final int button_default_corner_radius = 2131165285;
        public static final int disabled_alpha_default = 2131165372;
        public static final int fab_margin = 2131165376;
        /**
         * Height, text size and width of the money keyboard button take 2131165399, 2131165400 and
         * 2131165401; width sorts after text_size only because of name order.
         */
        public static final int keyboard_money_btn_height = 2131165399;
        public static final int keyboard_money_btn_text_size = 2131165400;
        public static final int keyboard_money_btn_width = 2131165401;
        /**
         * list_item_height (2131165402) sits between the keyboard run and the login run, with
         * 2131165403 unused; the four login_ fields then take 2131165404 to 2131165407.
         */
        public static final int list_item_height = 2131165402;
        public static final int login_btn_prijava_height = 2131165404;
        public static final int login_btn_prijava_width = 2131165405;
        public static final int login_circle_btn_margin = 2131165406;
        public static final int login_circle_btn_width = 2131165407;
        /**
         * Jumps 441 above login_circle_btn_width (2131165407). The three page_main_ sizes (title,
         * subtitle and znesek) are consecutive, at 2131165848 to 2131165850, with subtitle first
         * by name order.
         */
        public static final int page_main_subtitle = 2131165848;
        public static final int page_main_title = 2131165849;
        public static final int page_main_znesek = 2131165850;
        /**
         * racun_list_item_text_size (2131165865) and racun_povzetek_text_size (2131165866) close
         * the class; the second is the largest dimen value.
         */
        public static final int racun_list_item_text_size = 2131165865;
        public static final int racun_povzetek_text_size = 2131165866;

        private dimen() {
        }
    }

    /**
     * 132 drawable IDs from 2131230823 to 2131231824, rising with the names. Many icons come in
     * size or tint variants with separate IDs, such as outline_login_white_18 through
     * outline_login_white_48. The number inside such a name is only text and has no arithmetic
     * link to the value.
     */
    public static final class drawable {
        /**
         * artikel_kolicina_round_bg and avd_check take 2131230823 and 2131230824. The background_
         * group then starts at 2131230827, so 2131230825 and 2131230826 belong to no field here.
         */
        public static final int artikel_kolicina_round_bg = 2131230823;
        public static final int avd_check = 2131230824;
        public static final int background_card = 2131230827;
        public static final int background_popover = 2131230828;
        public static final int background_tab = 2131230829;
        public static final int background_tabs = 2131230830;
        public static final int baseline_qr_code_scanner_24 = 2131230831;
        /**
         * Seven consecutive values, 2131230832 to 2131230838. bg_artikel_btn_disabled sits at
         * 2131230833, between blue_1 and green_1, because of name order, so the colour variants
         * alone are not gap-free. These also differ from color.blue_1 (2131099686) and the other
         * color fields with the same suffixes.
         */
        public static final int bg_artikel_btn_blue_1 = 2131230832;
        public static final int bg_artikel_btn_disabled = 2131230833;
        public static final int bg_artikel_btn_green_1 = 2131230834;
        public static final int bg_artikel_btn_orange_1 = 2131230835;
        public static final int bg_artikel_btn_orange_2 = 2131230836;
        public static final int bg_artikel_btn_purple_1 = 2131230837;
        public static final int bg_artikel_btn_red_1 = 2131230838;
        /**
         * border_for_odprti_racun (2131230839) and its _selected form (2131230840) are separate
         * IDs; switching a border to the selected look means choosing the other field.
         */
        public static final int border_for_odprti_racun = 2131230839;
        public static final int border_for_odprti_racun_selected = 2131230840;
        /**
         * Each of the four button drawables is followed by its _shape variant at the next value:
         * button_default 2131230851/2131230852, button_normal 2131230853/2131230854,
         * button_popup_cancel 2131230855/2131230856, button_popup_confirm 2131230857/2131230858.
         * button_squere_shape (2131230859) has no unsuffixed partner.
         */
        public static final int button_default = 2131230851;
        public static final int button_default_shape = 2131230852;
        public static final int button_normal = 2131230853;
        public static final int button_normal_shape = 2131230854;
        public static final int button_popup_cancel = 2131230855;
        public static final int button_popup_cancel_shape = 2131230856;
        public static final int button_popup_confirm = 2131230857;
        public static final int button_popup_confirm_shape = 2131230858;
        public static final int button_squere_shape = 2131230859;
        public static final int buyer = 2131230860;
        public static final int center_toast_background = 2131230861;
        /**
         * Jumps 22 above center_toast_background (2131230861) and comes from name order only.
         */
        public static final int contactless_pay = 2131230883;
        public static final int edittext_border = 2131230889;
        /**
         * euro_bill (2131230890) and ic_euro_bill (2131230935) are two different IDs, 45 apart;
         * nothing in the class marks one as a replacement for the other.
         */
        public static final int euro_bill = 2131230890;
        public static final int flik_logo_white = 2131230891;
        /**
         * The backspace icon and its _dark variant take 2131230898 and 2131230899. The light and
         * dark choice is made by naming one field, not by an offset.
         */
        public static final int ic_action_keyboard_backspace = 2131230898;
        public static final int ic_action_keyboard_backspace_dark = 2131230899;
        /**
         * One of three search icons with unrelated values: ic_action_search 2131230903,
         * ic_search_dark 2131230970 and ic_search_white_24dp 2131230971.
         */
        public static final int ic_action_search = 2131230903;
        public static final int ic_action_toggle_star = 2131230904;
        /**
         * The 24dp and 48dp add icons are adjacent (2131230905, 2131230906) and are followed by
         * the outlined 48dp form at 2131230907. The size lives in the field name, so a size change
         * means a different field.
         */
        public static final int ic_add_black_24dp = 2131230905;
        public static final int ic_add_black_48dp = 2131230906;
        public static final int ic_add_circle_outline_black_48dp = 2131230907;
        public static final int ic_app_background = 2131230908;
        public static final int ic_back_arrow_white = 2131230910;
        public static final int ic_button_transparent = 2131230916;
        /**
         * ic_check (2131230923) is unrelated to avd_check (2131230824) near the top of the class;
         * the two check images are independent IDs.
         */
        public static final int ic_check = 2131230923;
        public static final int ic_close_white_24dp = 2131230928;
        public static final int ic_content_copy_black_48dp = 2131230929;
        public static final int ic_delete_white_24dp = 2131230930;
        public static final int ic_done_black_48dp = 2131230931;
        public static final int ic_drawer = 2131230932;
        public static final int ic_dvr_white_24dp = 2131230933;
        public static final int ic_email_white_24dp = 2131230934;
        public static final int ic_euro_bill = 2131230935;
        public static final int ic_event_available_black_48dp = 2131230936;
        public static final int ic_exit_to_app_white_24dp = 2131230937;
        public static final int ic_file_download_white_24dp = 2131230938;
        public static final int ic_healing_black_48dp = 2131230941;
        public static final int ic_history = 2131230942;
        public static final int ic_home_black_48dp = 2131230943;
        public static final int ic_inbox_black_48dp = 2131230944;
        public static final int ic_inbox_white_24dp = 2131230945;
        public static final int ic_info_black_24dp = 2131230947;
        /**
         * ic_launcher_background (2131230949) and ic_launcher_foreground (2131230950) are separate
         * from mipmap.ic_launcher (2131689472) and mipmap.ic_launcher_round (2131689473). The four
         * fields with ic_launcher in their names hold four unrelated ints.
         */
        public static final int ic_launcher_background = 2131230949;
        public static final int ic_launcher_foreground = 2131230950;
        public static final int ic_list_black_48dp = 2131230951;
        public static final int ic_login_logo = 2131230952;
        public static final int ic_menu_hamburger = 2131230956;
        public static final int ic_notifications_black_24dp = 2131230961;
        public static final int ic_open_orders = 2131230962;
        public static final int ic_perm_contact_calendar_black_48dp = 2131230963;
        /**
         * Black 48dp and white 24dp print icons at 2131230965 and 2131230966; there is no black
         * 24dp or white 48dp print field here.
         */
        public static final int ic_print_black_48dp = 2131230965;
        public static final int ic_print_white_24dp = 2131230966;
        public static final int ic_remove_black_48dp = 2131230967;
        public static final int ic_remove_circle_outline_black_48dp = 2131230968;
        public static final int ic_save_white_24dp = 2131230969;
        public static final int ic_search_dark = 2131230970;
        public static final int ic_search_white_24dp = 2131230971;
        public static final int ic_settings_black_48dp = 2131230972;
        public static final int ic_share_dark = 2131230974;
        public static final int ic_share_light = 2131230975;
        public static final int ic_shop_black_48dp = 2131230976;
        public static final int ic_shopping_basket_black_48dp = 2131230977;
        /**
         * Three sync icons at 2131230982 to 2131230984: black 24dp, black 48dp and white 24dp.
         */
        public static final int ic_sync_black_24dp = 2131230982;
        public static final int ic_sync_black_48dp = 2131230983;
        public static final int ic_sync_white_24dp = 2131230984;
        /**
         * The four popover arrows take 2131230987 to 2131230990 in the alphabetical order down,
         * left, right, up, not in rotation order. An array indexed by direction must list them
         * explicitly.
         */
        public static final int icon_popover_arrow_down = 2131230987;
        public static final int icon_popover_arrow_left = 2131230988;
        public static final int icon_popover_arrow_right = 2131230989;
        public static final int icon_popover_arrow_up = 2131230990;
        public static final int item_button_with_top_left_triangle = 2131230991;
        /**
         * keyboard_money_btn (2131230992) and keyboard_money_btn_colors (2131230993) are
         * drawables. They are unrelated to dimen.keyboard_money_btn_height, layout.keyboard_money
         * and style.moneyKeyboardButton, which hold values in other ranges.
         */
        public static final int keyboard_money_btn = 2131230992;
        public static final int keyboard_money_btn_colors = 2131230993;
        /**
         * Three ripple backgrounds at 2131230996 to 2131230998: plain, open-invoice and storno.
         * Each row kind must name its own field.
         */
        public static final int list_item_ripple_background = 2131230996;
        public static final int list_item_ripple_open_invoice_background = 2131230997;
        public static final int list_item_ripple_storno_background = 2131230998;
        /**
         * Jumps 19 above list_item_ripple_storno_background. mobile_cash_v2 follows at 2131231018
         * as an independent ID, not a variant reached by offset.
         */
        public static final int mobile_cash = 2131231017;
        public static final int mobile_cash_v2 = 2131231018;
        public static final int narocilo_opomba_border = 2131231029;
        public static final int nav_header_bg = 2131231030;
        /**
         * outline_button, outline_button_payment_card_ripple and
         * outline_button_payment_none_card_ripple take 2131231045 to 2131231047, ahead of the
         * outline_login icons.
         */
        public static final int outline_button = 2131231045;
        public static final int outline_button_payment_card_ripple = 2131231046;
        public static final int outline_button_payment_none_card_ripple = 2131231047;
        /**
         * Seven variants from 2131231048 to 2131231054: two non-white (20 and 24) and five white
         * sizes (18, 20, 24, 36 and 48). A size picker must map each size to its own field.
         */
        public static final int outline_login_20 = 2131231048;
        public static final int outline_login_24 = 2131231049;
        public static final int outline_login_white_18 = 2131231050;
        public static final int outline_login_white_20 = 2131231051;
        public static final int outline_login_white_24 = 2131231052;
        public static final int outline_login_white_36 = 2131231053;
        public static final int outline_login_white_48 = 2131231054;
        /**
         * Six payment variants from 2131231055 to 2131231060: outline_payment_24 and white 18, 20,
         * 24, 36 and 48. Unlike the login set, there is no non-white size 20 here.
         */
        public static final int outline_payment_24 = 2131231055;
        public static final int outline_payment_white_18 = 2131231056;
        public static final int outline_payment_white_20 = 2131231057;
        public static final int outline_payment_white_24 = 2131231058;
        public static final int outline_payment_white_36 = 2131231059;
        public static final int outline_payment_white_48 = 2131231060;
        /**
         * Because outline_settings_remote_* sorts between outline_settings_24 and
         * outline_settings_white_*, the plain settings icons are split: outline_settings_24 is
         * 2131231061, but outline_settings_white_18 is 2131231068.
         */
        public static final int outline_settings_24 = 2131231061;
        public static final int outline_settings_remote_24 = 2131231062;
        public static final int outline_settings_remote_white_18 = 2131231063;
        public static final int outline_settings_remote_white_20 = 2131231064;
        public static final int outline_settings_remote_white_24 = 2131231065;
        public static final int outline_settings_remote_white_36 = 2131231066;
        public static final int outline_settings_remote_white_48 = 2131231067;
        public static final int outline_settings_white_18 = 2131231068;
        public static final int outline_settings_white_20 = 2131231069;
        public static final int outline_settings_white_24 = 2131231070;
        public static final int outline_settings_white_36 = 2131231071;
        public static final int outline_settings_white_48 = 2131231072;
        /**
         * postavka_racun_return_row (2131231085) and postavke_racuna_row (2131231086) are
         * drawables. They are not the same as layout.racun_postavke_row (2131558632) despite the
         * similar names.
         */
        public static final int postavka_racun_return_row = 2131231085;
        public static final int postavke_racuna_row = 2131231086;
        /**
         * This drawable, id.readonly_textfield_bg_shape (2131362820) and
         * layout.readonly_textfield_view (2131558635) are three distinct constants in three
         * classes.
         */
        public static final int readonly_textfield_bg = 2131231101;
        public static final int splash_icon = 2131231122;
        /**
         * Jumps 538 above splash_icon (2131231122) and comes from name order only.
         */
        public static final int sumup_ic_refresh_24 = 2131231660;
        /**
         * The final three drawables, tab_indicator, tab_indicator_gray and tabs_pattern, take
         * 2131231822 to 2131231824, 162 above sumup_ic_refresh_24.
         */
        public static final int tab_indicator = 2131231822;
        public static final int tab_indicator_gray = 2131231823;
        public static final int tabs_pattern = 2131231824;

        private drawable() {
        }
    }

    /**
     * Five hundred view IDs from 2131361797 to 2131363279, strictly increasing in declaration
     * order, so no two share a value and any of them can be a case label in one switch. Because
     * values follow name order, related controls are often far apart: btnCancel is 2131361952,
     * while btn_cancel is 2131361961.
     */
    public static final class id {
        /**
         * The capitalised name sorts first and gets the lowest ID. linearLayoutContainer
         * (2131362480) is a different field with an unrelated value.
         */
        public static final int LinearLayout1 = 2131361797;
        public static final int action_bar_title = 2131361852;
        public static final int action_izbrisi = 2131361857;
        public static final int action_search = 2131361863;
        /**
         * Shares its name with string.action_settings (2131886152). The two are unrelated ints, so
         * static on-demand imports of both classes make the simple name ambiguous.
         */
        public static final int action_settings = 2131361864;
        /**
         * Same name as layout.activity_demo (2131558429) but a different value. Because both are
         * plain int, the compiler cannot catch a mix-up between the two.
         */
        public static final int activity_demo = 2131361868;
        public static final int added_tip_amount = 2131361870;
        public static final int articleGrid = 2131361891;
        public static final int autoCompleteTextView = 2131361896;
        public static final int back_button = 2131361913;
        public static final int background_item_view = 2131361915;
        public static final int bankovci_potrait_end = 2131361916;
        public static final int bankovci_potrait_start = 2131361917;
        /**
         * bk_znesek_za_placilo (2131361926) and znesek_za_placilo (2131363279) are separate IDs at
         * opposite ends of the class; only the prefix tells them apart.
         */
        public static final int bk_znesek_za_placilo = 2131361926;
        public static final int blagajnaLayoutBottom = 2131361927;
        public static final int blagajnaLayoutTop = 2131361928;
        /**
         * blagajnik_label and blagajnik_vsi (2131361929, 2131361930) are unrelated to
         * toggle_vsi_blagajniki (2131363097) and wrapper_vsi_blagajniki (2131363269), which share
         * words but sort elsewhere.
         */
        public static final int blagajnik_label = 2131361929;
        public static final int blagajnik_vsi = 2131361930;
        public static final int bottom_part = 2131361937;
        public static final int bottomsheet = 2131361938;
        /**
         * Four consecutive values, btn0 = 2131361948 through btn3 = 2131361951, so btnN equals
         * btn0 + N. That holds only for this small group, and btnCancel and btnConfirm follow at
         * 2131361952 and 2131361953.
         */
        public static final int btn0 = 2131361948;
        public static final int btn1 = 2131361949;
        public static final int btn2 = 2131361950;
        public static final int btn3 = 2131361951;
        public static final int btnCancel = 2131361952;
        public static final int btnConfirm = 2131361953;
        public static final int btnIzbiraDesno = 2131361954;
        public static final int btnIzbiraLevo = 2131361955;
        /**
         * The btn_ prefixed IDs run from 2131361956 to 2131362034 with scattered gaps; for
         * example, 2131361970 lies between btn_choose_table (2131361969) and btn_combine_orders
         * (2131361971) and belongs to no field.
         */
        public static final int btn_bk_manual_payment = 2131361956;
        public static final int btn_bk_on_7_inch = 2131361957;
        public static final int btn_bk_placilo = 2131361958;
        public static final int btn_bt_natisni_test = 2131361959;
        public static final int btn_bt_osvezi_naprave = 2131361960;
        /**
         * btn_cancel (2131361961), btn_cancel_combine (2131361962) and btn_cancel_return
         * (2131361963) are distinct controls. string.btn_cancel (2131886202) is a text ID in
         * another class that shares only the name.
         */
        public static final int btn_cancel = 2131361961;
        public static final int btn_cancel_combine = 2131361962;
        public static final int btn_cancel_return = 2131361963;
        public static final int btn_choose_delete = 2131361964;
        public static final int btn_choose_email = 2131361965;
        public static final int btn_choose_restore = 2131361966;
        public static final int btn_choose_save_as_order = 2131361967;
        public static final int btn_choose_standard_share = 2131361968;
        public static final int btn_choose_table = 2131361969;
        public static final int btn_combine_orders = 2131361971;
        public static final int btn_combine_selected = 2131361972;
        public static final int btn_continue = 2131361974;
        public static final int btn_copy_invoice = 2131361975;
        public static final int btn_demo = 2131361976;
        public static final int btn_dialog_cancel = 2131361977;
        public static final int btn_gd_akcija = 2131361985;
        public static final int btn_gotovinski_dogodek = 2131361986;
        public static final int btn_izberi_datum = 2131361987;
        public static final int btn_izmena_akcija = 2131361988;
        public static final int btn_izpisi = 2131361989;
        public static final int btn_kopija = 2131361990;
        /**
         * The X and Z report buttons and the stock button take 2131361992, 2131361993 and
         * 2131361994; btn_natisni_zalogo follows btn_natisni_z only because of name order.
         */
        public static final int btn_natisni_x = 2131361992;
        public static final int btn_natisni_z = 2131361993;
        public static final int btn_natisni_zalogo = 2131361994;
        public static final int btn_navigate_back = 2131361995;
        /**
         * Shares its name with string.btn_new_invoice (2131886209). In this class, btn_new_order
         * (2131361997) and btn_nov_racun (2131362001) are further separate controls with similar
         * names.
         */
        public static final int btn_new_invoice = 2131361996;
        public static final int btn_new_order = 2131361997;
        public static final int btn_next_action = 2131362000;
        public static final int btn_nov_racun = 2131362001;
        public static final int btn_nova_stranka = 2131362002;
        public static final int btn_odprti_racuni = 2131362003;
        public static final int btn_pay_order = 2131362005;
        public static final int btn_potrdi_racune = 2131362006;
        public static final int btn_pregled_racunov = 2131362007;
        public static final int btn_preklici = 2131362008;
        public static final int btn_print_complete_order = 2131362012;
        public static final int btn_print_order = 2131362013;
        public static final int btn_refresh = 2131362014;
        public static final int btn_return_items = 2131362015;
        public static final int btn_rp_darilni_bon = 2131362016;
        public static final int btn_rp_kupon = 2131362017;
        public static final int btn_rp_placilo = 2131362018;
        public static final int btn_rp_vaucer = 2131362019;
        public static final int btn_save_order = 2131362020;
        public static final int btn_send_server_mail = 2131362023;
        public static final int btn_show_open_orders = 2131362024;
        public static final int btn_shrani = 2131362025;
        public static final int btn_storno = 2131362028;
        public static final int btn_tips = 2131362029;
        /**
         * Name order puts 10 before 7, because '1' sorts before '7', so the 7-inch ID (2131362032)
         * is the larger of the pair. btn_bk_on_7_inch (2131361957) is another 7-inch button
         * elsewhere.
         */
        public static final int btn_vec_on_10_inch = 2131362031;
        public static final int btn_vec_on_7_inch = 2131362032;
        public static final int btn_zakljuci_blg = 2131362033;
        public static final int btn_zakljuci_racun = 2131362034;
        /**
         * button00 sorts between button0 and button1, so button1 is button0 + 2 (2131362039 minus
         * 2131362037). For N from 1 to 9, buttonN is button0 + N + 1, and stepping from button0 by
         * one digit lands on button00 instead.
         */
        public static final int button0 = 2131362037;
        public static final int button00 = 2131362038;
        public static final int button1 = 2131362039;
        public static final int button2 = 2131362040;
        public static final int button3 = 2131362041;
        public static final int button4 = 2131362042;
        public static final int button5 = 2131362043;
        public static final int button6 = 2131362044;
        public static final int button7 = 2131362045;
        public static final int button8 = 2131362046;
        public static final int button9 = 2131362047;
        /**
         * buttonBack (2131362048) and buttonDecimal (2131362049) follow button9 directly, so the
         * keypad fields run from 2131362037 to 2131362049 with no gaps.
         */
        public static final int buttonBack = 2131362048;
        public static final int buttonDecimal = 2131362049;
        public static final int button_already_payed = 2131362058;
        public static final int button_odjava = 2131362064;
        public static final int button_print_po_izbiri = 2131362065;
        public static final int button_save_tip = 2131362066;
        public static final int button_send = 2131362067;
        public static final int camera_scan_btn = 2131362070;
        public static final int cardViewToast = 2131362073;
        public static final int card_view = 2131362089;
        public static final int category_ident_list = 2131362091;
        /**
         * checkMark, checkbox, checkboxSelected and checkbox_text take 2131362101 to 2131362104.
         * Capital letters sort before the underscore, which places checkboxSelected before
         * checkbox_text.
         */
        public static final int checkMark = 2131362101;
        public static final int checkbox = 2131362102;
        public static final int checkboxSelected = 2131362103;
        public static final int checkbox_text = 2131362104;
        public static final int close_dialog = 2131362127;
        public static final int combine_layout = 2131362132;
        public static final int container_layout = 2131362148;
        public static final int coordinatorLayout = 2131362164;
        public static final int customToastLayout = 2131362171;
        public static final int customer_image = 2131362172;
        public static final int data_linear_layout = 2131362175;
        public static final int datum_racuna = 2131362177;
        public static final int datum_x_porocila = 2131362178;
        public static final int davcna_stevilka = 2131362179;
        public static final int delete_layout = 2131362185;
        public static final int desktop_printer_id = 2131362194;
        public static final int discovery_progress = 2131362203;
        public static final int discovery_title = 2131362204;
        public static final int dnevno_porocilo_subtitle = 2131362209;
        public static final int dodaj_stranko_btn = 2131362210;
        public static final int done_artikel_btn = 2131362212;
        public static final int drawer_app_build_info = 2131362221;
        public static final int drawer_tiskalnik = 2131362223;
        public static final int drawer_title_blagajna = 2131362224;
        public static final int drawer_title_uporabnik = 2131362225;
        public static final int drzava = 2131362229;
        public static final int ds_text_layout = 2131362230;
        public static final int dummy_view = 2131362231;
        public static final int editText_naziv = 2131362237;
        public static final int edit_opomba = 2131362238;
        public static final int edit_ugodnost_opomba = 2131362242;
        public static final int email = 2131362246;
        /**
         * Twelve consecutive values from f_gd_text_subtitle (2131362260) to fab_button_clear
         * (2131362271), covering the f_gd_, f_izmena_ and f_porocilo_x_ texts.
         */
        public static final int f_gd_text_subtitle = 2131362260;
        public static final int f_gd_text_title = 2131362261;
        public static final int f_gd_text_underline = 2131362262;
        public static final int f_gd_text_vnos_znesek = 2131362263;
        public static final int f_izmena_text_error = 2131362264;
        public static final int f_izmena_text_subtitle = 2131362265;
        public static final int f_izmena_text_title = 2131362266;
        public static final int f_izmena_text_vnos_title = 2131362267;
        public static final int f_izmena_text_vnos_znesek = 2131362268;
        public static final int f_porocilo_x_skupaj = 2131362269;
        public static final int f_porocilo_x_st_transakcij = 2131362270;
        public static final int fab_button_clear = 2131362271;
        public static final int flDetailContainer = 2131362285;
        public static final int flexboxLayout = 2131362288;
        public static final int frag_title = 2131362293;
        public static final int fragment1 = 2131362294;
        public static final int fragmentItemsList = 2131362295;
        public static final int fragment_container = 2131362296;
        public static final int frame_predogled_container = 2131362298;
        public static final int front_layout = 2131362299;
        /**
         * full_sync_btn (2131362301) and sync_btn (2131363022) are two different controls far
         * apart in the class; they must not be treated as one ID.
         */
        public static final int full_sync_btn = 2131362301;
        public static final int furs_menu_badge = 2131362303;
        public static final int gotovina_linerLayout = 2131362308;
        public static final int gotovina_zaracunaj_frame = 2131362309;
        public static final int gridview = 2131362313;
        /**
         * grp1 to grp3 are 2131362321 to 2131362323, so grpN is 2131362320 + N for N from 1 to 3.
         * grpPorociloSeznam and grpPorociloZnesek continue the run at 2131362324 and 2131362325.
         */
        public static final int grp1 = 2131362321;
        public static final int grp2 = 2131362322;
        public static final int grp3 = 2131362323;
        public static final int grpPorociloSeznam = 2131362324;
        public static final int grpPorociloZnesek = 2131362325;
        public static final int hiddenTextView = 2131362340;
        public static final int home_btn_moreinfo = 2131362346;
        public static final int home_btn_update = 2131362347;
        /**
         * The four home_title_ fields (blagajna, naprava, podjetje, uporabnik) take 2131362348 to
         * 2131362351, and home_tls_info follows at 2131362352.
         */
        public static final int home_title_blagajna = 2131362348;
        public static final int home_title_naprava = 2131362349;
        public static final int home_title_podjetje = 2131362350;
        public static final int home_title_uporabnik = 2131362351;
        public static final int home_tls_info = 2131362352;
        public static final int icon_cash = 2131362358;
        public static final int icon_kartica = 2131362362;
        /**
         * The six ident_ fields take 2131362365 to 2131362370 in name order. They differ from
         * transaction_artikelinfo_* fields with similar roles but values from 2131363118 upward.
         */
        public static final int ident_cena = 2131362365;
        public static final int ident_deincrement = 2131362366;
        public static final int ident_icon = 2131362367;
        public static final int ident_kolicina = 2131362368;
        public static final int ident_kolicina_view = 2131362369;
        public static final int ident_naziv = 2131362370;
        public static final int imageSearch = 2131362377;
        public static final int imageViewEdit = 2131362379;
        public static final int imageViewSplash = 2131362380;
        public static final int info_linear_layout = 2131362390;
        public static final int integriran_tiskalnik = 2131362398;
        /**
         * interval_do (2131362399) comes before interval_od (2131362400) because 'd' sorts before
         * 'o'; the value order says nothing about which bound is which.
         */
        public static final int interval_do = 2131362399;
        public static final int interval_od = 2131362400;
        public static final int into_nastavitve_tiskalnika = 2131362401;
        public static final int invoice_action_row = 2131362403;
        public static final int invoice_items_return_header_row_id = 2131362404;
        public static final int item_button = 2131362407;
        public static final int izberi_artikel_btn = 2131362440;
        public static final int izberi_storno_artikel_btn = 2131362441;
        public static final int izbira_identa_view = 2131362442;
        public static final int izstavi_racun_button = 2131362443;
        public static final int je_pravna_oseba = 2131362444;
        public static final int kategorije_tab_tablayout = 2131362447;
        public static final int kategorije_tab_viewpager = 2131362448;
        public static final int keyboard_layout = 2131362449;
        public static final int keyboard_view = 2131362450;
        /**
         * label_for_paid_amount (2131362453) and paid_amount_layout (2131362715) share words but
         * are unrelated IDs, 262 apart.
         */
        public static final int label_for_paid_amount = 2131362453;
        public static final int land_postavka_touch_area = 2131362455;
        public static final int layout_bottom_btns = 2131362458;
        public static final int layout_gotovina = 2131362459;
        public static final int layout_izberi = 2131362460;
        public static final int layout_izberi_forma = 2131362461;
        public static final int layout_kartica = 2131362462;
        public static final int layout_tisk_drugo = 2131362466;
        public static final int layout_top_btns = 2131362467;
        public static final int linearLayoutContainer = 2131362480;
        public static final int liner_layout_placila = 2131362481;
        public static final int liner_layout_podatki = 2131362482;
        public static final int liner_layout_ugodnosti = 2131362483;
        public static final int list_linear_layout = 2131362486;
        public static final int list_view_devices = 2131362489;
        public static final int lockedInfo = 2131362494;
        public static final int login_name = 2131362495;
        public static final int login_password = 2131362496;
        public static final int main = 2131362502;
        /**
         * Thirteen consecutive values, 2131362503 to 2131362515, in name order. A handler
         * switching on them can rely on the values being distinct.
         */
        public static final int main_drawer_item_domov = 2131362503;
        public static final int main_drawer_item_furs_diagnostika = 2131362504;
        public static final int main_drawer_item_nast_tiskalnika = 2131362505;
        public static final int main_drawer_item_nastavitve = 2131362506;
        public static final int main_drawer_item_nov_racun = 2131362507;
        public static final int main_drawer_item_odpri_izmeno = 2131362508;
        public static final int main_drawer_item_odprti_racuni = 2131362509;
        public static final int main_drawer_item_porocilo_izmene_x = 2131362510;
        public static final int main_drawer_item_porocilo_prodaje = 2131362511;
        public static final int main_drawer_item_porocilo_z = 2131362512;
        public static final int main_drawer_item_pregled_racunov = 2131362513;
        public static final int main_drawer_item_sinhroniziraj = 2131362514;
        public static final int main_drawer_item_update_app = 2131362515;
        public static final int main_title = 2131362516;
        /**
         * IDs named menu_... belong to id, not to menu: id.menu_action_natisni_kopijo (2131362548)
         * and menu.menu_natisni_kopijo (2131623944) are different kinds of constant. The
         * menu_action_ run ends at 2131362562, and 2131362563 belongs to no field here.
         */
        public static final int menu_action_kopija_racuna = 2131362546;
        public static final int menu_action_napitnina = 2131362547;
        public static final int menu_action_natisni_kopijo = 2131362548;
        public static final int menu_action_new_invoice = 2131362549;
        public static final int menu_action_odprti_racuni = 2131362550;
        public static final int menu_action_placilo_bk = 2131362551;
        public static final int menu_action_print_zadnji_racun = 2131362552;
        public static final int menu_action_racun_eposta = 2131362553;
        public static final int menu_action_racun_share = 2131362554;
        public static final int menu_action_razdeli_racun = 2131362555;
        public static final int menu_action_return_items = 2131362556;
        public static final int menu_action_scanner = 2131362557;
        public static final int menu_action_send_server_email = 2131362558;
        public static final int menu_action_sharni = 2131362559;
        public static final int menu_action_storniraj = 2131362560;
        public static final int menu_action_storno_artikel = 2131362561;
        public static final int menu_action_valu = 2131362562;
        public static final int menu_cancel_return_items = 2131362564;
        public static final int menu_integriran_tiskalnik = 2131362566;
        public static final int menu_item_icon = 2131362567;
        public static final int menu_item_text = 2131362568;
        public static final int menu_nastavitve = 2131362569;
        public static final int menu_natisni_seznam_racunov = 2131362570;
        public static final int menu_open_orders = 2131362571;
        public static final int menu_payment_already_done = 2131362572;
        public static final int menu_popravi_znesek_odpiranja = 2131362573;
        public static final int menu_pref_nastavitve_tiskalnika = 2131362574;
        public static final int menu_preklici_zakljucek_blagajne = 2131362575;
        public static final int menu_racun_zdruzi_postavke = 2131362576;
        /**
         * The two valu token actions take 2131362579 and 2131362580, after a gap at 2131362577 and
         * 2131362578. menu.menu_valu_token (2131623957) is a separate constant.
         */
        public static final int menu_valu_token_natisni = 2131362579;
        public static final int menu_valu_token_refresh = 2131362580;
        public static final int model56mm = 2131362589;
        /**
         * Name order, not amount order: money_btn10 2131362590, money_btn100 2131362591,
         * money_btn20 2131362592, money_btn5 2131362593, money_btn50 2131362594. money_btn5
         * therefore has a larger ID than money_btn100, and code mapping buttons to amounts must
         * pair each ID with its amount explicitly.
         */
        public static final int money_btn10 = 2131362590;
        public static final int money_btn100 = 2131362591;
        public static final int money_btn20 = 2131362592;
        public static final int money_btn5 = 2131362593;
        public static final int money_btn50 = 2131362594;
        public static final int narociloOpomba = 2131362627;
        public static final int naslov = 2131362628;
        public static final int naslov_racuna = 2131362629;
        public static final int nav_drawer = 2131362632;
        public static final int navigation_subheaderBlagajnik = 2131362643;
        public static final int navigation_subheaderVodja = 2131362644;
        public static final int navigation_view = 2131362645;
        public static final int naziv = 2131362647;
        public static final int naziv_desno = 2131362648;
        public static final int naziv_levo = 2131362649;
        public static final int next_button = 2131362655;
        public static final int normal_layout = 2131362660;
        public static final int not_tip_btn = 2131362662;
        /**
         * np_gotovina, np_kartica and np_ttr take 2131362686 to 2131362688; they are unrelated to
         * the pos_placaj_* button IDs further down.
         */
        public static final int np_gotovina = 2131362686;
        public static final int np_kartica = 2131362687;
        public static final int np_ttr = 2131362688;
        public static final int omizje_layout = 2131362693;
        public static final int open_amount_text = 2131362698;
        public static final int opomba = 2131362699;
        public static final int order_action_row = 2131362702;
        public static final int order_server_info_text = 2131362703;
        public static final int order_table_id = 2131362704;
        public static final int overlay = 2131362708;
        public static final int overlay_text = 2131362709;
        public static final int oznaka_racuna = 2131362711;
        public static final int pager = 2131362713;
        public static final int paid_amount_layout = 2131362715;
        public static final int paired_devices = 2131362719;
        public static final int payment_method = 2131362732;
        public static final int payment_total = 2131362733;
        public static final int phone = 2131362740;
        /**
         * placilo_placilo, placilo_racun_preview and placilo_vec_layout take 2131362747 to
         * 2131362749. 2131362750 belongs to no field before the pos_ run.
         */
        public static final int placilo_placilo = 2131362747;
        public static final int placilo_racun_preview = 2131362748;
        public static final int placilo_vec_layout = 2131362749;
        /**
         * pos_edostava_placila through pos_vec_btn take twelve consecutive values, 2131362751 to
         * 2131362762. pos_placaj_razdeljeno_btn (2131362758) and pos_placaj_razdeljeno_placilo_btn
         * (2131362759) are two separate buttons.
         */
        public static final int pos_edostava_placila = 2131362751;
        public static final int pos_narocilo_ready_btn = 2131362752;
        public static final int pos_placaj_glovo_btn = 2131362753;
        public static final int pos_placaj_gotovina_btn = 2131362754;
        public static final int pos_placaj_kartica_btn = 2131362755;
        public static final int pos_placaj_lastna_poraba_btn = 2131362756;
        public static final int pos_placaj_leanpay_btn = 2131362757;
        public static final int pos_placaj_razdeljeno_btn = 2131362758;
        public static final int pos_placaj_razdeljeno_placilo_btn = 2131362759;
        public static final int pos_placaj_trr_btn = 2131362760;
        public static final int pos_placaj_valu_btn = 2131362761;
        public static final int pos_vec_btn = 2131362762;
        public static final int posta = 2131362765;
        public static final int postna_st = 2131362766;
        public static final int pref_header_as_server_id = 2131362767;
        public static final int prejeta_gotovina = 2131362772;
        public static final int previous_button = 2131362773;
        public static final int print_progress_bar = 2131362777;
        public static final int progress = 2131362778;
        public static final int progressBar = 2131362779;
        public static final int putPrefsContentHere = 2131362786;
        public static final int qrcode_imageView = 2131362787;
        /**
         * From racun_datum (2131362788) to racun_za_placilo (2131362806), nineteen consecutive
         * values.
         */
        public static final int racun_datum = 2131362788;
        public static final int racun_izberi_stranko_textview = 2131362789;
        public static final int racun_list_recycler_view = 2131362790;
        public static final int racun_list_row_id = 2131362791;
        public static final int racun_main_fragment = 2131362792;
        public static final int racun_odprta_zaloga = 2131362793;
        public static final int racun_opis_placila = 2131362794;
        public static final int racun_oznaka = 2131362795;
        public static final int racun_postavke_recycler_view = 2131362796;
        public static final int racun_povzetek = 2131362797;
        public static final int racun_prazni_view = 2131362798;
        public static final int racun_predogled_frame = 2131362799;
        /**
         * Same name as layout.racun_predogled_postavka_row (2131558633) but a different value. The
         * two must not be swapped, since both are plain int.
         */
        public static final int racun_predogled_postavka_row = 2131362800;
        public static final int racun_skupaj_popust = 2131362801;
        public static final int racun_skupaj_popustAdd = 2131362802;
        public static final int racun_skupaj_popustOdstotek = 2131362803;
        public static final int racun_skupaj_znesek = 2131362804;
        public static final int racun_vrsta_placila = 2131362805;
        public static final int racun_za_placilo = 2131362806;
        public static final int razlog_stornacije = 2131362811;
        public static final int razveljavi_layout = 2131362812;
        /**
         * readonly_textfield_bg_shape, readonly_textfield_view_close_btn and
         * readonly_textfield_view_current_value take 2131362820 to 2131362822.
         */
        public static final int readonly_textfield_bg_shape = 2131362820;
        public static final int readonly_textfield_view_close_btn = 2131362821;
        public static final int readonly_textfield_view_current_value = 2131362822;
        public static final int recycler_view_result_eposta = 2131362833;
        public static final int refund_btn = 2131362834;
        public static final int refund_row = 2131362835;
        public static final int relativeLayout1 = 2131362837;
        /**
         * The four result_ fields take 2131362840 to 2131362843 in the order faild_icon,
         * msg_faild, msg_success, success_icon, so icons and messages are interleaved by name.
         */
        public static final int result_faild_icon = 2131362840;
        public static final int result_msg_faild_textview = 2131362841;
        public static final int result_msg_success_textview = 2131362842;
        public static final int result_success_icon = 2131362843;
        public static final int return_amount_text = 2131362845;
        public static final int return_items_action_row = 2131362846;
        public static final int return_items_excange_btn = 2131362847;
        public static final int return_items_refund_btn = 2131362848;
        public static final int rok_placila_datum = 2131362855;
        public static final int rok_placila_st_dni = 2131362856;
        public static final int rootLayout = 2131362857;
        public static final int root_izberi_stranko_dialog = 2131362859;
        public static final int root_layout_of_racun = 2131362860;
        public static final int root_view = 2131362861;
        public static final int scrollView = 2131362879;
        public static final int search_term = 2131362893;
        public static final int searchbox = 2131362895;
        public static final int searchbox_placeholder = 2131362896;
        /**
         * Nine consecutive settings IDs, 2131362914 to 2131362922, from settingsEditTerminalId to
         * settingsOptModeIP. settingsOptModeBroadcast and settingsOptModeIP are the two options
         * under settingsOptMode by name only.
         */
        public static final int settingsEditTerminalId = 2131362914;
        public static final int settingsEditTerminalIp = 2131362915;
        public static final int settingsLabMode = 2131362916;
        public static final int settingsLabParams = 2131362917;
        public static final int settingsLabTerminalId = 2131362918;
        public static final int settingsLabTerminalIp = 2131362919;
        public static final int settingsOptMode = 2131362920;
        public static final int settingsOptModeBroadcast = 2131362921;
        public static final int settingsOptModeIP = 2131362922;
        public static final int shrani = 2131362932;
        public static final int skupaj_znesek_brez_ddv_layout = 2131362951;
        public static final int step_indicators_layout = 2131362996;
        /**
         * stevilo_neptrjenih_racunov is 2131362997, and the storitev_datum_ pair follows at
         * 2131362999 and 2131363000, with do before od by name order.
         */
        public static final int stevilo_neptrjenih_racunov = 2131362997;
        public static final int storitev_datum_do = 2131362999;
        public static final int storitev_datum_od = 2131363000;
        public static final int storno_btn = 2131363001;
        public static final int storno_payments_title = 2131363002;
        public static final int storno_reason_title = 2131363003;
        public static final int storno_subtitle = 2131363004;
        public static final int storno_title = 2131363005;
        public static final int stranka_opis = 2131363006;
        public static final int stranka_scroll_view = 2131363007;
        public static final int successfull_msg = 2131363011;
        public static final int swipe_layout = 2131363019;
        public static final int sync_btn = 2131363022;
        public static final int tabs = 2131363026;
        public static final int text = 2131363045;
        public static final int textMessage = 2131363048;
        /**
         * Consecutive values 2131363053 to 2131363055, despite the digits 2, 4 and 6 in the names;
         * the digits carry no numeric relation to the IDs.
         */
        public static final int textView2 = 2131363053;
        public static final int textView4 = 2131363054;
        public static final int textView6 = 2131363055;
        public static final int textViewPriorities = 2131363056;
        public static final int textView_email = 2131363057;
        public static final int textView_naslov = 2131363058;
        public static final int textView_naziv = 2131363059;
        public static final int text_already_payed = 2131363060;
        public static final int text_count = 2131363061;
        public static final int text_naziv = 2131363065;
        public static final int text_omizje_label = 2131363066;
        public static final int text_other_payment = 2131363067;
        public static final int text_payment_card = 2131363068;
        public static final int text_row_name = 2131363069;
        public static final int text_row_value = 2131363070;
        public static final int text_timestamp = 2131363071;
        public static final int text_uporabnik = 2131363072;
        public static final int text_za_bk_ali_ttr = 2131363073;
        public static final int text_znesek = 2131363074;
        public static final int timer_textView = 2131363082;
        public static final int tip_layout = 2131363083;
        public static final int tip_title = 2131363084;
        public static final int tip_value_title = 2131363085;
        public static final int toast_root = 2131363092;
        public static final int toast_text = 2131363093;
        public static final int toggle_vsi_blagajniki = 2131363097;
        public static final int toolbar = 2131363098;
        public static final int top_line_view = 2131363112;
        public static final int top_part = 2131363113;
        public static final int total_amount_entered_text = 2131363115;
        /**
         * Fourteen consecutive transaction_artikelinfo_ values, 2131363118 to 2131363131.
         * increment (2131363122) and deincrement (2131363119) are separate controls, placed apart
         * by name order.
         */
        public static final int transaction_artikelinfo_cena = 2131363118;
        public static final int transaction_artikelinfo_deincrement = 2131363119;
        public static final int transaction_artikelinfo_enota = 2131363120;
        public static final int transaction_artikelinfo_image = 2131363121;
        public static final int transaction_artikelinfo_increment = 2131363122;
        public static final int transaction_artikelinfo_kolicina = 2131363123;
        public static final int transaction_artikelinfo_narociloOpomba = 2131363124;
        public static final int transaction_artikelinfo_naziv = 2131363125;
        public static final int transaction_artikelinfo_nazivPopusta = 2131363126;
        public static final int transaction_artikelinfo_popust = 2131363127;
        public static final int transaction_artikelinfo_popustAdd = 2131363128;
        public static final int transaction_artikelinfo_ref = 2131363129;
        public static final int transaction_artikelinfo_sifra = 2131363130;
        public static final int transaction_artikelinfo_vrednost = 2131363131;
        /**
         * Same name as layout.transaction_return_header (2131558771); the id version is
         * 2131363132, so the enclosing class decides which value is used.
         */
        public static final int transaction_return_header = 2131363132;
        public static final int transakcija_koncana_btn = 2131363134;
        public static final int transakcija_napitnina_btn = 2131363135;
        public static final int transakcija_tocen_znesek_btn = 2131363136;
        /**
         * Name order again rules: transakcija_zaracunaj_btn 2131363137, btn10 2131363138, btn20
         * 2131363139, btn5 2131363140. The 5 button has the largest ID of the four.
         */
        public static final int transakcija_zaracunaj_btn = 2131363137;
        public static final int transakcija_zaracunaj_btn10 = 2131363138;
        public static final int transakcija_zaracunaj_btn20 = 2131363139;
        public static final int transakcija_zaracunaj_btn5 = 2131363140;
        public static final int triangle_view = 2131363149;
        public static final int tvCountdown = 2131363150;
        public static final int tvEdit = 2131363151;
        public static final int tvMessage = 2131363152;
        /**
         * Jumps 53 above tvMessage (2131363152). The txt_ fields then run from 2131363205 to
         * 2131363212 without gaps.
         */
        public static final int txt_pl_ponastavi_placila = 2131363205;
        public static final int txt_pl_razilka = 2131363206;
        public static final int txt_pl_vrsta = 2131363207;
        public static final int txt_pl_znesek = 2131363208;
        public static final int txt_remove_row = 2131363209;
        public static final int txt_row_number = 2131363210;
        public static final int txt_rp_odstotek = 2131363211;
        public static final int txt_rp_vrsta = 2131363212;
        public static final int update_menu_badge = 2131363219;
        public static final int upnqrcode_amountTextView = 2131363220;
        public static final int upnqrcode_imageView = 2131363221;
        public static final int upnqrcode_subtitle = 2131363222;
        public static final int valu_tokenView = 2131363224;
        public static final int vec_footer_layout = 2131363225;
        public static final int vec_znesek = 2131363226;
        public static final int vi_artikel = 2131363230;
        public static final int vi_cigareti = 2131363231;
        /**
         * Twelve consecutive vi_ values, 2131363230 to 2131363241. Names containing digits sort as
         * text, so vi_ddv095 precedes vi_ddv22, and vi_osnova0, vi_osnova095 and vi_osnova22 come
         * before vi_osnovaNeobdav.
         */
        public static final int vi_ddv095 = 2131363232;
        public static final int vi_ddv22 = 2131363233;
        public static final int vi_delo = 2131363234;
        public static final int vi_hrana = 2131363235;
        public static final int vi_naziv_blagajnika = 2131363236;
        public static final int vi_osnova0 = 2131363237;
        public static final int vi_osnova095 = 2131363238;
        public static final int vi_osnova22 = 2131363239;
        public static final int vi_osnovaNeobdav = 2131363240;
        public static final int vi_storitev = 2131363241;
        public static final int void_transaction_bt = 2131363251;
        public static final int void_transaction_without_card_bt = 2131363252;
        public static final int vrni_gotovino_cb = 2131363253;
        public static final int vrsta_drugega_tisk = 2131363254;
        public static final int vrsta_placila_button = 2131363255;
        public static final int wrapper_vsi_blagajniki = 2131363269;
        public static final int za_vracilo = 2131363274;
        public static final int za_vracilo_title = 2131363275;
        public static final int zaracunaj_btn_view = 2131363276;
        public static final int zavezanec_za_ddv = 2131363277;
        /**
         * Largest value in id, 2131363279; its name differs from bk_znesek_za_placilo only by the
         * prefix.
         */
        public static final int znesek_za_placilo = 2131363279;

        private id() {
        }
    }

    /**
     * Five consecutive integer IDs, 2131427332 to 2131427336. Each field holds an identifier, not
     * the integer it names.
     */
    public static final class integer {
        public static final int app_values_used = 2131427332;
        public static final int artikel_btn_margin = 2131427333;
        /**
         * Holds 2131427334, not a button count. Using the field directly as a loop bound would run
         * over two billion iterations.
         */
        public static final int artikel_btn_num_of_buttons = 2131427334;
        public static final int artikel_btn_num_of_rows = 2131427335;
        public static final int artikel_btn_text_size = 2131427336;

        private integer() {
        }
    }

    /**
     * 109 layout IDs from 2131558428 to 2131558773, rising with the names, with several gaps; for
     * example, from menu_print_zadnji_racun_row (2131558563) to my_simple_list_item (2131558594).
     */
    public static final class layout {
        public static final int actionbar_menu_odprti_racuni = 2131558428;
        /**
         * Ten consecutive activity_ values, 2131558429 to 2131558438. activity_demo here is
         * unrelated to id.activity_demo (2131361868).
         */
        public static final int activity_demo = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_napitnina = 2131558431;
        public static final int activity_placilo = 2131558432;
        public static final int activity_racun = 2131558433;
        public static final int activity_racun_list = 2131558434;
        public static final int activity_racun_predogled = 2131558435;
        public static final int activity_splash = 2131558436;
        public static final int activity_storno = 2131558437;
        public static final int activity_tiskalnik = 2131558438;
        /**
         * Three above activity_tiskalnik: 2131558439 and 2131558440 belong to no field in this
         * class.
         */
        public static final int button_placilo = 2131558441;
        public static final int center_toast_layout = 2131558442;
        public static final int custom_action_bar = 2131558443;
        /**
         * custom_toast_layout (2131558445) is separate from center_toast_layout (2131558442);
         * 2131558444 belongs to no field between them.
         */
        public static final int custom_toast_layout = 2131558445;
        /**
         * Jumps 16 above custom_toast_layout and comes from name order only.
         */
        public static final int device_name = 2131558461;
        public static final int dialog_bluetooth_devices = 2131558462;
        public static final int dialog_bluetooth_title = 2131558463;
        public static final int dialog_unlock_delay = 2131558464;
        public static final int drawer_header = 2131558465;
        public static final int drawer_menu_furs_diagnostika = 2131558466;
        public static final int drawer_menu_update = 2131558467;
        public static final int dropdown_item_for_material_countries = 2131558468;
        public static final int dropdown_item_for_vrsta_tiskalnika = 2131558469;
        /**
         * Spelled fragmen without a t. It sorts before fragment_category_buttons (2131558472)
         * because '_' sorts before 't', and 2131558470 belongs to no field before it.
         */
        public static final int fragmen_furs_diagnostika = 2131558471;
        public static final int fragment_category_buttons = 2131558472;
        public static final int fragment_category_list = 2131558473;
        public static final int fragment_gotovina = 2131558474;
        public static final int fragment_gotovinski_dogodek = 2131558475;
        public static final int fragment_home = 2131558476;
        /**
         * fragment_home (2131558476) and fragment_home_folded (2131558477) are separate layouts,
         * as are fragment_payment_gotovina and fragment_payment_gotovina_foldable (2131558488,
         * 2131558489). Note the two spellings, folded and foldable.
         */
        public static final int fragment_home_folded = 2131558477;
        public static final int fragment_izberi_stranko = 2131558478;
        public static final int fragment_izmena = 2131558479;
        public static final int fragment_izmena_toggle = 2131558480;
        public static final int fragment_multi_step_payment = 2131558481;
        public static final int fragment_nastavitev_tiskalnika = 2131558482;
        public static final int fragment_odprti_racuni = 2131558483;
        public static final int fragment_open_invoice_choose_dialog = 2131558484;
        public static final int fragment_options_narocilo_dialog = 2131558485;
        public static final int fragment_order_tables = 2131558486;
        public static final int fragment_payment_credit_card = 2131558487;
        public static final int fragment_payment_gotovina = 2131558488;
        public static final int fragment_payment_gotovina_foldable = 2131558489;
        public static final int fragment_payment_other = 2131558490;
        public static final int fragment_payment_trr = 2131558491;
        public static final int fragment_placilo = 2131558492;
        public static final int fragment_placilo_vec = 2131558493;
        /**
         * The X report layout and its _vodja variant take 2131558494 and 2131558495; the variant
         * is chosen by naming the other field.
         */
        public static final int fragment_porocilo_izmene_x = 2131558494;
        public static final int fragment_porocilo_izmene_x_vodja = 2131558495;
        public static final int fragment_porocilo_prodaje = 2131558496;
        public static final int fragment_porocilo_z = 2131558497;
        public static final int fragment_racun = 2131558498;
        public static final int fragment_racun_eposta = 2131558499;
        public static final int fragment_racun_list = 2131558500;
        public static final int fragment_racun_preview = 2131558501;
        public static final int fragment_razdeljeno_placilo = 2131558502;
        public static final int fragment_razdeljeno_view = 2131558503;
        public static final int fragment_refresh = 2131558504;
        public static final int fragment_share_invoice_choose_dialog = 2131558505;
        public static final int fragment_shrani_racun = 2131558506;
        public static final int fragment_split_invoice = 2131558507;
        /**
         * fragment_transakcija is 2131558510, after fragment_split_invoice (2131558507), so
         * 2131558508 and 2131558509 belong to no field here.
         */
        public static final int fragment_transakcija = 2131558510;
        public static final int fragment_valu_placilo = 2131558511;
        public static final int fragment_valu_view = 2131558512;
        public static final int fragment_zaracunaj = 2131558513;
        public static final int fragment_zdruzi_narocilo_dialog = 2131558514;
        /**
         * ident_category_list_row (2131558515) is followed by item_button_view at 2131558519; the
         * three values between belong to no field in this class.
         */
        public static final int ident_category_list_row = 2131558515;
        public static final int item_button_view = 2131558519;
        public static final int keyboard_decimal = 2131558520;
        public static final int keyboard_money = 2131558521;
        /**
         * The layout_ fields run from 2131558522 to 2131558542, except 2131558528, which lies
         * between layout_eposta_list_item and layout_interval_racunov.
         */
        public static final int layout_dialog_izberi_placilo = 2131558522;
        public static final int layout_dialog_placilo_vec = 2131558523;
        public static final int layout_dialog_placilo_vec_item = 2131558524;
        public static final int layout_ena_vrstica = 2131558525;
        public static final int layout_ena_vrstica_head = 2131558526;
        public static final int layout_eposta_list_item = 2131558527;
        public static final int layout_interval_racunov = 2131558529;
        public static final int layout_izberi_stranko = 2131558530;
        public static final int layout_nacin_placila = 2131558531;
        /**
         * The four layout_payment_ IDs (2131558532 to 2131558535) are separate from the five
         * fragment_payment_ IDs (2131558487 to 2131558491); only the fragment set has a
         * gotovina_foldable form.
         */
        public static final int layout_payment_credit_card = 2131558532;
        public static final int layout_payment_gotovina = 2131558533;
        public static final int layout_payment_other = 2131558534;
        public static final int layout_payment_trr = 2131558535;
        public static final int layout_po_vrsti_identa = 2131558536;
        public static final int layout_popust = 2131558537;
        public static final int layout_povzetek_davkov = 2131558538;
        public static final int layout_racun = 2131558539;
        public static final int layout_racun_artikli = 2131558540;
        public static final int layout_racun_prazni_view = 2131558541;
        public static final int layout_stranka = 2131558542;
        /**
         * login_dialog is 2131558544, and 2131558543 belongs to no field. The next layout,
         * menu_print_zadnji_racun_row, jumps to 2131558563.
         */
        public static final int login_dialog = 2131558544;
        public static final int menu_print_zadnji_racun_row = 2131558563;
        public static final int my_simple_list_item = 2131558594;
        public static final int odprti_racun_item = 2131558610;
        public static final int order_table_item = 2131558611;
        public static final int placila_row = 2131558614;
        public static final int porocilo_row = 2131558615;
        /**
         * racun_postavke_row, racun_predogled_postavka_row, racuna_list_row and
         * readonly_textfield_view take 2131558632 to 2131558635.
         */
        public static final int racun_postavke_row = 2131558632;
        public static final int racun_predogled_postavka_row = 2131558633;
        public static final int racuna_list_row = 2131558634;
        public static final int readonly_textfield_view = 2131558635;
        public static final int shrani_racun_menu_btn_layout = 2131558641;
        public static final int spinner_item = 2131558642;
        public static final int storno_payment_item = 2131558644;
        /**
         * Jumps 125 above storno_payment_item (2131558644). The last five layouts, up to
         * worldline_tim_settings at 2131558773, are consecutive.
         */
        public static final int transaction_artikelinfo_row = 2131558769;
        public static final int transaction_header_row = 2131558770;
        public static final int transaction_return_header = 2131558771;
        public static final int ugodnosti_row = 2131558772;
        public static final int worldline_tim_settings = 2131558773;

        private layout() {
        }
    }

    /**
     * Nineteen menu IDs from 2131623936 to 2131623957. The values 2131623941, 2131623955 and
     * 2131623956 are used by no name here.
     */
    public static final class menu {
        /**
         * Lowest menu value. There is no id field named drawer; id.nav_drawer (2131362632) and
         * layout.drawer_header (2131558465) are separate constants.
         */
        public static final int drawer = 2131623936;
        public static final int empty_menu = 2131623937;
        public static final int menu_artikel_search = 2131623938;
        public static final int menu_blagajna = 2131623939;
        public static final int menu_credit_card = 2131623940;
        public static final int menu_main = 2131623942;
        public static final int menu_nastavitve_tiskalnika = 2131623943;
        public static final int menu_natisni_kopijo = 2131623944;
        public static final int menu_placilo = 2131623945;
        /**
         * The X and Z report menus take 2131623946 and 2131623947, unrelated to the id and string
         * fields with x_view and z_view in their names.
         */
        public static final int menu_porocilo_x = 2131623946;
        public static final int menu_porocilo_z = 2131623947;
        public static final int menu_pos = 2131623948;
        public static final int menu_racun_fragment = 2131623949;
        public static final int menu_racun_list = 2131623950;
        public static final int menu_racun_settings_land_only = 2131623951;
        public static final int menu_razdeli_racun = 2131623952;
        public static final int menu_storniraj = 2131623953;
        public static final int menu_transakcija = 2131623954;
        public static final int menu_valu_token = 2131623957;

        private menu() {
        }
    }

    /**
     * Two consecutive IDs, 2131689472 and 2131689473, for the launcher images in this class only.
     */
    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    /**
     * Four consecutive IDs, 2131820544 to 2131820547. The failed and successful barcode tones are
     * adjacent but independent fields.
     */
    public static final class raw {
        public static final int barcode_faild_tone = 2131820544;
        public static final int barcode_success_tone = 2131820545;
        public static final int fiscal_alert_sound = 2131820546;
        public static final int keep = 2131820547;

        private raw() {
        }
    }

    /**
     * 1,411 string IDs from 2131886080 to 2131888057, strictly increasing in declaration order,
     * which follows the names with capitals first. A number inside a name is only text:
     * valu_transaction_status_3 is 2131887983, while valu_transaction_status_13 is 2131887978, so
     * mapping a code to a message needs an explicit table, not arithmetic.
     */
    public static final class string {
        /**
         * Forty-three consecutive values, 2131886080 to 2131886122. The upper-case prefix makes
         * this block sort, and so get numbered, before every lower-case name in the class.
         */
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_CardCaptured = 2131886080;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_CardEjected = 2131886081;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_CardInserted = 2131886082;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_Error = 2131886083;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_InsertCard = 2131886084;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_NFCpresentCard = 2131886085;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_NFCpresentOnlyOneCard = 2131886086;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_NFCseePhone = 2131886087;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_NFCtryAgain = 2131886088;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_NFCuseAnotherCard = 2131886089;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_RemoveCard = 2131886090;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_UsingChip = 2131886091;
        public static final int POS_MonriPayment_UnsolicitedCardReaderStatus_UsingMagnetic = 2131886092;
        public static final int POS_MonriPayment_UnsolicitedMessage_pleaseWaitMessage = 2131886093;
        public static final int POS_MonriPayment_UnsolicitedMessage_waitingForUser = 2131886094;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_cancel = 2131886095;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_clear = 2131886096;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_correct = 2131886097;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_enter = 2131886098;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_enterPIN = 2131886099;
        public static final int POS_MonriPayment_UnsolicitedPinpadStatus_error = 2131886100;
        public static final int POS_MonriPayment_authorizationResultCode_declinedByIssuer = 2131886101;
        public static final int POS_MonriPayment_authorizationResultCode_doNotHonor = 2131886102;
        public static final int POS_MonriPayment_authorizationResultCode_expiredCard = 2131886103;
        public static final int POS_MonriPayment_authorizationResultCode_incorrectPIN = 2131886104;
        public static final int POS_MonriPayment_authorizationResultCode_maxNumberOfTimesUsed = 2131886105;
        public static final int POS_MonriPayment_authorizationResultCode_notSufficientFunds = 2131886106;
        public static final int POS_MonriPayment_authorizationResultCode_withdrawalLimitExceeded = 2131886107;
        public static final int POS_MonriPayment_errorMessage_PinPadError = 2131886108;
        public static final int POS_MonriPayment_errorMessage_PinPadGeneralError = 2131886109;
        public static final int POS_MonriPayment_errorMessage_PinPadIncorrectPIN = 2131886110;
        public static final int POS_MonriPayment_errorMessage_PinPadKeyError = 2131886111;
        public static final int POS_MonriPayment_errorMessage_PinPadTimeout = 2131886112;
        public static final int POS_MonriPayment_errorMessage_PinPadUserCanceled = 2131886113;
        public static final int POS_MonriPayment_errorMessage_deviceUpgradeInProcess = 2131886114;
        public static final int POS_MonriPayment_errorMessage_generalError = 2131886115;
        public static final int POS_MonriPayment_errorMessage_terminalBusy = 2131886116;
        public static final int POS_MonriPayment_errorMessage_waitingConfirmCommand = 2131886117;
        /**
         * The suffixes f13_1, f13_2, f14_1, f14_2 and f14_6 are taken as they stand. Their values,
         * 2131886118 to 2131886122, are consecutive even though the f14 suffixes go from _2 to _6.
         */
        public static final int POS_MonriPayment_f13_1 = 2131886118;
        public static final int POS_MonriPayment_f13_2 = 2131886119;
        public static final int POS_MonriPayment_f14_1 = 2131886120;
        public static final int POS_MonriPayment_f14_2 = 2131886121;
        public static final int POS_MonriPayment_f14_6 = 2131886122;
        /**
         * Jumps 28 above the last POS_MonriPayment_ value, so the lower-case names start at
         * 2131886150.
         */
        public static final int access_denied_refresh_action = 2131886150;
        public static final int access_denied_title = 2131886151;
        public static final int action_settings = 2131886152;
        public static final int action_share = 2131886153;
        public static final int action_sign_in = 2131886154;
        public static final int action_sign_in_short = 2131886155;
        /**
         * The four activation_step_ texts take 2131886156 to 2131886159, followed directly by the
         * two activation_warning texts.
         */
        public static final int activation_step_articles = 2131886156;
        public static final int activation_step_prepare_data = 2131886157;
        public static final int activation_step_prepare_settings = 2131886158;
        public static final int activation_step_quick_buttons = 2131886159;
        public static final int activation_warning_about_app_deletion = 2131886160;
        public static final int activation_warning_about_app_deletion_action = 2131886161;
        public static final int aggregation_sum_title = 2131886162;
        public static final int alert_fiscal_notification_body = 2131886163;
        public static final int alert_fiscal_notification_title = 2131886164;
        public static final int all_fields_are_mandatory = 2131886165;
        public static final int api_response_msg_prefix = 2131886167;
        /**
         * app_country_code through app_currency_symbol take 2131886168 to 2131886171. app_name
         * (2131886172) and app_title (2131886176) are two different strings, four apart.
         */
        public static final int app_country_code = 2131886168;
        public static final int app_country_name = 2131886169;
        public static final int app_currency = 2131886170;
        public static final int app_currency_symbol = 2131886171;
        public static final int app_name = 2131886172;
        /**
         * The three theme names, dark, light and system, take 2131886173 to 2131886175, in
         * alphabetical order rather than any menu order.
         */
        public static final int app_theme_dark = 2131886173;
        public static final int app_theme_light = 2131886174;
        public static final int app_theme_system = 2131886175;
        public static final int app_title = 2131886176;
        /**
         * Ten consecutive app_update_ values, 2131886177 to 2131886186.
         */
        public static final int app_update_already_updated = 2131886177;
        public static final int app_update_dialog_action_no = 2131886178;
        public static final int app_update_dialog_action_yes = 2131886179;
        public static final int app_update_dialog_msg = 2131886180;
        public static final int app_update_dialog_title = 2131886181;
        public static final int app_update_dlg_progress_title = 2131886182;
        public static final int app_update_dlg_title = 2131886183;
        public static final int app_update_download_progress_title = 2131886184;
        public static final int app_update_in_progress = 2131886185;
        public static final int app_update_in_progress_subtitle = 2131886186;
        /**
         * A camel-case name among snake_case ones. It still takes its place by plain character
         * order, after app_update_in_progress_subtitle (2131886186), and 2131886187 is used by no
         * name here.
         */
        public static final int articleTypeMixedDrink = 2131886188;
        public static final int artikle_search_hint = 2131886189;
        public static final int backoffice_title = 2131886190;
        public static final int bar_printing_error = 2131886191;
        public static final int bar_printing_faild = 2131886192;
        public static final int besteron_storno_confirmation = 2131886193;
        public static final int besteron_terminal_faild = 2131886194;
        public static final int besteron_terminal_transaction_canceled = 2131886195;
        public static final int besteron_terminal_transaction_faild = 2131886196;
        public static final int besteron_title = 2131886197;
        /**
         * Twenty-seven consecutive btn_ strings, 2131886200 to 2131886226. btn_cancel here
         * (2131886202) shares its name with id.btn_cancel (2131361961), so the enclosing class
         * must always be written.
         */
        public static final int btn_back = 2131886200;
        public static final int btn_calculate_change = 2131886201;
        public static final int btn_cancel = 2131886202;
        public static final int btn_clear = 2131886203;
        public static final int btn_close = 2131886204;
        public static final int btn_delete = 2131886205;
        public static final int btn_detail = 2131886206;
        public static final int btn_login = 2131886207;
        public static final int btn_logout = 2131886208;
        public static final int btn_new_invoice = 2131886209;
        /**
         * The plain, _with_icon, copy and copy_with_icon forms of the new-invoice label are four
         * separate strings (2131886209 to 2131886212). Choosing the icon form means choosing a
         * different constant, not setting a flag.
         */
        public static final int btn_new_invoice_copy = 2131886210;
        public static final int btn_new_invoice_copy_with_icon = 2131886211;
        public static final int btn_new_invoice_with_icon = 2131886212;
        public static final int btn_next = 2131886213;
        public static final int btn_ok = 2131886214;
        public static final int btn_open_inventory = 2131886215;
        public static final int btn_print_inventory = 2131886216;
        public static final int btn_remove = 2131886217;
        public static final int btn_retry = 2131886218;
        public static final int btn_save = 2131886219;
        public static final int btn_scroll_to_load_more = 2131886220;
        public static final int btn_search = 2131886221;
        public static final int btn_select = 2131886222;
        public static final int btn_send = 2131886223;
        public static final int btn_shift_close = 2131886224;
        public static final int btn_shift_open = 2131886225;
        public static final int btn_undo = 2131886226;
        public static final int business_unit_prefix = 2131886227;
        public static final int button_start_oddaljeno_narocanje = 2131886228;
        public static final int camera_scan_hint = 2131886236;
        public static final int camera_scan_no_hits_error = 2131886237;
        public static final int card_payment_remote_terminal_title = 2131886238;
        public static final int card_payment_without_terminal_title = 2131886239;
        public static final int card_terminal_dialog_title = 2131886240;
        public static final int card_terminal_general_wait_for_cancellation_message = 2131886241;
        public static final int card_terminal_general_wait_message = 2131886242;
        public static final int card_terminal_mode_menu_action = 2131886243;
        public static final int card_terminal_mode_request_amount = 2131886244;
        public static final int card_terminal_mode_title = 2131886245;
        public static final int cash_event_amount_greater_then_zero_warning = 2131886246;
        public static final int cash_event_choose_event_msg = 2131886247;
        public static final int cash_event_save_error = 2131886248;
        public static final int cash_payment_insufficient_amount_error = 2131886249;
        public static final int cash_register_drawer_deposit_description = 2131886250;
        public static final int cash_register_drawer_deposit_title = 2131886251;
        public static final int cash_register_drawer_payin_description = 2131886252;
        public static final int cash_register_drawer_payin_title = 2131886253;
        public static final int cash_register_drawer_payout_description = 2131886254;
        public static final int cash_register_drawer_payout_title = 2131886255;
        /**
         * The _description field precedes its _title (2131886256, then 2131886257) because 'd'
         * sorts before 't', as in other such pairs like pref_cash_quick_sale_description and
         * pref_cash_quick_sale_title.
         */
        public static final int cash_register_log_closing_cutoff_hour_description = 2131886256;
        public static final int cash_register_log_closing_cutoff_hour_title = 2131886257;
        public static final int cash_register_log_mode_by_cashier = 2131886258;
        public static final int cash_register_log_mode_by_cashier_description = 2131886259;
        public static final int cash_register_log_mode_by_register = 2131886260;
        public static final int cash_register_log_mode_by_register_description = 2131886261;
        public static final int cash_register_log_suggest_opening_amount_description = 2131886262;
        public static final int cash_register_log_suggest_opening_amount_title = 2131886263;
        public static final int cash_transactions_btn_buy_inventory = 2131886264;
        public static final int cash_transactions_btn_deposit = 2131886265;
        public static final int cash_transactions_btn_payin = 2131886266;
        public static final int cash_transactions_btn_payout = 2131886267;
        public static final int cash_transactions_note = 2131886268;
        public static final int cash_transactions_subtitle = 2131886269;
        public static final int cash_transactions_title = 2131886270;
        /**
         * cert_not_present_info and cert_valid_until are adjacent (2131886271, 2131886272); the
         * next field, characters, jumps to 2131886276.
         */
        public static final int cert_not_present_info = 2131886271;
        public static final int cert_valid_until = 2131886272;
        public static final int characters = 2131886276;
        /**
         * checking_stock_alert_msg1 and msg2 take 2131886277 and 2131886278, and
         * checking_stock_message follows at 2131886279 as a third, separate string.
         */
        public static final int checking_stock_alert_msg1 = 2131886277;
        public static final int checking_stock_alert_msg2 = 2131886278;
        public static final int checking_stock_message = 2131886279;
        public static final int choose_customer_all_fields_mandatory_error = 2131886281;
        public static final int choose_customer_btn_add = 2131886282;
        public static final int choose_customer_btn_remove = 2131886283;
        public static final int choose_customer_btn_remove_short = 2131886284;
        public static final int choose_customer_enter_data_msg = 2131886285;
        public static final int choose_customer_name_mandatory_error = 2131886286;
        public static final int choose_customer_title = 2131886287;
        public static final int choose_language = 2131886288;
        public static final int combine_same_items = 2131886290;
        public static final int connected_printer_title = 2131886309;
        public static final int connection_offline = 2131886310;
        public static final int connection_online = 2131886311;
        /**
         * Twenty-seven consecutive values, one per two-letter suffix in alphabetical order, from
         * country_AT (2131886314) to country_SK (2131886340). An offset into this block matches a
         * country only when the codes are taken in that same sorted order.
         */
        public static final int country_AT = 2131886314;
        public static final int country_BE = 2131886315;
        public static final int country_BG = 2131886316;
        public static final int country_CY = 2131886317;
        public static final int country_CZ = 2131886318;
        public static final int country_DE = 2131886319;
        public static final int country_DK = 2131886320;
        public static final int country_EE = 2131886321;
        public static final int country_ES = 2131886322;
        public static final int country_FI = 2131886323;
        public static final int country_FR = 2131886324;
        public static final int country_GR = 2131886325;
        public static final int country_HR = 2131886326;
        public static final int country_HU = 2131886327;
        public static final int country_IE = 2131886328;
        public static final int country_IT = 2131886329;
        public static final int country_LT = 2131886330;
        public static final int country_LU = 2131886331;
        public static final int country_LV = 2131886332;
        public static final int country_MT = 2131886333;
        public static final int country_NL = 2131886334;
        public static final int country_PL = 2131886335;
        public static final int country_PT = 2131886336;
        public static final int country_RO = 2131886337;
        public static final int country_SE = 2131886338;
        public static final int country_SI = 2131886339;
        public static final int country_SK = 2131886340;
        /**
         * The twelve customer_ strings take 2131886341 to 2131886352 in name order, so address,
         * country, email and phone are not grouped by form position.
         */
        public static final int customer_address = 2131886341;
        public static final int customer_btn_new = 2131886342;
        public static final int customer_cb_type_long = 2131886343;
        public static final int customer_country = 2131886344;
        public static final int customer_email = 2131886345;
        public static final int customer_liable_for_vat = 2131886346;
        public static final int customer_phone = 2131886347;
        public static final int customer_post_office = 2131886348;
        public static final int customer_search_hint = 2131886349;
        public static final int customer_title = 2131886350;
        public static final int customer_vat_id_title = 2131886351;
        public static final int customer_zip_code = 2131886352;
        public static final int daily_closing_alert_action_show_closing_report = 2131886353;
        public static final int daily_closing_already_closed_for_today = 2131886354;
        public static final int daily_closing_auto_closing_error = 2131886355;
        public static final int daily_closing_cancel_successfull_msg = 2131886356;
        public static final int daily_closing_dialog_cancel_action = 2131886357;
        public static final int daily_closing_dialog_view_action = 2131886358;
        public static final int daily_closing_no_shifts = 2131886359;
        public static final int daily_closing_not_yet_closed_msg = 2131886360;
        public static final int daily_report_empty_state_title = 2131886361;
        /**
         * date_format (2131886362) and time_format (2131887940) are far apart, so formatting code
         * that needs both must reference two unrelated fields.
         */
        public static final int date_format = 2131886362;
        public static final int deactivation_error_exist_daily_closings_unsynchronized = 2131886363;
        public static final int deactivation_error_exist_open_daily_closing = 2131886364;
        public static final int deactivation_error_exist_unfiscal = 2131886365;
        public static final int deactivation_error_exist_unsynchronized = 2131886366;
        public static final int deactivation_error_open_shifts_exist_question = 2131886367;
        public static final int deactivation_error_register_not_closed_question = 2131886368;
        public static final int default_title = 2131886369;
        /**
         * The demo_ strings take 2131886370 to 2131886376. demo_hello_p1 and demo_hello_p2 are
         * consecutive, and demo_title sorts last of the group.
         */
        public static final int demo_faild_msg = 2131886370;
        public static final int demo_hello_p1 = 2131886371;
        public static final int demo_hello_p2 = 2131886372;
        public static final int demo_hello_title = 2131886373;
        public static final int demo_init_in_progress = 2131886374;
        public static final int demo_success_msg = 2131886375;
        public static final int demo_title = 2131886376;
        public static final int deselect_all = 2131886377;
        public static final int device_as_server_not_found = 2131886378;
        public static final int device_cash_register_lcd_line_1 = 2131886379;
        public static final int device_cash_register_lcd_line_2 = 2131886380;
        public static final int device_disconnect_daily_closing_auto_action = 2131886381;
        public static final int device_disconnect_daily_closing_view_action = 2131886382;
        public static final int device_logout_confirm = 2131886383;
        public static final int device_logout_faild = 2131886384;
        public static final int device_logout_in_progress_msg = 2131886385;
        public static final int device_logout_success = 2131886386;
        public static final int device_logout_title = 2131886387;
        public static final int devices = 2131886388;
        /**
         * Twenty-nine consecutive diagnostics_ strings, 2131886389 to 2131886417.
         */
        public static final int diagnostics_action_send_diagnostics = 2131886389;
        public static final int diagnostics_action_sync_now = 2131886390;
        public static final int diagnostics_app_update_available_action = 2131886391;
        public static final int diagnostics_backoffice_connection_status = 2131886392;
        public static final int diagnostics_cash_register_tag = 2131886393;
        public static final int diagnostics_current_version = 2131886394;
        public static final int diagnostics_export_invoice_status = 2131886395;
        public static final int diagnostics_export_tip_status = 2131886396;
        public static final int diagnostics_fiscal_invoices_status = 2131886397;
        public static final int diagnostics_fiscal_status = 2131886398;
        public static final int diagnostics_fiscal_tips_status = 2131886399;
        public static final int diagnostics_fiscal_unconfirmed_invoices = 2131886400;
        public static final int diagnostics_fiscal_unconfirmed_tips = 2131886401;
        public static final int diagnostics_fiscal_valid_until = 2131886402;
        public static final int diagnostics_internet_connection_status = 2131886403;
        public static final int diagnostics_internet_connection_type = 2131886404;
        public static final int diagnostics_last_sync_title = 2131886405;
        public static final int diagnostics_operator = 2131886406;
        public static final int diagnostics_organization = 2131886407;
        public static final int diagnostics_resend_action = 2131886408;
        public static final int diagnostics_resend_dialog_title = 2131886409;
        public static final int diagnostics_sended_msg = 2131886410;
        public static final int diagnostics_software = 2131886411;
        public static final int diagnostics_status_not_connected = 2131886412;
        public static final int diagnostics_status_ok = 2131886413;
        public static final int diagnostics_sync_troubleshoot_question = 2131886414;
        public static final int diagnostics_title = 2131886415;
        public static final int diagnostics_unsynchronized_invoices = 2131886416;
        public static final int diagnostics_unsynchronized_tips = 2131886417;
        public static final int digital_certificates_validity_expired = 2131886418;
        public static final int digital_certificates_validity_validUntilWith = 2131886419;
        /**
         * dlg_btn_no (2131886422) and dlg_btn_yes (2131886423) are adjacent to the card refund and
         * reversal labels only by name order.
         */
        public static final int dlg_btn_card_refund = 2131886420;
        public static final int dlg_btn_card_reversal = 2131886421;
        public static final int dlg_btn_no = 2131886422;
        public static final int dlg_btn_yes = 2131886423;
        /**
         * The ten dnevnik_report_ labels take 2131886424 to 2131886433.
         * dnevnik_warning_first_invoice_already_exists (2131886434) differs from
         * pref_dnevnik_warning_first_invoice_already_exists (2131887038), although both end with
         * the same words.
         */
        public static final int dnevnik_report_additional_cash_issued = 2131886424;
        public static final int dnevnik_report_additional_cash_received = 2131886425;
        public static final int dnevnik_report_bank_deposit = 2131886426;
        public static final int dnevnik_report_cash = 2131886427;
        public static final int dnevnik_report_cash_back_void_invoices = 2131886428;
        public static final int dnevnik_report_cash_difference = 2131886429;
        public static final int dnevnik_report_expected_cash = 2131886430;
        public static final int dnevnik_report_final_cash_balance = 2131886431;
        public static final int dnevnik_report_purchase_of_goods = 2131886432;
        public static final int dnevnik_report_start_cash_balance = 2131886433;
        public static final int dnevnik_warning_first_invoice_already_exists = 2131886434;
        public static final int download_pdf_action = 2131886435;
        public static final int download_pdf_in_progress_msg = 2131886436;
        public static final int downloading_from_address = 2131886437;
        public static final int draft_invoice_count_title = 2131886438;
        public static final int draft_invoice_toggle_view_all = 2131886439;
        public static final int draft_invoice_toggle_view_user = 2131886440;
        public static final int draft_invoices = 2131886441;
        public static final int draft_invoices_title = 2131886442;
        public static final int drawer_cashier_group = 2131886443;
        public static final int drawer_device_sync = 2131886444;
        public static final int drawer_home = 2131886445;
        public static final int drawer_home_with_icon = 2131886446;
        public static final int drawer_manager_group = 2131886447;
        public static final int drawer_new_invoice = 2131886448;
        public static final int drawer_open_invoices = 2131886449;
        public static final int drawer_printer_setup = 2131886450;
        public static final int drawer_return_and_storno = 2131886451;
        public static final int drawer_settings = 2131886452;
        public static final int ecr_terminal_faild = 2131886453;
        public static final int ecr_terminal_title = 2131886454;
        public static final int edit = 2131886455;
        public static final int edit_printer_settings_title = 2131886456;
        public static final int email_search_filed_or_search = 2131886457;
        public static final int email_send_bnt_send = 2131886458;
        public static final int email_send_email_address = 2131886459;
        public static final int email_send_org = 2131886460;
        public static final int email_send_org_address = 2131886461;
        public static final int empty_app_update_check_faild_msg1 = 2131886462;
        public static final int empty_app_update_check_faild_msg2 = 2131886463;
        public static final int empty_app_update_skip_waiting_action = 2131886464;
        /**
         * The error_ strings run from 2131886465 to 2131886474, except 2131886467, which lies
         * between error_field_required and error_incorrect_password.
         */
        public static final int error_bad_connection = 2131886465;
        public static final int error_field_required = 2131886466;
        public static final int error_incorrect_password = 2131886468;
        public static final int error_invalid_email = 2131886469;
        public static final int error_invalid_password = 2131886470;
        public static final int error_missing_payment_app = 2131886471;
        public static final int error_string_instead_of_json = 2131886472;
        public static final int error_unknow = 2131886473;
        public static final int error_unknow_try_again = 2131886474;
        public static final int estimated_time_remaining = 2131886475;
        public static final int existing_email_address = 2131886476;
        public static final int fiscal_tip_verification_progress_msg = 2131886484;
        public static final int fiscal_tip_verification_title = 2131886485;
        public static final int flikpos_error_missing_payten_app = 2131886486;
        public static final int general_choice_empty_hint = 2131886487;
        public static final int general_please_wait_message = 2131886488;
        public static final int home_minimal_spec_more_link = 2131886490;
        public static final int home_minimal_spec_msg = 2131886491;
        public static final int home_update_avaible_link = 2131886492;
        /**
         * Four hr_b2b_ strings at 2131886493 to 2131886496, one after another.
         */
        public static final int hr_b2b_only_cash_or_credit_card = 2131886493;
        public static final int hr_b2b_trr_missing_classification_code = 2131886494;
        public static final int hr_b2b_trr_not_allowed = 2131886495;
        public static final int hr_b2b_trr_only_single_payment_allow = 2131886496;
        /**
         * integrated (2131886498) and integrated_printer (2131886499) are strings, unrelated to
         * id.integriran_tiskalnik (2131362398).
         */
        public static final int integrated = 2131886498;
        public static final int integrated_printer = 2131886499;
        public static final int internet_no_internet = 2131886500;
        public static final int invalid_customer_vat_id_error = 2131886501;
        public static final int invalid_email_format = 2131886502;
        public static final int invalid_ip_address = 2131886503;
        /**
         * From invoice (2131886504) to invoice_trr_service_to_title (2131886698), 195 values with
         * no gaps. A string added inside this run in source needs its own literal, since its
         * neighbours keep theirs.
         */
        public static final int invoice = 2131886504;
        public static final int invoice_already_payed = 2131886505;
        public static final int invoice_already_payed_title = 2131886506;
        public static final int invoice_already_void = 2131886507;
        public static final int invoice_btn_already_payed_continue = 2131886508;
        public static final int invoice_btn_customer_with_icon = 2131886509;
        public static final int invoice_btn_return_at_end = 2131886510;
        public static final int invoice_btn_save_invoice = 2131886511;
        public static final int invoice_btn_select_customer = 2131886512;
        /**
         * The invoice_cash_ strings take 2131886513 to 2131886525. The "short" variants, such as
         * invoice_cash_back_title_short, are separate fields that follow their long forms.
         */
        public static final int invoice_cash_amount_too_high = 2131886513;
        public static final int invoice_cash_back_title = 2131886514;
        public static final int invoice_cash_back_title_short = 2131886515;
        public static final int invoice_cash_back_too_low_title = 2131886516;
        public static final int invoice_cash_back_too_low_title_short = 2131886517;
        public static final int invoice_cash_back_total_title = 2131886518;
        public static final int invoice_cash_company_amount_too_high = 2131886519;
        public static final int invoice_cash_customer_amount_too_high = 2131886520;
        public static final int invoice_cash_customer_amount_too_low = 2131886521;
        public static final int invoice_cash_customer_exact_high = 2131886522;
        public static final int invoice_cash_exact_amount_received_btn_title = 2131886523;
        public static final int invoice_cash_received_short_title = 2131886524;
        public static final int invoice_cash_received_title = 2131886525;
        public static final int invoice_charged_amount_too_high = 2131886526;
        public static final int invoice_charged_amount_too_low = 2131886527;
        public static final int invoice_completed_checkmark = 2131886528;
        public static final int invoice_completed_title = 2131886529;
        public static final int invoice_date_title = 2131886530;
        public static final int invoice_description = 2131886531;
        public static final int invoice_discount_msg = 2131886532;
        public static final int invoice_draft_hint = 2131886533;
        public static final int invoice_draft_msg = 2131886534;
        public static final int invoice_error_discount_too_large_msg = 2131886535;
        public static final int invoice_export_nothing_to_synchronize = 2131886536;
        public static final int invoice_history_confirm_download = 2131886537;
        public static final int invoice_history_download_faild = 2131886538;
        public static final int invoice_history_download_in_progress = 2131886539;
        public static final int invoice_history_download_success = 2131886540;
        public static final int invoice_history_saving_in_progress = 2131886541;
        public static final int invoice_history_show_invoices_action = 2131886542;
        public static final int invoice_history_title = 2131886543;
        public static final int invoice_interval_from = 2131886544;
        public static final int invoice_interval_title = 2131886545;
        public static final int invoice_interval_to = 2131886546;
        public static final int invoice_is_empty_warning = 2131886547;
        public static final int invoice_item_article = 2131886548;
        public static final int invoice_item_code = 2131886549;
        public static final int invoice_item_discount_title = 2131886550;
        public static final int invoice_item_header_description = 2131886551;
        public static final int invoice_item_header_discount = 2131886552;
        public static final int invoice_item_header_price_per_unit = 2131886553;
        public static final int invoice_item_header_quantity = 2131886554;
        public static final int invoice_item_header_total = 2131886555;
        public static final int invoice_item_header_unit = 2131886556;
        public static final int invoice_item_negative_total_warning = 2131886557;
        public static final int invoice_item_no_price_warning = 2131886558;
        public static final int invoice_item_no_quantity_warning = 2131886559;
        public static final int invoice_item_note_hint = 2131886560;
        public static final int invoice_items_cancel_return_btn = 2131886561;
        public static final int invoice_items_on_exchange_btn = 2131886562;
        public static final int invoice_items_on_refund_btn = 2131886563;
        public static final int invoice_items_return_action = 2131886564;
        public static final int invoice_items_return_action_with_icon = 2131886565;
        public static final int invoice_items_return_cancel_action = 2131886566;
        public static final int invoice_items_return_header_row_single_item_text = 2131886567;
        public static final int invoice_items_return_header_row_text = 2131886568;
        public static final int invoice_items_return_quantity_too_high = 2131886569;
        public static final int invoice_items_select_at_least_one_item = 2131886570;
        public static final int invoice_list_title = 2131886571;
        public static final int invoice_no_customer_warning = 2131886572;
        public static final int invoice_note_title = 2131886573;
        public static final int invoice_number_long = 2131886574;
        public static final int invoice_overview = 2131886575;
        public static final int invoice_paid_amount_overview_card_title = 2131886576;
        public static final int invoice_paid_amount_overview_general_title = 2131886577;
        /**
         * The manual bank-card payment texts take 2131886578 to 2131886581: action, confirm_msg,
         * confirm_no and confirm_yes, in name order.
         */
        public static final int invoice_payment_bank_card_manual_action = 2131886578;
        public static final int invoice_payment_bank_card_manual_confirm_msg = 2131886579;
        public static final int invoice_payment_bank_card_manual_confirm_no = 2131886580;
        public static final int invoice_payment_bank_card_manual_confirm_yes = 2131886581;
        public static final int invoice_payment_bank_card_title = 2131886582;
        public static final int invoice_payment_cannot_be_canceled = 2131886583;
        public static final int invoice_payment_charge = 2131886584;
        public static final int invoice_payment_due_title = 2131886585;
        public static final int invoice_payment_other_title = 2131886586;
        public static final int invoice_payment_valu_qr_code_ready = 2131886587;
        public static final int invoice_payment_valu_title = 2131886588;
        public static final int invoice_payment_valu_token = 2131886589;
        public static final int invoice_payment_with_bank_card_subtitle = 2131886590;
        public static final int invoice_payment_with_cash_subtitle = 2131886591;
        public static final int invoice_payment_with_trr_subtitle = 2131886592;
        public static final int invoice_placeholder_payment_type = 2131886593;
        public static final int invoice_print_title = 2131886594;
        public static final int invoice_remote_search_error = 2131886595;
        public static final int invoice_search_by_number_tip = 2131886596;
        public static final int invoice_split_action = 2131886597;
        public static final int invoice_split_cancel_alert_btn = 2131886598;
        public static final int invoice_split_cancel_alert_msg = 2131886599;
        public static final int invoice_split_help_subtitle = 2131886600;
        public static final int invoice_split_help_title = 2131886601;
        public static final int invoice_split_no_items_err = 2131886602;
        public static final int invoice_split_original_no_items_err = 2131886603;
        public static final int invoice_split_title_on_invoice = 2131886604;
        public static final int invoice_split_title_on_original = 2131886605;
        /**
         * The invoice_storno_ strings fill 2131886606 to 2131886637, a run inside the larger
         * invoice block.
         */
        public static final int invoice_storno_dlg_subtitle = 2131886606;
        public static final int invoice_storno_dlg_title = 2131886607;
        public static final int invoice_storno_furs_subtitle = 2131886608;
        public static final int invoice_storno_item_cancel_void_action = 2131886609;
        public static final int invoice_storno_item_cash_action = 2131886610;
        public static final int invoice_storno_item_void_action = 2131886611;
        public static final int invoice_storno_item_void_manually_question = 2131886612;
        public static final int invoice_storno_item_void_other_btn = 2131886613;
        public static final int invoice_storno_item_void_other_question = 2131886614;
        public static final int invoice_storno_item_void_other_success_msg = 2131886615;
        public static final int invoice_storno_item_void_success = 2131886616;
        public static final int invoice_storno_item_void_sumup_info = 2131886617;
        public static final int invoice_storno_item_void_sumup_question = 2131886618;
        public static final int invoice_storno_item_void_without_card_action = 2131886619;
        public static final int invoice_storno_not_all_payments_voided = 2131886620;
        public static final int invoice_storno_partial_completed_error = 2131886621;
        public static final int invoice_storno_payments = 2131886622;
        public static final int invoice_storno_reason_already_return_items = 2131886623;
        public static final int invoice_storno_reason_choose_title = 2131886624;
        public static final int invoice_storno_reason_complaint = 2131886625;
        public static final int invoice_storno_reason_no_cash_payment = 2131886626;
        public static final int invoice_storno_reason_not_selected = 2131886627;
        public static final int invoice_storno_reason_operator_error = 2131886628;
        public static final int invoice_storno_reason_other = 2131886629;
        public static final int invoice_storno_reason_other_required = 2131886630;
        public static final int invoice_storno_reason_returning_goods = 2131886631;
        public static final int invoice_storno_refund_dlg_title = 2131886632;
        public static final int invoice_storno_return_reason_choose_title = 2131886633;
        public static final int invoice_storno_success = 2131886634;
        public static final int invoice_storno_title = 2131886635;
        public static final int invoice_storno_valu_confirm = 2131886636;
        public static final int invoice_storno_view_subtitle = 2131886637;
        public static final int invoice_subtotal_msg = 2131886638;
        public static final int invoice_subtotal_without_discount = 2131886639;
        public static final int invoice_superdiscount_msg = 2131886640;
        /**
         * Thirty-four consecutive invoice_ticket_ strings, 2131886641 to 2131886674. They differ
         * from the ticket_invoice_ family (2131887911 onward), where the two words come in the
         * other order.
         */
        public static final int invoice_ticket_benefits = 2131886641;
        public static final int invoice_ticket_card_tran_id = 2131886642;
        public static final int invoice_ticket_cash_back = 2131886643;
        public static final int invoice_ticket_cashier = 2131886644;
        public static final int invoice_ticket_copy = 2131886645;
        public static final int invoice_ticket_copy_storno = 2131886646;
        public static final int invoice_ticket_customer = 2131886647;
        public static final int invoice_ticket_date = 2131886648;
        public static final int invoice_ticket_discount = 2131886649;
        public static final int invoice_ticket_eor = 2131886650;
        public static final int invoice_ticket_for_payment = 2131886651;
        public static final int invoice_ticket_invoice_number = 2131886652;
        public static final int invoice_ticket_issued_by = 2131886653;
        public static final int invoice_ticket_item = 2131886654;
        public static final int invoice_ticket_item_subtotal = 2131886655;
        public static final int invoice_ticket_item_subtotal_without_vat_short = 2131886656;
        public static final int invoice_ticket_mark_without_vat = 2131886657;
        public static final int invoice_ticket_operator = 2131886658;
        public static final int invoice_ticket_payed = 2131886659;
        public static final int invoice_ticket_price = 2131886660;
        public static final int invoice_ticket_price_without_vat_short = 2131886661;
        /**
         * invoice_ticket_promo_1 and invoice_ticket_promo_2 are adjacent (2131886662, 2131886663);
         * the digit in each name matches its place only by coincidence of name order.
         */
        public static final int invoice_ticket_promo_1 = 2131886662;
        public static final int invoice_ticket_promo_2 = 2131886663;
        public static final int invoice_ticket_qty = 2131886664;
        public static final int invoice_ticket_reference = 2131886665;
        public static final int invoice_ticket_storno = 2131886666;
        public static final int invoice_ticket_subtotal = 2131886667;
        public static final int invoice_ticket_sum_discount = 2131886668;
        public static final int invoice_ticket_tip = 2131886669;
        public static final int invoice_ticket_upn_qr_code = 2131886670;
        public static final int invoice_ticket_vat = 2131886671;
        public static final int invoice_ticket_vat_basic = 2131886672;
        public static final int invoice_ticket_vat_percentage = 2131886673;
        public static final int invoice_ticket_zoi = 2131886674;
        public static final int invoice_tip_add_tip_btn = 2131886675;
        public static final int invoice_tip_added_overview_title = 2131886676;
        public static final int invoice_tip_as_cash_back_btn = 2131886677;
        public static final int invoice_tip_btn_title = 2131886678;
        public static final int invoice_tip_choose_title = 2131886679;
        public static final int invoice_tip_custom_value_btn_title = 2131886680;
        public static final int invoice_tip_error_greater_then_invoice_amount = 2131886681;
        public static final int invoice_tip_error_greater_then_zero = 2131886682;
        public static final int invoice_tip_no_tip_btn_title = 2131886683;
        public static final int invoice_tip_save_btn = 2131886684;
        public static final int invoice_tip_title_with_amount = 2131886685;
        public static final int invoice_title = 2131886686;
        public static final int invoice_total_amount_msg = 2131886687;
        public static final int invoice_total_amount_overview_title = 2131886688;
        public static final int invoice_total_negative_amount_warning = 2131886689;
        public static final int invoice_trr_customer_mandatory = 2131886690;
        public static final int invoice_trr_date_due_lower_then_issue_date = 2131886691;
        public static final int invoice_trr_description_too_long = 2131886692;
        public static final int invoice_trr_note_too_long = 2131886693;
        public static final int invoice_trr_payment_due_days_title = 2131886694;
        public static final int invoice_trr_payment_not_paid_summery = 2131886695;
        public static final int invoice_trr_service_date_until_lower_then_from = 2131886696;
        public static final int invoice_trr_service_from_title = 2131886697;
        public static final int invoice_trr_service_to_title = 2131886698;
        public static final int issue_an_invoice = 2131886699;
        public static final int item_name_title = 2131886700;
        public static final int item_name_title_short = 2131886701;
        public static final int item_price_title = 2131886702;
        /**
         * The five item_type_ labels take 2131886703 to 2131886707 in alphabetical order: food,
         * goods, services, tobaco, work.
         */
        public static final int item_type_food = 2131886703;
        public static final int item_type_goods = 2131886704;
        public static final int item_type_services = 2131886705;
        public static final int item_type_tobaco = 2131886706;
        public static final int item_type_work = 2131886707;
        /**
         * Six keyboard_discount_btn_ labels at 2131886709 to 2131886714; 2131886708, after
         * item_type_work, is used by no name here.
         */
        public static final int keyboard_discount_btn_amount = 2131886709;
        public static final int keyboard_discount_btn_percent = 2131886710;
        public static final int keyboard_discount_btn_price = 2131886711;
        public static final int keyboard_discount_btn_price_with_vat = 2131886712;
        public static final int keyboard_discount_btn_price_without_vat = 2131886713;
        public static final int keyboard_discount_btn_quantity = 2131886714;
        public static final int keyboard_reduction_percentages_title = 2131886715;
        /**
         * Three parallel pairs sit at unrelated places: bar_printing_ at 2131886191/2131886192,
         * kitchen_printing_ here at 2131886716/2131886717, and local_printing_ at
         * 2131886726/2131886727.
         */
        public static final int kitchen_printing_error = 2131886716;
        public static final int kitchen_printing_faild = 2131886717;
        public static final int lastna_poraba_save_in_progress_msg = 2131886719;
        public static final int licence_check_valid_until = 2131886720;
        public static final int licence_invalid_refresh_action = 2131886721;
        public static final int licence_invalid_subtitle = 2131886722;
        public static final int licence_invalid_title = 2131886723;
        /**
         * 'I' and 'O' sort before '_', so localIP (2131886724) and localOrderServerIP (2131886725)
         * come just before local_printing_error.
         */
        public static final int localIP = 2131886724;
        public static final int localOrderServerIP = 2131886725;
        public static final int local_printing_error = 2131886726;
        public static final int local_printing_faild = 2131886727;
        public static final int locale_country = 2131886728;
        public static final int locale_language = 2131886729;
        public static final int login_cash_register_name = 2131886730;
        public static final int login_enter_pin_code = 2131886731;
        public static final int login_invalid_pin_code = 2131886732;
        /**
         * Shares its name with id.login_password (2131362496); this string is 2131886733.
         */
        public static final int login_password = 2131886733;
        public static final int login_timesheet_arrival_at = 2131886734;
        public static final int login_timesheet_arrival_btn = 2131886735;
        public static final int login_timesheet_arrival_canceled = 2131886736;
        public static final int login_timesheet_departure_at = 2131886737;
        public static final int login_timesheet_departure_btn = 2131886738;
        public static final int login_timesheet_departure_canceled = 2131886739;
        public static final int login_username = 2131886740;
        /**
         * Jumps 36 above login_username (2131886740). The menu X and Z view titles and midnight
         * follow consecutively.
         */
        public static final int menu_sales_report_title = 2131886776;
        public static final int menu_x_view_title = 2131886777;
        public static final int menu_z_view_title = 2131886778;
        public static final int midnight = 2131886779;
        public static final int mypos_classic_error_missing_app = 2131886816;
        public static final int mypos_glass_error_missing_app = 2131886817;
        /**
         * mypos_glass_error_status_N is 2131886817 + N for N from 1 to 9. 2131886817 is
         * mypos_glass_error_missing_app, and 2131886827 (N = 10) is name, so an out-of-range
         * status lands on an unrelated string.
         */
        public static final int mypos_glass_error_status_1 = 2131886818;
        public static final int mypos_glass_error_status_2 = 2131886819;
        public static final int mypos_glass_error_status_3 = 2131886820;
        public static final int mypos_glass_error_status_4 = 2131886821;
        public static final int mypos_glass_error_status_5 = 2131886822;
        public static final int mypos_glass_error_status_6 = 2131886823;
        public static final int mypos_glass_error_status_7 = 2131886824;
        public static final int mypos_glass_error_status_8 = 2131886825;
        public static final int mypos_glass_error_status_9 = 2131886826;
        public static final int name = 2131886827;
        public static final int nav_logout = 2131886828;
        public static final int nav_more = 2131886829;
        public static final int nav_settings = 2131886830;
        public static final int new_email_address = 2131886831;
        public static final int new_printer_settings_title = 2131886832;
        public static final int no_open_invoices = 2131886833;
        public static final int no_remote_terminal_device = 2131886834;
        public static final int no_results = 2131886835;
        /**
         * open_invoice_chooice_1 to open_invoice_chooice_3 take 2131886837 to 2131886839. The
         * spelling chooice must be used as it stands.
         */
        public static final int open_invoice_chooice_1 = 2131886837;
        public static final int open_invoice_chooice_2 = 2131886838;
        public static final int open_invoice_chooice_3 = 2131886839;
        public static final int orderPrinterIP = 2131886840;
        public static final int order_active_devices_action = 2131886841;
        public static final int order_active_devices_empty = 2131886842;
        public static final int order_active_devices_title = 2131886843;
        public static final int order_currently_opened_in_background = 2131886844;
        public static final int order_get_order_error = 2131886845;
        public static final int order_nothing_to_print = 2131886846;
        /**
         * order_state_overlay_closed (2131886847) and orders_order_state_closed_overlay
         * (2131886887) are different strings with similar names, as are the locked pair
         * (2131886850 and 2131886888).
         */
        public static final int order_state_overlay_closed = 2131886847;
        public static final int order_state_overlay_local_server_pending = 2131886848;
        public static final int order_state_overlay_local_server_pending_ended = 2131886849;
        public static final int order_state_overlay_locked = 2131886850;
        public static final int order_state_overlay_on_device = 2131886851;
        public static final int order_title_on_card_layout = 2131886852;
        /**
         * The fifteen ordering_ strings take 2131886853 to 2131886867, between the order_ and
         * orders_ families.
         */
        public static final int ordering_autosave_category = 2131886853;
        public static final int ordering_open_orders_title = 2131886854;
        public static final int ordering_order_btn_choose_table = 2131886855;
        public static final int ordering_order_btn_payment = 2131886856;
        public static final int ordering_order_btn_print = 2131886857;
        public static final int ordering_order_btn_save_table = 2131886858;
        public static final int ordering_order_btn_tables = 2131886859;
        public static final int ordering_order_combine_orders_action = 2131886860;
        public static final int ordering_order_combine_orders_btn = 2131886861;
        public static final int ordering_order_new_order_btn = 2131886862;
        public static final int ordering_order_print_action = 2131886863;
        public static final int ordering_order_print_complete_action = 2131886864;
        public static final int ordering_orders_btn_title = 2131886865;
        public static final int ordering_ticket_date_label = 2131886866;
        public static final int ordering_ticket_order_label = 2131886867;
        public static final int orders_action_delete_order = 2131886868;
        public static final int orders_autosaved_title = 2131886869;
        public static final int orders_combine_error = 2131886870;
        public static final int orders_empty_list_info = 2131886871;
        public static final int orders_err_cannot_find_order = 2131886872;
        public static final int orders_err_open_faild_state_closed = 2131886873;
        public static final int orders_err_open_faild_state_locked = 2131886874;
        public static final int orders_local_server_not_found = 2131886875;
        public static final int orders_lock_order_faild = 2131886876;
        public static final int orders_locked_dialog_countdown = 2131886877;
        public static final int orders_locked_dialog_title = 2131886878;
        public static final int orders_locked_dialog_unlock_btn = 2131886879;
        public static final int orders_order_dateKre_title = 2131886880;
        public static final int orders_order_dateMod_title = 2131886881;
        public static final int orders_order_has_status = 2131886882;
        public static final int orders_order_is_locked = 2131886883;
        public static final int orders_order_lock_info_title = 2131886884;
        public static final int orders_order_no_longer_exists = 2131886885;
        public static final int orders_order_number_title = 2131886886;
        public static final int orders_order_state_closed_overlay = 2131886887;
        public static final int orders_order_state_locked_overlay = 2131886888;
        public static final int orders_pref_orders_bar_printer_group_title = 2131886889;
        public static final int orders_pref_orders_kitchen_printer_group_title = 2131886890;
        public static final int orders_pref_orders_printer_not_set = 2131886891;
        public static final int orders_pref_orders_save_location_group_title = 2131886892;
        public static final int orders_pref_orders_save_location_local = 2131886893;
        public static final int orders_pref_orders_save_location_server = 2131886894;
        public static final int orders_select_order_table_on_current_invoice = 2131886895;
        public static final int orders_server_order_not_found = 2131886896;
        public static final int orders_toolbar_option_all_orders = 2131886897;
        public static final int orders_toolbar_option_my_orders = 2131886898;
        public static final int orders_toolbar_server_label_short = 2131886899;
        /**
         * Twenty-five consecutive p2p_ strings, 2131886900 to 2131886924.
         */
        public static final int p2p_connected = 2131886900;
        public static final int p2p_disconnected = 2131886901;
        public static final int p2p_discovery_error = 2131886902;
        public static final int p2p_discovery_found = 2131886903;
        public static final int p2p_discovery_idle = 2131886904;
        public static final int p2p_discovery_noResponses = 2131886905;
        public static final int p2p_discovery_searching = 2131886906;
        public static final int p2p_first_announcement = 2131886907;
        public static final int p2p_first_confirmed = 2131886908;
        public static final int p2p_first_connected = 2131886909;
        public static final int p2p_last_scan = 2131886910;
        public static final int p2p_last_seen = 2131886911;
        public static final int p2p_local_server = 2131886912;
        public static final int p2p_next_scan = 2131886913;
        public static final int p2p_next_server_start = 2131886914;
        public static final int p2p_no_responses_hint = 2131886915;
        public static final int p2p_retry = 2131886916;
        public static final int p2p_scan_details = 2131886917;
        public static final int p2p_server_error = 2131886918;
        public static final int p2p_server_running = 2131886919;
        public static final int p2p_server_starting = 2131886920;
        public static final int p2p_server_stopped = 2131886921;
        public static final int p2p_server_stopping = 2131886922;
        public static final int p2p_tcp_completed = 2131886923;
        public static final int p2p_unknown = 2131886924;
        public static final int parameters = 2131886925;
        /**
         * pay_type_bank_card is 2131886931, and its over_ variants take 2131886933 to 2131886946
         * in name order, one per payment route named in the suffix.
         */
        public static final int pay_type_bank_card = 2131886931;
        public static final int pay_type_bank_card_mini_action = 2131886932;
        public static final int pay_type_bank_card_over_besteron = 2131886933;
        public static final int pay_type_bank_card_over_ecr = 2131886934;
        public static final int pay_type_bank_card_over_epaymonri = 2131886935;
        public static final int pay_type_bank_card_over_flikpos = 2131886936;
        public static final int pay_type_bank_card_over_mypos_classic = 2131886937;
        public static final int pay_type_bank_card_over_mypos_glass = 2131886938;
        public static final int pay_type_bank_card_over_payten = 2131886939;
        public static final int pay_type_bank_card_over_seven_pay = 2131886940;
        public static final int pay_type_bank_card_over_sumup = 2131886941;
        public static final int pay_type_bank_card_over_viva_wallet = 2131886942;
        public static final int pay_type_bank_card_over_worldline_tap_on_mobile = 2131886943;
        public static final int pay_type_bank_card_over_worldline_tim = 2131886944;
        public static final int pay_type_bank_card_short_action = 2131886945;
        public static final int pay_type_cash = 2131886946;
        public static final int pay_type_flik = 2131886947;
        public static final int pay_type_glovo = 2131886948;
        public static final int pay_type_lastna_poraba = 2131886949;
        public static final int pay_type_leanpay = 2131886950;
        public static final int pay_type_more = 2131886951;
        public static final int pay_type_order_ready_btn = 2131886952;
        public static final int pay_type_split_payment = 2131886953;
        public static final int pay_type_trr = 2131886954;
        public static final int pay_type_trr_short_action = 2131886955;
        public static final int pay_type_valu = 2131886956;
        public static final int pay_type_valu_payment_title = 2131886957;
        /**
         * The payment_ strings take 2131886958 to 2131886978, directly after
         * pay_type_valu_payment_title (2131886957).
         */
        public static final int payment_option_split_payment_list_description = 2131886958;
        public static final int payment_supported_platform_msg = 2131886959;
        public static final int payment_test_check_status_action_btn = 2131886960;
        public static final int payment_test_check_status_success_msg = 2131886961;
        public static final int payment_test_check_status_title = 2131886962;
        public static final int payment_test_faild_action_btn = 2131886963;
        public static final int payment_test_faild_error_code = 2131886964;
        public static final int payment_test_faild_title = 2131886965;
        public static final int payment_test_ready_action_btn = 2131886966;
        public static final int payment_test_ready_subtitle = 2131886967;
        public static final int payment_test_ready_title = 2131886968;
        public static final int payment_test_success_action_btn = 2131886969;
        public static final int payment_test_success_card_card = 2131886970;
        public static final int payment_test_success_card_merchand_id = 2131886971;
        public static final int payment_test_success_card_transaction_id = 2131886972;
        public static final int payment_test_success_subtitle = 2131886973;
        public static final int payment_test_success_title = 2131886974;
        public static final int payment_test_success_void_btn = 2131886975;
        public static final int payment_test_title = 2131886976;
        public static final int payment_unsupported_platform_msg = 2131886977;
        public static final int payments_update_success_msg = 2131886978;
        public static final int payten_error_missing_payten_app = 2131886979;
        public static final int payten_error_only_android = 2131886980;
        public static final int payten_error_unknow_error = 2131886981;
        public static final int payten_terminal_faild = 2131886982;
        public static final int payten_terminal_transaction_canceled = 2131886983;
        public static final int payten_terminal_transaction_faild = 2131886984;
        public static final int payten_terminal_transaction_faild_networkError = 2131886985;
        public static final int payten_terminal_transaction_faild_rejected = 2131886986;
        public static final int payten_terminal_transaction_faild_timeout = 2131886987;
        public static final int payten_title = 2131886988;
        public static final int permission_rationale = 2131886989;
        public static final int povratna_naknada_title = 2131886990;
        /**
         * From pref_act_as_local_order_server (2131886991) to pref_z100_qrcode_mode_title
         * (2131887179), 189 values with no gaps.
         */
        public static final int pref_act_as_local_order_server = 2131886991;
        public static final int pref_add_printer = 2131886992;
        public static final int pref_additional_settings = 2131886993;
        /**
         * The pref_as_server_ strings (2131886994 to 2131886998) are unrelated to
         * xml.pref_as_server (2132082695) and id.pref_header_as_server_id (2131362767).
         */
        public static final int pref_as_server_enabled_title = 2131886994;
        public static final int pref_as_server_ip_address = 2131886995;
        public static final int pref_as_server_ip_port = 2131886996;
        public static final int pref_as_server_security = 2131886997;
        public static final int pref_as_server_wifi_settings_title = 2131886998;
        public static final int pref_backoffice_restore_conn_action = 2131886999;
        public static final int pref_backoffice_sync_summery = 2131887000;
        public static final int pref_backoffice_sync_title = 2131887001;
        public static final int pref_bank_card_terminal_test_action = 2131887002;
        public static final int pref_barcode_addItems_closeOnHit_description = 2131887003;
        public static final int pref_barcode_addItems_closeOnHit_title = 2131887004;
        public static final int pref_behaviour_barcode_scanner_fix_summary = 2131887005;
        public static final int pref_behaviour_barcode_scanner_fix_title = 2131887006;
        public static final int pref_behaviour_lock_orientation_summary = 2131887007;
        public static final int pref_behaviour_lock_orientation_title = 2131887008;
        public static final int pref_behaviour_logout_after_invoice_summary = 2131887009;
        public static final int pref_behaviour_logout_after_invoice_title = 2131887010;
        public static final int pref_behaviour_nazaj_na_racun_summary = 2131887011;
        public static final int pref_behaviour_nazaj_na_racun_title = 2131887012;
        public static final int pref_behaviour_obracunska_ura = 2131887013;
        public static final int pref_behaviour_preskoci_3_ekran_summary = 2131887014;
        public static final int pref_behaviour_preskoci_3_ekran_title = 2131887015;
        public static final int pref_cash_drawer = 2131887016;
        public static final int pref_cash_drawer_default = 2131887017;
        public static final int pref_cash_drawer_open_drawer = 2131887018;
        public static final int pref_cash_quick_sale_description = 2131887019;
        public static final int pref_cash_quick_sale_title = 2131887020;
        public static final int pref_communication_port_title = 2131887021;
        public static final int pref_device_disconnect_action = 2131887022;
        /**
         * Seven pref_device_mode_ strings, 2131887023 to 2131887029. Each mode has a _description
         * and a _short field, and the shared _title comes last.
         */
        public static final int pref_device_mode_client_description = 2131887023;
        public static final int pref_device_mode_client_short = 2131887024;
        public static final int pref_device_mode_server_description = 2131887025;
        public static final int pref_device_mode_server_short = 2131887026;
        public static final int pref_device_mode_standalone_description = 2131887027;
        public static final int pref_device_mode_standalone_short = 2131887028;
        public static final int pref_device_mode_title = 2131887029;
        public static final int pref_disable_xview_izjeme_summary = 2131887030;
        public static final int pref_disable_xview_izjeme_title = 2131887031;
        public static final int pref_dnevnik_changes_warning = 2131887032;
        public static final int pref_dnevnik_nacin_blag_dnevnik_summary = 2131887033;
        public static final int pref_dnevnik_nacin_blag_dnevnik_title = 2131887034;
        public static final int pref_dnevnik_vodi_blag_dnevnik_summary = 2131887035;
        public static final int pref_dnevnik_vodi_blag_dnevnik_title = 2131887036;
        public static final int pref_dnevnik_warning_disable_dnevnik = 2131887037;
        public static final int pref_dnevnik_warning_first_invoice_already_exists = 2131887038;
        public static final int pref_donwload_invoices_action = 2131887039;
        public static final int pref_enable_merging_items_title = 2131887040;
        public static final int pref_enable_tips_title = 2131887041;
        public static final int pref_group_backoffice_title = 2131887042;
        public static final int pref_group_behaviour_title = 2131887043;
        public static final int pref_group_dnevnik_title = 2131887044;
        public static final int pref_group_orders_title = 2131887045;
        public static final int pref_group_payment_types = 2131887046;
        public static final int pref_group_payment_types_summery = 2131887047;
        public static final int pref_group_racun_external = 2131887048;
        public static final int pref_group_racun_external_summary = 2131887049;
        public static final int pref_group_racun_print = 2131887050;
        public static final int pref_group_racun_print_po_izbiri = 2131887051;
        public static final int pref_group_racun_print_privzeto_oznaceno = 2131887052;
        public static final int pref_group_shramba_title = 2131887053;
        public static final int pref_group_sumup_settings_title = 2131887054;
        public static final int pref_group_valu_title = 2131887055;
        public static final int pref_group_vrsta_tiskalnika_title = 2131887056;
        public static final int pref_header_app_update = 2131887057;
        public static final int pref_header_app_update_action = 2131887058;
        public static final int pref_header_app_update_action_beta = 2131887059;
        public static final int pref_header_as_server = 2131887060;
        public static final int pref_header_general = 2131887061;
        public static final int pref_header_odjava = 2131887062;
        public static final int pref_header_payments = 2131887063;
        public static final int pref_header_racun = 2131887064;
        public static final int pref_header_tiskalnik = 2131887065;
        public static final int pref_invoice_ending_mode_description = 2131887066;
        public static final int pref_invoice_ending_mode_homePage_description = 2131887067;
        public static final int pref_invoice_ending_mode_homePage_title = 2131887068;
        public static final int pref_invoice_ending_mode_logout_description = 2131887069;
        public static final int pref_invoice_ending_mode_logout_title = 2131887070;
        public static final int pref_invoice_ending_mode_newInvoice_description = 2131887071;
        public static final int pref_invoice_ending_mode_newInvoice_title = 2131887072;
        /**
         * pref_numOfRowsPerItem__1_title (2131887075) is a distinct field from
         * pref_numOfRowsPerItem_1_title (2131887073). The extra underscore makes it sort after the
         * _2_title field at 2131887074.
         */
        public static final int pref_numOfRowsPerItem_1_title = 2131887073;
        public static final int pref_numOfRowsPerItem_2_title = 2131887074;
        public static final int pref_numOfRowsPerItem__1_title = 2131887075;
        public static final int pref_odjava_big_summary = 2131887076;
        public static final int pref_payment_sumup_tapToPay_group = 2131887077;
        public static final int pref_payment_types_update = 2131887078;
        public static final int pref_payments_besteron_enable_title = 2131887079;
        public static final int pref_payments_ecr_enable_title = 2131887080;
        public static final int pref_payments_payten_dlg_title = 2131887081;
        public static final int pref_payments_payten_enable_title = 2131887082;
        public static final int pref_payments_payten_err_not_present = 2131887083;
        public static final int pref_payments_payten_pin_summary = 2131887084;
        public static final int pref_payments_payten_pin_title = 2131887085;
        public static final int pref_payments_sumup_enable_title = 2131887086;
        /**
         * pref_pref_disable_xview_summary and pref_pref_disable_xview_title (2131887087,
         * 2131887088) are separate from pref_disable_xview_izjeme_summary and
         * pref_disable_xview_izjeme_title (2131887030, 2131887031).
         */
        public static final int pref_pref_disable_xview_summary = 2131887087;
        public static final int pref_pref_disable_xview_title = 2131887088;
        public static final int pref_racun_avto_kopija = 2131887089;
        public static final int pref_racun_avto_kopija_summary = 2131887090;
        public static final int pref_racun_natisni_cashier_fullname_summery = 2131887091;
        public static final int pref_racun_natisni_cashier_fullname_title = 2131887092;
        public static final int pref_racun_natisni_celoten_naziv = 2131887093;
        public static final int pref_racun_natisni_celoten_naziv_summary = 2131887094;
        public static final int pref_racun_natisni_opis = 2131887095;
        public static final int pref_racun_natisni_opis_summary = 2131887096;
        public static final int pref_racun_natisni_sifre = 2131887097;
        public static final int pref_racun_natisni_sifre_summary = 2131887098;
        public static final int pref_racun_title_st_kopij = 2131887099;
        public static final int pref_racun_title_st_kopij_bk = 2131887100;
        public static final int pref_racun_title_vrstic_na_postavko = 2131887101;
        public static final int pref_racun_unit_of_measure = 2131887102;
        public static final int pref_racun_unit_of_measure_summary = 2131887103;
        public static final int pref_racun_vrsta_placila = 2131887104;
        public static final int pref_racun_vrsta_placila_summary = 2131887105;
        public static final int pref_racun_zadnja_st_racuna = 2131887106;
        public static final int pref_remote_order_printer_title = 2131887107;
        public static final int pref_save_orders_localy_summery = 2131887108;
        public static final int pref_save_orders_localy_title = 2131887109;
        public static final int pref_secondary_printer_role_title = 2131887110;
        public static final int pref_shramba_pridobi_zgodovino_racunov_title = 2131887111;
        public static final int pref_shramba_racuni_big_summary = 2131887112;
        public static final int pref_sound_alert_for_errors_title = 2131887113;
        public static final int pref_splosno_certifikat_title = 2131887114;
        public static final int pref_splosno_placilna_naprava_title = 2131887115;
        public static final int pref_splosno_verzija_title = 2131887116;
        public static final int pref_status_enabled = 2131887117;
        public static final int pref_stock_check_title = 2131887118;
        public static final int pref_sumup_account_login_description = 2131887119;
        public static final int pref_sumup_account_login_title = 2131887120;
        public static final int pref_sumup_account_title = 2131887121;
        public static final int pref_sumup_apikey = 2131887122;
        public static final int pref_sumup_apikey_description = 2131887123;
        public static final int pref_sumup_apikey_login_description = 2131887124;
        public static final int pref_sumup_apikey_login_title = 2131887125;
        public static final int pref_sumup_device_summery = 2131887126;
        public static final int pref_sumup_device_title = 2131887127;
        public static final int pref_sumup_login_action_title = 2131887128;
        public static final int pref_sumup_login_type = 2131887129;
        public static final int pref_sumup_logout_action = 2131887130;
        public static final int pref_sumup_logout_summery = 2131887131;
        public static final int pref_sumup_merchant_summery = 2131887132;
        public static final int pref_sumup_merchant_title = 2131887133;
        public static final int pref_sumup_minimal_amount = 2131887134;
        /**
         * The pref_terminal_payment_ strings fill 2131887135 to 2131887159. The two
         * pref_terminal_tim_ strings follow at 2131887160 and 2131887161.
         */
        public static final int pref_terminal_payment_7pay_group = 2131887135;
        public static final int pref_terminal_payment_bankart_group = 2131887136;
        public static final int pref_terminal_payment_besteron_group = 2131887137;
        public static final int pref_terminal_payment_epaymonri_group = 2131887138;
        public static final int pref_terminal_payment_epaymonri_terminal_hint = 2131887139;
        public static final int pref_terminal_payment_epaymonri_terminal_title = 2131887140;
        public static final int pref_terminal_payment_flik_pos_group = 2131887141;
        public static final int pref_terminal_payment_hr_payten_group = 2131887142;
        public static final int pref_terminal_payment_ip_address_hint = 2131887143;
        public static final int pref_terminal_payment_ip_address_title = 2131887144;
        public static final int pref_terminal_payment_mypos_classic_group = 2131887145;
        public static final int pref_terminal_payment_mypos_glass_group = 2131887146;
        public static final int pref_terminal_payment_otpnlb_group = 2131887147;
        public static final int pref_terminal_payment_port_number_bankart_hint = 2131887148;
        public static final int pref_terminal_payment_port_number_epaymonri_hint = 2131887149;
        public static final int pref_terminal_payment_port_number_title = 2131887150;
        public static final int pref_terminal_payment_sumup_group = 2131887151;
        public static final int pref_terminal_payment_tim_connection_mode = 2131887152;
        public static final int pref_terminal_payment_tim_parameters = 2131887153;
        public static final int pref_terminal_payment_tim_terminal_id = 2131887154;
        public static final int pref_terminal_payment_tim_terminal_ip = 2131887155;
        public static final int pref_terminal_payment_tim_terminal_title = 2131887156;
        public static final int pref_terminal_payment_vivawallet_group = 2131887157;
        public static final int pref_terminal_payment_worldline_tap_on_mobile_group = 2131887158;
        public static final int pref_terminal_payment_worldline_tim_group = 2131887159;
        public static final int pref_terminal_tim_broadcast = 2131887160;
        public static final int pref_terminal_tim_on_fix_ip = 2131887161;
        public static final int pref_tiskalnik_ima_sumnike_summary = 2131887162;
        public static final int pref_tiskalnik_ima_sumnike_title = 2131887163;
        public static final int pref_tiskalnik_serial_baudrate_title = 2131887164;
        public static final int pref_tiskalnik_serial_port_title = 2131887165;
        public static final int pref_tiskalnik_title_kodna_stran = 2131887166;
        public static final int pref_tiskalnik_title_razmik_vrstic = 2131887167;
        public static final int pref_tiskalnik_title_st_znakov = 2131887168;
        public static final int pref_tiskalnik_title_velikost_znakov = 2131887169;
        public static final int pref_tiskalnik_vrsta = 2131887170;
        public static final int pref_tiskalnik_wifi_ip_title = 2131887171;
        public static final int pref_tiskalnik_wifi_port_title = 2131887172;
        /**
         * The pref_valu_ strings take 2131887173 to 2131887177. The last is spelled trminal and
         * must be referenced with that spelling.
         */
        public static final int pref_valu_terminal_address_hint = 2131887173;
        public static final int pref_valu_terminal_address_title = 2131887174;
        public static final int pref_valu_terminal_not_setup = 2131887175;
        public static final int pref_valu_terminal_title = 2131887176;
        public static final int pref_valu_trminal_test_action = 2131887177;
        public static final int pref_z100_qrcode_mode_summery = 2131887178;
        public static final int pref_z100_qrcode_mode_title = 2131887179;
        /**
         * 2131887180 is used by no name here, so preparing_remote_ordering is not adjacent to the
         * pref_ run.
         */
        public static final int preparing_remote_ordering = 2131887181;
        public static final int press_ok_for_continuation = 2131887182;
        public static final int print_copy_action = 2131887183;
        public static final int print_copy_action_with_icon = 2131887184;
        public static final int print_invoice_list_action = 2131887185;
        public static final int print_invoice_list_title = 2131887186;
        public static final int print_last_invoice = 2131887187;
        public static final int print_today_invoices_warning_msg = 2131887188;
        public static final int print_today_invoices_warning_title = 2131887189;
        public static final int printer_bt_btn_search = 2131887190;
        public static final int printer_bt_dialog_searching_title = 2131887191;
        public static final int printer_bt_limited_msg = 2131887192;
        public static final int printer_bt_limited_title = 2131887193;
        public static final int printer_bt_settings_current_msg = 2131887194;
        public static final int printer_bt_settings_subtitle = 2131887195;
        public static final int printer_bt_settings_title = 2131887196;
        public static final int printer_btn_print_test_page = 2131887197;
        public static final int printer_build_in_title = 2131887198;
        public static final int printer_connected_success_sufix = 2131887199;
        public static final int printer_connecting = 2131887200;
        public static final int printer_connection_lost = 2131887201;
        public static final int printer_connection_type_bt_subtitle = 2131887202;
        public static final int printer_connection_type_network_subtitle = 2131887203;
        public static final int printer_connection_type_remoteDevice_subtitle = 2131887204;
        public static final int printer_connection_type_remoteDevice_title = 2131887205;
        public static final int printer_connection_type_serial_subtitle = 2131887206;
        public static final int printer_connection_type_usb_subtitle = 2131887207;
        public static final int printer_default_for_invoice = 2131887208;
        public static final int printer_escpos_codepage_title = 2131887209;
        public static final int printer_escpos_paper_title = 2131887210;
        public static final int printer_escpos_settings = 2131887211;
        public static final int printer_escpos_standard_title = 2131887212;
        public static final int printer_name = 2131887213;
        public static final int printer_name_hint = 2131887214;
        public static final int printer_name_subtitle = 2131887215;
        public static final int printer_no_bt_adapter = 2131887216;
        public static final int printer_no_device_type_found = 2131887217;
        public static final int printer_not_connected = 2131887218;
        public static final int printer_not_set = 2131887219;
        public static final int printer_options = 2131887220;
        public static final int printer_remove_printer_subtitle = 2131887221;
        public static final int printer_remove_printer_title = 2131887222;
        public static final int printer_settings_bluetooth_tip = 2131887223;
        public static final int printer_settings_connection_type_title = 2131887224;
        public static final int printer_settings_select_printer_title = 2131887225;
        public static final int printer_settings_serial_tip = 2131887226;
        public static final int printer_settings_step_device = 2131887227;
        public static final int printer_settings_step_settings = 2131887228;
        public static final int printer_settings_step_test = 2131887229;
        public static final int printer_settings_step_type = 2131887230;
        public static final int printer_settings_title = 2131887231;
        public static final int printer_settings_usb_tip = 2131887232;
        public static final int printer_settings_vrsta_tiskalnika_title = 2131887233;
        public static final int printer_settings_wifi_tip = 2131887234;
        public static final int printer_setup_main_title = 2131887235;
        public static final int printer_setup_success = 2131887236;
        public static final int printer_type_connection_text = 2131887237;
        public static final int printer_type_subtitle_KnowDevice = 2131887238;
        public static final int printer_type_subtitle_SunMi = 2131887239;
        public static final int printer_type_subtitle_bt = 2131887240;
        public static final int printer_type_subtitle_none = 2131887241;
        public static final int printer_type_subtitle_serial = 2131887242;
        public static final int printer_type_subtitle_wifi = 2131887243;
        public static final int printer_unable_to_connect = 2131887244;
        public static final int printer_use_buildin_printer = 2131887245;
        public static final int printers_no_configured_printers = 2131887246;
        public static final int printers_title = 2131887247;
        /**
         * printing_faild and printing_in_progress take 2131887248 and 2131887249. The next three
         * fields are spelled pritner, so a search for printer_ misses 2131887250 to 2131887252.
         */
        public static final int printing_faild = 2131887248;
        public static final int printing_in_progress = 2131887249;
        public static final int pritner_bt_paired_devices_title = 2131887250;
        public static final int pritner_bt_searched_devices_title = 2131887251;
        public static final int pritner_build_in_auto_setup = 2131887252;
        public static final int prompt_email = 2131887253;
        public static final int prompt_password = 2131887254;
        public static final int refresh = 2131887255;
        public static final int remote_card_transactions_title = 2131887256;
        public static final int remote_device = 2131887257;
        public static final int remote_device_printer = 2131887258;
        public static final int remote_invoke_user_not_found = 2131887259;
        public static final int remote_order_printer_options_dlg_title = 2131887260;
        public static final int remote_ordering_access_denied = 2131887261;
        public static final int remote_ordering_faild = 2131887262;
        public static final int remote_ordering_init_data_ready_error = 2131887263;
        public static final int remote_ordering_invalid_request = 2131887264;
        public static final int remote_ordering_invoice_already_chnaged = 2131887265;
        public static final int remote_ordering_invoice_already_created = 2131887266;
        public static final int remote_ordering_invoice_delete_denied = 2131887267;
        public static final int remote_ordering_invoice_doesnt_exist = 2131887268;
        public static final int remote_ordering_order_already_changed = 2131887269;
        public static final int remote_ordering_order_already_closed = 2131887270;
        public static final int remote_ordering_pin_error = 2131887271;
        public static final int remote_ordering_ready = 2131887272;
        public static final int remote_ordering_signin_error = 2131887273;
        public static final int remote_ordering_stopped = 2131887274;
        /**
         * The remote_transasction_ strings take 2131887275 to 2131887290; the spelling
         * transasction must be used as it stands.
         */
        public static final int remote_transasction_detail_amount = 2131887275;
        public static final int remote_transasction_detail_callback_status = 2131887276;
        public static final int remote_transasction_detail_card_digits = 2131887277;
        public static final int remote_transasction_detail_card_type = 2131887278;
        public static final int remote_transasction_detail_datetime = 2131887279;
        public static final int remote_transasction_detail_merchant_code = 2131887280;
        public static final int remote_transasction_detail_provider_type = 2131887281;
        public static final int remote_transasction_detail_remote_id = 2131887282;
        public static final int remote_transasction_detail_request_from = 2131887283;
        public static final int remote_transasction_detail_state = 2131887284;
        public static final int remote_transasction_detail_transaction_id = 2131887285;
        public static final int remote_transasction_detail_transaction_type = 2131887286;
        public static final int remote_transasction_empty_state_title = 2131887287;
        public static final int remote_transasction_no_transactions_found = 2131887288;
        public static final int remote_transasction_no_transactions_selected = 2131887289;
        public static final int remote_transasction_transaction_detail_title = 2131887290;
        public static final int remove = 2131887291;
        public static final int report_by_item_type_title = 2131887292;
        public static final int report_by_payment_title = 2131887293;
        public static final int report_cashier_title = 2131887294;
        public static final int report_no_data_title = 2131887295;
        public static final int report_register_journal = 2131887296;
        public static final int report_vat_items_title = 2131887297;
        /**
         * sale_report_empty_state_title (2131887298) and the sales_report_ strings (2131887299 to
         * 2131887302) differ by one letter in the prefix.
         */
        public static final int sale_report_empty_state_title = 2131887298;
        public static final int sales_report_btn_print = 2131887299;
        public static final int sales_report_ticket_item_by_user_group = 2131887300;
        public static final int sales_report_ticket_pnp_group = 2131887301;
        public static final int sales_report_ticket_quantity_group = 2131887302;
        public static final int save_changes = 2131887303;
        public static final int save_success_dialog_msg_big = 2131887304;
        public static final int saving_order_in_progress = 2131887305;
        /**
         * The search_ strings run from 2131887306 to 2131887315, except 2131887311, which lies
         * between search_hint_type_min_one_char and search_results_count_title.
         */
        public static final int search_by_name = 2131887306;
        public static final int search_faild_try_again = 2131887307;
        public static final int search_hint_results_as_you_type = 2131887308;
        public static final int search_hint_type_min_chars = 2131887309;
        public static final int search_hint_type_min_one_char = 2131887310;
        public static final int search_results_count_title = 2131887312;
        public static final int search_results_title = 2131887313;
        public static final int search_title = 2131887314;
        public static final int searching_progress_text = 2131887315;
        /**
         * select_all (2131887316) and deselect_all (2131886377) are far apart, so each must be
         * named on its own.
         */
        public static final int select_all = 2131887316;
        public static final int selected_terminal_not_found_or_inactive = 2131887317;
        public static final int send_email_action = 2131887318;
        public static final int send_email_over_server_missing_invoice = 2131887319;
        public static final int sending_invoice_msg = 2131887320;
        public static final int sending_invoice_success = 2131887321;
        public static final int sending_invoice_title = 2131887322;
        public static final int settings_app_theme_title = 2131887323;
        public static final int settings_language_title = 2131887324;
        /**
         * sevenPay_error_missing_sevenPay_app is 2131887325, and nineteen sevenPay_response_code_
         * strings follow through 2131887344. array.sevenpay_softpos_options uses a lower-case p
         * and lives in another class.
         */
        public static final int sevenPay_error_missing_sevenPay_app = 2131887325;
        public static final int sevenPay_response_code_CardBlocked = 2131887326;
        public static final int sevenPay_response_code_CardExpired = 2131887327;
        public static final int sevenPay_response_code_CardLost = 2131887328;
        public static final int sevenPay_response_code_CardNotSupported = 2131887329;
        public static final int sevenPay_response_code_CardStolen = 2131887330;
        public static final int sevenPay_response_code_CommunicationError = 2131887331;
        public static final int sevenPay_response_code_GeneralRejection = 2131887332;
        public static final int sevenPay_response_code_IdTokenVerificationAttemptsExceeded = 2131887333;
        public static final int sevenPay_response_code_IdTokenVerificationFailed = 2131887334;
        public static final int sevenPay_response_code_InvalidHashValue = 2131887335;
        public static final int sevenPay_response_code_InvalidMerchantData = 2131887336;
        public static final int sevenPay_response_code_InvalidMessageFormat = 2131887337;
        public static final int sevenPay_response_code_NfcDisabled = 2131887338;
        public static final int sevenPay_response_code_PinEntryAttemptsExceeded = 2131887339;
        public static final int sevenPay_response_code_SecurityChecksFailed = 2131887340;
        public static final int sevenPay_response_code_TransactionNotSupported = 2131887341;
        public static final int sevenPay_response_code_UserAbortedTransaction = 2131887342;
        public static final int sevenPay_response_code_VoiceAuthorizationRequired = 2131887343;
        public static final int sevenPay_response_code_WrongPin = 2131887344;
        public static final int share_invoice_chooice_1 = 2131887345;
        public static final int share_invoice_chooice_2 = 2131887346;
        public static final int share_invoice_download_in_progress = 2131887347;
        /**
         * The shift_ strings take 2131887348 to 2131887384, directly followed by the si_fiscal_
         * family.
         */
        public static final int shift_already_opened = 2131887348;
        public static final int shift_by_register_num_of_transactions = 2131887349;
        public static final int shift_by_register_report_close_at = 2131887350;
        public static final int shift_by_register_report_open_at = 2131887351;
        public static final int shift_by_register_shift_number = 2131887352;
        public static final int shift_by_register_total_amount = 2131887353;
        public static final int shift_change_enter_amount_action = 2131887354;
        public static final int shift_close_amount_message = 2131887355;
        public static final int shift_close_new_action = 2131887356;
        public static final int shift_close_title = 2131887357;
        public static final int shift_combain_report_title = 2131887358;
        public static final int shift_date_time_range = 2131887359;
        public static final int shift_not_yet_closed = 2131887360;
        public static final int shift_not_yet_opened = 2131887361;
        public static final int shift_open_by_info_short = 2131887362;
        public static final int shift_open_error_another_user = 2131887363;
        public static final int shift_open_first_msg = 2131887364;
        public static final int shift_open_more_then_one_subtitle = 2131887365;
        public static final int shift_open_new_action = 2131887366;
        public static final int shift_open_settings_required = 2131887367;
        public static final int shift_open_shift_exists = 2131887368;
        public static final int shift_open_shift_exists_warning_confirm = 2131887369;
        public static final int shift_open_shift_exists_warning_title = 2131887370;
        public static final int shift_open_title = 2131887371;
        public static final int shift_open_unknown_error = 2131887372;
        public static final int shift_register_already_closed = 2131887373;
        public static final int shift_report_cash_events_title = 2131887374;
        public static final int shift_report_close_amount_title = 2131887375;
        public static final int shift_report_diff_amount_title = 2131887376;
        public static final int shift_report_empty_state_title = 2131887377;
        public static final int shift_report_expected_amount_title = 2131887378;
        public static final int shift_report_no_transactions_found = 2131887379;
        public static final int shift_report_open_amount_title = 2131887380;
        public static final int shift_short_open_at = 2131887381;
        public static final int shift_update_current_btn_action = 2131887382;
        public static final int shift_update_current_msg = 2131887383;
        public static final int shift_update_current_title = 2131887384;
        public static final int si_fiscal_confirm_invoices = 2131887385;
        public static final int si_fiscal_diagnostic_title = 2131887386;
        public static final int si_fiscal_dialog_title = 2131887387;
        public static final int si_fiscal_echo_faild = 2131887388;
        public static final int si_fiscal_echo_progress_msg = 2131887389;
        public static final int si_fiscal_echo_success = 2131887390;
        public static final int si_fiscal_error_missing_cert = 2131887391;
        public static final int si_fiscal_error_s006 = 2131887392;
        public static final int si_fiscal_unconfirmed_invoices = 2131887393;
        public static final int si_fiscal_verification_in_background_progress = 2131887394;
        public static final int si_fiscal_verification_in_background_progress_summery = 2131887395;
        public static final int si_fiscal_verification_progress_msg = 2131887396;
        public static final int si_fiscal_verification_title = 2131887397;
        /**
         * sifft_close_amount_title and sifft_open_amount_title (2131887398, 2131887399) are
         * separate from shift_report_close_amount_title and shift_report_open_amount_title
         * (2131887375, 2131887380).
         */
        public static final int sifft_close_amount_title = 2131887398;
        public static final int sifft_open_amount_title = 2131887399;
        public static final int signin_activation_code = 2131887400;
        public static final int signin_activation_code_invalid = 2131887401;
        public static final int signin_activation_code_mandatory = 2131887402;
        public static final int signin_activation_faild = 2131887403;
        public static final int signin_activation_progress_title = 2131887404;
        public static final int signin_activation_step_download = 2131887405;
        public static final int signin_activation_step_finising = 2131887406;
        public static final int signin_activation_step_saving = 2131887407;
        public static final int signin_bad_activation_service = 2131887408;
        public static final int signin_bad_host = 2131887409;
        public static final int signin_bad_scheme = 2131887410;
        public static final int signin_btn_qr_scan = 2131887411;
        public static final int signin_btn_signin = 2131887412;
        public static final int signin_demo_msg = 2131887413;
        public static final int signin_error_invalid_pin = 2131887414;
        public static final int signin_get_data_error_try_again = 2131887415;
        public static final int signin_new_account_msg = 2131887416;
        public static final int signin_or_text = 2131887417;
        public static final int signin_qr_scan_invalid_platform = 2131887418;
        public static final int signin_qr_scan_perm_camera_denied = 2131887419;
        public static final int signin_scan_qr_code_hint = 2131887420;
        /**
         * Spelled singin, so it sorts after all signin_ fields and takes 2131887421.
         */
        public static final int singin_bad_uri = 2131887421;
        public static final int socket_error_backend_login_1 = 2131887422;
        public static final int socket_error_backend_login_1225 = 2131887423;
        /**
         * 2131887425 is used by no name here, so the split_payment_ run starts at 2131887426.
         */
        public static final int softpos_process_in_progress = 2131887424;
        public static final int split_payment_amount_difference = 2131887426;
        public static final int split_payment_benefits_min_amount_error = 2131887427;
        public static final int split_payment_btn_add_coupon = 2131887428;
        public static final int split_payment_btn_add_coupon_long = 2131887429;
        public static final int split_payment_btn_add_gift_card = 2131887430;
        public static final int split_payment_btn_add_gift_card_long = 2131887431;
        public static final int split_payment_btn_add_payment = 2131887432;
        public static final int split_payment_btn_add_tourist_voucher = 2131887433;
        public static final int split_payment_btn_add_tourist_voucher_long = 2131887434;
        public static final int split_payment_category_benefits = 2131887435;
        public static final int split_payment_category_payments = 2131887436;
        public static final int split_payment_coupon_superrabat_error = 2131887437;
        public static final int split_payment_general_rule_error = 2131887438;
        public static final int split_payment_make_payment = 2131887439;
        public static final int split_payment_reset_payments = 2131887440;
        public static final int split_payment_title = 2131887441;
        public static final int stepper_message = 2131887443;
        public static final int stock_retrieval_in_progress_subtitle = 2131887444;
        public static final int stock_title = 2131887445;
        public static final int storno_action = 2131887446;
        public static final int storno_action_with_icon = 2131887447;
        public static final int storno_list_view = 2131887448;
        /**
         * The next field, sumup_error_code_msg, jumps 151 to 2131887600.
         */
        public static final int summary = 2131887449;
        /**
         * The sumup_ names are sparse: 2131887600, 613, 625, 658, 659, 669, 675 to 678, 682, 693
         * to 701, and 802. Values between them belong to no field in this class.
         */
        public static final int sumup_error_code_msg = 2131887600;
        public static final int sumup_general_error = 2131887613;
        public static final int sumup_init_error = 2131887625;
        public static final int sumup_location_access_msg = 2131887658;
        public static final int sumup_location_denied_msg = 2131887659;
        public static final int sumup_login_faild = 2131887669;
        public static final int sumup_login_success = 2131887675;
        public static final int sumup_logout_dialog_msg = 2131887676;
        public static final int sumup_logout_dialog_title = 2131887677;
        public static final int sumup_logout_success_msg = 2131887678;
        public static final int sumup_merchant_code_id = 2131887682;
        public static final int sumup_office_min_amount = 2131887693;
        public static final int sumup_office_min_amount_help = 2131887694;
        public static final int sumup_office_min_amount_hint = 2131887695;
        public static final int sumup_office_min_amount_invalid_error = 2131887696;
        public static final int sumup_office_min_amount_too_small_custom_error = 2131887697;
        public static final int sumup_office_min_amount_too_small_error = 2131887698;
        public static final int sumup_office_title = 2131887699;
        public static final int sumup_office_title_help = 2131887700;
        public static final int sumup_office_title_hint = 2131887701;
        /**
         * sumup_successfull_login (2131887802) and sumup_login_success (2131887675) are two
         * separate strings. The next field, sync_action_full_sync, jumps 78.
         */
        public static final int sumup_successfull_login = 2131887802;
        public static final int sync_action_full_sync = 2131887880;
        public static final int sync_action_sync = 2131887881;
        public static final int sync_already_sync = 2131887882;
        public static final int sync_confirm_full_sync = 2131887883;
        public static final int sync_confirm_full_sync_action = 2131887884;
        public static final int sync_failed = 2131887885;
        public static final int sync_progress_msg = 2131887886;
        public static final int sync_progress_title = 2131887887;
        /**
         * sync_step_N is 2131887887 + N for N from 1 to 5. 2131887887 is sync_progress_title, so
         * there is no step 0 string.
         */
        public static final int sync_step_1 = 2131887888;
        public static final int sync_step_2 = 2131887889;
        public static final int sync_step_3 = 2131887890;
        public static final int sync_step_4 = 2131887891;
        public static final int sync_step_5 = 2131887892;
        public static final int sync_success = 2131887893;
        public static final int sync_title = 2131887894;
        public static final int system_clock_dialog_action_yes = 2131887895;
        public static final int system_clock_dialog_msg = 2131887896;
        public static final int system_clock_dialog_title = 2131887897;
        public static final int terminal_slip_approval_code = 2131887898;
        public static final int terminal_slip_approved_additional_line = 2131887899;
        public static final int terminal_slip_batch_number = 2131887900;
        public static final int terminal_slip_contactless = 2131887901;
        public static final int terminal_slip_date = 2131887902;
        public static final int terminal_slip_date_short = 2131887903;
        public static final int terminal_slip_invoice_number = 2131887904;
        public static final int terminal_slip_no_verification_method = 2131887905;
        public static final int terminal_slip_pin_verification_method = 2131887906;
        public static final int terminal_slip_save_ticket_line = 2131887907;
        public static final int terminal_slip_time = 2131887908;
        public static final int terminal_slip_time_short = 2131887909;
        public static final int this_device = 2131887910;
        /**
         * The ticket_invoice_ strings (2131887911 to 2131887935) are a different family from
         * invoice_ticket_; for example, ticket_invoice_subtotal_amount (2131887929) is not
         * invoice_ticket_subtotal (2131886667).
         */
        public static final int ticket_invoice_avans_amount = 2131887911;
        public static final int ticket_invoice_coupon_percentage = 2131887912;
        public static final int ticket_invoice_customer_display_line2 = 2131887913;
        public static final int ticket_invoice_discount_amount = 2131887914;
        public static final int ticket_invoice_item_amount = 2131887915;
        public static final int ticket_invoice_item_article = 2131887916;
        public static final int ticket_invoice_item_price = 2131887917;
        public static final int ticket_invoice_item_vat = 2131887918;
        public static final int ticket_invoice_item_vat_basis = 2131887919;
        public static final int ticket_invoice_item_vat_rate = 2131887920;
        public static final int ticket_invoice_liable_for_vat = 2131887921;
        public static final int ticket_invoice_not_liable_for_vat = 2131887922;
        public static final int ticket_invoice_payment_type = 2131887923;
        public static final int ticket_invoice_purpose_code = 2131887924;
        public static final int ticket_invoice_reference_number = 2131887925;
        public static final int ticket_invoice_shift_close_by = 2131887926;
        public static final int ticket_invoice_shift_num = 2131887927;
        public static final int ticket_invoice_shift_open_by = 2131887928;
        public static final int ticket_invoice_subtotal_amount = 2131887929;
        public static final int ticket_invoice_subtotal_without_vat = 2131887930;
        public static final int ticket_invoice_superrabat_percentage = 2131887931;
        public static final int ticket_invoice_total_amount = 2131887932;
        public static final int ticket_invoice_trr_account = 2131887933;
        public static final int ticket_invoice_trr_payment_group_title = 2131887934;
        public static final int ticket_invoice_vat_group = 2131887935;
        public static final int ticket_pay_with_code_scan_label = 2131887936;
        public static final int ticket_print_time = 2131887937;
        public static final int ticket_trr_payment_not_paid_amount_label = 2131887938;
        public static final int ticket_trr_payment_not_yet_paid_line = 2131887939;
        public static final int time_format = 2131887940;
        public static final int title_activity_blagajna = 2131887941;
        public static final int title_activity_settings = 2131887942;
        public static final int title_activity_temp_login = 2131887943;
        public static final int title_cash_register_state = 2131887944;
        public static final int title_items = 2131887945;
        public static final int title_nav_home = 2131887946;
        public static final int title_reports = 2131887947;
        public static final int title_stock_state = 2131887948;
        public static final int tourist_voucher_placeholder = 2131887949;
        /**
         * transaction_successfull (2131887950) is spelled transaction, while the seven fields
         * after it are spelled transasction (2131887951 to 2131887957).
         */
        public static final int transaction_successfull = 2131887950;
        public static final int transasction_status_active = 2131887951;
        public static final int transasction_status_approved = 2131887952;
        public static final int transasction_status_denied = 2131887953;
        public static final int transasction_status_error = 2131887954;
        public static final int transasction_type_refund = 2131887955;
        public static final int transasction_type_sale = 2131887956;
        public static final int transasction_type_voidTransaction = 2131887957;
        public static final int try_different_query = 2131887958;
        public static final int type = 2131887959;
        public static final int unknown = 2131887960;
        public static final int update_inprogress_wait_for_system = 2131887961;
        public static final int updatefile_checksum_verification = 2131887962;
        /**
         * 2131887963 and 2131887964 are used by no name here, so the validate_device_ strings
         * start at 2131887965.
         */
        public static final int validate_device_msg_part1 = 2131887965;
        public static final int validate_device_msg_part2 = 2131887966;
        public static final int validate_device_title = 2131887967;
        public static final int valu_payment_faild_short = 2131887968;
        public static final int valu_payment_invalid_status_error = 2131887969;
        public static final int valu_payment_invalid_status_zero = 2131887970;
        public static final int valu_payment_timeout_error = 2131887971;
        public static final int valu_print_qr_code_action = 2131887972;
        public static final int valu_status_refresh_action = 2131887973;
        public static final int valu_terminal_missing_error = 2131887974;
        /**
         * The suffixes sort as text: 0, 1, 101, 13, 24, 27, 28, 29, 3, 32, 33, 34, 53, 7, 9,
         * taking 2131887975 to 2131887989. status_101 sits between status_1 and status_13, so no
         * formula turns a status number into its field.
         */
        public static final int valu_transaction_status_0 = 2131887975;
        public static final int valu_transaction_status_1 = 2131887976;
        public static final int valu_transaction_status_101 = 2131887977;
        public static final int valu_transaction_status_13 = 2131887978;
        public static final int valu_transaction_status_24 = 2131887979;
        public static final int valu_transaction_status_27 = 2131887980;
        public static final int valu_transaction_status_28 = 2131887981;
        public static final int valu_transaction_status_29 = 2131887982;
        public static final int valu_transaction_status_3 = 2131887983;
        public static final int valu_transaction_status_32 = 2131887984;
        public static final int valu_transaction_status_33 = 2131887985;
        public static final int valu_transaction_status_34 = 2131887986;
        public static final int valu_transaction_status_53 = 2131887987;
        public static final int valu_transaction_status_7 = 2131887988;
        public static final int valu_transaction_status_9 = 2131887989;
        public static final int voucher_id_hint = 2131887990;
        /**
         * Seven consecutive vrstaArtikla strings, 2131887991 to 2131887997.
         */
        public static final int vrstaArtiklaBlagoNiZaloge = 2131887991;
        public static final int vrstaArtiklaBlagoVodiSeZaloga = 2131887992;
        public static final int vrstaArtiklaLicence = 2131887993;
        public static final int vrstaArtiklaMaterial = 2131887994;
        public static final int vrstaArtiklaPolizdelek = 2131887995;
        public static final int vrstaArtiklaProizvod = 2131887996;
        public static final int vrstaArtiklaStoritev = 2131887997;
        public static final int worldline_error_dialog_tap_on_mobile_faild = 2131887998;
        public static final int worldline_error_dialog_title = 2131887999;
        public static final int worldline_error_missing_tap_on_mobile_app = 2131888000;
        public static final int worldline_error_only_android = 2131888001;
        /**
         * Twenty-seven consecutive WPI_ERR_COND strings, 2131888002 to 2131888028.
         * worldline_error_tap_on_mobile_unknow_error follows at 2131888029.
         */
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_ABORTED = 2131888002;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_APP_NOT_SUPPORTED = 2131888003;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_BUSY = 2131888004;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_CARD_READ_ERR = 2131888005;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_ENCRYPTION_ISSUE = 2131888006;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_GENERIC = 2131888007;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_HOST_REFUSAL = 2131888008;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INTERNAL = 2131888009;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INVALID_AMOUNT = 2131888010;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INVALID_CURRENCY = 2131888011;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INVALID_KEY = 2131888012;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INVALID_PASSWORD = 2131888013;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_INVALID_TRANSACTION_REQ = 2131888014;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_MANUAL_PAN_KEY_ENTRY_NOT_SUPPORTED = 2131888015;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_MISSING_MANDATORY_PARAMETER = 2131888016;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_NETWORK_ISSUE = 2131888017;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_RECEIPT_DELEGATION_NOT_SUPPORTED = 2131888018;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_SERVICE_NOT_SUPPORTED = 2131888019;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_SESSION_ID_ALREADY_IN_USE = 2131888020;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_TIP_AMOUNT_EXCEEDS_MAXIMUM = 2131888021;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_BRAND = 2131888022;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_PAYMENT_SOLUTION = 2131888023;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_SERVICE_TYPE = 2131888024;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_TRANSACTION_TIMEOUT = 2131888025;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_USER_CANCEL = 2131888026;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_USER_TIMEOUT = 2131888027;
        public static final int worldline_error_tap_on_mobile_WPI_ERR_COND_WPI_VERSION_NOT_SUPPORTED = 2131888028;
        public static final int worldline_error_tap_on_mobile_unknow_error = 2131888029;
        public static final int wrong_pin_dialog_no_action = 2131888030;
        public static final int wrong_pin_dialog_question = 2131888031;
        public static final int wrong_pin_dialog_title = 2131888032;
        public static final int wrong_pin_dialog_yes_action = 2131888033;
        /**
         * The x_report_ticket_ strings (2131888034, 2131888035) come just before the fifteen
         * x_view_ strings, 2131888036 to 2131888050.
         */
        public static final int x_report_ticket_cashier = 2131888034;
        public static final int x_report_ticket_for_date = 2131888035;
        public static final int x_view_all_users_link = 2131888036;
        public static final int x_view_btn_choose_date = 2131888037;
        public static final int x_view_cash_event = 2131888038;
        public static final int x_view_date_msg = 2131888039;
        public static final int x_view_disabled = 2131888040;
        public static final int x_view_for_day_msg = 2131888041;
        public static final int x_view_for_user = 2131888042;
        public static final int x_view_open_shift_exists_error = 2131888043;
        public static final int x_view_or_msg = 2131888044;
        public static final int x_view_print_report = 2131888045;
        public static final int x_view_report_for_day = 2131888046;
        public static final int x_view_shift_closed_by = 2131888047;
        public static final int x_view_shift_open_by = 2131888048;
        public static final int x_view_total_amount = 2131888049;
        public static final int x_view_total_transactions = 2131888050;
        /**
         * The seven z_view_ strings close the class. z_view_not_yet_closed_on_date_title, at
         * 2131888057, is the largest string value.
         */
        public static final int z_view_btn_close_cash_register = 2131888051;
        public static final int z_view_btn_print_report = 2131888052;
        public static final int z_view_cancel_close_action = 2131888053;
        public static final int z_view_cancel_close_action_confirm = 2131888054;
        public static final int z_view_closed_on_date_title = 2131888055;
        public static final int z_view_closing_cash_register_title = 2131888056;
        public static final int z_view_not_yet_closed_on_date_title = 2131888057;

        private string() {
        }
    }

    /**
     * Twenty-three style IDs from 2131951626 to 2131952910, increasing in declaration order. Only
     * the AppTheme group (2131951626 to 2131951636) is contiguous; the rest are spread out, such
     * as SplashTheme at 2131952065 and Theme_ERačuniPOS at 2131952384.
     */
    public static final class style {
        public static final int AppTheme = 2131951626;
        public static final int AppTheme_AppBarOverlay = 2131951627;
        /**
         * AppTheme_Base (2131951628), Base_Theme_ERačuniPOS (2131951714) and MaterialAppTheme
         * (2131951943) are three unrelated constants, whatever their names suggest.
         */
        public static final int AppTheme_Base = 2131951628;
        public static final int AppTheme_Dialog = 2131951629;
        public static final int AppTheme_PopupOverlay = 2131951630;
        public static final int AppTheme_Widget = 2131951631;
        /**
         * AppTheme_Widget_Button through AppTheme_Widget_ButtonPopupConfirm take 2131951632 to
         * 2131951636. Each variant is its own field, not a modifier of the first.
         */
        public static final int AppTheme_Widget_Button = 2131951632;
        public static final int AppTheme_Widget_ButtonNormal = 2131951633;
        public static final int AppTheme_Widget_ButtonPayment = 2131951634;
        public static final int AppTheme_Widget_ButtonPopupCancel = 2131951635;
        public static final int AppTheme_Widget_ButtonPopupConfirm = 2131951636;
        /**
         * The identifier contains the non-ASCII letter č, which Java accepts in names. The file
         * must be compiled with the encoding it was saved in, for example javac -encoding UTF-8
         * for a UTF-8 file, or the name is read as other characters and references from other
         * files stop matching.
         */
        public static final int Base_Theme_ERačuniPOS = 2131951714;
        public static final int CustomSearchView = 2131951915;
        /**
         * FullScreenDialogStyle (2131951917) and FullscreenAlertDialog (2131951918) differ in the
         * case of one letter, S versus s, and Java names are case-sensitive.
         */
        public static final int FullScreenDialogStyle = 2131951917;
        public static final int FullscreenAlertDialog = 2131951918;
        public static final int LaunchTheme = 2131951919;
        public static final int LightDialogAlertTheme = 2131951923;
        public static final int MaterialAppTheme = 2131951943;
        public static final int MyDarkTheme = 2131951944;
        public static final int SplashTheme = 2131952065;
        /**
         * Distinct from Base_Theme_ERačuniPOS (2131951714); the two differ by 670 and share
         * nothing but part of the name.
         */
        public static final int Theme_ERačuniPOS = 2131952384;
        public static final int ToolbarSearchView = 2131952561;
        /**
         * The only lower-case style name, so it sorts after every capitalised one and holds the
         * largest value, 2131952910. It is separate from drawable.keyboard_money_btn (2131230992)
         * and layout.keyboard_money (2131558521).
         */
        public static final int moneyKeyboardButton = 2131952910;

        private style() {
        }
    }

    /**
     * Unlike every other nested class, styleable mixes two kinds of field: int index constants
     * that count from 0 within each group, and int[] arrays whose elements are attr values copied
     * as literals. The indices are positions into the arrays:
     * ButtonBarContainerTheme_metaButtonBarStyle (1) selects ButtonBarContainerTheme[1], which is
     * 2130969540, the value of attr.metaButtonBarStyle.
     */
    public static final class styleable {
        /**
         * Index 0 appears three times in this class (here, in CircleButton_cb_color and in
         * PagerSlidingTabStrip_pstsDividerColor). Unlike the ID fields elsewhere, these ints
         * cannot all be labels in one switch, and each index is meaningful only with its own
         * array.
         */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        /**
         * The CircleButton indices 0, 1 and 2 follow attribute name order. CircleButton_cb_text is
         * 2, and CircleButton[2] is 2130968788, the value of attr.cb_text.
         */
        public static final int CircleButton_cb_color = 0;
        public static final int CircleButton_cb_pressed_ring_width = 1;
        public static final int CircleButton_cb_text = 2;
        /**
         * The thirteen PagerSlidingTabStrip indices run from 0 to 12 in attribute name order.
         * PagerSlidingTabStrip_pstsUnderlineColor is 10, and element [10] is 2130969688, the value
         * of attr.pstsUnderlineColor.
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsRTL = 4;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 5;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 6;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 7;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 9;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 11;
        /**
         * The highest index, 12, is one less than the array length of 13. Reading the array at 13
         * or beyond throws ArrayIndexOutOfBoundsException.
         */
        public static final int PagerSlidingTabStrip_pstsYekanFont = 12;
        /**
         * The arrays are not compile-time constants, so, unlike the int fields, they are built
         * when styleable is initialised, and every reader shares the same array object. Its two
         * elements equal attr.metaButtonBarButtonStyle and attr.metaButtonBarStyle only because
         * the same literals are written in both places.
         */
        public static final int[] ButtonBarContainerTheme = new int[]{2130969539, 2130969540};
        /**
         * Three elements in ascending order, equal to attr.cb_color, attr.cb_pressed_ring_width
         * and attr.cb_text, matching index constants 0 to 2.
         */
        public static final int[] CircleButton = new int[]{2130968786, 2130968787, 2130968788};
        /**
         * Thirteen elements, 2130969678 through 2130969690 in steps of one, matching the attr
         * psts* fields in order. Element i equals 2130969678 + i for i from 0 to 12, which is why
         * each index constant above lines up with its attribute.
         */
        public static final int[] PagerSlidingTabStrip = new int[]{2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690};

        private styleable() {
        }
    }

    /**
     * Sixteen XML IDs from 2132082688 to 2132082706; the values 2132082691 to 2132082693 are used
     * by no name here. provider_paths, at 2132082706, is the largest value in R_2 and lies
     * 15400941 below Integer.MAX_VALUE (2147483647), so every value in R_2 fits in a positive int.
     */
    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int device_filter = 2132082690;
        public static final int network_security_config = 2132082694;
        /**
         * Eleven consecutive pref_ XML IDs, 2132082695 to 2132082705. pref_payments (2132082701)
         * and pref_payments_hr (2132082702) are separate fields, chosen by name.
         */
        public static final int pref_as_server = 2132082695;
        public static final int pref_desktop_printers = 2132082696;
        public static final int pref_general = 2132082697;
        public static final int pref_headers = 2132082698;
        public static final int pref_nadgradnja = 2132082699;
        public static final int pref_odjava = 2132082700;
        public static final int pref_payments = 2132082701;
        public static final int pref_payments_hr = 2132082702;
        public static final int pref_racun = 2132082703;
        public static final int pref_sumup_settings = 2132082704;
        public static final int pref_tiskalnik = 2132082705;
        public static final int provider_paths = 2132082706;

        private xml() {
        }
    }
}
