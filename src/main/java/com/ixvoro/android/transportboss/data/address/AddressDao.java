package com.ixvoro.android.transportboss.data.address;

import androidx.room.Room;

import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;

import java.util.List;

/**
 * The local address store: the sign-in's canton sync saves and deletes the changed cantons here,
 * the canton picker reads the levels from it, and PrefsStore counts it to tell whether a synced
 * version is there. Calls run on the caller's thread, which is the main thread for all of them.
 */
public class AddressDao {

    private static final String DB_NAME = "address.db";

    private static volatile AddressDatabase database;

    private static AddressEntityDao getDao() {
        if (database == null) {
            synchronized (AddressDao.class) {
                if (database == null) {
                    database = Room.databaseBuilder(BaseApplication.getAppContext(), AddressDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return database.addressEntityDao();
    }

    /**
     * Inserts the cantons that are new and updates those already stored (matched by id).
     */
    public static void saveAddresses(List<AddressEntity> addresses) {
        getDao().insertOrReplace(addresses);
    }

    /**
     * Deletes the stored cantons with these ids.
     */
    public static void deleteAddresses(List<AddressEntity> addresses) {
        getDao().delete(addresses);
    }

    /**
     * Empties the store, so the next sync (whose version then reads -1) loads every canton again.
     */
    public static void clearAddressCache() {
        getDao().deleteAll();
    }

    public static long countAddresses() {
        return getDao().count();
    }

    public static List<AddressEntity> findByParentId(Long parentId) {
        return getDao().findByParentId(parentId);
    }

    /**
     * The top level of the stored tree: cantons whose parent is not stored.
     */
    public static List<AddressEntity> queryRootAddresses() {
        return getDao().findRoots();
    }
}
