// Stand-in for the game's analytics service: events are printed to the console.
package com.taltavik.analytics;

import com.taltavik.input.KeyValueMap;

public class AnalyticsManager {

    public static void logEvent(String event, KeyValueMap<String, Object> params, boolean timed) {
        System.out.println("Analytics event " + event + " " + params + (timed ? " (timed)" : ""));
    }
}
