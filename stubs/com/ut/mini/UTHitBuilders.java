/*
 * Stand-in for Alibaba's UT analytics hit builders (com.ut.mini): a hit is a map of fields.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public final class UTHitBuilders {
    private UTHitBuilders() {
    }

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) fields.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) fields.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventName) {
            setProperty("_event_id", "19999");
            setProperty("_event_name", eventName);
        }
    }

    public static class UTPageHitBuilder extends UTHitBuilder {
        public UTPageHitBuilder(String pageName) {
            setProperty("_event_id", "2001");
            setProperty("_page", pageName);
        }

        public UTPageHitBuilder setReferPage(String referPage) {
            setProperty("_refer_page", referPage);
            return this;
        }
    }
}
