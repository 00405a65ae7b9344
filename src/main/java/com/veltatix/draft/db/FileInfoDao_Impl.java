/*
 * Implements FileInfoDao over a RoomDatabase with blocking calls. The constructor builds three
 * adapters (insert, delete, update) and one shared DELETE-all statement. Each holds its SQL and a
 * bind routine that maps FileInfoEntity's eleven string fields to placeholders in a fixed column
 * order. Write methods run their adapter inside a transaction that commits only if no exception
 * escapes. Read methods take a pooled query, bind the arguments, read the cursor by column name
 * into new entities, and then close the cursor and release the query in a finally block.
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

@SuppressWarnings("unchecked")
public final class FileInfoDao_Impl implements FileInfoDao {
  /**
   * Database that every adapter, shared statement and lookup query in this class runs against;
   * transactions are begun and ended on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileInfoEntity> __insertionAdapterOfFileInfoEntity;

  /**
   * Matches rows by id alone, so every other field of the passed entity is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<FileInfoEntity> __deletionAdapterOfFileInfoEntity;

  /**
   * Rewrites all columns of the row found by id; see the bind routine below for why id is bound
   * twice.
   */
  private final EntityDeletionOrUpdateAdapter<FileInfoEntity> __updateAdapterOfFileInfoEntity;

  /**
   * Compiled DELETE-all statement that is reused across deleteAll calls; it must be acquired and
   * released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FileInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileInfoEntity = new EntityInsertionAdapter<FileInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order that bind relies on; a new entity column
        // must be added here and in bind at the matching index, or values land in the wrong
        // columns.
        return "INSERT OR ABORT INTO `FileInfoEntity` (`id`,`localPath`,`localReversePath`,`md5`,`url`,`userId`,`m3u8CommonUrl`,`m3u8AlphaUrl`,`m3u8ReverseUrl`,`m3u8ReverseAlphaUrl`,`resourceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfoEntity value) {
        // Every field follows the same rule: a null getter result binds SQL NULL, otherwise the
        // string is bound. Indices 1 to 11 follow the column list, so index 4 is md5 and index 6
        // is userId.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalPath());
        }
        if (value.getLocalReversePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalReversePath());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMd5());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getM3u8CommonUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getM3u8CommonUrl());
        }
        if (value.getM3u8AlphaUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getM3u8AlphaUrl());
        }
        if (value.getM3u8ReverseUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getM3u8ReverseUrl());
        }
        if (value.getM3u8ReverseAlphaUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getM3u8ReverseAlphaUrl());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getResourceId());
        }
      }
    };
    this.__deletionAdapterOfFileInfoEntity = new EntityDeletionOrUpdateAdapter<FileInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FileInfoEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfoEntity value) {
        // With a null id the statement becomes id = NULL, which is never true in SQL, so such an
        // entity deletes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFileInfoEntity = new EntityDeletionOrUpdateAdapter<FileInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id, and the WHERE clause matches on id. Both take the same value,
        // so the row keeps its key. An entity whose id is not in the table updates zero rows
        // silently.
        return "UPDATE OR ABORT `FileInfoEntity` SET `id` = ?,`localPath` = ?,`localReversePath` = ?,`md5` = ?,`url` = ?,`userId` = ?,`m3u8CommonUrl` = ?,`m3u8AlphaUrl` = ?,`m3u8ReverseUrl` = ?,`m3u8ReverseAlphaUrl` = ?,`resourceId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfoEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalPath());
        }
        if (value.getLocalReversePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalReversePath());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMd5());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getM3u8CommonUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getM3u8CommonUrl());
        }
        if (value.getM3u8AlphaUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getM3u8AlphaUrl());
        }
        if (value.getM3u8ReverseUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getM3u8ReverseUrl());
        }
        if (value.getM3u8ReverseAlphaUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getM3u8ReverseAlphaUrl());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getResourceId());
        }
        // Index 12 is the WHERE placeholder and gets the same id as index 1. For id "a1", this
        // runs UPDATE … SET id='a1', … WHERE id='a1'.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The query has no placeholders, so callers of this shared statement bind nothing before
        // executing it.
        final String _query = "DELETE  FROM FileInfoEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertDraft(final FileInfoEntity... Drafts) {
    // Room guard that throws if this blocking call is made while a suspending (coroutine)
    // transaction is open.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the batch all-or-nothing. Suppose three entities are passed and the
    // second clashes under ABORT. The exception skips setTransactionSuccessful, so endTransaction
    // rolls back the first insert too, and no rows remain.
    __db.beginTransaction();
    try {
      // Binds and executes the INSERT once per element in array order. An empty varargs executes
      // nothing and commits an empty transaction.
      __insertionAdapterOfFileInfoEntity.insert(Drafts);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally runs on both paths; it commits only when
      // setTransactionSuccessful was reached, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDraft(final FileInfoEntity... Drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the DELETE once per entity. The affected-row count it returns is dropped, so
      // entities whose id matches no row go unnoticed.
      __deletionAdapterOfFileInfoEntity.handleMultiple(Drafts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDraft(final FileInfoEntity... Drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity. An ABORT on a constraint conflict throws and rolls back
      // updates already applied earlier in the same batch.
      __updateAdapterOfFileInfoEntity.handleMultiple(Drafts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends. The release sits in the outer finally, so it also happens when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row for all users. The count of deleted rows is returned by
      // executeUpdateDelete but not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FileInfoEntity getFile(final String md5, final String userId) {
    // Selects every column, so the column-index lookups below find all eleven names in the result.
    final String _sql = "SELECT * FROM FileInfoEntity WHERE md5 =  ? AND userId = ?";
    // Takes a query object with two argument slots from Room's pool. It must be released in the
    // finally block so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null md5 binds NULL, and md5 = NULL is never true. A null argument therefore returns null
    // even if rows with a NULL md5 exist; the same holds for userId.
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal, so the query runs to completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a named column, instead of reading a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfLocalReversePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localReversePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfM3u8CommonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8CommonUrl");
      final int _cursorIndexOfM3u8AlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8AlphaUrl");
      final int _cursorIndexOfM3u8ReverseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseUrl");
      final int _cursorIndexOfM3u8ReverseAlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseAlphaUrl");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final FileInfoEntity _result;
      // Only the first row is read. When several rows share this md5 and userId, the query has no
      // ORDER BY to fix which one that is. When no row matches, the method returns null rather
      // than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new FileInfoEntity();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setLocalReversePath(_cursor.getString(_cursorIndexOfLocalReversePath));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setM3u8CommonUrl(_cursor.getString(_cursorIndexOfM3u8CommonUrl));
        _result.setM3u8AlphaUrl(_cursor.getString(_cursorIndexOfM3u8AlphaUrl));
        _result.setM3u8ReverseUrl(_cursor.getString(_cursorIndexOfM3u8ReverseUrl));
        _result.setM3u8ReverseAlphaUrl(_cursor.getString(_cursorIndexOfM3u8ReverseAlphaUrl));
        _result.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw from the column lookups. The cursor is closed and
      // then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileInfoEntity getFileByUrl(final String url, final String userId) {
    // Same steps as the md5 lookup, but matched on url within one user. A null url or userId
    // likewise matches nothing.
    final String _sql = "SELECT * FROM FileInfoEntity WHERE url =  ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied, uncancellable query as the md5 lookup.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfLocalReversePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localReversePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfM3u8CommonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8CommonUrl");
      final int _cursorIndexOfM3u8AlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8AlphaUrl");
      final int _cursorIndexOfM3u8ReverseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseUrl");
      final int _cursorIndexOfM3u8ReverseAlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseAlphaUrl");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final FileInfoEntity _result;
      // When several rows share this url and userId, only the first returned is mapped; with none,
      // the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FileInfoEntity();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setLocalReversePath(_cursor.getString(_cursorIndexOfLocalReversePath));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setM3u8CommonUrl(_cursor.getString(_cursorIndexOfM3u8CommonUrl));
        _result.setM3u8AlphaUrl(_cursor.getString(_cursorIndexOfM3u8AlphaUrl));
        _result.setM3u8ReverseUrl(_cursor.getString(_cursorIndexOfM3u8ReverseUrl));
        _result.setM3u8ReverseAlphaUrl(_cursor.getString(_cursorIndexOfM3u8ReverseAlphaUrl));
        _result.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileInfoEntity getFileByLocalPath(final String localPath) {
    // No userId filter, so a path stored under several users can match a row belonging to any of
    // them.
    final String _sql = "SELECT * FROM FileInfoEntity WHERE localPath =  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localPath binds NULL, so the lookup can never find a row and returns null.
    if (localPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfLocalReversePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localReversePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfM3u8CommonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8CommonUrl");
      final int _cursorIndexOfM3u8AlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8AlphaUrl");
      final int _cursorIndexOfM3u8ReverseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseUrl");
      final int _cursorIndexOfM3u8ReverseAlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseAlphaUrl");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final FileInfoEntity _result;
      // Only the first matching row is mapped, across all users; with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FileInfoEntity();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setLocalReversePath(_cursor.getString(_cursorIndexOfLocalReversePath));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setM3u8CommonUrl(_cursor.getString(_cursorIndexOfM3u8CommonUrl));
        _result.setM3u8AlphaUrl(_cursor.getString(_cursorIndexOfM3u8AlphaUrl));
        _result.setM3u8ReverseUrl(_cursor.getString(_cursorIndexOfM3u8ReverseUrl));
        _result.setM3u8ReverseAlphaUrl(_cursor.getString(_cursorIndexOfM3u8ReverseAlphaUrl));
        _result.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileInfoEntity getFileByUrl(final String url) {
    // Matches url across all users, unlike the two-argument overload above.
    final String _sql = "SELECT * FROM FileInfoEntity WHERE url =  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and url = NULL is never true, so this returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfLocalReversePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localReversePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfM3u8CommonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8CommonUrl");
      final int _cursorIndexOfM3u8AlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8AlphaUrl");
      final int _cursorIndexOfM3u8ReverseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseUrl");
      final int _cursorIndexOfM3u8ReverseAlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseAlphaUrl");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final FileInfoEntity _result;
      // When the same url is stored for several users, which one's row is returned is not fixed by
      // the query.
      if(_cursor.moveToFirst()) {
        _result = new FileInfoEntity();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setLocalReversePath(_cursor.getString(_cursorIndexOfLocalReversePath));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setM3u8CommonUrl(_cursor.getString(_cursorIndexOfM3u8CommonUrl));
        _result.setM3u8AlphaUrl(_cursor.getString(_cursorIndexOfM3u8AlphaUrl));
        _result.setM3u8ReverseUrl(_cursor.getString(_cursorIndexOfM3u8ReverseUrl));
        _result.setM3u8ReverseAlphaUrl(_cursor.getString(_cursorIndexOfM3u8ReverseAlphaUrl));
        _result.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileInfoEntity> getFile() {
    final String _sql = "SELECT * FROM FileInfoEntity";
    // Zero argument slots, because this query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfLocalReversePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localReversePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfM3u8CommonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8CommonUrl");
      final int _cursorIndexOfM3u8AlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8AlphaUrl");
      final int _cursorIndexOfM3u8ReverseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseUrl");
      final int _cursorIndexOfM3u8ReverseAlphaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "m3u8ReverseAlphaUrl");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      // Presized to the cursor's row count. An empty table yields an empty list, never null.
      final List<FileInfoEntity> _result = new ArrayList<FileInfoEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once. The
      // order is whatever SQLite returns, since there is no ORDER BY.
      while(_cursor.moveToNext()) {
        final FileInfoEntity _item;
        // A fresh entity per row, so list elements never share state with one another.
        _item = new FileInfoEntity();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setLocalReversePath(_cursor.getString(_cursorIndexOfLocalReversePath));
        _item.setMd5(_cursor.getString(_cursorIndexOfMd5));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setM3u8CommonUrl(_cursor.getString(_cursorIndexOfM3u8CommonUrl));
        _item.setM3u8AlphaUrl(_cursor.getString(_cursorIndexOfM3u8AlphaUrl));
        _item.setM3u8ReverseUrl(_cursor.getString(_cursorIndexOfM3u8ReverseUrl));
        _item.setM3u8ReverseAlphaUrl(_cursor.getString(_cursorIndexOfM3u8ReverseAlphaUrl));
        _item.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if mapping a row throws partway
      // through the list.
      _cursor.close();
      _statement.release();
    }
  }
}
