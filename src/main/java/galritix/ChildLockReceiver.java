package galritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 家长锁验证结果广播 (com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION).
 */
public final class ChildLockReceiver extends BroadcastReceiver {
  final ConsumeActivity host;

  public ChildLockReceiver(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String result = intent.getStringExtra("result");
    if (result == null) {
      result = "unknown";
    }
    if (("success".equalsIgnoreCase(result) || "unknown".equalsIgnoreCase(result))
        && ConsumeActivity.isProcessing(host)) {
      // 支付前的家长锁验证通过，继续支付
      host.consumeBaodian(ConsumeActivity.getPayType(host), true);
    } else {
      ConsumeActivity.onChildLockResult(host, result);
    }
  }
}
