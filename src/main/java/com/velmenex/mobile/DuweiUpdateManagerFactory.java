/*
 * Builds a DuweiUpdateManager for an activity, which must be a NativeActivity or the cast fails.
 */
package com.velmenex.mobile;

import android.app.Activity;

public class DuweiUpdateManagerFactory extends UpdateManagerFactory {

    @Override
    UpdateManager create(Activity activity) {
        return new DuweiUpdateManager((NativeActivity) activity);
    }

}
