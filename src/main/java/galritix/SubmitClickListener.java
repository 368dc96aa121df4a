/*
 * On click, records the QR code click, then checks the login state.
 */
package galritix;

import android.view.View;

import com.yunos.tv.baodian.common.QRPaymentActivity;

public final class SubmitClickListener implements View.OnClickListener {
  final QRPaymentActivity activity;

  public SubmitClickListener(QRPaymentActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // Records the literal "sourceToken" when the activity has no token, otherwise the token's
    // string.
    UtTracker.reportQrCodeClick(QRPaymentActivity.getToken(activity) == null ? "sourceToken" : QRPaymentActivity.getToken(activity).getToken());
    QRPaymentActivity.checkLoginState(activity);
  }
}
