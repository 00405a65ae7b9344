/*
 * Room's concrete DraftDatabase: it creates, checks and drops the four tables, watches them for
 * changes, empties them and builds each DAO on first request. createOpenHelper wires a
 * RoomOpenHelper whose delegate runs createAllTables on a fresh file, onValidateSchema to compare
 * the file's schema with the expected one, and onOpen to hand the connection to the invalidation
 * tracker. The table and column lists in createAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables must stay in step with the entity classes and with
 * each other, or the schema check fails. DAO instances are created once per database and shared
 * across threads through the volatile fields.
 */
package com.veltatix.draft.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDatabase_Impl extends DraftDatabase {
  // Each DAO field is volatile and filled at most once by its getter's double-checked locking, so
  // a thread that sees it non-null also sees the fully built DAO.
  private volatile LocalDraftDao _localDraftDao;

  private volatile UserDraftDao _userDraftDao;

  private volatile FileInfoDao _fileInfoDao;

  private volatile JobInfoDao _jobInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version. The two trailing strings are the
    // identity and legacy hashes that RoomOpenHelper compares with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the tables when the file has no schema yet; IF NOT EXISTS lets a repeat call
        // pass without error. Column names, types and NOT NULL flags here must match
        // onValidateSchema exactly. For example, modifiedAt is INTEGER NOT NULL in both; if they
        // differ, the check reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalDraftEntity` (`id` TEXT NOT NULL, `modifiedAt` INTEGER NOT NULL, `cloudModifiedAt` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `coverPath` TEXT, `name` TEXT, `duration` TEXT, `dirPath` TEXT, `fileSize` TEXT, `isCloud` INTEGER NOT NULL, `remoteId` TEXT, `infoJsonPath` TEXT, `cloudToLocalMapInfo` TEXT, `templatePath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserDraftEntity` (`id` TEXT NOT NULL, `userId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileInfoEntity` (`id` TEXT NOT NULL, `localPath` TEXT, `localReversePath` TEXT, `md5` TEXT, `url` TEXT, `userId` TEXT, `m3u8CommonUrl` TEXT, `m3u8AlphaUrl` TEXT, `m3u8ReverseUrl` TEXT, `m3u8ReverseAlphaUrl` TEXT, `resourceId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JobInfoEntity` (`id` TEXT NOT NULL, `jobId` TEXT, `projectUuid` TEXT, `title` TEXT, `coverUrl` TEXT, `duration` TEXT, `fileSize` TEXT, `createAt` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table holds a single row, key 42, with the identity hash. INSERT OR
        // REPLACE overwrites that row, and the stored value must equal the first hash passed below
        // for the file to be accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '717d0dfe457e2d8a5476f4f038358546')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalDraftEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserDraftEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FileInfoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `JobInfoEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection as mDatabase and starts invalidation tracking on it before
        // any callback runs, so the tracker is ready before callbacks or DAOs use the connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before any migration step, removes the triggers Room keeps for full-text tables; these
        // tables have none, so nothing is found to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalDraftEntity = new HashMap<String, TableInfo.Column>(14);
        // In each Column the boolean is NOT NULL and the integer is the primary-key position: 1
        // for id, 0 for every other column. The null is the default value, and no column sets one.
        _columnsLocalDraftEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("cloudModifiedAt", new TableInfo.Column("cloudModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("dirPath", new TableInfo.Column("dirPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("isCloud", new TableInfo.Column("isCloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("infoJsonPath", new TableInfo.Column("infoJsonPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("cloudToLocalMapInfo", new TableInfo.Column("cloudToLocalMapInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDraftEntity.put("templatePath", new TableInfo.Column("templatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalDraftEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalDraftEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalDraftEntity = new TableInfo("LocalDraftEntity", _columnsLocalDraftEntity, _foreignKeysLocalDraftEntity, _indicesLocalDraftEntity);
        final TableInfo _existingLocalDraftEntity = TableInfo.read(_db, "LocalDraftEntity");
        if (! _infoLocalDraftEntity.equals(_existingLocalDraftEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalDraftEntity(com.veltatix.draft.db.LocalDraftEntity).\n"
                  + " Expected:\n" + _infoLocalDraftEntity + "\n"
                  + " Found:\n" + _existingLocalDraftEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDraftEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsUserDraftEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraftEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDraftEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDraftEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDraftEntity = new TableInfo("UserDraftEntity", _columnsUserDraftEntity, _foreignKeysUserDraftEntity, _indicesUserDraftEntity);
        final TableInfo _existingUserDraftEntity = TableInfo.read(_db, "UserDraftEntity");
        if (! _infoUserDraftEntity.equals(_existingUserDraftEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserDraftEntity(com.veltatix.draft.db.UserDraftEntity).\n"
                  + " Expected:\n" + _infoUserDraftEntity + "\n"
                  + " Found:\n" + _existingUserDraftEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsFileInfoEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsFileInfoEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("localReversePath", new TableInfo.Column("localReversePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("m3u8CommonUrl", new TableInfo.Column("m3u8CommonUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("m3u8AlphaUrl", new TableInfo.Column("m3u8AlphaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("m3u8ReverseUrl", new TableInfo.Column("m3u8ReverseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("m3u8ReverseAlphaUrl", new TableInfo.Column("m3u8ReverseAlphaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfoEntity.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileInfoEntity = new TableInfo("FileInfoEntity", _columnsFileInfoEntity, _foreignKeysFileInfoEntity, _indicesFileInfoEntity);
        final TableInfo _existingFileInfoEntity = TableInfo.read(_db, "FileInfoEntity");
        if (! _infoFileInfoEntity.equals(_existingFileInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FileInfoEntity(com.veltatix.draft.db.FileInfoEntity).\n"
                  + " Expected:\n" + _infoFileInfoEntity + "\n"
                  + " Found:\n" + _existingFileInfoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsJobInfoEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsJobInfoEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("jobId", new TableInfo.Column("jobId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("projectUuid", new TableInfo.Column("projectUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobInfoEntity.put("createAt", new TableInfo.Column("createAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobInfoEntity = new TableInfo("JobInfoEntity", _columnsJobInfoEntity, _foreignKeysJobInfoEntity, _indicesJobInfoEntity);
        final TableInfo _existingJobInfoEntity = TableInfo.read(_db, "JobInfoEntity");
        if (! _infoJobInfoEntity.equals(_existingJobInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "JobInfoEntity(com.veltatix.draft.db.JobInfoEntity).\n"
                  + " Expected:\n" + _infoJobInfoEntity + "\n"
                  + " Found:\n" + _existingJobInfoEntity);
        }
        // All four tables matched; a success result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "717d0dfe457e2d8a5476f4f038358546", "d44fec567af5268ab049867873d8add0");
    // The SQLite helper gets the context and file name from the builder's configuration and the
    // RoomOpenHelper above as its callback, so creation, opening and migration all pass through
    // the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables or views exist, so both maps are empty and the tracker watches
    // just the four entity tables by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalDraftEntity","UserDraftEntity","FileInfoEntity","JobInfoEntity");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread does not throw here even on the main thread, because DraftDbManager
    // builds the database with main-thread queries allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes run in one transaction, so either every table is emptied or, if one
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalDraftEntity`");
      _db.execSQL("DELETE FROM `UserDraftEntity`");
      _db.execSQL("DELETE FROM `FileInfoEntity`");
      _db.execSQL("DELETE FROM `JobInfoEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Cleanup runs even when a delete throws: the transaction ends first, then a full WAL
      // checkpoint writes the log back into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was made within an
      // outer one; otherwise it shrinks the file to the emptied tables.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalDraftDao getLocalDraftDao() {
    // The unlocked read serves every call after the first. Only when it sees null does a thread
    // lock the database and check again, so two racing first calls still build a single
    // LocalDraftDao_Impl.
    if (_localDraftDao != null) {
      return _localDraftDao;
    } else {
      synchronized(this) {
        if(_localDraftDao == null) {
          _localDraftDao = new LocalDraftDao_Impl(this);
        }
        return _localDraftDao;
      }
    }
  }

  @Override
  public UserDraftDao getUserDraftDao() {
    // Same double-checked build as getLocalDraftDao, for UserDraftDao_Impl.
    if (_userDraftDao != null) {
      return _userDraftDao;
    } else {
      synchronized(this) {
        if(_userDraftDao == null) {
          _userDraftDao = new UserDraftDao_Impl(this);
        }
        return _userDraftDao;
      }
    }
  }

  @Override
  public FileInfoDao getFileInfoDao() {
    // Same double-checked build, for FileInfoDao_Impl.
    if (_fileInfoDao != null) {
      return _fileInfoDao;
    } else {
      synchronized(this) {
        if(_fileInfoDao == null) {
          _fileInfoDao = new FileInfoDao_Impl(this);
        }
        return _fileInfoDao;
      }
    }
  }

  @Override
  public JobInfoDao getJobInfoDao() {
    // Same double-checked build, giving one JobInfoDao_Impl shared by all callers.
    if (_jobInfoDao != null) {
      return _jobInfoDao;
    } else {
      synchronized(this) {
        if(_jobInfoDao == null) {
          _jobInfoDao = new JobInfoDao_Impl(this);
        }
        return _jobInfoDao;
      }
    }
  }
}
