package galritix;

import com.yunos.tv.baodian.common.ConsumeActivity;

public final class PayMethodListener implements PayChoice.PayChoiceListener {
  final ConsumeActivity host;

  public PayMethodListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onChoice(String type) {
    ConsumeActivity.onPayTypeSelected(host, type);
  }
}
