/*
 * A single log record held as a key/value map, stamped at creation with the current Unix time in
 * whole seconds under __time__.
 */
package com.ixvoro.android.aliyun.sls.log;

import java.util.HashMap;
import java.util.Map;

public class LogItem {

    Map<String, Object> contents = null;

    public LogItem() {
        this.contents = new HashMap<String, Object>();
        // Milliseconds are truncated to seconds, for example 5999 ms gives 5.
        int currentTimeSeconds = new Long(System.currentTimeMillis() / 1000L).intValue();
        contents.put("__time__", currentTimeSeconds);
    }

    public Map<String, Object> getContents() {
        return contents;
    }

    /**
     * Null or empty keys are dropped silently, while a null value is stored as an empty string so
     * the key is still written.
     */
    public void putContent(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        if (value == null) {
            contents.put(key, "");
        } else {
            contents.put(key, value);
        }
    }

    public void setTime(int time) {
        contents.put("__time__", time);
    }
}
