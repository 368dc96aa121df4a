package galritix;

import android.view.View;

import com.yunos.tv.baodian.view.BdPayCommonView;

public final class ConfirmClickListener
  implements View.OnClickListener
{
  final BdPayCommonView view;
  final PayPresenter presenter;

  public ConfirmClickListener(BdPayCommonView view, PayPresenter presenter)
  {
    this.view = view;
    this.presenter = presenter;
  }

  @Override
  public final void onClick(View clickedView)
  {
    if (this.presenter.confirmListener != null)
      this.presenter.confirmListener.onConfirm();
  }
}
