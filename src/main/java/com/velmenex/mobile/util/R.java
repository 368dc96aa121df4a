package com.velmenex.mobile.util;

public final class R {

    public static final class style {
        public static final int mobilesdk_progress_hud = 2131165185;
        public static final int mobilesdk_textview_0 = 2131165184;
    }

    public static final class string {
        public static final int mobilesdk_webview_error = 2131099648;
    }

    public static final class layout {
        public static final int mobilesdk_progress_hud = 2130903054;
        public static final int mobilesdk_web_view = 2130903055;
    }

    public static final class id {
        public static final int message = 2131230778;
        public static final int progresshud_progressBar = 2131230777;
        public static final int webview_close = 2131230785;
        public static final int webview_title_bar = 2131230779;
        public static final int webview_title_bar_advance = 2131230781;
        public static final int webview_title_bar_back = 2131230780;
        public static final int webview_title_bar_progress = 2131230783;
        public static final int webview_title_bar_refresh = 2131230782;
        public static final int webview_title_bar_title = 2131230784;
        public static final int webview_web = 2131230786;
    }

    public static final class drawable {
        public static final int mobilesdk_progress_hud_bg = 2130837538;
        public static final int webview_advance = 2130837543;
        public static final int webview_advance_disabled = 2130837544;
        public static final int webview_advance_selector = 2130837545;
        public static final int webview_back = 2130837546;
        public static final int webview_back_disabled = 2130837547;
        public static final int webview_back_selector = 2130837548;
        public static final int webview_close = 2130837549;
        public static final int webview_refresh = 2130837550;
        public static final int webview_title_bar_bg = 2130837551;
    }

    public static final class dimen {
        public static final int mobile_webview_progress = 2131034112;
    }

    public static final class color {
        public static final int mobilesdk_background = 2130968579;
        public static final int mobilesdk_translucent = 2130968577;
        public static final int mobilesdk_transparent = 2130968578;
        public static final int mobilesdk_white = 2130968576;
    }
}
