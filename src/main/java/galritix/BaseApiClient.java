package galritix;

import com.de.aligame.tv.tvservice.ConsumeType;

public abstract class BaseApiClient {
    protected ConsumeApi accountService;
    protected DepositApi tvService;


    public final void requestConsumeToken(int requestType, String sessionId, String appKey, String appSign, ConsumeCallbacks.TokenCallback callback) {
        accountService.getConsumeToken(requestType, sessionId, appKey, appSign, callback);
    }

    public final void requestChargeAndConsume(long voucherSum, String orderId, String salePrice, ConsumeCallbacks.ChargeAndConsumeCallback callback) {
        accountService.chargeToConsume(voucherSum, orderId, salePrice, callback);
    }

    public final void requestUserInfo(UserInfoCallbacks.UserInfoCallback callback) {
        tvService.fetchDeposit(callback);
    }

    public final void queryServerInfo(ApiResponse callback) {
        accountService.cancelLoan(callback);
    }

    public final void requestConsumeResult(String orderId, ConsumeCallbacks.BaodianConsumeResultCallback payCallback) {
        accountService.getConsumeResult(orderId, payCallback);
    }

    public final void requestAuthToken(String sessionId, ApiResponse callback) {
        accountService.sendAuthCode(sessionId, callback);
    }

    public final void requestConsume(String orderId, ConsumeType consumeType, String token, ConsumeCallbacks.ConsumeResponseCallback callback) {
        accountService.consume(orderId, consumeType, token, callback);
    }

    public final void requestSync(String orderCode, String cpOderCode, ApiResponse callback) {
        accountService.checkAuthCode(orderCode, cpOderCode, callback);
    }
}
