package com.ixvoro.android.discovery.db;

import androidx.room.RoomDatabase;

import if_.mlgb.this_.mlgb.this_.end_2;

/**
 * Room database for the menumodel table, shared through one lazily built instance.
 */
public abstract class DiscoveryDatabase extends RoomDatabase {

    public abstract MenuDao menuDao();

    private static DiscoveryDatabase instance;

    public static DiscoveryDatabase getInstance() {

        if (null == instance) {
            synchronized (DiscoveryDatabase.class) {
                // Checked again under the lock so two threads passing the first check build only
                // one database.
                if (null == instance) {
                    RoomDatabase.this__2 builder = androidx.room.end_2.a(end_2.p().b(), DiscoveryDatabase.class, "discovery1" + ".db");
                    builder.a();
                    // Both migrations drop menumodel, so upgrading from version 1 or 2 loses every
                    // cached menu row.
                    builder.a(MIGRATION1_2, MIGRATION2_3);
                    builder.c();
                    instance = (DiscoveryDatabase) builder.b();
                }
            }
        }
        return instance;
    }

    // 把表重建
    private static final androidx.room.this_.this__2 MIGRATION2_3 = new androidx.room.this_.this__2(2, 3) {
        @Override
        public void migrate(mlgb.while_.this_.mlgb_2 database) {
            database.execSQL("DROP TABLE if exists menumodel");
            // This column list must stay identical to createAllTables, or opening fails in
            // validateMigration.
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };

    // 把表重建
    private static final androidx.room.this_.this__2 MIGRATION1_2 = new androidx.room.this_.this__2(1, 2) {
        @Override
        public void migrate(mlgb.while_.this_.mlgb_2 database) {
            database.execSQL("DROP TABLE if exists menumodel");
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };
}
