/*
 * Carries out AssetDao on the Room database with hand-written SQL. The constructor builds three
 * statement adapters once, and each binds an AssetEntity's fields to positional parameters for
 * insert, delete or update. Each write method wraps its adapter in one transaction. The three
 * reads run a parameterised SELECT, look up the column indexes by name, copy each row into a new
 * AssetEntity through its setters, and always close the cursor and release the pooled query. The
 * column order in the SQL and the bind positions must stay in step with each other and with
 * AssetEntity's fields.
 */
package com.veltatix.engine.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssetDao_Impl implements AssetDao {
  // Every statement and transaction runs on this database, and the adapters are built against the
  // same instance.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE, binding all thirteen columns of each entity.
  private final EntityInsertionAdapter<AssetEntity> __insertionAdapterOfAssetEntity;

  // Deletes by id only; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<AssetEntity> __deletionAdapterOfAssetEntity;

  // Rewrites all thirteen columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<AssetEntity> __updateAdapterOfAssetEntity;

  public AssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssetEntity = new EntityInsertionAdapter<AssetEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 follow this column list, and bind below must fill them in the same
        // order, so adding a column means changing both.
        return "INSERT OR REPLACE INTO `AssetEntity` (`id`,`name`,`type`,`packageId`,`assetPath`,`licPath`,`coverPath`,`version`,`supportedAspectRatio`,`defaultAspectRatio`,`ratioFlag`,`isPostPackage`,`extended`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetEntity value) {
        // bindString does not take null, so each nullable string is bound as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Int columns come from primitives and are widened to long, so they need no null check.
        stmt.bindLong(3, value.getType());
        if (value.getPackageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageId());
        }
        if (value.getAssetPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetPath());
        }
        if (value.getLicPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLicPath());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoverPath());
        }
        stmt.bindLong(8, value.getVersion());
        stmt.bindLong(9, value.getSupportedAspectRatio());
        // defaultAspectRatio is read from the field directly, not through a getter.
        stmt.bindLong(10, value.defaultAspectRatio);
        stmt.bindLong(11, value.getRatioFlag());
        stmt.bindLong(12, value.getIsPostPackage());
        if (value.getExtended() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtended());
        }
      }
    };
    // Built with the other adapters, so the delete statement text is fixed once for each DAO
    // instance.
    this.__deletionAdapterOfAssetEntity = new EntityDeletionOrUpdateAdapter<AssetEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AssetEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAssetEntity = new EntityDeletionOrUpdateAdapter<AssetEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the entity's own id (placeholder 14), so id is set to itself. If the
        // new values break a constraint, the statement aborts with an exception.
        return "UPDATE OR ABORT `AssetEntity` SET `id` = ?,`name` = ?,`type` = ?,`packageId` = ?,`assetPath` = ?,`licPath` = ?,`coverPath` = ?,`version` = ?,`supportedAspectRatio` = ?,`defaultAspectRatio` = ?,`ratioFlag` = ?,`isPostPackage` = ?,`extended` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Uses the same int binding as the insert adapter, at positions 3 and 8 to 12.
        stmt.bindLong(3, value.getType());
        if (value.getPackageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageId());
        }
        if (value.getAssetPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetPath());
        }
        if (value.getLicPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLicPath());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoverPath());
        }
        stmt.bindLong(8, value.getVersion());
        stmt.bindLong(9, value.getSupportedAspectRatio());
        stmt.bindLong(10, value.defaultAspectRatio);
        stmt.bindLong(11, value.getRatioFlag());
        stmt.bindLong(12, value.getIsPostPackage());
        if (value.getExtended() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtended());
        }
        // Placeholder 14 is the WHERE id, bound from the same getter as placeholder 1.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAsset(final AssetEntity... entity) {
    // Room's check before each blocking database call; it throws when the call clashes with a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All entities go in one transaction. If any row fails, endTransaction runs without
    // setTransactionSuccessful and every row of the call is rolled back. For insertAsset(a, b)
    // with b failing, a is not kept either.
    __db.beginTransaction();
    try {
      // REPLACE removes a row with the same id before inserting, so the stored row becomes exactly
      // the new entity. Fields left unset on it are not merged from the old row.
      __insertionAdapterOfAssetEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAsset(final AssetEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entity; an id with no row is skipped without error.
      __deletionAdapterOfAssetEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Same all-or-nothing rule as insertAsset: one failing delete undoes the others in the same
      // call.
      __db.endTransaction();
    }
  }

  @Override
  public void updateAsset(final AssetEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per entity inside the transaction opened above; an entity whose id
      // has no row changes nothing.
      __updateAdapterOfAssetEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      // An ABORT conflict throws out of handleMultiple, so setTransactionSuccessful is skipped and
      // earlier updates in the same call are rolled back too.
      __db.endTransaction();
    }
  }

  @Override
  public AssetEntity getAsset(final String id) {
    final String _sql = "SELECT * FROM AssetEntity WHERE id = ?";
    // Takes a query object with one argument slot from Room's pool; release in the finally block
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the rows are read from this cursor as is, without copying, and no cancellation
    // signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before reading; a column missing from the table throws
      // IllegalArgumentException.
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
      final AssetEntity _result;
      // Only the first row is read. id is the key the delete and update statements use, so at most
      // one row matches.
      if(_cursor.moveToFirst()) {
        _result = new AssetEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        _result.setPackageId(_tmpPackageId);
        final String _tmpAssetPath;
        _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
        _result.setAssetPath(_tmpAssetPath);
        final String _tmpLicPath;
        _tmpLicPath = _cursor.getString(_cursorIndexOfLicPath);
        _result.setLicPath(_tmpLicPath);
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.setCoverPath(_tmpCoverPath);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpSupportedAspectRatio;
        _tmpSupportedAspectRatio = _cursor.getInt(_cursorIndexOfSupportedAspectRatio);
        _result.setSupportedAspectRatio(_tmpSupportedAspectRatio);
        // defaultAspectRatio is written to the field directly; the other columns go through
        // setters.
        _result.defaultAspectRatio = _cursor.getInt(_cursorIndexOfDefaultAspectRatio);
        final int _tmpRatioFlag;
        _tmpRatioFlag = _cursor.getInt(_cursorIndexOfRatioFlag);
        _result.setRatioFlag(_tmpRatioFlag);
        final int _tmpIsPostPackage;
        _tmpIsPostPackage = _cursor.getInt(_cursorIndexOfIsPostPackage);
        _result.setIsPostPackage(_tmpIsPostPackage);
        final String _tmpExtended;
        _tmpExtended = _cursor.getString(_cursorIndexOfExtended);
        _result.setExtended(_tmpExtended);
      } else {
        // With no row, callers get null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on exceptions alike, closing the cursor before the query object goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AssetEntity getAssetByPackageId(final String packageId) {
    // packageId is not the key, so several rows may match. With no ORDER BY, the row returned is
    // whichever one SQLite yields first.
    final String _sql = "SELECT * FROM AssetEntity WHERE packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageId matches no row and yields null.
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    __db.assertNotSuspendingTransaction();
    // Same direct cursor read as getAsset.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final AssetEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new AssetEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        _result.setPackageId(_tmpPackageId);
        final String _tmpAssetPath;
        _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
        _result.setAssetPath(_tmpAssetPath);
        final String _tmpLicPath;
        _tmpLicPath = _cursor.getString(_cursorIndexOfLicPath);
        _result.setLicPath(_tmpLicPath);
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.setCoverPath(_tmpCoverPath);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpSupportedAspectRatio;
        _tmpSupportedAspectRatio = _cursor.getInt(_cursorIndexOfSupportedAspectRatio);
        _result.setSupportedAspectRatio(_tmpSupportedAspectRatio);
        _result.defaultAspectRatio = _cursor.getInt(_cursorIndexOfDefaultAspectRatio);
        final int _tmpRatioFlag;
        _tmpRatioFlag = _cursor.getInt(_cursorIndexOfRatioFlag);
        _result.setRatioFlag(_tmpRatioFlag);
        final int _tmpIsPostPackage;
        _tmpIsPostPackage = _cursor.getInt(_cursorIndexOfIsPostPackage);
        _result.setIsPostPackage(_tmpIsPostPackage);
        final String _tmpExtended;
        _tmpExtended = _cursor.getString(_cursorIndexOfExtended);
        _result.setExtended(_tmpExtended);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to the pool after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<AssetEntity> getAssetList(final int type) {
    final String _sql = "SELECT * FROM AssetEntity WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type is an int, bound as long, so there is no null case.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Sized to the row count; with no matching rows the method returns an empty list, never
      // null.
      final List<AssetEntity> _result = new ArrayList<AssetEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, in the order
      // SQLite returns them.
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
        // The field is written directly, as in the single-row reads.
        _item.defaultAspectRatio = _cursor.getInt(_cursorIndexOfDefaultAspectRatio);
        final int _tmpRatioFlag;
        _tmpRatioFlag = _cursor.getInt(_cursorIndexOfRatioFlag);
        _item.setRatioFlag(_tmpRatioFlag);
        final int _tmpIsPostPackage;
        _tmpIsPostPackage = _cursor.getInt(_cursorIndexOfIsPostPackage);
        _item.setIsPostPackage(_tmpIsPostPackage);
        final String _tmpExtended;
        _tmpExtended = _cursor.getString(_cursorIndexOfExtended);
        _item.setExtended(_tmpExtended);
        _result.add(_item);
      }
      // The list and its entities are new objects that belong to the caller.
      return _result;
    } finally {
      // Closes and releases even if building an entity threw.
      _cursor.close();
      _statement.release();
    }
  }
}
