/*
 * Stand-in for the YunOS mc library's McConfig (not served by any registry): holds the app context
 * and the app key that the SDK's init sets.
 */
package com.yunos.mc.global;

import android.content.Context;

public final class McConfig {
    private static Context globalContext;
    private static String appKey;

    private McConfig() {
    }

    /** Called by the SDK's init, before the account service is bound. */
    public static void init(Context context, String key) {
        globalContext = context == null ? null : context.getApplicationContext();
        appKey = key;
    }

    public static Context getGlobalContext() {
        return globalContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** The SDK's init takes no sub app key, so there is none; callers fall back to the app key. */
    public static String getSubAppKey() {
        return null;
    }
}
