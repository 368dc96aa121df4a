package galritix;

import android.text.TextUtils;

import com.de.aligame.tv.tvservice.ConsumeType;

public final class PaymentReporter {
    public static void reportPayment(ConsumeType payBtn, int amount, int creditAmount, boolean isSuccess) {
        switch (payBtn) {
            case PAY_BTN_TYPE_LOAN:
            case PAY_BTN_TYPE_ALIPAY:
                // 超出部分按充值方式单独上报
                int depositRA = 0;
                if (amount > creditAmount) {
                    depositRA = amount - creditAmount;
                }
                String nextPayBtn = ConsumeType.PAY_BTN_TYPE_DEPOSIT.name();
                if (!TextUtils.isEmpty(nextPayBtn) && depositRA > 0) {
                    try {
                        reportPaymentResult(ConsumeType.valueOf(nextPayBtn), depositRA, isSuccess);
                    } catch (Exception e) {
                    }
                    reportPaymentResult(payBtn, creditAmount, isSuccess);
                    return;
                }
                reportPaymentResult(payBtn, creditAmount, isSuccess);
                return;
            default:
                reportPaymentResult(payBtn, amount, isSuccess);
                return;
        }
    }

    private static void reportPaymentResult(ConsumeType payBtn, int payAmount, boolean isSuccess) {
        switch (payBtn) {
            case PAY_BTN_TYPE_LOAN:
                UtTracker.reportPayMethod(String.valueOf(payAmount), "BAODIAN", isSuccess ? "success" : "fail", "credit");
                return;

            case PAY_BTN_TYPE_ALIPAY:
            case PAY_BTN_TYPE_DEPOSIT:
                UtTracker.reportPayMethod(String.valueOf(payAmount), "BAODIAN", isSuccess ? "success" : "fail", "baodian");
                return;

            case PAY_BTN_TYPE_TAMLL_POINT:
                UtTracker.reportPayMethod(String.valueOf(payAmount), "TMPoints", isSuccess ? "success" : "fail", "TMPoints");
                return;

            case PAY_BTN_TYPE_SNSCOIN:
                UtTracker.reportPayMethod(String.valueOf(payAmount), "TaoJinBi", isSuccess ? "success" : "fail", "TaoJinBi");
                return;

            default:
                UtTracker.reportPayMethod(String.valueOf(payAmount), "BAODIAN", isSuccess ? "success" : "fail", "default");
                return;
        }
    }
}
