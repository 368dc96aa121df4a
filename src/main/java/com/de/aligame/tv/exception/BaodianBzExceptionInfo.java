/*
 * Lists business error constants, each tied to a numeric string code, 10001 through 10006, that
 * getCode returns unchanged.
 */
package com.de.aligame.tv.exception;

public enum BaodianBzExceptionInfo {
    BE_UNIQUE_ID_ERR("10001"),
    BE_GET_LOTTERY_RESULT_ERR("10002"),
    BE_GET_LOTTERY_NO_EVENT_KEY("10003"),
    BE_GET_LOTTERY_NO_ACCOUNT_ID("10004"),
    BE_GET_LOTTERY_INVALID_CONTEXT("10005"),
    BE_UPDATE_VERSION_NAME_ERROR("10006"),;//应用更新时versionName为空
    /**
     * Package-private and not final, so code in the same package can overwrite it.
     */
    String code;

    private BaodianBzExceptionInfo(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }
}
