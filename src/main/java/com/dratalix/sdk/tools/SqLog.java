/*
 * Sends every SDK debug message to Android's log under tag SqLog.
 */
package com.dratalix.sdk.tools;

import android.util.Log;

public class SqLog {
    private static final String TAG = "SqLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
