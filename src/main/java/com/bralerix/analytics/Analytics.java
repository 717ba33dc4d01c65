/*
 * Builds the key/value payloads sent with logged events and holds the package of the app being
 * typed into. Callers get a fresh EventParams from newParams, chain put calls, and pass it to
 * EventLogger, which prints it through toString.
 */
package com.bralerix.analytics;

import java.util.LinkedHashMap;

/**
 * Stand-in for the analytics service: events are only written to android.util.Log by EventLogger.
 */
public final class Analytics {
    /**
     * Package of the app being typed into; LatinIME sets it on each onStartInput.
     */
    public static String packageName = "";

    private Analytics() {
    }

    public static EventParams newParams() {
        return new EventParams();
    }

    /**
     * String key/value pairs sent with one event, in the order they were put.
     */
    public static class EventParams {
        /**
         * A LinkedHashMap keeps put order in toString. Putting a key again replaces its value but
         * keeps its first position, so put("a","1").put("b","2").put("a","3") prints {a=3, b=2}.
         */
        private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

        public EventParams put(String key, String value) {
            values.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
