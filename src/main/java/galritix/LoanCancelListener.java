package galritix;

import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 确认关闭借款：请求 loan.cancel.
 */
public final class LoanCancelListener implements Stoppable {
  final ConsumeActivity host;

  public LoanCancelListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void stop() {
    ConsumeActivity.cancelLoan(host);
  }
}
