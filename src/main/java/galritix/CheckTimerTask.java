package galritix;

import com.yunos.tv.baodian.common.ConsumeBaseActivity;

import java.util.TimerTask;

/**
 * 支付界面不在前台时定时检查顶层界面.
 */
public final class CheckTimerTask extends TimerTask {
  final ConsumeBaseActivity activity;

  public CheckTimerTask(ConsumeBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (ConsumeBaseActivity.isActive(activity)) {
      ConsumeBaseActivity.checkTopActivity(activity);
    } else {
      ConsumeBaseActivity.stopCheckTask(activity);
    }
  }
}
