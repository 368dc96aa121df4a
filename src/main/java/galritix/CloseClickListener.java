/*
 * On click, stops the close listener held by the close view if one is set; the listener is read
 * from the view on every click.
 */
package galritix;

import android.view.View;

import com.yunos.tv.baodian.view.BdPayCloseView;

public final class CloseClickListener
  implements View.OnClickListener
{
  final BdPayCloseView view;

  public CloseClickListener(BdPayCloseView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clickedView)
  {
    if (BdPayCloseView.getCloseListener(this.view) != null)
      BdPayCloseView.getCloseListener(this.view).stop();
  }
}
