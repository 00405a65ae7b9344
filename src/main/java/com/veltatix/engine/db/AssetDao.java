/*
 * Room DAO for the AssetEntity table. Writes take any number of entities, and reads select by id,
 * package id or type.
 */
package com.veltatix.engine.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The downloaded assets. An asset downloaded again replaces its row.
 */
@Dao
public interface AssetDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAsset(AssetEntity... entity);

    @Delete()
    void deleteAsset(AssetEntity... entity);

    /**
     * ABORT: an update that breaks a constraint throws and leaves the row unchanged.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAsset(AssetEntity... entity);

    @Query("SELECT * FROM AssetEntity WHERE id = :id")
    AssetEntity getAsset(String id);

    /**
     * Returns one row even if several share the package id.
     */
    @Query("SELECT * FROM AssetEntity WHERE packageId = :packageId")
    AssetEntity getAssetByPackageId(String packageId);

    @Query("SELECT * FROM AssetEntity WHERE type = :type")
    List<AssetEntity> getAssetList(int type);
}
