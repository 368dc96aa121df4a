/*
 * When stopped, resets the verification code view's hint to its fixed prompt text and recolors it
 * with the focused button text color, which is looked up by resource name through the view's
 * context.
 */
package galritix;

import com.yunos.tv.baodian.view.VerificationCodeView;

public final class AuthorizeHintListener
  implements Stoppable
{
  final VerificationCodeView view;

  public AuthorizeHintListener(VerificationCodeView view)
  {
    this.view = view;
  }

  @Override
  public final void stop()
  {
    VerificationCodeView.getHintView(this.view).setText("输入短信验证码 授权开通并支付");
    VerificationCodeView.getHintView(this.view).setTextColor(this.view.getResources().getColor(ResourceUtils.getResourceId(VerificationCodeView.getViewContext(this.view), "ali_de_bd_pay_btn_txt_color_focus", "color")));
  }
}
