/*
 * Reads and writes menumodel rows as MenuModel objects through three operations, each run inside a
 * database transaction: batch insert-or-replace, lookup by appId and parentId, and delete by
 * appId. The insert and delete statements are set up once in the constructor and reused. The query
 * statement is taken from a pool and given back after each call.
 */
package com.ixvoro.android.discovery.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class MenuDao_Impl implements MenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MenuModel> __insertionAdapterOfMenuModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMenusByAppId;

  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuModel = new EntityInsertionAdapter<MenuModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a CID of 0 into NULL, so SQLite assigns a new autoincrement key. Any
        // other CID that already exists replaces that row. For example, CID 5 overwrites row 5,
        // while CID 0 always adds a new row.
        return "INSERT OR REPLACE INTO `menumodel`(`CID`,`parentId`,`appId`,`id`,`name`,`type`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuModel value) {
        // Bind positions follow the column order of the insert query, from 1 for CID to 7 for
        // data. Null strings are bound explicitly as SQL NULL.
        stmt.bindLong(1, value.CID);
        if (value.parentId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.parentId);
        }
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        // Bound without a null check, matching the NOT NULL type column.
        stmt.bindLong(6, value.type);
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
      }
    };
    this.__preparedStmtOfDeleteMenusByAppId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from menumodel where appId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertMenuModelList(List<MenuModel> mlist) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so an exception on any row rolls back the
      // rows before it. An empty list commits nothing.
      __insertionAdapterOfMenuModel.insert(mlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MenuModel> getMenuList(String appId, String mparentId) {
    // A null appId or parentId binds NULL. Because "= NULL" is never true in SQL, such a call
    // returns an empty list.
    final String _sql = "select * from menumodel where appId =? and parentId =? order by parentId ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (mparentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mparentId);
    }
    // Reading inside a transaction gives the cursor a consistent view of the table while it is
    // walked.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // rather than reading the wrong data.
        final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
        final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
        final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
        // Sized to the row count. When nothing matches, the result is an empty list, never null.
        final List<MenuModel> _result = new ArrayList<MenuModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final MenuModel _item;
          _item = new MenuModel();
          _item.CID = _cursor.getLong(_cursorIndexOfCID);
          _item.parentId = _cursor.getString(_cursorIndexOfParentId);
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
          _item.id = _cursor.getString(_cursorIndexOfId);
          _item.name = _cursor.getString(_cursorIndexOfName);
          _item.type = _cursor.getInt(_cursorIndexOfType);
          _item.data = _cursor.getString(_cursorIndexOfData);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released even when mapping throws, and both
        // happen before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMenusByAppId(String appId) {
    // acquire hands out the shared delete statement. The release in the finally block gives it
    // back, so later calls can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenusByAppId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (appId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, appId);
      }
      // The count of deleted rows is discarded, so an appId with no rows is not an error. A null
      // appId deletes nothing, because "= NULL" never matches.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMenusByAppId.release(_stmt);
    }
  }
}
