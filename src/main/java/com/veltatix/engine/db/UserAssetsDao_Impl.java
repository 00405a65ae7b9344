/*
 * Stores and reads links between a user token, a parameter key and an asset id in the
 * UserAssetsEntity table, and uses those links to fetch matching AssetEntity rows. The constructor
 * builds the insert, delete and update adapters and two shared delete statements once, all tied to
 * the same RoomDatabase. Write methods run each operation inside a transaction and return shared
 * statements after the transaction ends. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery, turn each cursor row into an entity, and close the cursor and release the query
 * in a finally block. Every public method first checks that no suspending transaction is active on
 * the database.
 */
package com.veltatix.engine.db;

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
public final class UserAssetsDao_Impl implements UserAssetsDao {
  // Database that every adapter and shared statement is bound to; all transactions and queries
  // here go through it.
  private final RoomDatabase __db;

  // Writes whole UserAssetsEntity rows; used only by insertAsset.
  private final EntityInsertionAdapter<UserAssetsEntity> __insertionAdapterOfUserAssetsEntity;

  private final EntityDeletionOrUpdateAdapter<UserAssetsEntity> __deletionAdapterOfUserAssetsEntity;

  private final EntityDeletionOrUpdateAdapter<UserAssetsEntity> __updateAdapterOfUserAssetsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAsset;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAsset_1;

  public UserAssetsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserAssetsEntity = new EntityInsertionAdapter<UserAssetsEntity>(__db) {
      @Override
      public String createQuery() {
        // Because of nullif(?, 0), an entity whose id is 0 writes NULL to the id column, which for
        // an integer primary key lets SQLite choose the key. OR REPLACE makes a conflicting row be
        // replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `UserAssetsEntity` (`id`,`token`,`paramKey`,`assetsId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAssetsEntity value) {
        // Positions 1 to 4 follow the column order in the query. Each nullable string is sent
        // through bindNull when it is null, so the string binder only ever receives non-null
        // values.
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getParamKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParamKey());
        }
        if (value.getAssetsId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssetsId());
        }
      }
    };
    this.__deletionAdapterOfUserAssetsEntity = new EntityDeletionOrUpdateAdapter<UserAssetsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed entity do not affect which row
        // is deleted.
        return "DELETE FROM `UserAssetsEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAssetsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserAssetsEntity = new EntityDeletionOrUpdateAdapter<UserAssetsEntity>(__db) {
      @Override
      public String createQuery() {
        // If the new values collide with another row on a unique constraint, OR REPLACE removes
        // that other row rather than failing the update.
        return "UPDATE OR REPLACE `UserAssetsEntity` SET `id` = ?,`token` = ?,`paramKey` = ?,`assetsId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAssetsEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getParamKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParamKey());
        }
        if (value.getAssetsId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssetsId());
        }
        // The id is bound twice, once as the new value and once in the WHERE clause. For example,
        // an entity with id 7 gives SET id = 7 ... WHERE id = 7, so the row keeps its key while
        // its other columns are rewritten.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllAsset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no parameters, so the shared statement can be reused without binding anything.
        final String _query = "DELETE FROM UserAssetsEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAsset_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has one parameter, which deleteAllAsset(String) binds on each call.
        final String _query = "DELETE FROM UserAssetsEntity WHERE token = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAsset(final UserAssetsEntity... asset) {
    // Fails fast if this is called while a suspending transaction is in progress on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the array are inserted in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An
      // empty array commits an empty transaction.
      __insertionAdapterOfUserAssetsEntity.insert(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAsset(final UserAssetsEntity... asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once for each entity. An id with no matching row simply removes
      // nothing.
      __deletionAdapterOfUserAssetsEntity.handleMultiple(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAsset(final UserAssetsEntity... asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once for each entity inside the same transaction, so a failure part way
      // through undoes the earlier updates too.
      __updateAdapterOfUserAssetsEntity.handleMultiple(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAsset() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it goes back to its owner even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAsset.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAsset.release(_stmt);
    }
  }

  @Override
  public void deleteAllAsset(final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAsset_1.acquire();
    // A null token is bound as NULL. Since token = NULL is never true in SQL, a null argument
    // deletes no rows, not every row.
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAsset_1.release(_stmt);
    }
  }

  @Override
  public List<AssetEntity> getAssetList(final String token, final String key) {
    // The inner join returns assets linked to this token and paramKey. There is no DISTINCT, so an
    // asset linked twice under the same pair appears twice. A null token or key matches nothing
    // and yields an empty list.
    final String _sql = "SELECT AssetEntity.* from AssetEntity INNER JOIN UserAssetsEntity ON UserAssetsEntity.assetsId = AssetEntity.id AND UserAssetsEntity.token = ? AND UserAssetsEntity.paramKey = ?";
    // The query object is taken from Room's pool with room for two arguments and must be released,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once, before the loop, and reused for every row. A missing
      // column throws here, before any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
      final int _cursorIndexOfAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "assetPath");
      final int _cursorIndexOfLicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "licPath");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSupportedAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedAspectRatio");
      final int _cursorIndexOfDefaultAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultAspectRatio");
      final int _cursorIndexOfRatioFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ratioFlag");
      final int _cursorIndexOfIsPostPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostPackage");
      final int _cursorIndexOfExtended = CursorUtil.getColumnIndexOrThrow(_cursor, "extended");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is pre-sized to the cursor's row count, so it matches the number of rows read
      // below.
      final List<AssetEntity> _result = new ArrayList<AssetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetEntity _item;
        _item = new AssetEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        _item.setPackageId(_tmpPackageId);
        final String _tmpAssetPath;
        _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
        _item.setAssetPath(_tmpAssetPath);
        final String _tmpLicPath;
        _tmpLicPath = _cursor.getString(_cursorIndexOfLicPath);
        _item.setLicPath(_tmpLicPath);
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.setCoverPath(_tmpCoverPath);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpSupportedAspectRatio;
        _tmpSupportedAspectRatio = _cursor.getInt(_cursorIndexOfSupportedAspectRatio);
        _item.setSupportedAspectRatio(_tmpSupportedAspectRatio);
        final int _tmpDefaultAspectRatio;
        _tmpDefaultAspectRatio = _cursor.getInt(_cursorIndexOfDefaultAspectRatio);
        _item.defaultAspectRatio = _tmpDefaultAspectRatio;
        final int _tmpRatioFlag;
        _tmpRatioFlag = _cursor.getInt(_cursorIndexOfRatioFlag);
        _item.setRatioFlag(_tmpRatioFlag);
        final int _tmpIsPostPackage;
        _tmpIsPostPackage = _cursor.getInt(_cursorIndexOfIsPostPackage);
        _item.setIsPostPackage(_tmpIsPostPackage);
        final String _tmpExtended;
        _tmpExtended = _cursor.getString(_cursorIndexOfExtended);
        _item.setExtended(_tmpExtended);
        final String _tmpId_1;
        _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        _item.setId(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on both the normal and
      // the failing path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserAssetsEntity> getAssetList(final String token) {
    // Returns every link row for the token, whatever its paramKey, in the order SQLite gives. A
    // null token returns an empty list.
    final String _sql = "SELECT * from UserAssetsEntity WHERE token = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "paramKey");
      final int _cursorIndexOfAssetsId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsId");
      // Each row of the cursor becomes a fresh UserAssetsEntity filled through its setters.
      final List<UserAssetsEntity> _result = new ArrayList<UserAssetsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserAssetsEntity _item;
        _item = new UserAssetsEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _item.setToken(_tmpToken);
        final String _tmpParamKey;
        _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
        _item.setParamKey(_tmpParamKey);
        final String _tmpAssetsId;
        _tmpAssetsId = _cursor.getString(_cursorIndexOfAssetsId);
        _item.setAssetsId(_tmpAssetsId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserAssetsEntity getUserAsset(final String token, final String key,
      final String assetsId) {
    // All three columns must match. Passing null for any argument makes that condition false, so
    // the method returns null.
    final String _sql = "SELECT * from UserAssetsEntity WHERE token = ? AND paramKey = ? AND assetsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (assetsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetsId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "paramKey");
      final int _cursorIndexOfAssetsId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsId");
      final UserAssetsEntity _result;
      // Only the first row is read. Any further rows that match are ignored, and no matching row
      // gives a null result rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new UserAssetsEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final String _tmpParamKey;
        _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
        _result.setParamKey(_tmpParamKey);
        final String _tmpAssetsId;
        _tmpAssetsId = _cursor.getString(_cursorIndexOfAssetsId);
        _result.setAssetsId(_tmpAssetsId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when column lookup throws, so the cursor is closed and the pooled query is
      // returned.
      _cursor.close();
      _statement.release();
    }
  }
}
