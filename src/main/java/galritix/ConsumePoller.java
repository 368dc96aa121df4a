/*
 * Polls for a consume result every 2 seconds on a Timer thread through PollTask, which hands each
 * answer to ConsumeResultCallback. The cancelled flag works as a busy flag. PollTask skips a tick
 * while it is true and sets it before each request. The callback clears it when the result is not
 * final, so the next tick asks again. The callback's handler receives the final outcome.
 */
package galritix;

import android.os.Handler;

import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsumePoller {
  static volatile Object LOCK = new byte[0];
  AtomicBoolean cancelled = new AtomicBoolean(false);
  Handler handler;
  private Timer timer;
  String token;

  public ConsumePoller(Handler handler) {
    this.handler = handler;
  }

  public final void stopPolling() {
    // Setting the flag also makes any tick still queued skip its query.
    cancelled.set(true);
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    LogUtils.e("consume", "取消轮询。。。。");
  }

  public final void startPolling(String token) {
    this.token = token;
    cancelled.set(false);
    // A second start while a timer runs only swaps the token and clears the flag. No second timer
    // is created.
    if (timer == null) {
      timer = new Timer();
      // First run is immediate (delay 0), then every 2000 ms.
      timer.schedule(new PollTask(this), 0, 2000);
    }
    LogUtils.v("consume", "开始轮询。。。。。。");
  }
}
