package galritix;

import com.de.aligame.tv.models.ConsumeResponse;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 宝点消费结果：成功后重新读取用户信息并显示支付成功.
 */
public final class BaodianConsumeCallback implements ConsumeCallbacks.ConsumeResponseCallback {
  final ConsumeActivity host;

  public BaodianConsumeCallback(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onSuccess(ConsumeResponse response) {
    if (response != null && response.isDataValid()) {
      ConsumeActivity.setCoinOrder(host, response.obtainCoinConsumeOrder());
      ConsumeActivity.reloadUserInfo(host);
    } else {
      ConsumeActivity.postPayFailed(host, null);
    }
  }

  @Override
  public final void onAuthExpire() {
    LogUtils.e("consume", "consume auth expired");
    ConsumeActivity.postPayFailed(host, null);
  }

  @Override
  public final void onError(String code, String message) {
    LogUtils.e("consume", "consume error " + code + " " + message);
    ConsumeActivity.postPayFailed(host, message);
  }
}
