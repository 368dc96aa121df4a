/*
 * Stand-in for the YunOS TV pay client's result (com.yunos.tv.paysdk, a TV billing service no
 * registry serves): paid or not, the feedback text and the pay information.
 */
package com.yunos.tv.paysdk;

import android.os.Bundle;

public class AliTVPayResult {
    private boolean payResult;
    private String payFeedback;
    private Bundle payInformation;

    public boolean getPayResult() {
        return payResult;
    }

    public void setPayResult(boolean payResult) {
        this.payResult = payResult;
    }

    public String getPayFeedback() {
        return payFeedback;
    }

    public void setPayFeedback(String payFeedback) {
        this.payFeedback = payFeedback;
    }

    public Bundle getPayInformation() {
        return payInformation;
    }

    public void setPayInformation(Bundle payInformation) {
        this.payInformation = payInformation;
    }

    public String getPayInformation(String key) {
        return payInformation == null ? null : payInformation.getString(key);
    }
}
