/*
 * Stand-in for Alibaba's UT analytics page tracker (com.ut.mini): the stand-in tracks no pages on
 * its own; it only keeps the auto-track switch.
 */
package com.ut.mini;

public final class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private volatile boolean autoPageTrack = true;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }
}
