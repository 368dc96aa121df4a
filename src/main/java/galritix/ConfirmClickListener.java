/*
 * On click, calls the confirm listener of the pay request given at construction, if it has one.
 * The field is read at click time, so a listener set later is used.
 */
package galritix;

import android.view.View;

import com.yunos.tv.baodian.view.BdPayCommonView;

public final class ConfirmClickListener
  implements View.OnClickListener
{
  final BdPayCommonView view;
  final PayRequest request;

  public ConfirmClickListener(BdPayCommonView view, PayRequest request)
  {
    this.view = view;
    this.request = request;
  }

  @Override
  public final void onClick(View clickedView)
  {
    if (this.request.confirmListener != null)
      this.request.confirmListener.onConfirm();
  }
}
