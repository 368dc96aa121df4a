/*
 * Counts a button down once per second. While the count is above zero the button is disabled and
 * shows the count; at zero it shows finishedText and is enabled. The caller sets the public fields
 * before start. CountdownTask decrements on a timer thread, and CountdownHandler calls tick on the
 * handler's thread.
 */
package galritix;

import android.os.Handler;
import android.widget.Button;

import java.util.Timer;

public final class CountdownButton {
  public String finishedText;
  public Button button;
  public int remainingSeconds;
  public String runningFormat;
  private Timer timer = null;
  Handler handler = new CountdownHandler(this);

  /**
   * Returns true once the countdown is over. For example, starting at 3, ticks show 2 and then 1,
   * and the third tick shows finishedText and stops the timer.
   */
  public final boolean tick() {
    if (remainingSeconds > 0) {
      // runningFormat gets remainingSeconds as its only argument.
      button.setText(String.format(runningFormat, remainingSeconds));
      button.setEnabled(false);
      return false;
    } else {
      button.setText(finishedText);
      button.setEnabled(true);
      cancel();
      return true;
    }
  }

  /**
   * Any running countdown is cancelled first. Nothing is shown until the first tick one second
   * later.
   */
  public final void start() {
    cancel();
    timer = new Timer("pay countdown");
    timer.scheduleAtFixedRate(new CountdownTask(this), 1000, 1000);
  }

  public final void cancel() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
