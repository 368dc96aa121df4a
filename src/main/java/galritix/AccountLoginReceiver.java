package galritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 账号应用登录广播 (com.yunos.account.action.LOGIN_BROADCAST): the TV account app logged a user in.
 */
public final class AccountLoginReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    AuthManager.getInstance(context).handleAuthAction(intent.getStringExtra("from"));
  }
}
