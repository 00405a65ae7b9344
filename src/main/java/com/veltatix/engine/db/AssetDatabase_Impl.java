/*
 * Defines the SQLite schema of the asset database and hands out its three DAOs. createOpenHelper
 * wires a RoomOpenHelper delegate whose callbacks do three things: create the AssetEntity,
 * UserAssetsEntity and TimelineEntity tables on a fresh file, drop them on a destructive
 * migration, and check after migrations that the tables on disk have the expected columns. Each
 * DAO getter builds its implementation once and gives it this database object, so all DAOs share
 * one open helper and its transactions. createInvalidationTracker registers the same three tables
 * so that changes made through the DAOs can be observed.
 */
package com.veltatix.engine.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AssetDatabase_Impl extends AssetDatabase {

    /**
     * Each DAO is built lazily by its getter below; volatile lets the unsynchronized first null
     * check see a DAO that another thread has fully published.
     */
    private volatile TimelineDataDao timelineDataDao;
    private volatile AssetDao assetDao;
    private volatile UserAssetsDao userAssetsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 4, the target that the migrations in DbManager
        // step towards. The two strings passed after it are the identity and legacy hashes that
        // RoomOpenHelper compares with the value stored in room_master_table when an existing file
        // is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the file has no schema yet. Each column's type and NOT NULL flag
                // here must stay in step with onValidateSchema, which checks migrated databases
                // against the same shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetEntity` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `packageId` TEXT, `assetPath` TEXT, `licPath` TEXT, `coverPath` TEXT, `version` INTEGER NOT NULL, `supportedAspectRatio` INTEGER NOT NULL, `defaultAspectRatio` INTEGER NOT NULL, `ratioFlag` INTEGER NOT NULL, `isPostPackage` INTEGER NOT NULL, `extended` TEXT, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows
                // are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAssetsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `token` TEXT, `paramKey` TEXT, `assetsId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TimelineEntity` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
                // room_master_table keeps a single row, id 42, and INSERT OR REPLACE keeps it
                // single. Later opens fail when the stored hash differs from the one passed to
                // RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59eac22a780123f03e6ea0f5c22e77b0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Called on a destructive migration, after which createAllTables rebuilds the
                // tables empty; the registered callbacks are told so they can react to the lost
                // data.
                _db.execSQL("DROP TABLE IF EXISTS `AssetEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `UserAssetsEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `TimelineEntity`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks comes from the database builder and may be null when none were added,
                // hence the guard.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before the callbacks run, so a
                // callback's queries already see a ready database and change tracking.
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
                // Removes any FTS sync triggers before migrations alter the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds on disk, returning at the first mismatch with both shapes in the message;
                // RoomOpenHelper then fails the open. Each Column gives name, type affinity, NOT
                // NULL, primary-key position (1 for id, 0 otherwise), default value and origin.
                final HashMap<String, TableInfo.Column> _columnsAssetEntity = new HashMap<String, TableInfo.Column>(13);
                _columnsAssetEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("assetPath", new TableInfo.Column("assetPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("licPath", new TableInfo.Column("licPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("supportedAspectRatio", new TableInfo.Column("supportedAspectRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("defaultAspectRatio", new TableInfo.Column("defaultAspectRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("ratioFlag", new TableInfo.Column("ratioFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("isPostPackage", new TableInfo.Column("isPostPackage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAssetEntity.put("extended", new TableInfo.Column("extended", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAssetEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAssetEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAssetEntity = new TableInfo("AssetEntity", _columnsAssetEntity, _foreignKeysAssetEntity, _indicesAssetEntity);
                // If a migration had left out licPath, for instance, the found table would have
                // twelve columns against these thirteen, and equals would fail here.
                final TableInfo _existingAssetEntity = TableInfo.read(_db, "AssetEntity");
                if (!_infoAssetEntity.equals(_existingAssetEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AssetEntity(com.veltatix.engine.db.AssetEntity).\n"
                            + " Expected:\n" + _infoAssetEntity + "\n"
                            + " Found:\n" + _existingAssetEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsUserAssetsEntity = new HashMap<String, TableInfo.Column>(4);
                // Unlike AssetEntity, this id is an INTEGER key filled by AUTOINCREMENT; the other
                // three columns may be NULL.
                _columnsUserAssetsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAssetsEntity.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAssetsEntity.put("paramKey", new TableInfo.Column("paramKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAssetsEntity.put("assetsId", new TableInfo.Column("assetsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAssetsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserAssetsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserAssetsEntity = new TableInfo("UserAssetsEntity", _columnsUserAssetsEntity, _foreignKeysUserAssetsEntity, _indicesUserAssetsEntity);
                final TableInfo _existingUserAssetsEntity = TableInfo.read(_db, "UserAssetsEntity");
                if (!_infoUserAssetsEntity.equals(_existingUserAssetsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserAssetsEntity(com.veltatix.engine.db.UserAssetsEntity).\n"
                            + " Expected:\n" + _infoUserAssetsEntity + "\n"
                            + " Found:\n" + _existingUserAssetsEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsTimelineEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsTimelineEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTimelineEntity.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimelineEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTimelineEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTimelineEntity = new TableInfo("TimelineEntity", _columnsTimelineEntity, _foreignKeysTimelineEntity, _indicesTimelineEntity);
                final TableInfo _existingTimelineEntity = TableInfo.read(_db, "TimelineEntity");
                if (!_infoTimelineEntity.equals(_existingTimelineEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TimelineEntity(com.veltatix.engine.db.TimelineEntity).\n"
                            + " Expected:\n" + _infoTimelineEntity + "\n"
                            + " Found:\n" + _existingTimelineEntity);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "59eac22a780123f03e6ea0f5c22e77b0", "18791cddecb65e16d57b3a6d70eebec9");
        // The file name comes from the builder configuration. The callback above runs creation,
        // migration and validation when the helper first opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory set on the builder decides which open helper implementation backs the
        // database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views exist, so both maps are empty; the three table names are
        // the ones whose changes the tracker reports.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AssetEntity","UserAssetsEntity","TimelineEntity");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row in one transaction, then runs a full WAL checkpoint and VACUUM so the
        // freed pages go back to the file system. assertNotMainThread applies the builder's
        // main-thread rule before any work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AssetEntity`");
            _db.execSQL("DELETE FROM `UserAssetsEntity`");
            _db.execSQL("DELETE FROM `TimelineEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Both steps run after endTransaction. VACUUM cannot run inside a transaction, so it
            // is skipped when the caller still has an outer transaction open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the fast path returns the cached DAO without a lock, and the
     * re-check inside synchronized keeps two threads from each building one.
     */
    @Override
    public AssetDao getAssetDao() {
        if (assetDao != null) {
            return assetDao;
        } else {
            synchronized(this) {
                if(assetDao == null) {
                    assetDao = new AssetDao_Impl(this);
                }
                return assetDao;
            }
        }
    }

    @Override
    public UserAssetsDao getUserAssetsData() {
        // Same lazily built, cached pattern as getAssetDao.
        if (userAssetsDao != null) {
            return userAssetsDao;
        } else {
            synchronized(this) {
                if(userAssetsDao == null) {
                    userAssetsDao = new UserAssetsDao_Impl(this);
                }
                return userAssetsDao;
            }
        }
    }

    @Override
    public TimelineDataDao getTimelineDao() {
        // Same lazily built, cached pattern as getAssetDao.
        if (timelineDataDao != null) {
            return timelineDataDao;
        } else {
            synchronized(this) {
                if(timelineDataDao == null) {
                    timelineDataDao = new TimelineDataDao_Impl(this);
                }
                return timelineDataDao;
            }
        }
    }
}
