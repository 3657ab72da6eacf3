package com.ixrevik.kindergarten8;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030000;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030001;
        public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030002;
    }
    public static final class bool {
        private bool() {}
        public static int isHardwareAccelerated = 0x7f050003;
    }
    public static final class color {
        private color() {}
        public static int blue_grey_500 = 0x7f060004;
        public static int blue_grey_600 = 0x7f060005;
        public static int blue_grey_700 = 0x7f060006;
        public static int blue_grey_800 = 0x7f060007;
        public static int blue_grey_900 = 0x7f060008;
        public static int colorAccent = 0x7f06000f;
        public static int colorPrimary = 0x7f060010;
        public static int colorPrimaryDark = 0x7f060011;
        public static int ic_launcher_background = 0x7f06001f;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_foreground = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;
    }
    public static final class string {
        private string() {}
        public static int admob_app_id = 0x7f0e0000;
        public static int ampiri_banner_ad_id = 0x7f0e0001;
        public static int ampiri_native_ad_id = 0x7f0e0002;
        public static int app_name = 0x7f0e0004;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e000c;
        public static int default_notification_channel_id = 0x7f0e0020;
        public static int default_notification_channel_name = 0x7f0e0021;
        public static int default_web_client_id = 0x7f0e0022;
        public static int facebook_app_id = 0x7f0e002d;
        public static int fcm_message = 0x7f0e0032;
        public static int firebase_database_url = 0x7f0e0033;
        public static int flurry_app_key = 0x7f0e0034;
        public static int ga_trackingId = 0x7f0e0035;
        public static int gcm_defaultSenderId = 0x7f0e0036;
        public static int google_api_key = 0x7f0e0037;
        public static int google_app_id = 0x7f0e0038;
        public static int google_crash_reporting_api_key = 0x7f0e0039;
        public static int google_storage_bucket = 0x7f0e003a;
        public static int kidoz_api_token = 0x7f0e003b;
        public static int kidoz_pub_id = 0x7f0e003c;
        public static int kochavaAppId = 0x7f0e003d;
        public static int log_token = 0x7f0e003e;
        public static int msg_subscribe_failed = 0x7f0e003f;
        public static int msg_subscribed = 0x7f0e0040;
        public static int msg_token_fmt = 0x7f0e0041;
        public static int new_rate_dialog_later = 0x7f0e0045;
        public static int new_rate_dialog_never = 0x7f0e0046;
        public static int new_rate_dialog_ok = 0x7f0e0047;
        public static int new_rate_dialog_title = 0x7f0e0048;
        public static int pingstart_pub_key = 0x7f0e0054;
        public static int project_id = 0x7f0e0055;
        public static int startapp_app_key = 0x7f0e005d;
        public static int unity_game_id = 0x7f0e005f;
        public static int vungle_app_id = 0x7f0e0060;
    }
    public static final class xml {
        private xml() {}
        public static int global_tracker = 0x7f110001;
        public static int network_security_config = 0x7f110003;
    }
}
