/*
 * Consume callback whose three methods do nothing. It is used when nothing is done with the
 * consume request's outcome, as after a polled QR success.
 */
package galritix;

import com.de.aligame.tv.models.ConsumeResponse;

final class EmptyConsumeCallback implements ConsumeCallbacks.ConsumeResponseCallback {
  final ConsumePoller owner;

  EmptyConsumeCallback(ConsumePoller owner) {
    this.owner = owner;
  }

  public final void onAuthExpire() {
  }

  public final void onError(String code, String message) {
  }

  public final void onSuccess(ConsumeResponse response) {
  }
}
