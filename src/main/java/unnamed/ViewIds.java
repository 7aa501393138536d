package unnamed;

/**
 * Holds named int constants whose values rise strictly from top to bottom, with names in ASCII
 * order, in which an uppercase letter sorts before an underscore. Most get their value inline and
 * are compile-time constants. Fifteen are blank finals set once in the static block, which makes
 * them ordinary static fields read at run time. Because the values only rise, no two names share a
 * value, so each value stands for one name.
 */
public final class ViewIds {

    /**
     * These names sort as strings, so _0 and _1 are followed by _10 to _19. Adding an index to the
     * _0 value therefore misses the matching name: 2131361820 plus 2 is 2131361822, which is _10,
     * not _2.
     */
    public static final int accessibility_action_clickable_span = 2131361819;
    public static final int accessibility_custom_action_0 = 2131361820;
    public static final int accessibility_custom_action_1 = 2131361821;
    public static final int accessibility_custom_action_10 = 2131361822;
    public static final int accessibility_custom_action_11 = 2131361823;
    public static final int accessibility_custom_action_12 = 2131361824;
    public static final int accessibility_custom_action_13 = 2131361825;
    public static final int accessibility_custom_action_14 = 2131361826;
    public static final int accessibility_custom_action_15 = 2131361827;
    public static final int accessibility_custom_action_16 = 2131361828;
    public static final int accessibility_custom_action_17 = 2131361829;
    public static final int accessibility_custom_action_18 = 2131361830;
    public static final int accessibility_custom_action_19 = 2131361831;
    /**
     * _2 comes after _19 and takes the next value, 2131361832; _3 likewise follows _29, and _4 to
     * _9 follow _31.
     */
    public static final int accessibility_custom_action_2 = 2131361832;
    public static final int accessibility_custom_action_20 = 2131361833;
    public static final int accessibility_custom_action_21 = 2131361834;
    public static final int accessibility_custom_action_22 = 2131361835;
    public static final int accessibility_custom_action_23 = 2131361836;
    public static final int accessibility_custom_action_24 = 2131361837;
    public static final int accessibility_custom_action_25 = 2131361838;
    public static final int accessibility_custom_action_26 = 2131361839;
    public static final int accessibility_custom_action_27 = 2131361840;
    public static final int accessibility_custom_action_28 = 2131361841;
    public static final int accessibility_custom_action_29 = 2131361842;
    public static final int accessibility_custom_action_3 = 2131361843;
    public static final int accessibility_custom_action_30 = 2131361844;
    public static final int accessibility_custom_action_31 = 2131361845;
    public static final int accessibility_custom_action_4 = 2131361846;
    public static final int accessibility_custom_action_5 = 2131361847;
    public static final int accessibility_custom_action_6 = 2131361848;
    public static final int accessibility_custom_action_7 = 2131361849;
    public static final int accessibility_custom_action_8 = 2131361850;
    public static final int accessibility_custom_action_9 = 2131361851;
    /**
     * The values are not contiguous: 2131361852 is skipped between accessibility_custom_action_9
     * and this field, so neighbouring names need not differ by one.
     */
    public static final int action_bar = 2131361853;
    public static final int action_bar_activity_content = 2131361854;
    public static final int action_bar_container = 2131361855;
    public static final int action_bar_root = 2131361856;
    public static final int action_bar_spinner = 2131361857;
    public static final int action_bar_subtitle = 2131361858;
    public static final int action_bar_title = 2131361859;
    public static final int action_container = 2131361860;
    public static final int action_context_bar = 2131361861;
    public static final int action_divider = 2131361862;
    public static final int action_image = 2131361863;
    public static final int action_menu_divider = 2131361864;
    public static final int action_menu_presenter = 2131361865;
    public static final int action_mode_bar = 2131361866;
    public static final int action_mode_bar_stub = 2131361867;
    public static final int action_mode_close_button = 2131361868;
    /**
     * Three values, 2131361869 to 2131361871, are skipped between action_mode_close_button and
     * action_text.
     */
    public static final int action_text = 2131361872;
    public static final int actions = 2131361873;
    public static final int activity_chooser_view_content = 2131361874;
    /**
     * The values jump here from 2131361874 to 2131361885.
     */
    public static final int add = 2131361885;
    public static final int alertTitle = 2131361891;
    public static final int async = 2131361903;
    public static final int blocking = 2131361914;
    public static final int bottom = 2131361918;
    public static final int buttonPanel = 2131361931;
    public static final int checkbox = 2131361947;
    public static final int checked = 2131361948;
    public static final int chronometer = 2131361954;
    public static final int content = 2131361985;
    public static final int contentPanel = 2131361986;
    /**
     * A blank final: it has no initializer here, and Java requires the static block to assign it
     * exactly once. Its value, 2131361988, still fits the rising order between contentPanel and
     * custom.
     */
    public static final int controls_container;
    public static final int custom = 2131361995;
    /**
     * customPanel, 2131361996, comes before custom_action_left_button, 2131361997, because 'P'
     * sorts before '_' in ASCII; listMode and list_item follow the same rule.
     */
    public static final int customPanel = 2131361996;
    public static final int custom_action_left_button;
    public static final int custom_action_right_button;
    public static final int decor_content_parent = 2131362009;
    public static final int default_activity_button = 2131362010;
    public static final int dialog_button = 2131362023;
    public static final int drop_shadow_bottom = 2131362039;
    public static final int drop_shadow_top = 2131362040;
    public static final int edit_query = 2131362043;
    public static final int end = 2131362044;
    public static final int expand_activities_button = 2131362060;
    public static final int expanded_menu = 2131362065;
    public static final int extra_views_container;
    public static final int forever = 2131362085;
    public static final int fullscreen_button;
    public static final int group_divider = 2131362114;
    public static final int home = 2131362122;
    public static final int icon = 2131362127;
    public static final int icon_group = 2131362128;
    public static final int image = 2131362131;
    public static final int info = 2131362140;
    public static final int italic = 2131362148;
    public static final int item_touch_helper_previous_elevation = 2131362150;
    public static final int left = 2131362161;
    public static final int line1 = 2131362171;
    public static final int line3 = 2131362173;
    public static final int listMode = 2131362178;
    public static final int list_item = 2131362180;
    public static final int live_video_indicator;
    public static final int menu_button;
    public static final int menu_root = 2131362205;
    public static final int message = 2131362208;
    public static final int multiply = 2131362241;
    public static final int none = 2131362266;
    public static final int normal = 2131362267;
    public static final int notification_background = 2131362274;
    public static final int notification_main_column = 2131362275;
    public static final int notification_main_column_container = 2131362276;
    public static final int off = 2131362278;
    public static final int on = 2131362282;
    /**
     * Blank finals such as this one are not constant variables. Code in other classes reads the
     * field at run time instead of having the value copied in when it compiles, and the first such
     * read starts ViewIds' static initialization.
     */
    public static final int panel;
    public static final int parentPanel = 2131362312;
    public static final int play_pause_button;
    /**
     * As it is not a constant expression, this field, like the other blank finals, cannot be a
     * case label in a switch, while the inline-initialized fields can.
     */
    public static final int progress;
    public static final int progress_circular = 2131362339;
    public static final int progress_horizontal = 2131362340;
    public static final int radio = 2131362341;
    public static final int recycler_view;
    public static final int right = 2131362364;
    public static final int right_icon = 2131362366;
    public static final int right_side = 2131362367;
    public static final int screen = 2131362376;
    public static final int scrollIndicatorDown = 2131362378;
    public static final int scrollIndicatorUp = 2131362379;
    public static final int scrollView = 2131362380;
    public static final int search_badge = 2131362385;
    public static final int search_bar = 2131362386;
    public static final int search_button = 2131362395;
    public static final int search_close_btn = 2131362396;
    public static final int search_edit_frame = 2131362397;
    public static final int search_go_btn = 2131362399;
    public static final int search_mag_icon = 2131362402;
    public static final int search_plate = 2131362404;
    public static final int search_src_text = 2131362406;
    public static final int search_voice_btn = 2131362411;
    public static final int select_dialog_listview = 2131362412;
    public static final int shortcut = 2131362440;
    public static final int spacer = 2131362462;
    public static final int split_action_bar = 2131362466;
    public static final int src_atop = 2131362469;
    public static final int src_in = 2131362470;
    public static final int src_over = 2131362471;
    public static final int start = 2131362476;
    public static final int submenuarrow = 2131362479;
    public static final int submit_area = 2131362480;
    public static final int tabMode = 2131362487;
    public static final int tag_accessibility_actions = 2131362488;
    public static final int tag_accessibility_clickable_spans = 2131362489;
    public static final int tag_accessibility_heading = 2131362490;
    public static final int tag_accessibility_pane_title = 2131362491;
    public static final int tag_screen_reader_focusable = 2131362492;
    public static final int tag_transition_group = 2131362493;
    public static final int tag_unhandled_key_event_manager = 2131362494;
    public static final int tag_unhandled_key_listeners = 2131362495;
    /**
     * text is set to 2131362502 in the static block, while text2 below is set inline to
     * 2131362503. They differ by one, yet only text2 is a compile-time constant.
     */
    public static final int text;
    public static final int text2 = 2131362503;
    public static final int textSpacerNoButtons = 2131362505;
    public static final int textSpacerNoTitle = 2131362506;
    public static final int time = 2131362522;
    public static final int title = 2131362523;
    public static final int titleDividerNoCustom = 2131362524;
    public static final int title_template = 2131362528;
    public static final int top = 2131362533;
    public static final int topPanel = 2131362535;
    public static final int unchecked = 2131362566;
    public static final int uniform = 2131362567;
    public static final int up = 2131362569;
    public static final int video_title;
    public static final int wrap_content = 2131362604;
    public static final int youtube_button;
    /**
     * This is the largest value, 2131362609; 2131362608, between youtube_button and this field, is
     * skipped.
     */
    public static final int youtube_player_seekbar;

    static {
        // Runs once, when ViewIds is initialized, and gives each blank final its only value.
        // Assigning one twice, or outside this block, fails to compile.
        controls_container = 2131361988;
        custom_action_left_button = 2131361997;
        custom_action_right_button = 2131361998;
        extra_views_container = 2131362067;
        fullscreen_button = 2131362094;
        live_video_indicator = 2131362183;
        menu_button = 2131362204;
        // 2131362309 lies between on, 2131362282, and parentPanel, 2131362312, so the values set
        // here keep the rising order too.
        panel = 2131362309;
        play_pause_button = 2131362322;
        progress = 2131362337;
        recycler_view = 2131362347;
        text = 2131362502;
        video_title = 2131362581;
        youtube_button = 2131362607;
        youtube_player_seekbar = 2131362609;
    }
}
