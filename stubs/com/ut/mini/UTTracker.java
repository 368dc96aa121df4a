/*
 * Stand-in for Alibaba's UT analytics tracker (com.ut.mini): takes the hits and keeps the most
 * recent ones in memory (logged when debugging); nothing is uploaded.
 */
package com.ut.mini;

import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private static final int MAX_HITS = 100;

    private final UTAnalytics analytics;
    private final String trackerId;
    private final LinkedList<Map<String, String>> hits = new LinkedList<Map<String, String>>();

    UTTracker(UTAnalytics analytics, String trackerId) {
        this.analytics = analytics;
        this.trackerId = trackerId;
    }

    public synchronized void send(Map<String, String> hit) {
        if (hit == null) return;
        Map<String, String> copy = new HashMap<String, String>(hit);
        analytics.fillCommon(copy);
        hits.add(copy);
        if (hits.size() > MAX_HITS) hits.removeFirst();
        LogUtils.d("UT", trackerId + " hit " + copy);
    }

    /** The stand-in sets no global properties, so there is none to remove. */
    public void removeGlobalProperty(String key) {
    }

    /** The hits taken so far (oldest first, at most the last 100). */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
