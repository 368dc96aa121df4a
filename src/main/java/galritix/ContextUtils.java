/*
 * Walks chains of ContextWrapper base contexts to find the Activity or Application behind a
 * context.
 */
package galritix;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {

	public static Activity getActivity(Context context) {
		// Unwraps one level at a time until an Activity appears, and returns null at the first
		// context that is neither an Activity nor a wrapper.
		for (; !(context instanceof Activity);) {
			if (context instanceof ContextWrapper) {
				ContextWrapper wrapper = (ContextWrapper) context;
				context = wrapper.getBaseContext();
			} else {
				return null;
			}
		}
		return (Activity) context;
	}
	
	/**
     * 得到上下文的Application
     */
    public static Application getApplication(Context context) {
        // Each pass tries getApplicationContext, then the Activity or Service getter, and only
        // then unwraps one level. A non-wrapper that fails every check ends in
        // IllegalArgumentException.
        for (; true; context = ((ContextWrapper) context).getBaseContext()) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return (Application) appContext;
            }
            if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            }
            if (context instanceof Service) {
                return ((Service) context).getApplication();
            }
            if (!(context instanceof ContextWrapper)) {
                throw new IllegalArgumentException("Failed to find application from context: " + context);
            }
        }
    }
}
