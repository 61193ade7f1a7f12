// Stand-in for the event tracking service: events are printed to the console.
package com.taltavik.tracking;

import com.taltavik.input.LookupTable;

public class EventTracker {

    public static void logEvent(String event, LookupTable<String, String> params, boolean timed) {
        System.out.println("Tracked event " + event + " " + params + (timed ? " (timed)" : ""));
    }
}
