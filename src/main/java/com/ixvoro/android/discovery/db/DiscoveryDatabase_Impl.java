/*
 * Implements the database for its single menumodel table. The open helper creates or drops the
 * table, records a schema hash, checks the schema after migrations and passes lifecycle events on
 * to registered callbacks. The invalidation tracker watches menumodel, clearAllTables empties the
 * table, and menuDao lazily builds one shared DAO bound to this database.
 */
package com.ixvoro.android.discovery.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class DiscoveryDatabase_Impl extends DiscoveryDatabase {
  /**
   * volatile so that the unlocked read in menuDao sees a fully constructed DAO.
   */
  private volatile MenuDao _menuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the target schema version. The open helper runs any registered migrations up to
    // it and then calls validateMigration. The two strings at the end are the identity hashes it
    // compares with the one stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even when this runs again on
        // an existing table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10809bae28886c2ef99b66e798f5c35b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `menumodel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added to the builder, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection and sets up change tracking before the user onOpen callbacks
        // run, so a callback that queries already has both in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected menumodel schema. CID is the only primary key column (position 1), and only CID
        // and type are NOT NULL. It must agree with the migration SQL column for column.
        final HashMap<String, TableInfo.Column> _columnsMenumodel = new HashMap<String, TableInfo.Column>(7);
        _columnsMenumodel.put("CID", new TableInfo.Column("CID", "INTEGER", true, 1));
        _columnsMenumodel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0));
        _columnsMenumodel.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsMenumodel.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsMenumodel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMenumodel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMenumodel.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenumodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenumodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenumodel = new TableInfo("menumodel", _columnsMenumodel, _foreignKeysMenumodel, _indicesMenumodel);
        final TableInfo _existingMenumodel = TableInfo.read(_db, "menumodel");
        // A difference in any column, foreign key or index stops the open and puts both layouts in
        // the message, instead of letting the DAO run against a table it cannot read.
        if (! _infoMenumodel.equals(_existingMenumodel)) {
          throw new IllegalStateException("Migration didn't properly handle menumodel(com.ixvoro.android.discovery.db.MenuModel).\n"
                  + " Expected:\n" + _infoMenumodel + "\n"
                  + " Found:\n" + _existingMenumodel);
        }
      }
    }, "10809bae28886c2ef99b66e798f5c35b", "243e4db39a39196b4c33a80f51d746df");
    final SupportSQLiteOpenHelper.Configuration.Builder _configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _configBuilder.name(configuration.name);
    _configBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _configBuilder.build();
    // The factory set on the builder creates the real SQLite helper, using the configured file
    // name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered on menumodel are notified after writes to that table.
    return new InvalidationTracker(this, "menumodel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Runs inside a transaction so the table empties all at once or not at all.
      _db.execSQL("DELETE FROM `menumodel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. A full WAL checkpoint writes pending pages into the main file.
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MenuDao menuDao() {
    // The fast path skips the lock once the DAO exists. The synchronized recheck keeps two threads
    // from creating separate DAOs.
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }
}
