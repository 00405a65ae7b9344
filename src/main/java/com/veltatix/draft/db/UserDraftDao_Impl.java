/*
 * Room DAO implementation that stores links between drafts and users in the UserDraftEntity table
 * and reads drafts through those links. The constructor builds three statement adapters once.
 * insert, delete and update each run one adapter over the whole varargs batch inside a single
 * transaction. The two queries bind their one argument into a pooled RoomSQLiteQuery, walk the
 * cursor, and map columns to entities by column name. getDraftList joins LocalDraftEntity rows to
 * the link table to list one user's drafts, and getUserDraft looks up a single link by draft id.
 */
package com.veltatix.draft.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserDraftDao_Impl implements UserDraftDao {
  /**
   * Database shared by every method; all transactions and queries run against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserDraftEntity> __insertionAdapterOfUserDraftEntity;

  private final EntityDeletionOrUpdateAdapter<UserDraftEntity> __deletionAdapterOfUserDraftEntity;

  private final EntityDeletionOrUpdateAdapter<UserDraftEntity> __updateAdapterOfUserDraftEntity;

  public UserDraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a row that violates a table constraint makes the statement fail
    // instead of replacing the existing row, and that failure aborts the surrounding transaction
    // in insert.
    this.__insertionAdapterOfUserDraftEntity = new EntityInsertionAdapter<UserDraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `UserDraftEntity` (`id`,`userId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDraftEntity value) {
        // Placeholders are 1-based and follow the column order in the SQL. A null getter value is
        // bound as SQL NULL rather than skipped, so the positions never shift.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    // Deletes by id only; userId is not bound, so any entity carrying the right id removes the
    // row.
    this.__deletionAdapterOfUserDraftEntity = new EntityDeletionOrUpdateAdapter<UserDraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserDraftEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDraftEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // id is bound into both the SET slot and the WHERE slot, so the row is found by its current id
    // and only userId effectively changes. An entity with a null id matches no row, because id =
    // NULL is never true in SQL.
    this.__updateAdapterOfUserDraftEntity = new EntityDeletionOrUpdateAdapter<UserDraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserDraftEntity` SET `id` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDraftEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final UserDraftEntity... entities) {
    // All entities go in within one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch. Example: inserting A and B where B
    // violates a constraint leaves neither row stored.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDraftEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserDraftEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count returned by handleMultiple is dropped, so deleting entities that
      // have no row is silent.
      __deletionAdapterOfUserDraftEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserDraftEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as insert; entities whose id matches no row change nothing and
      // raise no error.
      __updateAdapterOfUserDraftEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalDraftEntity> getDraftList(final String userId) {
    // Both tables have an id column, so each row carries two, and the join condition makes them
    // equal in every returned row. A null userId binds NULL, and userId = NULL matches nothing, so
    // the result is an empty list rather than an error.
    final String _sql = "SELECT * from LocalDraftEntity INNER JOIN UserDraftEntity ON UserDraftEntity.id = LocalDraftEntity.id AND UserDraftEntity.userId = ?";
    // Takes a statement from Room's shared pool, sized for one argument; it must be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException, so the joined result must expose every name listed here.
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
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount presizes the list; an empty cursor yields an empty list, never null.
      final List<LocalDraftEntity> _result = new ArrayList<LocalDraftEntity>(_cursor.getCount());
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
        // isCloud is stored as an integer, and any non-zero value reads as true: 0 gives false,
        // while 1 or -1 gives true.
        final int _tmp;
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
        // Sets id again from the second id lookup; because the join makes both id columns equal,
        // the item keeps the same id either way.
        final String _tmpId_1;
        _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        _item.setId(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // These steps run even when mapping throws; release hands the pooled statement back for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserDraftEntity getUserDraft(final String projectId) {
    final String _sql = "SELECT * from UserDraftEntity WHERE UserDraftEntity.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final UserDraftEntity _result;
      // Only the first row is read. If no link exists for projectId, or projectId is null, the
      // method returns null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new UserDraftEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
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
