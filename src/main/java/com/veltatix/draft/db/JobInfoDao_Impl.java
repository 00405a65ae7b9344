/*
 * Room's implementation of JobInfoDao. Writes go through a prepared insert adapter or a reusable
 * delete statement inside a transaction. Reads bind the argument to a pooled query, walk a cursor
 * and copy each column into a JobInfoEntity. All statements are built against the RoomDatabase
 * passed to the constructor, and every method releases its statement or cursor in finally, so
 * pooled objects are returned even when SQL throws.
 */
package com.veltatix.draft.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JobInfoDao_Impl implements JobInfoDao {
  private final RoomDatabase __db;

  // One insertion adapter and two shared delete statements are made per DAO and reused by every
  // call, so each compiles its SQL once.
  private final EntityInsertionAdapter<JobInfoEntity> __insertionAdapterOfJobInfoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteJob;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByJobId;

  public JobInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobInfoEntity = new EntityInsertionAdapter<JobInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders bind in this column order, 1 for id through 8 for createAt, which bind()
        // must follow; OR ABORT matches the DAO's conflict strategy.
        return "INSERT OR ABORT INTO `JobInfoEntity` (`id`,`jobId`,`projectUuid`,`title`,`coverUrl`,`duration`,`fileSize`,`createAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobInfoEntity value) {
        // Every nullable getter binds SQL NULL rather than a string; a null id then fails the NOT
        // NULL key and the insert throws.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getJobId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJobId());
        }
        if (value.getProjectUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverUrl());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDuration());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileSize());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateAt());
        }
      }
    };
    // A SharedSQLiteStatement hands its compiled statement to one caller at a time and builds a
    // fresh one if it is already in use, so concurrent deletes do not share bindings.
    this.__preparedStmtOfDeleteJob = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JobInfoEntity WHERE projectUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByJobId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JobInfoEntity WHERE jobId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final JobInfoEntity entity) {
    // Refuses calls made inside a suspending transaction's context, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles the insert, binds the entity and executes it. A duplicate id aborts,
      // and the exception skips setTransactionSuccessful, so endTransaction rolls back.
      __insertionAdapterOfJobInfoEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteJob(final String projectUuid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled delete; the release in finally returns it even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJob.acquire();
    int _argIndex = 1;
    // A null projectUuid binds NULL, and since projectUuid = NULL is never true in SQL, the delete
    // then removes nothing.
    if (projectUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectUuid);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that project uuid; the count it returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJob.release(_stmt);
    }
  }

  @Override
  public void deleteByJobId(final String jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByJobId.acquire();
    int _argIndex = 1;
    // Same as deleteJob: it deletes all rows sharing the job id, and a null jobId matches none.
    if (jobId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jobId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByJobId.release(_stmt);
    }
  }

  @Override
  public List<JobInfoEntity> getJob() {
    final String _sql = "SELECT * FROM JobInfoEntity";
    // acquire takes a pooled query sized for 0 arguments; the release in finally returns it for
    // reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up each index once by name makes the loop independent of column order; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfProjectUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "projectUuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<JobInfoEntity> _result = new ArrayList<JobInfoEntity>(_cursor.getCount());
      // Each row becomes a new entity; getString returns null for NULL columns, so unset fields
      // stay null.
      while(_cursor.moveToNext()) {
        final JobInfoEntity _item;
        _item = new JobInfoEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJobId;
        _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpProjectUuid;
        _tmpProjectUuid = _cursor.getString(_cursorIndexOfProjectUuid);
        _item.setProjectUuid(_tmpProjectUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFileSize;
        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JobInfoEntity getJobInfo(final String jobId) {
    final String _sql = "SELECT * FROM JobInfoEntity WHERE jobId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null jobId binds NULL, which no row matches, so the method returns null.
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfProjectUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "projectUuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final JobInfoEntity _result;
      // Only the first row is read. The query has no ordering, so which of several rows sharing a
      // jobId comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new JobInfoEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpJobId;
        _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        _result.setJobId(_tmpJobId);
        final String _tmpProjectUuid;
        _tmpProjectUuid = _cursor.getString(_cursorIndexOfProjectUuid);
        _result.setProjectUuid(_tmpProjectUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result.setCoverUrl(_tmpCoverUrl);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpFileSize;
        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        _result.setCreateAt(_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
