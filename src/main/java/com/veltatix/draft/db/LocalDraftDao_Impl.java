/*
 * Stores and reads LocalDraftEntity rows in one SQLite table through Room. The constructor builds
 * four reusable statement holders bound to one RoomDatabase: an insert, a delete by id, an update
 * by id and a delete of all rows. Each write method checks that no suspending transaction is
 * active, opens a transaction, runs its statement, marks success and ends the transaction in
 * finally. If a statement throws, success is never marked, so the whole batch rolls back. The two
 * reads bind their argument into a pooled query, copy each cursor row column by column onto a new
 * entity, then close the cursor and return the query to the pool even when mapping fails.
 */
package com.veltatix.draft.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class LocalDraftDao_Impl implements LocalDraftDao {
  // The database every adapter and query here runs against; it also supplies the begin, success
  // and end transaction calls used by the write methods.
  private final RoomDatabase __db;

  // Writes all 14 columns; with INSERT OR ABORT, a constraint violation fails the statement
  // instead of replacing or skipping the row.
  private final EntityInsertionAdapter<LocalDraftEntity> __insertionAdapterOfLocalDraftEntity;

  // Matches rows by the entity's id only; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<LocalDraftEntity> __deletionAdapterOfLocalDraftEntity;

  // Overwrites every column, id included, of the rows whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<LocalDraftEntity> __updateAdapterOfLocalDraftEntity;

  // Shared statement for deleteAll; each acquire must be paired with a release so the statement
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalDraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalDraftEntity = new EntityInsertionAdapter<LocalDraftEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indices used in bind below: id is 1, the three
        // timestamps are 2 to 4, isCloud is 10 and templatePath is 14.
        return "INSERT OR ABORT INTO `LocalDraftEntity` (`id`,`modifiedAt`,`cloudModifiedAt`,`createAt`,`coverPath`,`name`,`duration`,`dirPath`,`fileSize`,`isCloud`,`remoteId`,`infoJsonPath`,`cloudToLocalMapInfo`,`templatePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDraftEntity value) {
        // Each nullable string is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The three timestamps are bound directly as longs, with no null check.
        stmt.bindLong(2, value.getModifiedAt());
        stmt.bindLong(3, value.getCloudModifiedAt());
        stmt.bindLong(4, value.getCreateAt());
        if (value.getCoverPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDuration());
        }
        if (value.getDirPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDirPath());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileSize());
        }
        // SQLite has no boolean type, so isCloud is stored as 1 or 0; the readers below turn any
        // non-zero value back into true.
        final int _tmp = value.isCloud() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getRemoteId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteId());
        }
        if (value.getInfoJsonPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInfoJsonPath());
        }
        if (value.getCloudToLocalMapInfo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCloudToLocalMapInfo());
        }
        if (value.getTemplatePath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTemplatePath());
        }
      }
    };
    // Only the id is bound, so two entities with the same id delete the same row.
    this.__deletionAdapterOfLocalDraftEntity = new EntityDeletionOrUpdateAdapter<LocalDraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalDraftEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDraftEntity value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLocalDraftEntity = new EntityDeletionOrUpdateAdapter<LocalDraftEntity>(__db) {
      @Override
      public String createQuery() {
        // The 15th placeholder is the WHERE key. Id appears both in SET and in WHERE, and both
        // take the same value from the entity, so this statement never moves a row to a new id.
        return "UPDATE OR ABORT `LocalDraftEntity` SET `id` = ?,`modifiedAt` = ?,`cloudModifiedAt` = ?,`createAt` = ?,`coverPath` = ?,`name` = ?,`duration` = ?,`dirPath` = ?,`fileSize` = ?,`isCloud` = ?,`remoteId` = ?,`infoJsonPath` = ?,`cloudToLocalMapInfo` = ?,`templatePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDraftEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getModifiedAt());
        stmt.bindLong(3, value.getCloudModifiedAt());
        stmt.bindLong(4, value.getCreateAt());
        if (value.getCoverPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDuration());
        }
        if (value.getDirPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDirPath());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileSize());
        }
        final int _tmp = value.isCloud() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getRemoteId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteId());
        }
        if (value.getInfoJsonPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInfoJsonPath());
        }
        if (value.getCloudToLocalMapInfo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCloudToLocalMapInfo());
        }
        if (value.getTemplatePath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTemplatePath());
        }
        // Index 15 reuses the entity's id for the WHERE clause; with a null id the update matches
        // no row.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
    // The query text is supplied on demand, so the statement is compiled only when deleteAll first
    // acquires it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE  FROM LocalDraftEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertDraft(final LocalDraftEntity... templateEntity) {
    // Throws if a suspending transaction is active, because this method runs its own blocking
    // transaction on the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted inside one transaction, so if any insert aborts, none of the
      // batch is kept. An empty array commits an empty transaction.
      __insertionAdapterOfLocalDraftEntity.insert(templateEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDraft(final LocalDraftEntity... templateEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per entity; an id that is not in the table
      // changes nothing and raises no error.
      __deletionAdapterOfLocalDraftEntity.handleMultiple(templateEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDraft(final LocalDraftEntity... templateEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Batching works as in deleteDraft: one UPDATE runs per entity inside a single transaction,
      // so an aborting update also undoes the ones before it.
      __updateAdapterOfLocalDraftEntity.handleMultiple(templateEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LocalDraftEntity getDraft(final String id) {
    // The query has one placeholder, and the pooled query below is sized for exactly that one
    // argument.
    final String _sql = "SELECT * FROM LocalDraftEntity WHERE id =  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; since = NULL never matches, the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the column order of SELECT *. A missing column throws at this point.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
      final int _cursorIndexOfCloudModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudModifiedAt");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfInfoJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "infoJsonPath");
      final int _cursorIndexOfCloudToLocalMapInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudToLocalMapInfo");
      final int _cursorIndexOfTemplatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "templatePath");
      final LocalDraftEntity _result;
      // Only the first matching row is read, and any further rows with this id are ignored. If no
      // row matches, the method returns null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new LocalDraftEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final long _tmpCloudModifiedAt;
        _tmpCloudModifiedAt = _cursor.getLong(_cursorIndexOfCloudModifiedAt);
        _result.setCloudModifiedAt(_tmpCloudModifiedAt);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _result.setCreateAt(_tmpCreateAt);
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.setCoverPath(_tmpCoverPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpDirPath;
        _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        _result.setDirPath(_tmpDirPath);
        final String _tmpFileSize;
        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final boolean _tmpIsCloud;
        final int _tmp;
        // Any non-zero stored value, for example 1 or 2, maps to true.
        _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
        _tmpIsCloud = _tmp != 0;
        _result.setCloud(_tmpIsCloud);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpInfoJsonPath;
        _tmpInfoJsonPath = _cursor.getString(_cursorIndexOfInfoJsonPath);
        _result.setInfoJsonPath(_tmpInfoJsonPath);
        final String _tmpCloudToLocalMapInfo;
        _tmpCloudToLocalMapInfo = _cursor.getString(_cursorIndexOfCloudToLocalMapInfo);
        _result.setCloudToLocalMapInfo(_tmpCloudToLocalMapInfo);
        final String _tmpTemplatePath;
        _tmpTemplatePath = _cursor.getString(_cursorIndexOfTemplatePath);
        _result.setTemplatePath(_tmpTemplatePath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanups sit in finally, so the cursor is closed and the query returned to the pool
      // even when a column lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalDraftEntity> getDraft() {
    // There is no filter and no ORDER BY, so rows come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM LocalDraftEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
      final int _cursorIndexOfCloudModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudModifiedAt");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfInfoJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "infoJsonPath");
      final int _cursorIndexOfCloudToLocalMapInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudToLocalMapInfo");
      final int _cursorIndexOfTemplatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "templatePath");
      // The list is presized to the row count; an empty table returns an empty list, never null.
      final List<LocalDraftEntity> _result = new ArrayList<LocalDraftEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final LocalDraftEntity _item;
        _item = new LocalDraftEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final long _tmpCloudModifiedAt;
        _tmpCloudModifiedAt = _cursor.getLong(_cursorIndexOfCloudModifiedAt);
        _item.setCloudModifiedAt(_tmpCloudModifiedAt);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.setCoverPath(_tmpCoverPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpDirPath;
        _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        _item.setDirPath(_tmpDirPath);
        final String _tmpFileSize;
        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final boolean _tmpIsCloud;
        final int _tmp;
        // The same non-zero-is-true rule as the single-row read is applied here.
        _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
        _tmpIsCloud = _tmp != 0;
        _item.setCloud(_tmpIsCloud);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpInfoJsonPath;
        _tmpInfoJsonPath = _cursor.getString(_cursorIndexOfInfoJsonPath);
        _item.setInfoJsonPath(_tmpInfoJsonPath);
        final String _tmpCloudToLocalMapInfo;
        _tmpCloudToLocalMapInfo = _cursor.getString(_cursorIndexOfCloudToLocalMapInfo);
        _item.setCloudToLocalMapInfo(_tmpCloudToLocalMapInfo);
        final String _tmpTemplatePath;
        _tmpTemplatePath = _cursor.getString(_cursorIndexOfTemplatePath);
        _item.setTemplatePath(_tmpTemplatePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released here even if mapping a row fails
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
