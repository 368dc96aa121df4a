/*
 * Maps each payment method constant to a fixed string value, and fromValue turns a value back into
 * its constant by scanning the constants in declaration order.
 */
package com.de.aligame.tv.tvservice;

import android.text.TextUtils;

/**
 * Notes：消费方式
 */
public enum ConsumeType {

    PAY_BTN_TYPE_TAMLL_POINT("TmallPoint"),
    PAY_BTN_TYPE_SNSCOIN("SnSCoin"),
    PAY_BTN_TYPE_ALIPAY("Alipay"),
    PAY_BTN_TYPE_LOAN("Loan"),
    PAY_BTN_TYPE_DEPOSIT("Balance"),
    PAY_BTN_TYPE_QR_COD("QrCode");

    private String value;

    ConsumeType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * 根据值提取实例。
     *
     * @param value 匹配实例ConsumeType的值。
     * @return 返回对应的ConsumeType实例，没有找到返回null。
     */
    public static ConsumeType fromValue(String value) {
        for (ConsumeType item : ConsumeType.values()) {
            // A null or empty input never matches. Matching is case-sensitive, so "alipay" returns
            // null while "Alipay" returns PAY_BTN_TYPE_ALIPAY.
            if (!TextUtils.isEmpty(item.value) && !TextUtils.isEmpty(value)
                    && item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

}
