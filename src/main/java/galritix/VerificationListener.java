package galritix;

import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.view.VerificationCodeView;

public final class VerificationListener implements VerificationCodeView.OnCodeInputListener {
  final ConsumeActivity host;

  public VerificationListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onInput(String code) {
    ConsumeActivity.submitVerificationCode(host, ConsumeActivity.getTokenInfo(host), code);
  }
}
