/*
 * Lists the tracking page constants, each holding the fixed page name string that getPageName
 * returns.
 */
package com.de.aligame.tv.ut;

/**
 * Notes：ut页面名称枚举
 */
public enum UTPage {

    CONFIRM_PROTOCOL("Confirm_Protocol"),
    CECEK_PROTOCOL("Check_Protocol"),
    CONFIRM_BACK("Confirm_Back"),
    QRCODE("QrCode");

    private String pageName;

    UTPage(String pageName) {
        this.pageName = pageName;
    }

    public final String getPageName() {
        return pageName;
    }
}
