/*
 * Writes one info line under the tag EventReporter: the event name, a space, then the map's
 * toString, which PayFlowTest reads back.
 */
package com.ixtatec.assistant;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event analytics service, which isn't rebuilt here: it only logs the event.
 */
public class EventReporter {
    public static void report(String event, Map<String, String> params) {
        Log.i("EventReporter", event + " " + params);
    }
}
