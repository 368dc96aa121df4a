/*
 * On click, hides the dialog view held by the common dialog view by setting it to GONE, so it also
 * stops taking layout space.
 */
package galritix;

import android.view.View;

import com.yunos.tv.baodian.view.BdPayCommonDialogView;

public final class HideClickListener
  implements View.OnClickListener
{
  final BdPayCommonDialogView view;

  public HideClickListener(BdPayCommonDialogView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clickedView)
  {
    BdPayCommonDialogView.getDialogView(this.view).setVisibility(View.GONE);
  }
}
