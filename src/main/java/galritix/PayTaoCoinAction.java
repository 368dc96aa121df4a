/*
 * For a ConsumeActivity context, calls consumeBaodian with the stored string and false. Other
 * contexts ignore the choice.
 */
package galritix;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;

final class PayTaoCoinAction implements PayChoice.PayChoiceListener {
  final Context context;
  final String token;

  PayTaoCoinAction(Context context, String token) {
    this.context = context;
    this.token = token;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof ConsumeActivity)) {
      ((ConsumeActivity) this.context).consumeBaodian(token, false);
    }
  }
}
