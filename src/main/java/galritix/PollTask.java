/*
 * One tick of ConsumePoller. It skips while a query is outstanding; otherwise it marks one as
 * outstanding and asks the service for the consume result.
 */
package galritix;

import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.TimerTask;

final class PollTask extends TimerTask {
  final ConsumePoller poller;

  PollTask(ConsumePoller poller) {
    this.poller = poller;
  }

  public final void run() {
    synchronized (poller.LOCK) {
      if (poller.cancelled.get()) {
        LogUtils.v("consume", "正在查询结果");
        return;
      }
    }
    LogUtils.v("consume", "开始查询结果");
    // Set before the request so overlapping ticks do not send a second query.
    // ConsumeResultCallback clears it again.
    poller.cancelled.set(true);
    AligameServiceHolder.getInstance().getService().requestConsumeResult(poller.token, new ConsumeResultCallback(poller));
  }
}
