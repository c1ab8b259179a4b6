/*
 * Writes error lines under the tag assistant, which PayFlowTest reads.
 */
package com.ixtatec.assistant;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "assistant";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
