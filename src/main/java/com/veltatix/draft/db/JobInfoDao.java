/*
 * Room queries on the JobInfoEntity table: one insert, two deletes, a full list and a lookup by
 * job id.
 */
package com.veltatix.draft.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The cloud compile jobs that have a job id from the server.
 */
@Dao
public interface JobInfoDao {
    /**
     * ABORT makes inserting an existing id throw instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(JobInfoEntity entity);

    @Query("DELETE FROM JobInfoEntity WHERE projectUuid = :projectUuid")
    void deleteJob(String projectUuid);

    @Query("DELETE FROM JobInfoEntity WHERE jobId = :jobId")
    void deleteByJobId(String jobId);

    @Query("SELECT * FROM JobInfoEntity")
    List<JobInfoEntity> getJob();

    /**
     * jobId has no unique constraint, so several rows may match; only the first is returned, or
     * null if none matches.
     */
    @Query("SELECT * FROM JobInfoEntity WHERE jobId = :jobId")
    JobInfoEntity getJobInfo(String jobId);
}
