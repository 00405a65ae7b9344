/*
 * Reads and writes LocalDraftEntity rows through Room, which generates the implementation. Insert
 * and update abort on conflict, so inserting an id that already exists throws and changes nothing.
 * Delete matches rows by id, and getDraft(id) gives null when there is no such row.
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
public interface LocalDraftDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertDraft(LocalDraftEntity... templateEntity);

    @Delete
    void deleteDraft(LocalDraftEntity... templateEntity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateDraft(LocalDraftEntity... templateEntity);

    @Query("DELETE  FROM LocalDraftEntity")
    void deleteAll();

    @Query("SELECT * FROM LocalDraftEntity WHERE id =  :id")
    LocalDraftEntity getDraft(String id);

    @Query("SELECT * FROM LocalDraftEntity")
    List<LocalDraftEntity> getDraft();
}
