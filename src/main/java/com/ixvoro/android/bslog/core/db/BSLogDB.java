/*
 * Room database type whose only DAO serves the stored log rows.
 */
package com.ixvoro.android.bslog.core.db;

import androidx.room.RoomDatabase;

public abstract class BSLogDB extends RoomDatabase {
    public abstract LogItemDao getLogItemDao();
}
