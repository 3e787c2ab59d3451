package com.ixvoro.android.transportboss.log;

import android.util.Log;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.bslog.core.LogRecord;

/**
 * The app's log lines: each goes to Logcat and, as a LogRecord, to the log buffer (BSLogDB), from
 * which it is uploaded to the log store "app-log".
 */
public class LogUtil {

    static final String STORE = "app-log";

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("info", tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("error", tag, msg);
    }

    private static void write(String level, String tag, String msg) {
        LogRecord record = new LogRecord();
        record.store = STORE;
        record.data.put("level", level);
        record.data.put("tag", String.valueOf(tag));
        record.data.put("msg", String.valueOf(msg));
        LogManager.getInstance().addLog(record);
    }
}
