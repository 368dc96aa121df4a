/*
 * For a ConsumeActivity context, starts child-lock validation and then reports the security-lock
 * click. Other contexts ignore the choice.
 */
package galritix;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;

final class ConsumeDismissAction implements PayChoice.PayChoiceListener {
  final Context context;

  ConsumeDismissAction(Context context) {
    this.context = context;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof ConsumeActivity)) {
      ((ConsumeActivity) this.context).validateChildLock();
      UtTracker.reportSecurityLockClick();
    }
  }
}
