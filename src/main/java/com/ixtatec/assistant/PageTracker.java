/*
 * Writes one info line under the tag PageTracker: resume, a space, then the page name.
 */
package com.ixtatec.assistant;

import android.util.Log;

/**
 * Stand-in for the page analytics service, which isn't rebuilt here: it only logs the page.
 */
public class PageTracker {
    public static void onPageResume(String page) {
        Log.i("PageTracker", "resume " + page);
    }
}
