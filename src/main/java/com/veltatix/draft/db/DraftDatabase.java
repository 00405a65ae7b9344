/*
 * Declares the four Room tables of the draft store at schema version 1 and one abstract accessor
 * per DAO; Room supplies the concrete class, and DraftDbManager is the one place that opens it.
 */
package com.veltatix.draft.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The drafts on this device and their owners, the uploaded files and the cloud compile jobs
 * (built by DraftDbManager). DraftDatabase_Impl is its Room implementation.
 */
@Database(entities = {LocalDraftEntity.class, UserDraftEntity.class, FileInfoEntity.class, JobInfoEntity.class},
        version = 1)
public abstract class DraftDatabase extends RoomDatabase {
    public abstract LocalDraftDao getLocalDraftDao();

    public abstract UserDraftDao getUserDraftDao();

    public abstract FileInfoDao getFileInfoDao();

    public abstract JobInfoDao getJobInfoDao();
}
