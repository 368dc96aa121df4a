package galritix;

import java.util.TimerTask;

/**
 * Each timer run decrements the count, then posts to the button's handler so the UI update happens
 * off the timer thread.
 */
final class CountdownTask extends TimerTask {
  final CountdownButton countdownButton;

  CountdownTask(CountdownButton button) {
    countdownButton = button;
  }

  public final void run() {
    countdownButton.remainingSeconds--;
    countdownButton.handler.sendEmptyMessage(1020);
  }
}
