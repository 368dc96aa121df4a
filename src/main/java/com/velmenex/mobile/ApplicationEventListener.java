/*
 * Declares onCreate and onTerminate callbacks, each receiving a Context.
 */
package com.velmenex.mobile;

import android.content.Context;

public interface ApplicationEventListener {
    public void onCreate(Context context);
    public void onTerminate(Context context);
}
