package com.ixvoro.android.transportboss.log;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.bslog.core.LogRecord;

/**
 * Page and event analytics: each page shown, recharge amount or event becomes a LogRecord in the
 * log buffer (BSLogDB), uploaded to the log store "page-log".
 */
public class PageTracker {

    private static final String TAG = "PageTracker";
    static final String STORE = "page-log";

    /**
     * A page was shown (the page's name, e.g. "首页").
     */
    public static void logMessage(String page) {
        LogRecord record = newRecord("page");
        record.data.put("page", String.valueOf(page));
        write(record);
    }

    /**
     * The amount of a recharge that was started.
     */
    public static void trackAmount(Double amount) {
        LogRecord record = newRecord("amount");
        record.data.put("amount", String.valueOf(amount));
        write(record);
    }

    /**
     * The parameters of an event: its name and the screen it happened on.
     */
    public static Bundle buildEventParams(Context context, String event) {
        Bundle params = new Bundle();
        params.putString("event", event);
        if (context != null) {
            params.putString("screen", context.getClass().getSimpleName());
        }
        return params;
    }

    public static void logEvent(Context context, Bundle params) {
        LogRecord record = newRecord("event");
        if (params != null) {
            for (String key : params.keySet()) {
                record.data.put(key, String.valueOf(params.get(key)));
            }
        }
        write(record);
    }

    private static LogRecord newRecord(String type) {
        LogRecord record = new LogRecord();
        record.store = STORE;
        record.data.put("type", type);
        return record;
    }

    private static void write(LogRecord record) {
        Log.i(TAG, record.data.toString());
        LogManager.getInstance().addLog(record);
    }
}
