/*
 * Passes each entered code to the input listener that the verification code view holds at the
 * moment of the call.
 */
package galritix;

import com.yunos.tv.baodian.view.VerificationCodeView;

public final class CodeInputListener
  implements VerificationCodeView.OnCodeInputListener
{
  final VerificationCodeView view;

  public CodeInputListener(VerificationCodeView view)
  {
    this.view = view;
  }

  @Override
  public final void onInput(String code)
  {
    VerificationCodeView.getInputListener(this.view).onInput(code);
  }
}
