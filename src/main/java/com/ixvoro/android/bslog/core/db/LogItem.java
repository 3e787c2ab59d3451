/*
 * Database row for one log; data holds the record's map as JSON text.
 */
package com.ixvoro.android.bslog.core.db;

import java.util.Date;

public class LogItem {
    public Integer id;
    public String userId;
    public String store;
    public Date logTime;
    public String data;
}
