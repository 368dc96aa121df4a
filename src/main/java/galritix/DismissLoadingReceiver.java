/*
 * Closes the loading activity when the child-lock "dismiss loading dialog" broadcast arrives. Any
 * other action is ignored.
 */
package galritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yunos.tv.baodian.common.LoadingActivity;

public final class DismissLoadingReceiver extends BroadcastReceiver {
  final LoadingActivity activity;

  public DismissLoadingReceiver(LoadingActivity activity) {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent) {
    if ("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST".equals(intent.getAction())) {
      LoadingActivity.dismissActivity(activity);
    }
  }
}
