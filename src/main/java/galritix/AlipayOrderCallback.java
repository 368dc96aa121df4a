package galritix;

import com.de.aligame.tv.models.ChargeAndConsume;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 充值并消费下单结果：成功后调起支付宝支付.
 */
public final class AlipayOrderCallback implements ConsumeCallbacks.ChargeAndConsumeCallback {
  final ConsumeActivity host;

  public AlipayOrderCallback(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onSuccess(ChargeAndConsume response) {
    if (response != null && response.getChargeOrder() != null) {
      ConsumeActivity.payWithAlipay(host, response.getChargeOrder().getAlipay_order_id());
    } else {
      ConsumeActivity.postPayFailed(host, null);
    }
  }

  @Override
  public final void onAuthExpire() {
    LogUtils.e("consume", "charge order auth expired");
    ConsumeActivity.postPayFailed(host, null);
  }

  @Override
  public final void onError(String code, String message) {
    LogUtils.e("consume", "charge order error " + code + " " + message);
    ConsumeActivity.postPayFailed(host, message);
  }
}
