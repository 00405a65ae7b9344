/*
 * Builds the draft database once from the application context and hands out its four DAOs, so
 * every caller shares the same instances.
 */
package com.veltatix.draft.db;

import androidx.room.Room;

import com.veltatix.base.utils.Utils;

/**
 * Opens the draft database once, on first use, and hands out its DAOs.
 */
public class DraftDbManager {
    private final DraftDatabase mDatabase;

    private static final class Holder {
        /**
         * The JVM initialises Holder only when get() first touches it, so the database is built
         * once, lazily, without explicit locking.
         */
        private static final DraftDbManager INSTANCE = new DraftDbManager();
    }

    private DraftDbManager() {
        // allowMainThreadQueries lets every DAO call run on the caller's thread, the UI thread
        // included.
        mDatabase = Room.databaseBuilder(Utils.getApp(), DraftDatabase.class, "nv_draft_database")
                .allowMainThreadQueries()
                .build();
    }

    public static DraftDbManager get() {
        return Holder.INSTANCE;
    }

    public LocalDraftDao getLocalDraftDao() {
        return mDatabase.getLocalDraftDao();
    }

    public UserDraftDao getUserDraftDao() {
        return mDatabase.getUserDraftDao();
    }

    public FileInfoDao getFileInfoDao() {
        return mDatabase.getFileInfoDao();
    }

    public JobInfoDao getJobInfoDao() {
        return mDatabase.getJobInfoDao();
    }
}
