package com.ixvoro.android.aliyun.sls;

import android.util.Log;

/**
 * Logcat output of the log service client.
 */
public class SlsLogger {

    private static final String TAG = "SlsLog";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
