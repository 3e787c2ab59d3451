package com.ixvoro.android.discovery.db;

import androidx.room.RoomDatabase;
import androidx.room.else__2;
import androidx.room.extends_;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation at schema version 3, which must equal the highest migration target.
 */
public class DiscoveryDatabase_Impl extends DiscoveryDatabase {
  private volatile MenuDao _menuDao;

  @Override
  protected mlgb.while_.this_.if__2 createOpenHelper(androidx.room.this__2 configuration) {
    // The first hash must equal the identity_hash written into room_master_table below, since both
    // describe the same schema.
    final extends_ _openCallback = new extends_(configuration, new extends_.this__2(3) {
      @Override
      public void createAllTables(mlgb.while_.this_.mlgb_2 _db) {
        // Same SQL as the migrations in DiscoveryDatabase, so new installs and upgraded installs
        // end with the same table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10809bae28886c2ef99b66e798f5c35b\")");
      }

      @Override
      public void dropAllTables(mlgb.while_.this_.mlgb_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `menumodel`");
      }

      @Override
      protected void onCreate(mlgb.while_.this_.mlgb_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.mlgb_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(mlgb.while_.this_.mlgb_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.mlgb_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void validateMigration(mlgb.while_.this_.mlgb_2 _db) {
        // Each column is given as name, type, a not-null flag and a primary-key position. CID is
        // NOT NULL and is key column 1, type is NOT NULL, and the rest are nullable.
        final HashMap<String, androidx.room.mlgb.this__2.this__3> _columnsMenumodel = new HashMap<String, androidx.room.mlgb.this__2.this__3>(7);
        _columnsMenumodel.put("CID", new androidx.room.mlgb.this__2.this__3("CID", "INTEGER", true, 1));
        _columnsMenumodel.put("parentId", new androidx.room.mlgb.this__2.this__3("parentId", "TEXT", false, 0));
        _columnsMenumodel.put("appId", new androidx.room.mlgb.this__2.this__3("appId", "TEXT", false, 0));
        _columnsMenumodel.put("id", new androidx.room.mlgb.this__2.this__3("id", "TEXT", false, 0));
        _columnsMenumodel.put("name", new androidx.room.mlgb.this__2.this__3("name", "TEXT", false, 0));
        _columnsMenumodel.put("type", new androidx.room.mlgb.this__2.this__3("type", "INTEGER", true, 0));
        _columnsMenumodel.put("data", new androidx.room.mlgb.this__2.this__3("data", "TEXT", false, 0));
        final HashSet<androidx.room.mlgb.this__2.mlgb_2> _foreignKeysMenumodel = new HashSet<androidx.room.mlgb.this__2.mlgb_2>(0);
        final HashSet<androidx.room.mlgb.this__2.else__2> _indicesMenumodel = new HashSet<androidx.room.mlgb.this__2.else__2>(0);
        final androidx.room.mlgb.this__2 _infoMenumodel = new androidx.room.mlgb.this__2("menumodel", _columnsMenumodel, _foreignKeysMenumodel, _indicesMenumodel);
        final androidx.room.mlgb.this__2 _existingMenumodel = androidx.room.mlgb.this__2.a(_db, "menumodel");
        // A migration that leaves menumodel in any other shape stops the open with this exception
        // rather than running on a mismatched table.
        if (! _infoMenumodel.equals(_existingMenumodel)) {
          throw new IllegalStateException("Migration didn't properly handle menumodel(com.ixvoro.android.discovery.db.MenuModel).\n"
                  + " Expected:\n" + _infoMenumodel + "\n"
                  + " Found:\n" + _existingMenumodel);
        }
      }
    }, "10809bae28886c2ef99b66e798f5c35b", "243e4db39a39196b4c33a80f51d746df");
    final mlgb.while_.this_.if__2.mlgb_2.this__2 _configBuilder = mlgb.while_.this_.if__2.mlgb_2.a(configuration.b);
    _configBuilder.a(configuration.c);
    _configBuilder.a(_openCallback);
    final mlgb.while_.this_.if__2.mlgb_2 _sqliteConfig = _configBuilder.a();
    final mlgb.while_.this_.if__2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected else__2 createInvalidationTracker() {
    return new else__2(this, "menumodel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final mlgb.while_.this_.mlgb_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `menumodel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends. VACUUM runs only outside a transaction,
      // because SQLite refuses VACUUM inside one.
      _db.f("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MenuDao menuDao() {
    // The volatile field lets this unlocked fast path see a fully built DAO. The lock ensures only
    // one DAO is created per database.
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
