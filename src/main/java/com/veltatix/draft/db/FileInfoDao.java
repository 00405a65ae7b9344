/*
 * Declares the Room operations on the FileInfoEntity table: batch insert, delete and update,
 * clearing the table, and lookups by md5 or url within one user, by local path, by url alone, or
 * all rows.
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
public interface FileInfoDao {
    /**
     * ABORT makes a constraint clash fail the whole call and roll back rows already inserted from
     * the same varargs.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertDraft(FileInfoEntity... Drafts);

    @Delete
    void deleteDraft(FileInfoEntity... Drafts);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateDraft(FileInfoEntity... Drafts);

    @Query("DELETE  FROM FileInfoEntity")
    void deleteAll();

    @Query("SELECT * FROM FileInfoEntity WHERE md5 =  :md5 AND userId = :userId")
    FileInfoEntity getFile(String md5, String userId);

    @Query("SELECT * FROM FileInfoEntity WHERE url =  :url AND userId = :userId")
    FileInfoEntity getFileByUrl(String url, String userId);

    @Query("SELECT * FROM FileInfoEntity WHERE localPath =  :localPath")
    FileInfoEntity getFileByLocalPath(String localPath);

    /**
     * Unlike the two-argument overload, this matches rows of every userId.
     */
    @Query("SELECT * FROM FileInfoEntity WHERE url =  :url")
    FileInfoEntity getFileByUrl(String url);

    @Query("SELECT * FROM FileInfoEntity")
    List<FileInfoEntity> getFile();

}
