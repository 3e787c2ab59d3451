/*
 * Mutable log entry that callers fill and pass to LogManager.addLog; time defaults to the moment
 * of construction.
 */
package com.ixvoro.android.bslog.core;

import java.util.Date;
import java.util.HashMap;

public class LogRecord {
    public String userId;
    public Date time;
    public HashMap<String, Object> data = new HashMap<>();
    public String store;

    public LogRecord() {
        time = new Date();
    }
}
