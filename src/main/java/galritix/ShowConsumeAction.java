/*
 * For a ConsumeActivity context, opens the loan protocol. Other contexts ignore the choice.
 */
package galritix;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;

final class ShowConsumeAction implements PayChoice.PayChoiceListener {
  final Context context;

  ShowConsumeAction(Context context) {
    this.context = context;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof ConsumeActivity)) {
      ((ConsumeActivity) this.context).showLoanProtocol();
    }
  }
}
