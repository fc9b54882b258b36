package androidx.viewpager;

public final class R {

    private R() {}

    public static final class attr {
        public static final int alpha = 2130968626;
        public static final int font = 2130969155;
        public static final int fontProviderAuthority = 2130969157;
        public static final int fontProviderCerts = 2130969158;
        public static final int fontProviderFetchStrategy = 2130969160;
        public static final int fontProviderFetchTimeout = 2130969161;
        public static final int fontProviderPackage = 2130969162;
        public static final int fontProviderQuery = 2130969163;
        public static final int fontStyle = 2130969165;
        public static final int fontVariationSettings = 2130969166;
        public static final int fontWeight = 2130969167;
        public static final int ttcIndex = 2130969959;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100608;
        public static final int notification_icon_bg_color = 2131100609;
        public static final int ripple_material_light = 2131100621;
        public static final int secondary_text_default_material_light = 2131100623;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165308;
        public static final int compat_button_inset_vertical_material = 2131165309;
        public static final int compat_button_padding_horizontal_material = 2131165310;
        public static final int compat_button_padding_vertical_material = 2131165311;
        public static final int compat_control_corner_material = 2131165312;
        public static final int compat_notification_large_icon_max_height = 2131165313;
        public static final int compat_notification_large_icon_max_width = 2131165314;
        public static final int notification_action_icon_size = 2131166317;
        public static final int notification_action_text_size = 2131166318;
        public static final int notification_big_circle_margin = 2131166319;
        public static final int notification_content_margin_start = 2131166320;
        public static final int notification_large_icon_height = 2131166321;
        public static final int notification_large_icon_width = 2131166322;
        public static final int notification_main_column_padding_top = 2131166323;
        public static final int notification_media_narrow_margin = 2131166324;
        public static final int notification_right_icon_size = 2131166325;
        public static final int notification_right_side_padding_top = 2131166326;
        public static final int notification_small_icon_background_padding = 2131166327;
        public static final int notification_small_icon_size_as_large = 2131166328;
        public static final int notification_subtext_size = 2131166329;
        public static final int notification_top_pad = 2131166330;
        public static final int notification_top_pad_large_text = 2131166331;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231030;
        public static final int notification_bg = 2131231031;
        public static final int notification_bg_low = 2131231032;
        public static final int notification_bg_low_normal = 2131231033;
        public static final int notification_bg_low_pressed = 2131231034;
        public static final int notification_bg_normal = 2131231035;
        public static final int notification_bg_normal_pressed = 2131231036;
        public static final int notification_icon_background = 2131231037;
        public static final int notification_template_icon_bg = 2131231039;
        public static final int notification_template_icon_low_bg = 2131231040;
        public static final int notification_tile_bg = 2131231041;
        public static final int notify_panel_notification_icon_bg = 2131231042;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296315;
        public static final int action_divider = 2131296317;
        public static final int action_image = 2131296318;
        public static final int action_text = 2131296326;
        public static final int actions = 2131296327;
        public static final int async = 2131296346;
        public static final int blocking = 2131296360;
        public static final int chronometer = 2131296400;
        public static final int forever = 2131296501;
        public static final int icon = 2131296523;
        public static final int icon_group = 2131296524;
        public static final int info = 2131296533;
        public static final int italic = 2131296537;
        public static final int line1 = 2131296554;
        public static final int line3 = 2131296555;
        public static final int normal = 2131296648;
        public static final int notification_background = 2131296650;
        public static final int notification_main_column = 2131296651;
        public static final int notification_main_column_container = 2131296652;
        public static final int right_icon = 2131296707;
        public static final int right_side = 2131296708;
        public static final int tag_transition_group = 2131296799;
        public static final int tag_unhandled_key_event_manager = 2131296800;
        public static final int tag_unhandled_key_listeners = 2131296801;
        public static final int text = 2131296803;
        public static final int text2 = 2131296804;
        public static final int time = 2131296819;
        public static final int title = 2131296820;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361866;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131492990;
        public static final int notification_action_tombstone = 2131492991;
        public static final int notification_template_custom_big = 2131492998;
        public static final int notification_template_icon_group = 2131492999;
        public static final int notification_template_part_chronometer = 2131493003;
        public static final int notification_template_part_time = 2131493004;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131820860;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886594;
        public static final int TextAppearance_Compat_Notification_Info = 2131886595;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886597;
        public static final int TextAppearance_Compat_Notification_Time = 2131886600;
        public static final int TextAppearance_Compat_Notification_Title = 2131886602;
        public static final int Widget_Compat_NotificationActionContainer = 2131887001;
        public static final int Widget_Compat_NotificationActionText = 2131887002;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968626, 2130969274};
        public static final int[] FontFamily = new int[]{2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969155, 2130969165, 2130969166, 2130969167, 2130969959};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {}
    }
}
