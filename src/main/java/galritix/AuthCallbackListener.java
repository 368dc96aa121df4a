package galritix;

import com.de.aligame.api.IAuthListener;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 支付界面暂停期间的授权事件，只记录.
 */
public final class AuthCallbackListener implements IAuthListener {
  final ConsumeActivity host;

  public AuthCallbackListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onAuthSucess(int code) {
    LogUtils.d("consume", "auth success while paused: " + code);
    ConsumeActivity.noop();
  }

  @Override
  public final void onAuthCancel() {
    LogUtils.d("consume", "auth cancel while paused");
  }

  @Override
  public final void onAuthError(int code, String msg) {
    LogUtils.d("consume", "auth error while paused: " + code + " " + msg);
  }

  @Override
  public final void onLogout() {
    LogUtils.d("consume", "logout while paused");
  }
}
