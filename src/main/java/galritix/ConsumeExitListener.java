package galritix;

import android.app.Dialog;

import com.yunos.tv.baodian.common.QRPaymentActivity;

public final class ConsumeExitListener implements GiveUpPayDialog.ActionListener {
  final QRPaymentActivity activity;

  public ConsumeExitListener(QRPaymentActivity activity) {
    this.activity = activity;
  }

  public final void onAction(Dialog dialog, int resId) {
    if (resId == ResourceUtils.getResourceId(activity, "ali_de_bd_consume_exit_continue", "id")) {
      UtTracker.reportConfirmBackClick("continue");
    } else if (resId == ResourceUtils.getResourceId(activity, "ali_de_bd_consume_exit_giveup", "id")) {
      UtTracker.reportConfirmBackClick("quit");
      activity.quitPayment();
      activity.finish();
    }
    dialog.dismiss();
  }
}
