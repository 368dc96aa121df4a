package com.velmenex.mobile.duweiupdate;

public final class R {

    public static final class style {
        public static final int mobilesdk_progress_hud = 2131165185;
        public static final int mobilesdk_textview_0 = 2131165184;
    }

    public static final class string {
        public static final int TextApplyUpdateFailed = 2131099740;
        public static final int TextApplyingUpdate = 2131099745;
        public static final int TextCancel = 2131099722;
        public static final int TextHasUpdateMessage = 2131099725;
        public static final int TextHasUpdateMessageWithSize = 2131099726;
        public static final int TextHasUpdateTitle = 2131099723;
        public static final int TextHasUpdateTitleWithName = 2131099724;
        public static final int TextNoUpdateAvailable = 2131099733;
        public static final int TextOK = 2131099721;
        public static final int TextPrepareUpdate = 2131099741;
        public static final int TextQuit = 2131099754;
        public static final int TextResHasUpdateMessage = 2131099731;
        public static final int TextResHasUpdateTitle = 2131099730;
        public static final int TextResUpdateProcessTitle = 2131099732;
        public static final int TextUpdateCleanup = 2131099742;
        public static final int TextUpdateDownloadError = 2131099752;
        public static final int TextUpdateDownloading = 2131099738;
        public static final int TextUpdateErrorMessage = 2131099751;
        public static final int TextUpdateErrorTitle = 2131099750;
        public static final int TextUpdateExtractingFiles = 2131099736;
        public static final int TextUpdateFinished = 2131099743;
        public static final int TextUpdateMoveFilesError = 2131099753;
        public static final int TextUpdateNetworkErrorMessage = 2131099749;
        public static final int TextUpdateNetworkErrorTitle = 2131099748;
        public static final int TextUpdateNewVersionAvailable = 2131099737;
        public static final int TextUpdateNoFileToDownload = 2131099735;
        public static final int TextUpdateNoFreeSpaceMessage = 2131099747;
        public static final int TextUpdateNoFreeSpaceTitle = 2131099746;
        public static final int TextUpdateProcessErrorMsg = 2131099729;
        public static final int TextUpdateProcessMsg = 2131099728;
        public static final int TextUpdateProcessTitle = 2131099727;
        public static final int TextUpdateRenamingFiles = 2131099739;
        public static final int TextVerifyingUpdate = 2131099734;
        public static final int TextVerifyingUpdateFile = 2131099744;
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
        public static final int BgColor = 2130968593;
        public static final int TextColorBlack = 2130968588;
        public static final int TextColorBlue = 2130968590;
        public static final int TextColorGray = 2130968591;
        public static final int TextColorRed = 2130968592;
        public static final int TextColorWhite = 2130968589;
        public static final int mobilesdk_background = 2130968579;
        public static final int mobilesdk_translucent = 2130968577;
        public static final int mobilesdk_transparent = 2130968578;
        public static final int mobilesdk_white = 2130968576;
    }
}
