/*
 * Opens one shared Room database for the menu table and hands out a single instance of it. Both
 * migrations and the destructive fallback are registered before the first build, so every caller
 * gets the same configured database.
 */
package com.ixvoro.android.discovery.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixvoro.android.transportboss.application.BaseApplication;

public abstract class DiscoveryDatabase extends RoomDatabase {

    public abstract MenuDao menuDao();

    /**
     * volatile so that a thread which skips the lock in getInstance still sees a fully built
     * database and never a partly published one.
     */
    private static volatile DiscoveryDatabase instance;

    public static DiscoveryDatabase getInstance() {

        // The outer check avoids locking once the database exists. The inner check stops two
        // threads that both passed the first check from building two databases.
        if (null == instance) {
            synchronized (DiscoveryDatabase.class) {
                if (null == instance) {
                    RoomDatabase.Builder<DiscoveryDatabase> builder = Room.databaseBuilder(BaseApplication.getAppContext(), DiscoveryDatabase.class, "discovery1" + ".db");
                    builder.allowMainThreadQueries();
                    builder.addMigrations(MIGRATION1_2, MIGRATION2_3);
                    // Any version change that the two migrations do not cover drops and recreates
                    // the tables instead of failing when the database opens.
                    builder.fallbackToDestructiveMigration();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    // 把表重建
    private static final Migration MIGRATION2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Dropping the table first throws away every stored row. The create statement must
            // match the schema check in the implementation class exactly, or opening throws.
            database.execSQL("DROP TABLE if exists menumodel");
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };

    // 把表重建
    private static final Migration MIGRATION1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A database at version 1 runs this migration and then the 2→3 one, so it ends up with
            // an empty table.
            database.execSQL("DROP TABLE if exists menumodel");
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };
}
