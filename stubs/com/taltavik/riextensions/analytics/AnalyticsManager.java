// Stand-in for the extension library's analytics service: events are printed to the console.
package com.taltavik.riextensions.analytics;

import com.taltavik.riextensions.utilities.Params;

public class AnalyticsManager {

    public static void logEvent(String event, Params params, boolean timed) {
        System.out.println("Analytics event " + event + " " + params + (timed ? " (timed)" : ""));
    }
}
