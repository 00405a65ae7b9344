/*
 * Declares Room operations that insert, delete, update and read ResourceEntity rows, either all
 * rows or one row by id.
 */
package com.veltatix.draft.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
 public interface ResourceDao {
    /**
     * ABORT makes a constraint violation, such as a duplicate key, throw rather than overwrite the
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ResourceEntity... info);

    @Delete
    void delete(ResourceEntity... info);

    @Update
    void update(ResourceEntity... info);

    @Query("DELETE FROM ResourceEntity")
    void deleteAll();

    @Query("SELECT * FROM ResourceEntity")
    List<ResourceEntity> get();

    /**
     * Returns one entity whose id matches.
     */
    @Query("SELECT * FROM ResourceEntity WHERE id = :id")
    ResourceEntity get(String id);

}
