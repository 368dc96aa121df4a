/*
 * Holds the four string fields of a recharge order. Each field is set and read through a plain
 * setter and getter pair with no validation or copying. A field stays null until its setter is
 * called.
 */
package com.de.aligame.tv.models.mtop;

/**
 * Notes：支付宝充值订单信息
 */
public class MtopCoinChargeOrder {

    public String getAlipayOrderId() {
        return alipayOrderId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTbOrderId() {
        return tbOrderId;
    }

    // 支付宝订单号
    private String alipayOrderId;
    // 订单支付信息
    private String payInfo;
    // 跳转地址
    private String redirectUrl;
    // tb层订单号
    private String tbOrderId;

    /**
     * Setters store whatever they are given, including null or empty strings, and nothing checks
     * that the two order ids agree.
     */
    public void setAlipayOrderId(String alipayOrderId) {
        this.alipayOrderId = alipayOrderId;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTbOrderId(String tbOrderId) {
        this.tbOrderId = tbOrderId;
    }
}
