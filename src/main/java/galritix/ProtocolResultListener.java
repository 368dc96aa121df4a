package galritix;

import com.yunos.tv.baodian.common.ConsumeActivity;

public final class ProtocolResultListener implements LoanProtocolDialog.ResultListener {
  final ConsumeActivity host;

  public ProtocolResultListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onResult(boolean isAgree) {
    if (isAgree) {
      host.onProtocolConfirmed("check_protocol");
    }
  }
}
