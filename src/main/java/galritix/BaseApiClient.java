package galritix;

import com.de.aligame.tv.tvservice.ConsumeType;

public abstract class BaseApiClient {
    protected ConsumeApi paymentService;
    protected DepositApi depositService;


    public final void requestConsumeToken(int amount, String title, String orderId, String notifyUrl, ConsumeCallbacks.TokenCallback callback) {
        paymentService.getConsumeToken(amount, title, orderId, notifyUrl, callback);
    }

    public final void requestChargeAndConsume(long amount, String token, String userNick, ConsumeCallbacks.ChargeAndConsumeCallback callback) {
        paymentService.chargeToConsume(amount, token, userNick, callback);
    }

    public final void requestUserInfo(UserInfoCallbacks.UserInfoCallback callback) {
        depositService.fetchDeposit(callback);
    }

    public final void cancelLoan(ApiResponse callback) {
        paymentService.cancelLoan(callback);
    }

    public final void requestConsumeResult(String token, ConsumeCallbacks.BaodianConsumeResultCallback payCallback) {
        paymentService.getConsumeResult(token, payCallback);
    }

    public final void sendPayAuthCode(String token, ApiResponse callback) {
        paymentService.sendAuthCode(token, callback);
    }

    public final void requestConsume(String token, ConsumeType consumeType, String userNick, ConsumeCallbacks.ConsumeResponseCallback callback) {
        paymentService.consume(token, consumeType, userNick, callback);
    }

    public final void checkPayAuthCode(String token, String authCode, ApiResponse callback) {
        paymentService.checkAuthCode(token, authCode, callback);
    }
}
