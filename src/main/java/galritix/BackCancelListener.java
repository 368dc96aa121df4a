/*
 * When the dialog is cancelled, for example by the back key, records a confirm-back click tagged
 * "back".
 */
package galritix;

import android.content.DialogInterface;

import android.app.Activity;

public final class BackCancelListener implements DialogInterface.OnCancelListener {
  final Activity activity;

  public BackCancelListener(Activity activity) {
    this.activity = activity;
  }

  public final void onCancel(DialogInterface dialogInterface) {
    UtTracker.reportConfirmBackClick("back");
  }
}
