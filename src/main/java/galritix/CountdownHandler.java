package galritix;

import android.os.Handler;
import android.os.Message;

/**
 * Runs CountdownButton.tick for every message, ignoring its what value.
 */
final class CountdownHandler extends Handler {
  final CountdownButton countdownButton;

  CountdownHandler(CountdownButton button) {
    this.countdownButton = button;
  }

  public final void handleMessage(Message message) {
    countdownButton.tick();
  }
}
