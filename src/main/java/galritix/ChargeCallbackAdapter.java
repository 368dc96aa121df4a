/*
 * Adapts the generic request report callbacks to a charge-and-consume callback. Auth expiry,
 * success and error are each passed on one to one, and each is dropped when no callback was given.
 */
package galritix;

import com.de.aligame.tv.models.ChargeAndConsume;

final class ChargeCallbackAdapter
  implements ReportListener
{
  final PaymentApi api;
  final ConsumeCallbacks.ChargeAndConsumeCallback listener;

  ChargeCallbackAdapter(PaymentApi api, ConsumeCallbacks.ChargeAndConsumeCallback listener)
  {
    this.api = api;
    this.listener = listener;
  }

  @Override
  public final void onAuthExpired(ApiRequest request)
  {
    if (this.listener != null)
      this.listener.onAuthExpire();
  }

  @Override
  public final void onSuccess(ApiRequest request, Object result)
  {
    // The result is cast to ChargeAndConsume, so this adapter fits only requests whose result is
    // that model; any other type throws ClassCastException.
    if (this.listener != null)
      this.listener.onSuccess((ChargeAndConsume)result);
  }

  @Override
  public final void onError(ApiRequest request, String errorCode, String errorMessage)
  {
    if (this.listener != null)
      this.listener.onError(errorCode, errorMessage);
  }
}
