package galritix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yunos.tv.baodian.common.ConsumeActivity;

public final class UiHandler extends Handler {
  final ConsumeActivity host;

  public UiHandler(ConsumeActivity host) {
    super(Looper.getMainLooper());
    this.host = host;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        if ((Boolean) message.obj) {
          ConsumeActivity.showPaymentPanel(host);
        } else {
          ConsumeActivity.showSuccessPanel(host);
        }
        break;
      case 2:
        ConsumeActivity.onPayFailed(host, (String) message.obj);
        break;
      default:
        break;
    }
  }
}
