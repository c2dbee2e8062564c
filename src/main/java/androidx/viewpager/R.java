package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha;
        public static int font;
        public static int fontProviderAuthority;
        public static int fontProviderCerts;
        public static int fontProviderFetchStrategy;
        public static int fontProviderFetchTimeout;
        public static int fontProviderPackage;
        public static int fontProviderQuery;
        public static int fontStyle;
        public static int fontVariationSettings;
        public static int fontWeight;
        public static int ttcIndex;

        private attr() {}

        static {
            R.attr.alpha = 2130968622;
            R.attr.font = 2130968756;
            R.attr.fontProviderAuthority = 2130968758;
            R.attr.fontProviderCerts = 2130968759;
            R.attr.fontProviderFetchStrategy = 2130968761;
            R.attr.fontProviderFetchTimeout = 2130968762;
            R.attr.fontProviderPackage = 2130968763;
            R.attr.fontProviderQuery = 2130968764;
            R.attr.fontStyle = 2130968766;
            R.attr.fontVariationSettings = 2130968767;
            R.attr.fontWeight = 2130968768;
            R.attr.ttcIndex = 2130969008;
        }
    }

    public static final class color {
        public static int notification_action_color_filter;
        public static int notification_icon_bg_color;
        public static int ripple_material_light;
        public static int secondary_text_default_material_light;

        private color() {}

        static {
            R.color.notification_action_color_filter = 2131099732;
            R.color.notification_icon_bg_color = 2131099733;
            R.color.ripple_material_light = 2131099744;
            R.color.secondary_text_default_material_light = 2131099746;
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material;
        public static int compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material;
        public static int compat_control_corner_material;
        public static int compat_notification_large_icon_max_height;
        public static int compat_notification_large_icon_max_width;
        public static int notification_action_icon_size;
        public static int notification_action_text_size;
        public static int notification_big_circle_margin;
        public static int notification_content_margin_start;
        public static int notification_large_icon_height;
        public static int notification_large_icon_width;
        public static int notification_main_column_padding_top;
        public static int notification_media_narrow_margin;
        public static int notification_right_icon_size;
        public static int notification_right_side_padding_top;
        public static int notification_small_icon_background_padding;
        public static int notification_small_icon_size_as_large;
        public static int notification_subtext_size;
        public static int notification_top_pad;
        public static int notification_top_pad_large_text;

        private dimen() {}

        static {
            R.dimen.compat_button_inset_horizontal_material = 2131165265;
            R.dimen.compat_button_inset_vertical_material = 2131165266;
            R.dimen.compat_button_padding_horizontal_material = 2131165267;
            R.dimen.compat_button_padding_vertical_material = 2131165268;
            R.dimen.compat_control_corner_material = 2131165269;
            R.dimen.compat_notification_large_icon_max_height = 2131165270;
            R.dimen.compat_notification_large_icon_max_width = 2131165271;
            R.dimen.notification_action_icon_size = 2131165339;
            R.dimen.notification_action_text_size = 2131165340;
            R.dimen.notification_big_circle_margin = 2131165341;
            R.dimen.notification_content_margin_start = 2131165342;
            R.dimen.notification_large_icon_height = 2131165343;
            R.dimen.notification_large_icon_width = 2131165344;
            R.dimen.notification_main_column_padding_top = 2131165345;
            R.dimen.notification_media_narrow_margin = 2131165346;
            R.dimen.notification_right_icon_size = 2131165347;
            R.dimen.notification_right_side_padding_top = 2131165348;
            R.dimen.notification_small_icon_background_padding = 2131165349;
            R.dimen.notification_small_icon_size_as_large = 2131165350;
            R.dimen.notification_subtext_size = 2131165351;
            R.dimen.notification_top_pad = 2131165352;
            R.dimen.notification_top_pad_large_text = 2131165353;
        }
    }

    public static final class drawable {
        public static int notification_action_background;
        public static int notification_bg;
        public static int notification_bg_low;
        public static int notification_bg_low_normal;
        public static int notification_bg_low_pressed;
        public static int notification_bg_normal;
        public static int notification_bg_normal_pressed;
        public static int notification_icon_background;
        public static int notification_template_icon_bg;
        public static int notification_template_icon_low_bg;
        public static int notification_tile_bg;
        public static int notify_panel_notification_icon_bg;

        private drawable() {}

        static {
            R.drawable.notification_action_background = 2131231108;
            R.drawable.notification_bg = 2131231109;
            R.drawable.notification_bg_low = 2131231110;
            R.drawable.notification_bg_low_normal = 2131231111;
            R.drawable.notification_bg_low_pressed = 2131231112;
            R.drawable.notification_bg_normal = 2131231113;
            R.drawable.notification_bg_normal_pressed = 2131231114;
            R.drawable.notification_icon_background = 2131231115;
            R.drawable.notification_template_icon_bg = 2131231117;
            R.drawable.notification_template_icon_low_bg = 2131231118;
            R.drawable.notification_tile_bg = 2131231119;
            R.drawable.notify_panel_notification_icon_bg = 2131231120;
        }
    }

    public static final class id {
        public static int action_container;
        public static int action_divider;
        public static int action_image;
        public static int action_text;
        public static int actions;
        public static int async;
        public static int blocking;
        public static int chronometer;
        public static int forever;
        public static int icon;
        public static int icon_group;
        public static int info;
        public static int italic;
        public static int line1;
        public static int line3;
        public static int normal;
        public static int notification_background;
        public static int notification_main_column;
        public static int notification_main_column_container;
        public static int right_icon;
        public static int right_side;
        public static int tag_transition_group;
        public static int tag_unhandled_key_event_manager;
        public static int tag_unhandled_key_listeners;
        public static int text;
        public static int text2;
        public static int time;
        public static int title;

        private id() {}

        static {
            R.id.action_container = 2131361839;
            R.id.action_divider = 2131361841;
            R.id.action_image = 2131361842;
            R.id.action_text = 2131361848;
            R.id.actions = 2131361849;
            R.id.async = 2131361861;
            R.id.blocking = 2131361865;
            R.id.chronometer = 2131361875;
            R.id.forever = 2131361971;
            R.id.icon = 2131361980;
            R.id.icon_group = 2131361981;
            R.id.info = 2131361984;
            R.id.italic = 2131361987;
            R.id.line1 = 2131361990;
            R.id.line3 = 2131361991;
            R.id.normal = 2131362005;
            R.id.notification_background = 2131362006;
            R.id.notification_main_column = 2131362007;
            R.id.notification_main_column_container = 2131362008;
            R.id.right_icon = 2131362021;
            R.id.right_side = 2131362022;
            R.id.tag_transition_group = 2131362068;
            R.id.tag_unhandled_key_event_manager = 2131362069;
            R.id.tag_unhandled_key_listeners = 2131362070;
            R.id.text = 2131362072;
            R.id.text2 = 2131362073;
            R.id.time = 2131362077;
            R.id.title = 2131362078;
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum;

        private integer() {}

        static {
            R.integer.status_bar_notification_info_maxnum = 2131427335;
        }
    }

    public static final class layout {
        public static int notification_action;
        public static int notification_action_tombstone;
        public static int notification_template_custom_big;
        public static int notification_template_icon_group;
        public static int notification_template_part_chronometer;
        public static int notification_template_part_time;

        private layout() {}

        static {
            R.layout.notification_action = 2131558456;
            R.layout.notification_action_tombstone = 2131558457;
            R.layout.notification_template_custom_big = 2131558464;
            R.layout.notification_template_icon_group = 2131558465;
            R.layout.notification_template_part_chronometer = 2131558469;
            R.layout.notification_template_part_time = 2131558470;
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow;

        private string() {}

        static {
            R.string.status_bar_notification_info_overflow = 2131822415;
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification;
        public static int TextAppearance_Compat_Notification_Info;
        public static int TextAppearance_Compat_Notification_Line2;
        public static int TextAppearance_Compat_Notification_Time;
        public static int TextAppearance_Compat_Notification_Title;
        public static int Widget_Compat_NotificationActionContainer;
        public static int Widget_Compat_NotificationActionText;

        private style() {}

        static {
            R.style.TextAppearance_Compat_Notification = 2131886357;
            R.style.TextAppearance_Compat_Notification_Info = 2131886358;
            R.style.TextAppearance_Compat_Notification_Line2 = 2131886360;
            R.style.TextAppearance_Compat_Notification_Time = 2131886363;
            R.style.TextAppearance_Compat_Notification_Title = 2131886365;
            R.style.Widget_Compat_NotificationActionContainer = 2131886477;
            R.style.Widget_Compat_NotificationActionText = 2131886478;
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha;
        public static int ColorStateListItem_android_alpha;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar;
        public static int ColorStateListItem_lStar;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle;
        public static int FontFamilyFont_android_fontVariationSettings;
        public static int FontFamilyFont_android_fontWeight;
        public static int FontFamilyFont_android_ttcIndex;
        public static int FontFamilyFont_font;
        public static int FontFamilyFont_fontStyle;
        public static int FontFamilyFont_fontVariationSettings;
        public static int FontFamilyFont_fontWeight;
        public static int FontFamilyFont_ttcIndex;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts;
        public static int FontFamily_fontProviderFallbackQuery;
        public static int FontFamily_fontProviderFetchStrategy;
        public static int FontFamily_fontProviderFetchTimeout;
        public static int FontFamily_fontProviderPackage;
        public static int FontFamily_fontProviderQuery;
        public static int FontFamily_fontProviderSystemFontFamily;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset;
        public static int GradientColor_android_centerColor;
        public static int GradientColor_android_centerX;
        public static int GradientColor_android_centerY;
        public static int GradientColor_android_endColor;
        public static int GradientColor_android_endX;
        public static int GradientColor_android_endY;
        public static int GradientColor_android_gradientRadius;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX;
        public static int GradientColor_android_startY;
        public static int GradientColor_android_tileMode;
        public static int GradientColor_android_type;
        public static int[] ColorStateListItem;
        public static int[] FontFamily;
        public static int[] FontFamilyFont;
        public static int[] GradientColor;
        public static int[] GradientColorItem;

        private styleable() {}

        static {
            R.styleable.ColorStateListItem_alpha = 3;
            R.styleable.ColorStateListItem_android_alpha = 1;
            R.styleable.ColorStateListItem_android_lStar = 2;
            R.styleable.ColorStateListItem_lStar = 4;
            R.styleable.FontFamilyFont_android_fontStyle = 2;
            R.styleable.FontFamilyFont_android_fontVariationSettings = 4;
            R.styleable.FontFamilyFont_android_fontWeight = 1;
            R.styleable.FontFamilyFont_android_ttcIndex = 3;
            R.styleable.FontFamilyFont_font = 5;
            R.styleable.FontFamilyFont_fontStyle = 6;
            R.styleable.FontFamilyFont_fontVariationSettings = 7;
            R.styleable.FontFamilyFont_fontWeight = 8;
            R.styleable.FontFamilyFont_ttcIndex = 9;
            R.styleable.FontFamily_fontProviderCerts = 1;
            R.styleable.FontFamily_fontProviderFallbackQuery = 2;
            R.styleable.FontFamily_fontProviderFetchStrategy = 3;
            R.styleable.FontFamily_fontProviderFetchTimeout = 4;
            R.styleable.FontFamily_fontProviderPackage = 5;
            R.styleable.FontFamily_fontProviderQuery = 6;
            R.styleable.FontFamily_fontProviderSystemFontFamily = 7;
            R.styleable.GradientColorItem_android_offset = 1;
            R.styleable.GradientColor_android_centerColor = 7;
            R.styleable.GradientColor_android_centerX = 3;
            R.styleable.GradientColor_android_centerY = 4;
            R.styleable.GradientColor_android_endColor = 1;
            R.styleable.GradientColor_android_endX = 10;
            R.styleable.GradientColor_android_endY = 11;
            R.styleable.GradientColor_android_gradientRadius = 5;
            R.styleable.GradientColor_android_startX = 8;
            R.styleable.GradientColor_android_startY = 9;
            R.styleable.GradientColor_android_tileMode = 6;
            R.styleable.GradientColor_android_type = 2;
            int[] array = new int[5];
            array[0] = 16843173;
            array[1] = 16843551;
            array[2] = 16844359;
            array[3] = 2130968622;
            array[4] = 2130968793;
            ColorStateListItem = array;
            array = new int[]{2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765};
            FontFamily = array;
            array = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968756, 2130968766, 2130968767, 2130968768, 2130969008};
            FontFamilyFont = array;
            array = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColor = array;
            array = new int[2];
            array[0] = 16843173;
            array[1] = 16844052;
            GradientColorItem = array;
        }
    }
}
