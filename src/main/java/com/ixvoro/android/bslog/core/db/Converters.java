/*
 * Maps a LogRecord to the stored LogItem row, and converts between Date and epoch milliseconds for
 * logTime; null maps to null in both directions.
 */
package com.ixvoro.android.bslog.core.db;

import com.ixvoro.android.bslog.core.LogRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Converters {
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static LogItem toLogItem(LogRecord raw) {
        LogItem item = new LogItem();
        item.userId = raw.userId;
        item.logTime = raw.time;
        item.store = raw.store;
        // The map is stored as JSON object text, for example a map of level to 2 becomes
        // {"level":2}.
        item.data = new JSONObject(raw.data).toString();
        return item;
    }

    public static List<LogItem> toLogItems(List<LogRecord> rawList) {
        // Keeps input order with one item per record; id stays null so the insert assigns one.
        List<LogItem> itemList = new ArrayList<>();
        for (LogRecord raw : rawList) {
            LogItem item = toLogItem(raw);
            itemList.add(item);
        }
        return itemList;
    }
}
