package com.sydevia.zxing;

public final class R {
    public static final class color {
        public static final int abs__background_holo_light = 0x7f0c007d;
        public static final int black1 = 0x7f0c0081;
        public static final int black2 = 0x7f0c0082;
        public static final int black3 = 0x7f0c0083;
        public static final int contact_gray_bg = 0x7f0c0085;
        public static final int contact_gray_text = 0x7f0c0086;
        public static final int contact_green_text = 0x7f0c0087;
        public static final int dele_gray = 0x7f0c007f;
        public static final int green = 0x7f0c0084;
        public static final int half_transparent = 0x7f0c0050;
        public static final int list_item_pressed = 0x7f0c0076;
        public static final int oldplan = 0x7f0c007c;
        public static final int operate_gray_bg = 0x7f0c0080;
        public static final int oranger2 = 0x7f0c007e;
        public static final int pamount = 0x7f0c0079;
        public static final int plan = 0x7f0c007a;
        public static final int possible_result_points = 0x7f0c0070;
        public static final int reorder = 0x7f0c0078;
        public static final int result_image_border = 0x7f0c0071;
        public static final int result_minor_text = 0x7f0c0072;
        public static final int result_points = 0x7f0c0073;
        public static final int result_text = 0x7f0c0074;
        public static final int result_view = 0x7f0c0075;
        public static final int sale = 0x7f0c0077;
        public static final int table_bg = 0x7f0c0088;
        public static final int traceinfo = 0x7f0c007b;
        public static final int transparent = 0x7f0c004f;
        public static final int viewfinder_frame = 0x7f0c006d;
        public static final int viewfinder_laser = 0x7f0c006e;
        public static final int viewfinder_mask = 0x7f0c006f;
    }
    public static final class drawable {
        public static final int flash_default = 0x7f020149;
        public static final int head_back_normal = 0x7f02014f;
        public static final int ic_launcher = 0x7f0201c4;
        public static final int sendfile_capture_title_bg = 0x7f0202e2;
    }
    public static final class id {
        public static final int auto_focus = 0x7f08000e;
        public static final int capture_back = 0x7f0800fd;
        public static final int capture_flash = 0x7f0800ff;
        public static final int decode = 0x7f08000f;
        public static final int decode_failed = 0x7f080010;
        public static final int decode_succeeded = 0x7f080011;
        public static final int encode_failed = 0x7f08000a;
        public static final int encode_succeeded = 0x7f08000b;
        public static final int launch_product_query = 0x7f080012;
        public static final int preview_view = 0x7f0800fa;
        public static final int quit = 0x7f080013;
        public static final int restart_preview = 0x7f080014;
        public static final int return_scan_result = 0x7f080015;
        public static final int search_book_contents_failed = 0x7f08000c;
        public static final int search_book_contents_succeeded = 0x7f08000d;
        public static final int status_view = 0x7f0800fc;
        public static final int tweet_detail_head_title = 0x7f0800fe;
        public static final int viewfinder_view = 0x7f0800fb;
    }
    public static final class layout {
        public static final int capture = 0x7f030059;
        public static final int capture_header = 0x7f03005a;
    }
    public static final class raw {
        public static final int beep = 0x7f060000;
    }
    public static final class string {
        public static final int app_picker_name = 0x7f09008a;
        public static final int app_zxing_name = 0x7f090089;
        public static final int button_ok = 0x7f09008b;
        public static final int msg_camera_framework_bug = 0x7f09008d;
        public static final int preferences_actions_title = 0x7f090091;
        public static final int preferences_front_light_summary = 0x7f09008f;
        public static final int preferences_front_light_title = 0x7f090090;
        public static final int preferences_general_title = 0x7f09008e;
        public static final int preferences_name = 0x7f09008c;
        public static final int preferences_play_beep_title = 0x7f090092;
        public static final int preferences_vibrate_title = 0x7f090093;
        public static final int sendfile_scan_code = 0x7f090094;
    }
    public static final class style {
        public static final int detail_head_title = 0x7f0a0188;
    }
    public static final class xml {
        public static final int preferences = 0x7f050000;
    }
}
