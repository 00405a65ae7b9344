/*
 * Stores and reads ProjectEntity rows, each linking a projectId to a resourceId under its own
 * projectResourceId, in a Room-managed SQLite database. The constructor builds one reusable
 * statement holder per write operation, all tied to the same RoomDatabase. Each write runs its
 * statement between beginTransaction and endTransaction and marks success only after the statement
 * returns, so an exception rolls the whole call back. Each read binds its arguments to a pooled
 * RoomSQLiteQuery and maps cursor columns by name into new entity objects. It then closes the
 * cursor and releases the query in a finally block.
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
    public final class ProjectDao_Impl implements ProjectDao {
        // Database that every adapter and shared statement is created against; it also supplies
        // the transaction calls that wrap each write.
        private final RoomDatabase __db;

        // Uses INSERT OR ABORT, so a constraint violation such as a duplicate key throws instead
        // of replacing or skipping the row.
        private final EntityInsertionAdapter<ProjectEntity> __insertionAdapterOfProjectEntity;

        // Matches rows only by projectResourceId; the projectId and resourceId of the entity
        // passed in play no part in which row is deleted.
        private final EntityDeletionOrUpdateAdapter<ProjectEntity> __deletionAdapterOfProjectEntity;

        // Rewrites all three columns of the row found by the entity's projectResourceId.
        private final EntityDeletionOrUpdateAdapter<ProjectEntity> __updateAdapterOfProjectEntity;

        // Shared statements are acquired at the start of each call and released afterwards, so the
        // compiled SQL can be reused across calls.
        private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

        private final SharedSQLiteStatement __preparedStmtOfDelete;

        public ProjectDao_Impl(RoomDatabase __db) {
            this.__db = __db;
            this.__insertionAdapterOfProjectEntity = new EntityInsertionAdapter<ProjectEntity>(__db) {
                @Override
                public String createQuery() {
                    return "INSERT OR ABORT INTO `ProjectEntity` (`projectResourceId`,`projectId`,`resourceId`) VALUES (?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
                    // Positions 1 to 3 follow the column order in createQuery; a null getter value
                    // is bound explicitly as SQL NULL rather than being passed to bindString.
                    if (value.getProjectResourceId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getProjectResourceId());
                    }
                    if (value.getProjectId() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getProjectId());
                    }
                    if (value.getResourceId() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getResourceId());
                    }
                }
            };
            this.__deletionAdapterOfProjectEntity = new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `ProjectEntity` WHERE `projectResourceId` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
                    // The single parameter is the WHERE key, so only projectResourceId needs
                    // binding.
                    if (value.getProjectResourceId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getProjectResourceId());
                    }
                }
            };
            this.__updateAdapterOfProjectEntity = new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
                @Override
                public String createQuery() {
                    return "UPDATE OR ABORT `ProjectEntity` SET `projectResourceId` = ?,`projectId` = ?,`resourceId` = ? WHERE `projectResourceId` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
                    if (value.getProjectResourceId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getProjectResourceId());
                    }
                    if (value.getProjectId() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getProjectId());
                    }
                    if (value.getResourceId() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getResourceId());
                    }
                    // Parameter 4 is the WHERE key, and it reuses getProjectResourceId, so update
                    // cannot change a row's key: an entity whose key is "a" matches the row with
                    // key "a" and writes "a" back to it.
                    if (value.getProjectResourceId() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getProjectResourceId());
                    }
                }
            };
            this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
                @Override
                public String createQuery() {
                    // No WHERE clause, so every link row is removed; ResourceEntity rows are not
                    // touched.
                    return "DELETE FROM ProjectEntity";
                }
            };
            this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
                @Override
                public String createQuery() {
                    // Removes every link row of one project; a null projectId makes the comparison
                    // NULL in SQL, so nothing matches and nothing is deleted.
                    return "DELETE FROM ProjectEntity WHERE projectId = ?";
                }
            };
        }

        @Override
        public void insert(final ProjectEntity... info) {
            // Room check that throws if this blocking call is made inside a suspending
            // transaction.
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                // All entities go in one transaction: if the third of three inserts aborts, the
                // first two are rolled back as well.
                __insertionAdapterOfProjectEntity.insert(info);
                // Reached only if no exception was thrown; endTransaction in the finally block
                // then commits, and otherwise it rolls back.
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        }

        @Override
        public void delete(final ProjectEntity... info) {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                // Runs the delete once per entity; an entity with no matching row affects nothing
                // and raises no error.
                __deletionAdapterOfProjectEntity.handleMultiple(info);
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        }

        @Override
        public void update(final ProjectEntity... info) {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                // Each entity updates at most the row sharing its projectResourceId; entities
                // without a matching row change nothing.
                __updateAdapterOfProjectEntity.handleMultiple(info);
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        }

        @Override
        public void deleteAll() {
            __db.assertNotSuspendingTransaction();
            // The statement is acquired before the transaction starts and released only after it
            // ends, so no other call reuses it mid-execution.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
                // Release comes after endTransaction so the statement returns to the holder
                // whether the delete succeeded or threw.
                __preparedStmtOfDeleteAll.release(_stmt);
            }
        }

        @Override
        public void delete(final String project) {
            __db.assertNotSuspendingTransaction();
            final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
            // Index 1 corresponds to the single placeholder in the DELETE.
            int _argIndex = 1;
            if (project == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, project);
            }
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
                __preparedStmtOfDelete.release(_stmt);
            }
        }

        @Override
        public List<ResourceEntity> getResource(final String id) {
            // The projectId test sits in the ON clause of an inner join, so only resources with a
            // link row for this project come back. A resource linked twice to the project appears
            // twice, and a null id matches nothing, giving an empty list.
            final String _sql = "SELECT * from ResourceEntity INNER JOIN ProjectEntity ON ProjectEntity.resourceId = ResourceEntity.id AND ProjectEntity.projectId = ?";
            // Pooled query with one argument slot; it must be released, which the finally block
            // does.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
            int _argIndex = 1;
            if (id == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, id);
            }
            __db.assertNotSuspendingTransaction();
            // The false argument asks for no copied cursor, and null means no cancellation signal.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Column indices are resolved once by name before the loop. A column missing from
                // the result makes getColumnIndexOrThrow throw before any row is read.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
                final int _cursorIndexOfLeftChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "leftChannelUrl");
                final int _cursorIndexOfRightChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rightChannelUrl");
                final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                final int _cursorIndexOfFileNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameZh");
                final int _cursorIndexOfCustomDisPlayName = CursorUtil.getColumnIndexOrThrow(_cursor, "customDisPlayName");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "isAssets");
                final int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
                final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
                final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
                final int _cursorIndexOfRealId = CursorUtil.getColumnIndexOrThrow(_cursor, "realId");
                // The list is presized to the row count; the loop adds exactly one entity per row.
                final List<ResourceEntity> _result = new ArrayList<ResourceEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ResourceEntity _item;
                    _item = new ResourceEntity();
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpFilePath;
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    // filePath and remotePath are written straight to fields, while the other
                    // columns go through setters.
                    _item.filePath = _tmpFilePath;
                    final String _tmpRemotePath;
                    _tmpRemotePath = _cursor.getString(_cursorIndexOfRemotePath);
                    _item.remotePath = _tmpRemotePath;
                    final String _tmpLeftChannelUrl;
                    _tmpLeftChannelUrl = _cursor.getString(_cursorIndexOfLeftChannelUrl);
                    _item.setLeftChannelUrl(_tmpLeftChannelUrl);
                    final String _tmpRightChannelUrl;
                    _tmpRightChannelUrl = _cursor.getString(_cursorIndexOfRightChannelUrl);
                    _item.setRightChannelUrl(_tmpRightChannelUrl);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpFileNameZh;
                    _tmpFileNameZh = _cursor.getString(_cursorIndexOfFileNameZh);
                    _item.setFileNameZh(_tmpFileNameZh);
                    final String _tmpCustomDisPlayName;
                    _tmpCustomDisPlayName = _cursor.getString(_cursorIndexOfCustomDisPlayName);
                    _item.setCustomDisPlayName(_tmpCustomDisPlayName);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    _item.setDuration(_tmpDuration);
                    final int _tmpWidth;
                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                    _item.setWidth(_tmpWidth);
                    final int _tmpHeight;
                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                    _item.setHeight(_tmpHeight);
                    final int _tmpCategory;
                    _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                    _item.setCategory(_tmpCategory);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    _item.setType(_tmpType);
                    final int _tmpKind;
                    _tmpKind = _cursor.getInt(_cursorIndexOfKind);
                    _item.setKind(_tmpKind);
                    final boolean _tmpIsAssets;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAssets);
                    // isAssets is stored as an integer, and any nonzero value maps to true, e.g. 1
                    // gives true and 0 gives false.
                    _tmpIsAssets = _tmp != 0;
                    _item.setAssets(_tmpIsAssets);
                    final String _tmpUrlPrefix;
                    _tmpUrlPrefix = _cursor.getString(_cursorIndexOfUrlPrefix);
                    _item.setUrlPrefix(_tmpUrlPrefix);
                    final long _tmpInterval;
                    _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                    _item.setInterval(_tmpInterval);
                    final String _tmpExtension;
                    _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                    _item.setExtension(_tmpExtension);
                    final String _tmpRealId;
                    _tmpRealId = _cursor.getString(_cursorIndexOfRealId);
                    _item.setRealId(_tmpRealId);
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Runs even if mapping throws, so the cursor is closed and the query returned to
                // the pool on every path.
                _cursor.close();
                _statement.release();
            }
        }

        @Override
        public ProjectEntity getProject(final String project, final String resouceId) {
            final String _sql = "SELECT * FROM ProjectEntity WHERE projectId = ? AND resourceId = ?";
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
            int _argIndex = 1;
            if (project == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, project);
            }
            // The second placeholder receives resouceId with the same null-to-NULL handling as the
            // first.
            _argIndex = 2;
            if (resouceId == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, resouceId);
            }
            __db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                int _cursorIndexOfProjectResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectResourceId");
                int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
                final ProjectEntity _result;
                // Only the first row is read. If several rows share the same projectId and
                // resourceId, the one returned depends on SQLite's row order, since the query has
                // no ORDER BY.
                if (_cursor.moveToFirst()) {
                    _result = new ProjectEntity();
                    final String _tmpProjectResourceId;
                    _tmpProjectResourceId = _cursor.getString(_cursorIndexOfProjectResourceId);
                    _result.setProjectResourceId(_tmpProjectResourceId);
                    final String _tmpProjectId;
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                    _result.setProjectId(_tmpProjectId);
                    final String _tmpResourceId;
                    _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
                    _result.setResourceId(_tmpResourceId);
                } else {
                    // No matching row yields null rather than an empty entity, so callers must
                    // check before use.
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        }

        // Despite its name, this returns every ProjectEntity link row, not resources; an empty
        // table gives an empty list.
        @Override
        public List<ProjectEntity> getResource() {
            final String _sql = "SELECT * FROM ProjectEntity";
            // Zero argument slots because the query has no placeholders.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
            __db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfProjectResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectResourceId");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
                final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
                // Each row maps to a new ProjectEntity with all three columns copied as strings,
                // nulls kept as null.
                while (_cursor.moveToNext()) {
                    final ProjectEntity _item;
                    _item = new ProjectEntity();
                    final String _tmpProjectResourceId;
                    _tmpProjectResourceId = _cursor.getString(_cursorIndexOfProjectResourceId);
                    _item.setProjectResourceId(_tmpProjectResourceId);
                    final String _tmpProjectId;
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                    _item.setProjectId(_tmpProjectId);
                    final String _tmpResourceId;
                    _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
                    _item.setResourceId(_tmpResourceId);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        }
    }
