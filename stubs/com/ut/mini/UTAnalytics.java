/*
 * Stand-in for Alibaba's UT analytics (com.ut.mini, a tracking service no registry serves): a plain
 * in-process stand-in that takes the hits and fills in the settings they carry; nothing is uploaded.
 */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.ut.mini.core.sign.UTBaseRequestAuthentication;

import java.util.HashMap;
import java.util.Map;

public final class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final Map<String, UTTracker> trackers = new HashMap<String, UTTracker>();
    private String channel;
    private String appVersion;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** Uploads would need it; the stand-in uploads nothing. */
    public void setContext(Context context) {
    }

    public void setAppApplicationInstance(Application application) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** Uploads would be signed with it; the stand-in uploads nothing. */
    public void setRequestAuthentication(UTBaseRequestAuthentication authentication) {
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public synchronized void updateUserAccount(String nick, String id) {
        this.userNick = nick;
        this.userId = id;
    }

    /** Never null: a tracker is made on first use of its id. */
    public synchronized UTTracker getTracker(String trackerId) {
        UTTracker tracker = trackers.get(trackerId);
        if (tracker == null) {
            tracker = new UTTracker(this, trackerId);
            trackers.put(trackerId, tracker);
        }
        return tracker;
    }

    /** The fields every hit carries: app version, channel and the signed-in user. */
    synchronized void fillCommon(Map<String, String> hit) {
        hit.put("_app_version", appVersion);
        hit.put("_channel", channel);
        hit.put("_user_nick", userNick);
        hit.put("_user_id", userId);
    }
}
