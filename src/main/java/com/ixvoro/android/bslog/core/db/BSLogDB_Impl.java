/*
 * Concrete Room database for the BSLogItem table. createOpenHelper supplies schema version 1: it
 * creates the table and three indexes on a new database, checks that an existing table matches the
 * expected layout, and writes the identity hash that is checked on open. onOpen stores the opened
 * SQLite handle and starts the invalidation tracker before any user callbacks run. The DAO is
 * created lazily once and shares this database.
 */
package com.ixvoro.android.bslog.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class BSLogDB_Impl extends BSLogDB {

    /**
     * volatile lets the double-checked locking in getLogItemDao hand other threads a fully built
     * DAO.
     */
    private volatile LogItemDao _logItemDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker must name every table in the schema; here there is only BSLogItem.
        return new InvalidationTracker(this, "BSLogItem");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version this helper expects; the same hash is passed as the last
        // constructor argument below.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns mirror LogItem. The AUTOINCREMENT key gives a new id to rows inserted
                // with a null id, and logTime holds epoch milliseconds from Converters.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BSLogItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT, `store` TEXT, `logTime` INTEGER, `data` TEXT)");
                // The three indexes are non-unique, so many rows may share a user id, store or
                // time.
                db.execSQL("CREATE  INDEX `index_BSLogItem_userid` ON `BSLogItem` (`userid`)");
                db.execSQL("CREATE  INDEX `index_BSLogItem_store` ON `BSLogItem` (`store`)");
                db.execSQL("CREATE  INDEX `index_BSLogItem_logTime` ON `BSLogItem` (`logTime`)");
                // The master table keeps the identity hash in row 42 so a later open can compare
                // it with the hash this helper was given.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6d58cebebaa042903daf1721c9d48e0b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the data table is dropped.
                db.execSQL("DROP TABLE IF EXISTS `BSLogItem`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were added when the database was built.
                if (BSLogDB_Impl.this.mCallbacks != null) {
                    int size = BSLogDB_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        BSLogDB_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and tracker must be set before the callbacks run, so callbacks can
                // already query through this database.
                BSLogDB_Impl.this.mDatabase = db;
                BSLogDB_Impl.this.internalInitInvalidationTracker(db);
                if (BSLogDB_Impl.this.mCallbacks != null) {
                    int size = BSLogDB_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        BSLogDB_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // TableInfo.Column takes name, type, not-null flag and primary-key position, so id
                // is key position 1 and the other columns are 0.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                columns.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                columns.put("store", new TableInfo.Column("store", "TEXT", false, 0));
                columns.put("logTime", new TableInfo.Column("logTime", "INTEGER", false, 0));
                columns.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(3);
                indices.add(new TableInfo.Index("index_BSLogItem_userid", false, Arrays.asList("userid")));
                indices.add(new TableInfo.Index("index_BSLogItem_store", false, Arrays.asList("store")));
                indices.add(new TableInfo.Index("index_BSLogItem_logTime", false, Arrays.asList("logTime")));
                TableInfo expected = new TableInfo("BSLogItem", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "BSLogItem");
                // A mismatch throws instead of opening a table whose layout differs from what the
                // DAO binds.
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle BSLogItem(com.ixvoro.android.bslog.core.db.BSLogItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "6d58cebebaa042903daf1721c9d48e0b");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `BSLogItem`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended, and VACUUM only outside a
            // transaction, since SQLite rejects VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LogItemDao getLogItemDao() {
        // The fast path reads the volatile field without locking once the DAO exists.
        if (_logItemDao != null) {
            return _logItemDao;
        } else {
            synchronized (this) {
                if (_logItemDao == null) {
                    _logItemDao = new LogItemDao_Impl(this);
                }
                return _logItemDao;
            }
        }
    }
}
