/*
 * Data-access operations on stored log rows, implemented by LogItemDao_Impl against the BSLogItem
 * table.
 */
package com.ixvoro.android.bslog.core.db;

import java.util.List;

public interface LogItemDao {

    void insertAll(List<LogItem> users);

    void insertOrReplace(LogItem... logs);

    List<LogItem> getFirstLogs(int count);

    void deleteLogs(List<LogItem> logs);
}
