package galritix;

import android.app.Activity;
import android.content.Context;

/**
 * Finishes the activity on any choice; a non-Activity context is left alone.
 */
final class FinishActivityAction implements PayChoice.PayChoiceListener {
  final Context context;

  FinishActivityAction(Context context) {
    this.context = context;
  }

  public final void onChoice(String choice) {
    if ((this.context instanceof Activity)) {
      ((Activity) this.context).finish();
    }
  }
}
