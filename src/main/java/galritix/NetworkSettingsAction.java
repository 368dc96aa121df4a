/*
 * For an Activity context, opens the system network settings screen and then finishes that
 * activity. Other contexts ignore the choice.
 */
package galritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

final class NetworkSettingsAction implements PayChoice.PayChoiceListener {
  final Context context;

  NetworkSettingsAction(Context context) {
    this.context = context;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof Activity)) {
      Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
      this.context.startActivity(intent);
      ((Activity) this.context).finish();
    }
  }
}
