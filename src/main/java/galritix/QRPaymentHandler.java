/*
 * Main-thread handler for the QR payment activity that acts on the poller's final result codes.
 */
package galritix;

import android.os.Handler;
import android.os.Message;

import com.yunos.tv.baodian.common.QRPaymentActivity;

public final class QRPaymentHandler extends Handler {
  final QRPaymentActivity activity;

  public QRPaymentHandler(QRPaymentActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      default:
        return;
      case 1001:
        // On success the activity is marked paid before the result is shown. On failure it is
        // shown first, then marked. Other codes are ignored.
        QRPaymentActivity.markPaid(activity);
        QRPaymentActivity.showResult(activity, true);
        return;
      case 1002:
        QRPaymentActivity.showResult(activity, false);
        QRPaymentActivity.markPaid(activity);
    }
  }
}
