// Stand-in for LogUtils (com.apkfuns.logutils) written for this app.
package com.apkfuns.logutils;

import android.util.Log;

/** Static logging through android.util.Log under one tag; null logs as "null". */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
