/*
 * Declares the calls on TimelineEntity rows: insert, delete and update of any number of entities,
 * clearing the table, and lookup by id.
 */
package com.veltatix.engine.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface TimelineDataDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAsset(TimelineEntity... entity);

    @Delete()
    void deleteAsset(TimelineEntity... entity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAsset(TimelineEntity... entity);

    @Query("DELETE  FROM TimelineEntity")
    void deleteAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM TimelineEntity WHERE id = :id")
    TimelineEntity getTimelineData(String id);
}
