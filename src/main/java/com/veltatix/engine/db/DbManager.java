/*
 * Keeps one process-wide AssetDatabase and exposes its three DAOs. The database is built on the
 * first get() call, with migrations that step an older file from version 1 up to 4.
 */
package com.veltatix.engine.db;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.veltatix.base.utils.Utils;

public class DbManager {
    private AssetDatabase mDatabase;

    /**
     * The holder class is initialised only on first access to INSTANCE, so the JVM's
     * class-initialisation locking builds exactly one DbManager.
     */
    private static final class Holder {
        private static DbManager INSTANCE = new DbManager();
    }

    private DbManager() {
        Migration mMigration1To2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `TimelineEntity` " +
                        "(`id` TEXT PRIMARY KEY NOT NULL," +
                        "json TEXT)");
            }
        };
        Migration mMigration2To3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // SQLite requires a default when a NOT NULL column is added to a table that may
                // already have rows, so existing assets get 0.
                String sql = "ALTER TABLE AssetEntity Add COLUMN isPostPackage INTEGER NOT NULL" +
                        " DEFAULT 0";
                database.execSQL(sql);
                sql = "ALTER TABLE AssetEntity Add COLUMN defaultAspectRatio INTEGER NOT NULL" +
                        " DEFAULT 0";
                database.execSQL(sql);
                database.execSQL("ALTER TABLE AssetEntity Add COLUMN extended TEXT");
            }
        };
        Migration mMigration3To4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE AssetEntity Add COLUMN licPath TEXT");
            }
        };

        // Room chains these steps as needed: a version-2 file runs 2 to 3 and then 3 to 4, while a
        // missing step would fail the open. allowMainThreadQueries lets the DAOs run on the
        // calling thread, the main thread included.
        mDatabase = Room.databaseBuilder(Utils.getApp(), AssetDatabase.class, "nv_asset_database")
                .addMigrations(mMigration1To2)
                .addMigrations(mMigration2To3)
                .addMigrations(mMigration3To4)
                .allowMainThreadQueries()
                .build();

    }

    public static DbManager get() {
        return Holder.INSTANCE;
    }

    public TimelineDataDao getTimelineDao() {
        return mDatabase.getTimelineDao();
    }

    public AssetDao getAssetDao() {
        return mDatabase.getAssetDao();
    }

    public UserAssetsDao getUserDao() {
        return mDatabase.getUserAssetsData();
    }
}
