/*
 * Lists the tracking event constants, each carrying the exact event name string that getEventName
 * returns. The names mix case styles, such as "game-ext", "Game_Use" and "login_succ", so copy
 * them exactly rather than deriving them from the constant names.
 */
package com.de.aligame.tv.ut;

/**
 * Notes：ut事件名称枚举
 */
public enum UTEvent {

    UT_EVE_BOOT("game-ext"),
    GAME_USE("Game_Use"),
    ORDER_INFO("Order_Info"),
    LOGIN_SUCC("login_succ"),
    AUTH_SUCC("auth_succ"),
    ALIPAY_EXPOSE("alipay_expose"),
    SECURITY_LOCK_EXPOSE("Security_Lock_expose"),
    SECURITY_LOCK_CLICK("Security_Lock_click"),
    SECURITY_LOCK_SUCC("Security_Lock_succ"),
    IS_SECURITY_LOCK_OPEN("Is_Security_Lock_Open"),
    IS_SECURITY_LOCK_SUCC("Is_Security_Lock_Succ"),
    CLICK_QRCODE("Click_QrCode"),
    CLICK_CONFIRM_BACK("Click_Confirm_Back"),
    CLICK_ALIPAY_TYPE("Click_Alipay_Type"),
    CLICK_CONFIRM_PROTOCOL("Click_Confirm_Protocol"),
    CLICK_CHECK_PROTOCOL("Click_Check_Protocol"),
    SMS_CHECK("SMS_Check"),
    OPEN_CREDIT_SALE("Open_Credit_Sale"),
    /**
     * The trailing comma before the semicolon is legal Java, so a new constant can be added on its
     * own line above it.
     */
    SMS_ERROR("SMS_Error"),;

    private String eventName;

    UTEvent(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventName() {
        return eventName;
    }
}
