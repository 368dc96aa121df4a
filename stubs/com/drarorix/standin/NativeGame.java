/*
 * Stand-in for the native game engine that MainActivity hosts (its library is not rebuilt): it takes
 * the game center's events (login, logout, leave, pay, message) and the update manager's (new
 * version, none) and logs them under the tag "NativeGame".
 */
package com.drarorix.standin;

import android.util.Log;

import com.velmenex.mobile.GameCenter;

public final class NativeGame {
    public static final String TAG = "NativeGame";

    private NativeGame() {
    }

    public static void onLogin(GameCenter gc) {
        Log.i(TAG, "onLogin " + gc.getName() + " user=" + gc.getUserId());
    }

    public static void onLogout(GameCenter gc) {
        Log.i(TAG, "onLogout " + gc.getName());
    }

    public static void onLeave(GameCenter gc) {
        Log.i(TAG, "onLeave " + gc.getName());
    }

    public static void onPay(GameCenter gc, int status) {
        Log.i(TAG, "onPay " + gc.getName() + " status=" + status);
    }

    public static void onMessage(GameCenter gc, int status, String id, String message, String ext1, String ext2) {
        Log.i(TAG, "onMessage " + gc.getName() + " status=" + status + " id=" + id + " message=" + message
                + " ext1=" + ext1 + " ext2=" + ext2);
    }

    public static void onNewVersionAvailable() {
        Log.i(TAG, "onNewVersionAvailable");
    }

    public static void onNoVersionAvailable() {
        Log.i(TAG, "onNoVersionAvailable");
    }
}
