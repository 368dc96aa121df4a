/*
 * Adapts ReportListener results for a consume request into a ConsumeResponseCallback. It records a
 * payment report before forwarding each outcome. Nothing is reported or forwarded when the
 * callback is null.
 */
package galritix;

import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.tvservice.ConsumeType;

final class ConsumeCallback implements ReportListener {
  final ConsumeCallbacks.ConsumeResponseCallback callback;
  final PaymentApi owner;
  final String token;
  final ConsumeType type;

  ConsumeCallback(PaymentApi owner, ConsumeCallbacks.ConsumeResponseCallback callback, ConsumeType type, String token) {
    this.owner = owner;
    this.callback = callback;
    this.type = type;
    this.token = token;
  }

  public final void onAuthExpired(ApiRequest request) {
    if (callback != null) {
      callback.onAuthExpire();
    }
  }

  public final void onError(ApiRequest request, String errorCode, String errorMessage) {
    if (callback != null) {
      try {
        // The failure report takes its quantity and loan from the parsed token string. A parse or
        // report exception is swallowed so the caller still gets onError.
        TokenBean bean = TokenBean.buildFromStr(token);
        PaymentReporter.reportPayment(type, bean.getConsumeQuantity(), bean.getLoan(), false);

      } catch (Exception e) {
      }
      callback.onError(errorCode, errorMessage);
    }
  }

  public final void onSuccess(ApiRequest request, Object obj) {
    if (callback != null) {
      try {
        // On success the report uses the order's amount and credit amount. Any exception while
        // reading them is swallowed before forwarding.
        ConsumeResponse.CoinConsumeOrder coinorder = ((ConsumeResponse) obj).getRespBody().getCoinConsumeOrder();
        PaymentReporter.reportPayment(type, coinorder.getAmount(), coinorder.getCredit_amount(), true);
      } catch (Exception e) {
      }
      callback.onSuccess((ConsumeResponse) obj);
    }
  }
}
