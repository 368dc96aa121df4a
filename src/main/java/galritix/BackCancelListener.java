package galritix;

import android.content.DialogInterface;

import com.yunos.tv.baodian.common.QRPaymentActivity;

public final class BackCancelListener implements DialogInterface.OnCancelListener {
  final QRPaymentActivity activity;

  public BackCancelListener(QRPaymentActivity activity) {
    this.activity = activity;
  }

  public final void onCancel(DialogInterface dialogInterface) {
    UtTracker.reportConfirmBackClick("back");
  }
}
