package com.dortator.ane.androidsettings;

public final class R {
    public static final class attr {}
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f050000;
        public static int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static int banner=0x7f020000;
    }
    public static final class id {
        public static int action_settings=0x7f0a0001;
        public static int container=0x7f0a0000;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
        public static int fragment_main=0x7f030001;
    }
    public static final class menu {
        public static int main=0x7f090000;
    }
    public static final class string {
        public static int action_settings=0x7f060001;
        public static int app_name=0x7f060000;
        public static int pref_advanced_title=0x7f06001b;
        public static int pref_asset_location_default=0x7f06003e;
        public static int pref_asset_location_dialog_title=0x7f06003c;
        public static int pref_asset_location_summary=0x7f06003d;
        public static int pref_asset_location_title=0x7f06003b;
        public static int pref_default_mem_report=0x7f060027;
        public static int pref_default_motion_tracking=0x7f06002b;
        public static int pref_expansion_apk_title=0x7f06002c;
        public static int pref_force_orientation=0x7f060018;
        public static int pref_force_orientation_default=0x7f06001a;
        public static int pref_force_orientation_summary=0x7f060019;
        public static int pref_graphics_quality=0x7f060004;
        public static int pref_graphics_quality_default=0x7f060006;
        public static int pref_graphics_quality_summary=0x7f060005;
        public static int pref_graphics_title=0x7f060002;
        public static int pref_gui_clarity=0x7f060008;
        public static int pref_gui_clarity_default=0x7f06000a;
        public static int pref_gui_clarity_summary=0x7f060009;
        public static int pref_logging_level_default=0x7f06003a;
        public static int pref_logging_level_dialog_title=0x7f060038;
        public static int pref_logging_level_summary=0x7f060039;
        public static int pref_logging_level_title=0x7f060037;
        public static int pref_mem_report=0x7f060025;
        public static int pref_motion_tracking=0x7f060029;
        public static int pref_screen_flick=0x7f060014;
        public static int pref_screen_flick_default=0x7f060016;
        public static int pref_screen_flick_summary=0x7f060015;
        public static int pref_summary_android_log=0x7f060021;
        public static int pref_summary_assets_url=0x7f06002f;
        public static int pref_summary_debug=0x7f06001f;
        public static int pref_summary_developer=0x7f06001d;
        public static int pref_summary_download_url=0x7f060032;
        public static int pref_summary_expansion_apk_filename=0x7f060035;
        public static int pref_summary_force_redownload=0x7f060023;
        public static int pref_summary_mem_report=0x7f060026;
        public static int pref_summary_motion_tracking=0x7f06002a;
        public static int pref_summary_override_assets_url=0x7f06002d;
        public static int pref_summary_use_expansion_apk=0x7f060033;
        public static int pref_texture_size=0x7f060010;
        public static int pref_texture_size_default=0x7f060012;
        public static int pref_texture_size_summary=0x7f060011;
        public static int pref_title_android_log=0x7f060020;
        public static int pref_title_assets_url=0x7f060030;
        public static int pref_title_debug=0x7f06001e;
        public static int pref_title_developer=0x7f06001c;
        public static int pref_title_download_url=0x7f060031;
        public static int pref_title_expansion_apk_filename=0x7f060036;
        public static int pref_title_force_orientation=0x7f060017;
        public static int pref_title_force_redownload=0x7f060022;
        public static int pref_title_graphics_quality=0x7f060003;
        public static int pref_title_gui_clarity=0x7f060007;
        public static int pref_title_mem_report=0x7f060024;
        public static int pref_title_motion_tracking=0x7f060028;
        public static int pref_title_override_assets_url=0x7f06002e;
        public static int pref_title_screen_flick=0x7f060013;
        public static int pref_title_texture_size=0x7f06000f;
        public static int pref_title_ui_scale=0x7f06000b;
        public static int pref_ui_scale=0x7f06000c;
        public static int pref_ui_scale_default=0x7f06000e;
        public static int pref_ui_scale_summary=0x7f06000d;
        public static int pref_title_use_expansion_apk=0x7f060034;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f080000;
        public static int AppTheme=0x7f080001;
    }
    public static final class array {
        public static int pref_asset_location_entries=0x7f070012;
        public static int pref_asset_location_values=0x7f070013;
        public static int pref_entries_mem_report=0x7f07000c;
        public static int pref_entries_motion_tracking=0x7f07000e;
        public static int pref_force_orientation_entries=0x7f07000a;
        public static int pref_force_orientation_values=0x7f07000b;
        public static int pref_graphics_quality_entries=0x7f070000;
        public static int pref_graphics_quality_values=0x7f070001;
        public static int pref_gui_clarity_entries=0x7f070002;
        public static int pref_gui_clarity_values=0x7f070003;
        public static int pref_logging_level_entries=0x7f070010;
        public static int pref_logging_level_values=0x7f070011;
        public static int pref_screen_flick_entries=0x7f070008;
        public static int pref_screen_flick_values=0x7f070009;
        public static int pref_texture_size_entries=0x7f070006;
        public static int pref_texture_size_values=0x7f070007;
        public static int pref_ui_scale_entries=0x7f070004;
        public static int pref_ui_scale_values=0x7f070005;
        public static int pref_values_mem_report=0x7f07000d;
        public static int pref_values_motion_tracking=0x7f07000f;
    }
    public static final class xml {
        public static int dev_preferences=0x7f040000;
        public static int preferences=0x7f040001;
    }
}
