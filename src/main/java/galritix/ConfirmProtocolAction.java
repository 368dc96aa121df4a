/*
 * Choice listener that tells a ConsumeActivity its protocol was confirmed, passing
 * "confirm_protocol". For any other context the choice does nothing.
 */
package galritix;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;

final class ConfirmProtocolAction implements PayChoice.PayChoiceListener {
  final Context context;

  ConfirmProtocolAction(Context context) {
    this.context = context;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof ConsumeActivity)) {
      ((ConsumeActivity) this.context).onProtocolConfirmed("confirm_protocol");
    }
  }
}
