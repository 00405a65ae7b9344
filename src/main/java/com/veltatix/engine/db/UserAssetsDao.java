/*
 * Declares reads and writes on UserAssetsEntity rows, which tie a token and a paramKey to an asset
 * id, plus a join that returns the matching AssetEntity rows.
 */
package com.veltatix.engine.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserAssetsDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAsset(UserAssetsEntity... entity);

    @Delete()
    void deleteAsset(UserAssetsEntity... entity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAsset(UserAssetsEntity... entity);

    /**
     * Several rows can share these three values, so LIMIT 1 returns just one of them, or null when
     * none match.
     */
    @Query("SELECT * FROM UserAssetsEntity WHERE paramKey = :paramKey AND token = :token AND assetsId = :id " +
            "LIMIT 1")
    UserAssetsEntity getUserAsset(String paramKey, String token, String id);

    @Query("SELECT * FROM UserAssetsEntity WHERE token = :token")
    List<UserAssetsEntity> getAssetList(String token);

    /**
     * Joins on c.id = u.assetsId, so a link whose asset row no longer exists adds nothing to the
     * result.
     */
    @Query("SELECT c.* FROM AssetEntity AS c, UserAssetsEntity AS u "
            + "WHERE u.paramKey = :paramKey AND c.id = u.assetsId AND u.token = :token")
    List<AssetEntity> getAssetList(String paramKey, String token);

    @Query("DELETE  FROM UserAssetsEntity")
    void deleteAllAsset();

    /**
     * Overload that clears only the rows of one token.
     */
    @Query("DELETE  FROM UserAssetsEntity WHERE token = :token")
    void deleteAllAsset(String token);
}
