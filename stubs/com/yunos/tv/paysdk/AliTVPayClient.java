/*
 * Stand-in for the YunOS TV pay client (com.yunos.tv.paysdk, the TV's Alipay billing service, which
 * no registry serves). It never pays: every request answers UNPAID (payResult false, feedback
 * "未支付", which is not the user-cancel word "取消"), unless a test's own call set the next result.
 * The result is posted to the main looper, as the real client answers.
 */
package com.yunos.tv.paysdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class AliTVPayClient {
    public static final String FEEDBACK_UNPAID = "未支付";

    private static Boolean nextPaid;
    private static String nextFeedback;

    public interface IPayCallback {
        void onPayProcessEnd(AliTVPayResult result);
    }

    /** Test hook: the result of the next pay request only (later ones are unpaid again). */
    public static synchronized void setNextResult(boolean paid, String feedback) {
        nextPaid = paid;
        nextFeedback = feedback;
    }

    public void aliTVPay(Context context, String orderInfo, String signInfo, Bundle params,
                         final IPayCallback callback) throws RemoteException {
        final AliTVPayResult result = new AliTVPayResult();
        synchronized (AliTVPayClient.class) {
            result.setPayResult(nextPaid != null && nextPaid);
            result.setPayFeedback(nextPaid != null ? nextFeedback : FEEDBACK_UNPAID);
            nextPaid = null;
            nextFeedback = null;
        }
        Bundle info = params == null ? new Bundle() : new Bundle(params);
        info.putString("orderInfo", orderInfo);
        result.setPayInformation(info);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayProcessEnd(result);
            }
        });
    }
}
