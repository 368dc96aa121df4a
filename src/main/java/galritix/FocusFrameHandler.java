/*
 * Handles messages for the focus frame after the base handling: what 0 shows the focus, what 1
 * hides it, and any other value changes nothing.
 */
package galritix;

import android.os.Handler;
import android.os.Message;

import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;

public final class FocusFrameHandler extends Handler
{
  final AliSmartViewFocusFrame frame;

  public FocusFrameHandler(AliSmartViewFocusFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 0)
      this.frame.setFocusVisible(true);
    if (message.what == 1)
      this.frame.setFocusVisible(false);
  }
}
