package galritix;

import android.view.View;

import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 关闭借款：显示关闭确认页.
 */
public final class LoanListener implements Stoppable {
  final ConsumeActivity host;

  public LoanListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void stop() {
    ConsumeActivity.getConsumeView(host).setVisibility(View.INVISIBLE);
    ConsumeActivity.setCloseShown(host, true);
    ConsumeActivity.getCloseView(host).setVisibility(View.VISIBLE);
    ConsumeActivity.getCloseView(host).bindCloseListener(ConsumeActivity.getLoanCancelListener(host));
  }
}
