package com.ixvoro.android.transportboss.data.address;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;

/**
 * The local address (canton) store (file "address.db"), filled by the canton sync after sign-in.
 */
@Database(entities = {AddressEntity.class}, version = 1, exportSchema = false)
public abstract class AddressDatabase extends RoomDatabase {
    public abstract AddressEntityDao addressEntityDao();
}
