/*
 * Declares payment operations, most of which take a consume token string. Results arrive
 * asynchronously through callbacks or an ApiResponse, not through return values.
 */
package galritix;

import com.de.aligame.tv.tvservice.ConsumeType;

public interface ConsumeApi {

    void sendAuthCode(final String token, final ApiResponse response);

    void chargeToConsume(final long amount, final String token, final String userNick,
                      final ConsumeCallbacks.ChargeAndConsumeCallback callback);

    void consume(final String token, final ConsumeType type, final String userNick, final ConsumeCallbacks.ConsumeResponseCallback callback);

    /**
     * The amount is an int here, while chargeToConsume takes a long.
     */
    void getConsumeToken(final int amount, final String title, final String orderId,
                    final String notifyUrl, final ConsumeCallbacks.TokenCallback callback);

    void checkAuthCode(final String token, final String authCode, ApiResponse response);

    void getConsumeResult(String token, ConsumeCallbacks.BaodianConsumeResultCallback callback);

    void cancelLoan(ApiResponse response);
}
