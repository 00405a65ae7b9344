/*
 * Manages UserDraftEntity rows and lists one user's drafts by joining them with LocalDraftEntity
 * on id. Insert and update abort on conflict, and the key is the draft id, so a draft can have
 * only one owner row.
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
public interface UserDraftDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(UserDraftEntity... entities);

    @Delete
    void delete(UserDraftEntity... entities);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(UserDraftEntity... entities);

    /**
     * The drafts of one user.
     */
    @Query("SELECT * from LocalDraftEntity INNER JOIN UserDraftEntity ON UserDraftEntity.id = LocalDraftEntity.id"
            + " AND UserDraftEntity.userId = :userId")
    List<LocalDraftEntity> getDraftList(String userId);

    /**
     * Looks up by the draft's id, not by a user id; gives null when the draft has no owner row.
     */
    @Query("SELECT * from UserDraftEntity WHERE UserDraftEntity.id = :projectId")
    UserDraftEntity getUserDraft(String projectId);
}
