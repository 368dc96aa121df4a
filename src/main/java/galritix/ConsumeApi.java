package galritix;

import com.de.aligame.tv.tvservice.ConsumeType;

public interface ConsumeApi {

    void requestToken(final String orderId, final ApiResponse response);

    void queryAccount(final long growAmount, final String tradeId, final String token,
                      final ConsumeCallbacks.ChargeAndConsumeCallback callback);

    void consume(final String growAmount, final ConsumeType type, final String token, final ConsumeCallbacks.ConsumeResponseCallback callback);

    void queryOrder(final int retries, final String orderId, final String tradeId,
                    final String token, final ConsumeCallbacks.TokenCallback callback);

    void sendReport(final String orderId, final String tradeId, ApiResponse response);

    void consumeCoins(String mc_appid, ConsumeCallbacks.BaodianConsumeResultCallback callback);

    void dispatchResponse(ApiResponse response);
}
