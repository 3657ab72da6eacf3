package com.ixrevik.admobadhelper;

public final class R {
    private R() {
    }

    public static final class id {
        public static int ad_app_icon = 0x7f090026;
        public static int ad_body = 0x7f090027;
        public static int ad_call_to_action = 0x7f090028;
        public static int ad_choices_container = 0x7f090029;
        public static int ad_headline = 0x7f09002a;
        public static int ad_media = 0x7f09002b;
        public static int ad_text = 0x7f09002c;
        public static int banner_unified_view = 0x7f090031;
        public static int banner_view_info = 0x7f090032;
        public static int banner_view_native = 0x7f090033;
        public static int banner_view_native_c = 0x7f090034;
        public static int banner_view_native_non_icon = 0x7f090035;
        public static int banner_view_native_o = 0x7f090036;
        public static int banner_view_rating = 0x7f090037;
        public static int layoutContainer = 0x7f090055;
        public static int native_ad_call_to_action = 0x7f090059;
        public static int native_ad_icon = 0x7f09005a;
        public static int native_ad_text = 0x7f09005b;
        public static int native_ad_title = 0x7f09005c;
        public static int native_ad_unit = 0x7f09005d;
        public static int sponsored_label = 0x7f09006f;

        private id() {
        }
    }

    public static final class layout {
        public static int ad_unified = 0x7f0b0000;
        public static int banner_ad = 0x7f0b0002;
        public static int native_banner_ad = 0x7f0b000b;
        public static int native_media = 0x7f0b000c;
        public static int smart_narrow_native = 0x7f0b0015;
        public static int smart_native = 0x7f0b0016;
        public static int smart_native_41 = 0x7f0b0017;
        public static int smart_wider_native = 0x7f0b0018;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0e0004;

        private string() {
        }
    }
}
