package galritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.yunos.tv.baodian.common.ConsumeActivity;

/**
 * 家长锁验证结果广播 (com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION).
 * 只处理支付前 (consumeBaodian, type 1) 发起的验证的结果；其它结果（包括成功页设置安全锁后的）不改变支付页.
 */
public final class ChildLockReceiver extends BroadcastReceiver {
  final ConsumeActivity host;
  boolean paying = false; // 已按验证结果继续支付

  public ChildLockReceiver(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String result = intent.getStringExtra("result");
    if (result == null) {
      return; // 没有验证结果：不算验证通过
    }
    // consumeBaodian 只在支付中、非支付宝、家长锁开启时发起验证
    if (paying || !ConsumeActivity.isProcessing(host) || "Alipay".equals(ConsumeActivity.getPayType(host))
        || !isLocked(context)) {
      return;
    }
    if ("success".equalsIgnoreCase(result) || "unknown".equalsIgnoreCase(result)) {
      // 支付前的家长锁验证通过，继续支付
      paying = true;
      host.consumeBaodian(ConsumeActivity.getPayType(host), true);
    } else {
      ConsumeActivity.onChildLockResult(host, result);
    }
  }

  private static boolean isLocked(Context context) {
    Cursor cursor = context.getContentResolver().query(
        Uri.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock/item"), null, null, null, null);
    if (cursor == null) {
      return false;
    }
    boolean locked = cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("islock")) == 1;
    cursor.close();
    return locked;
  }
}
