/*
 * Room database class with one DAO per table. Version 4 is the schema version Room checks against
 * the stored database, so changing an entity needs a new version.
 */
package com.veltatix.engine.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The downloaded assets, the user's asset links and the undo snapshots ("nv_asset_database", built
 * by DbManager). AssetDatabase_Impl is the generated implementation.
 */
@Database(entities = {AssetEntity.class, UserAssetsEntity.class, TimelineEntity.class}, version = 4)
public abstract class AssetDatabase extends RoomDatabase {
    public abstract TimelineDataDao getTimelineDao();

    public abstract AssetDao getAssetDao();

    public abstract UserAssetsDao getUserAssetsData();
}
