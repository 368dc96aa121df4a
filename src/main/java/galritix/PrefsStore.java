/*
 * Base for small preference stores. A subclass names its file through getPrefsName and sets
 * context before use.
 */
package galritix;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsStore {
  public Context context;
  public static CharSequence separator = ":";

  private SharedPreferences getPrefs() {
    // Every read and write fails with this exception until context is set.
    if (context == null) {
      throw new IllegalArgumentException("context not init");
    }
    return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
  }

  public final long getLong(String key) {
    // A key that was never written reads as 0.
    return getPrefs().getLong(key, 0);
  }

  protected abstract String getPrefsName();

  public final void putLong(String key, long value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putLong(key, value);
    // commit writes synchronously on the calling thread.
    editor.commit();
  }
}
