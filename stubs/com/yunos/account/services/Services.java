/*
 * Stand-in for the YunOS account library's binding helper (com.yunos.account.services.Services,
 * obfuscated names kept): the TV's sign-in service is not rebuilt, so "binding" hands the
 * in-process AccountServiceStandIn to the listener as a connected service (status 1), and there
 * is no connection to release on unbind.
 */
package com.yunos.account.services;

import android.content.Context;

import galritix.AuthCallbacks;

public final class Services {
    private static final String TAG = "AccountServices";

    /** Log tag. */
    public static String a() {
        return TAG;
    }

    /** Binds the service of {@code action} for {@code context}; the result goes to the listener. */
    public static void a(Context context, Class<?> service, String action, AuthCallbacks.AuthStateListener listener) {
        if (listener != null) {
            listener.onServiceStatus(AccountServiceStandIn.get().asBinder(), 1);
        }
    }

    /** Unbinds what {@code context} bound: the in-process stand-in holds no connection. */
    public static void a(Context context) {
    }
}
