package com.velmenex.mobile.android;

public final class R {
    public static final class color {
        public static final int mobilesdk_background=0x7f040003;
        public static final int mobilesdk_translucent=0x7f040001;
        public static final int mobilesdk_transparent=0x7f040002;
        public static final int mobilesdk_white=0x7f040000;
    }
    public static final class dimen {
        public static final int mobile_webview_progress=0x7f050000;
    }
    public static final class drawable {
        public static final int mobilesdk_progress_hud_bg=0x7f020022;
        public static final int webview_advance=0x7f020027;
        public static final int webview_advance_disabled=0x7f020028;
        public static final int webview_advance_selector=0x7f020029;
        public static final int webview_back=0x7f02002a;
        public static final int webview_back_disabled=0x7f02002b;
        public static final int webview_back_selector=0x7f02002c;
        public static final int webview_close=0x7f02002d;
        public static final int webview_refresh=0x7f02002e;
        public static final int webview_title_bar_bg=0x7f02002f;
    }
    public static final class id {
        public static final int message=0x7f08003a;
        public static final int progresshud_progressBar=0x7f080039;
        public static final int webview_close=0x7f080041;
        public static final int webview_title_bar=0x7f08003b;
        public static final int webview_title_bar_advance=0x7f08003d;
        public static final int webview_title_bar_back=0x7f08003c;
        public static final int webview_title_bar_progress=0x7f08003f;
        public static final int webview_title_bar_refresh=0x7f08003e;
        public static final int webview_title_bar_title=0x7f080040;
        public static final int webview_web=0x7f080042;
    }
    public static final class layout {
        public static final int mobilesdk_progress_hud=0x7f03000e;
        public static final int mobilesdk_web_view=0x7f03000f;
    }
    public static final class string {
        public static final int mobilesdk_webview_error=0x7f060000;
        public static final int qihoo_anti_addiction_query=0x7f06000e;
        public static final int qihoo_back_from_pay=0x7f06000d;
        public static final int qihoo_data_format_error=0x7f060001;
        public static final int qihoo_get_code_fail=0x7f06000a;
        public static final int qihoo_get_token_fail=0x7f06000b;
        public static final int qihoo_get_token_message=0x7f060007;
        public static final int qihoo_get_token_title=0x7f060006;
        public static final int qihoo_get_user_fail=0x7f06000c;
        public static final int qihoo_get_user_message=0x7f060009;
        public static final int qihoo_get_user_title=0x7f060008;
        public static final int qihoo_io_exception=0x7f06000f;
        public static final int qihoo_pay_cancel=0x7f060004;
        public static final int qihoo_pay_error=0x7f060003;
        public static final int qihoo_pay_inprogress=0x7f060005;
        public static final int qihoo_pay_success=0x7f060002;
        public static final int qihoo_ssl_exception=0x7f060011;
        public static final int qihoo_time_out_exception=0x7f060010;
    }
    public static final class style {
        public static final int mobilesdk_progress_hud=0x7f070001;
        public static final int mobilesdk_textview_0=0x7f070000;
    }
}
