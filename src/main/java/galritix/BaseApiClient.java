package galritix;

import com.de.aligame.tv.tvservice.ConsumeType;

public abstract class BaseApiClient {
    protected ConsumeApi accountService;
    protected DepositApi tvService;


    public final void requestConsumeToken(int amount, String title, String orderId, String notifyUrl, ConsumeCallbacks.TokenCallback callback) {
        accountService.getConsumeToken(amount, title, orderId, notifyUrl, callback);
    }

    public final void requestChargeAndConsume(long amount, String token, String userNick, ConsumeCallbacks.ChargeAndConsumeCallback callback) {
        accountService.chargeToConsume(amount, token, userNick, callback);
    }

    public final void requestUserInfo(UserInfoCallbacks.UserInfoCallback callback) {
        tvService.fetchDeposit(callback);
    }

    public final void cancelLoan(ApiResponse callback) {
        accountService.cancelLoan(callback);
    }

    public final void requestConsumeResult(String token, ConsumeCallbacks.BaodianConsumeResultCallback payCallback) {
        accountService.getConsumeResult(token, payCallback);
    }

    public final void sendPayAuthCode(String token, ApiResponse callback) {
        accountService.sendAuthCode(token, callback);
    }

    public final void requestConsume(String token, ConsumeType consumeType, String userNick, ConsumeCallbacks.ConsumeResponseCallback callback) {
        accountService.consume(token, consumeType, userNick, callback);
    }

    public final void checkPayAuthCode(String token, String authCode, ApiResponse callback) {
        accountService.checkAuthCode(token, authCode, callback);
    }
}
