/*
 * Singleton view of the "common_config" preferences file that stores one long value for showing
 * the verification code.
 */
package galritix;

import android.content.Context;

public final class CommonConfig extends PrefsStore {
  private static CommonConfig instance;
  private String prefsName = "common_config";

  private CommonConfig(Context context) {
    this.context = context;
  }

  /**
   * The Context from the first call is kept. Contexts passed on later calls are ignored.
   */
  public static synchronized CommonConfig getInstance(Context context) {
    if (instance == null) {
      instance = new CommonConfig(context);
    }
    return instance;
  }

  protected final String getPrefsName() {
    return prefsName;
  }

  public final void setCanShowVerificationCode(long value) {
    putLong("prefs_key_can_show_verification_code", value);
  }

  /**
   * Returns 0 when the value was never written, since PrefsStore reads with a default of 0.
   */
  public final long getCanShowVerificationCode() {
    return getLong("prefs_key_can_show_verification_code");
  }
}
