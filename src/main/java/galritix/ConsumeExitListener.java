/*
 * Handles the give-up dialog's buttons by comparing the clicked view id with ids looked up by
 * name.
 */
package galritix;

import android.app.Dialog;

import com.yunos.tv.baodian.common.ConsumeBaseActivity;

public final class ConsumeExitListener implements GiveUpPayDialog.ActionListener {
  final ConsumeBaseActivity activity;

  public ConsumeExitListener(ConsumeBaseActivity activity) {
    this.activity = activity;
  }

  public final void onAction(Dialog dialog, int resId) {
    // Continue only records the click. Give-up records it, aborts the payment and then finishes
    // the activity.
    if (resId == ResourceUtils.getResourceId(activity, "ali_de_bd_consume_exit_continue", "id")) {
      UtTracker.reportConfirmBackClick("continue");
    } else if (resId == ResourceUtils.getResourceId(activity, "ali_de_bd_consume_exit_giveup", "id")) {
      UtTracker.reportConfirmBackClick("quit");
      activity.onPaymentAbort();
      activity.finish();
    }
    // Runs for every id, including one that matches neither button.
    dialog.dismiss();
  }
}
