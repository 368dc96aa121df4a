/*
 * Stand-in for Alibaba's UT analytics page tracker (com.ut.mini): the stand-in tracks no pages on
 * its own, so turning that off changes nothing.
 */
package com.ut.mini;

public final class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public void turnOffAutoPageTrack() {
    }
}
