/*
 * Runs the BSLogItem table's SQL for LogItemDao through Room's statement adapters. The constructor
 * builds each adapter once, with its SQL text and a bind method that copies LogItem fields into
 * numbered parameters. Null fields are bound as SQL NULL, and logTime is turned into milliseconds
 * through Converters. Each write runs inside one database transaction, so a batch commits or rolls
 * back as a whole, and getFirstLogs reads rows back into new LogItem objects.
 */
package com.ixvoro.android.bslog.core.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class LogItemDao_Impl implements LogItemDao {

    private final RoomDatabase database;
    /**
     * Used by insertOrReplace: a row whose id already exists is replaced.
     */
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    /**
     * Used by insertAll. OR ABORT makes a duplicate id throw, and insertAll then ends its
     * transaction without marking it successful, so the whole batch is rolled back.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public LogItemDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<LogItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BSLogItem`(`id`,`userid`,`store`,`logTime`,`data`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem item) {
                // A null id binds NULL, which lets the AUTOINCREMENT key choose a new id.
                if (item.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, item.id.intValue());
                }

                if (item.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.userId);
                }

                if (item.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.store);
                }

                // A null Date binds NULL; otherwise epoch milliseconds are stored.
                Long timestamp = Converters.toTimestamp(item.logTime);
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp.longValue());
                }

                if (item.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.data);
                }

            }
        };
        this.insertAdapter = new EntityInsertionAdapter<LogItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `BSLogItem`(`id`,`userid`,`store`,`logTime`,`data`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem item) {
                if (item.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, item.id.intValue());
                }

                if (item.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.userId);
                }

                if (item.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.store);
                }

                Long timestamp = Converters.toTimestamp(item.logTime);
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp.longValue());
                }

                if (item.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.data);
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LogItem>(database) {

            @Override
            public String createQuery() {
                // Only id is bound. A null id deletes nothing, since = NULL is never true in SQL.
                return "DELETE FROM `BSLogItem` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem item) {
                if (item.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, item.id.intValue());
                }

            }

        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LogItem>(database) {

            @Override
            public String createQuery() {
                // Parameters 1 to 5 carry the new values and parameter 6 the id in the WHERE
                // clause, so the id is bound twice.
                return "UPDATE OR ABORT `BSLogItem` SET `id` = ?,`userid` = ?,`store` = ?,`logTime` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem item) {
                if (item.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, item.id.intValue());
                }

                if (item.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.userId);
                }

                if (item.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.store);
                }

                Long timestamp = Converters.toTimestamp(item.logTime);
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp.longValue());
                }

                if (item.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.data);
                }

                if (item.id == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, item.id.intValue());
                }

            }

        };
    }

    @Override
    public void insertAll(List<LogItem> users) {
        // setTransactionSuccessful is reached only when every insert succeeded. endTransaction in
        // the finally then commits, or rolls back if an insert threw.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void insertOrReplace(LogItem... logs) {
        this.database.beginTransaction();
        try {
            this.insertOrReplaceAdapter.insert(logs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<LogItem> getFirstLogs(int count) {
        // There is no ORDER BY, so SQLite decides which rows are returned; count caps how many,
        // such as the uploader's 1000. The 1 reserves one argument slot.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM BSLogItem limit ?", 1);
        statement.bindLong(1, count);
        Cursor cursor = this.database.query(statement);

        try {
            // Looking up every column index up front fails at once if the table lacks a column.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int userIdIndex = cursor.getColumnIndexOrThrow("userid");
            int storeIndex = cursor.getColumnIndexOrThrow("store");
            int logTimeIndex = cursor.getColumnIndexOrThrow("logTime");
            int dataIndex = cursor.getColumnIndexOrThrow("data");
            List<LogItem> result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                LogItem item = new LogItem();
                Long timestamp;
                // getInt cannot express NULL, so the check keeps a NULL id from looking like a
                // real number.
                if (cursor.isNull(idIndex)) {
                    item.id = null;
                } else {
                    item.id = cursor.getInt(idIndex);
                }

                item.userId = cursor.getString(userIdIndex);
                item.store = cursor.getString(storeIndex);
                // In the same way, a NULL time becomes a null Date rather than epoch 0.
                if (cursor.isNull(logTimeIndex)) {
                    timestamp = null;
                } else {
                    timestamp = cursor.getLong(logTimeIndex);
                }
                item.logTime = Converters.toDate(timestamp);
                item.data = cursor.getString(dataIndex);
                result.add(item);
            }

            return result;
        } finally {
            // The finally closes the cursor and returns the pooled query object even when reading
            // throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteLogs(List<LogItem> logs) {
        this.database.beginTransaction();

        try {
            // Each item is deleted by its id inside this one transaction, so a throw part-way
            // removes none of them.
            this.deleteAdapter.handleMultiple(logs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

}
