/*
 * Pay-choice listener that finishes the QR payment activity, whatever choice string it receives.
 */
package galritix;

import com.yunos.tv.baodian.common.QRPaymentActivity;

public final class ActivityFinisher implements PayChoice.PayChoiceListener {
  final QRPaymentActivity activity;

  public ActivityFinisher(QRPaymentActivity activity) {
    this.activity = activity;
  }

  public final void onChoice(String choice) {
    activity.finish();
  }
}
