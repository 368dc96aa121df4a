/*
 * Stand-in for Alibaba's UT analytics raw custom hit (com.ut.mini): page, event id, three
 * arguments and extra fields, as one hit map.
 */
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        setProperty("_page", page);
        setProperty("_event_id", String.valueOf(eventId));
        setProperty("_arg1", arg1);
        setProperty("_arg2", arg2);
        setProperty("_arg3", arg3);
        setProperties(properties);
    }
}
