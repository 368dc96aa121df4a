package galritix;

import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 支付界面读取用户信息的结果；失败时传 null.
 */
public final class UserInfoListener implements IGetUserinfoListener {
  final ConsumeActivity host;
  final boolean showPaymentMethod;

  public UserInfoListener(ConsumeActivity host, boolean showPaymentMethod) {
    this.host = host;
    this.showPaymentMethod = showPaymentMethod;
  }

  @Override
  public final void onSuccess(BaodianUserInfo userinfo) {
    ConsumeActivity.onUserInfoLoaded(host, showPaymentMethod, userinfo);
  }

  @Override
  public final void onError(int loginRetCode) {
    ConsumeActivity.onUserInfoLoaded(host, showPaymentMethod, null);
  }
}
