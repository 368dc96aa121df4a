/*
 * When run, sets the focus frame's idle flag to true; the frame is its only state.
 */
package galritix;

import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;

public final class EnableFocusRunnable
  implements Runnable
{
  final AliSmartViewFocusFrame frame;

  public EnableFocusRunnable(AliSmartViewFocusFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public final void run()
  {
    this.frame.idle = true;
  }
}
