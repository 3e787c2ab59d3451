package com.ixvoro.android.transportboss.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ixvoro.android.transportboss.greendao.entity.CustomerEntity;

/**
 * The local store of the customer list (file "customer.db"), kept for the offline search.
 */
@Database(entities = {CustomerEntity.class}, version = 1, exportSchema = false)
public abstract class CustomerDatabase extends RoomDatabase {
    public abstract CustomerDao customerDao();
}
