package com.ixvoro.android.transportboss.acra;

import com.ixvoro.android.transportboss.log.LogUtil;

/**
 * Sends one crash report through the log upload: the report becomes an error line of the log
 * buffer (BSLogDB), which LogManager uploads with the other log lines.
 */
public class CrashReporter {

    private static final String TAG = "CrashReport";

    private final String content;

    public CrashReporter(String content) {
        this.content = content;
    }

    public void send() {
        LogUtil.logError(TAG, content);
    }
}
