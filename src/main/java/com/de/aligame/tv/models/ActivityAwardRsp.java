/*
 * Maps the lucky-draw JSON response through Gson: the object under de_activity_luckydraw_response
 * becomes an ActivityAwardModel holding two amounts, a lucky flag and the award. isDataValid and
 * obtainActivityAwardItem both read the one rsp field, so a caller checks validity first and then
 * pulls the award, which can still be null.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

/***
 * 得到抽奖响应基类
 *
 */
public class ActivityAwardRsp extends BaodianRspBase {
    private static final String ACTIVITY_AWARD_RSP_TAG_ACCESS_AMOUNT = "access_amount";
    private static final String ACTIVITY_AWARD_RSP_TAG_AWARD = "award_v_o";
    private static final String ACTIVITY_AWARD_RSP_TAG_RESULT = "is_lucky";
    private static final String ACTIVITY_AWARD_RSP_TAG_TOTAL_AMOUNT = "total_amount";
    @SerializedName("de_activity_luckydraw_response")
    private ActivityAwardModel rsp;

    public ActivityAwardModel getRsp() {
        return rsp;
    }

    @Override
    public boolean isDataValid() {
        // Valid as soon as the wrapper object exists; the award inside is not checked.
        return rsp != null;
    }

    /***
     * 提取抽奖结果
     */
    public ActivityAwardItem obtainActivityAwardItem() {
        // Returns null both when the wrapper is missing and when the JSON carried no award_v_o
        // entry.
        if (rsp != null) {
            return rsp.getAward();
        } else {
            return null;
        }
    }

    public void setRsp(ActivityAwardModel rsp) {
        this.rsp = rsp;
    }

    public static class ActivityAwardModel {
        @SerializedName(ACTIVITY_AWARD_RSP_TAG_ACCESS_AMOUNT)
        private int accessAmount;
        @SerializedName(ACTIVITY_AWARD_RSP_TAG_AWARD)
        private ActivityAwardItem award;
        /**
         * Filled from is_lucky; when that key is absent the field stays false.
         */
        @SerializedName(ACTIVITY_AWARD_RSP_TAG_RESULT)
        private boolean result;
        @SerializedName(ACTIVITY_AWARD_RSP_TAG_TOTAL_AMOUNT)
        private int totalAmount;

        public int getAccessAmount() {
            return accessAmount;
        }

        public ActivityAwardItem getAward() {
            return award;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public boolean isResult() {
            return result;
        }

        public void setAccessAmount(int accessAmount) {
            this.accessAmount = accessAmount;
        }

        public void setAward(ActivityAwardItem award) {
            this.award = award;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
