/*
 * Carries out TimelineDataDao against the shared RoomDatabase. The constructor prepares one
 * adapter per kind of write plus a shared DELETE statement. Each write method wraps its adapter
 * call in a transaction that is marked successful only after every entity is handled, so one
 * failing entity rolls back the whole batch. getTimelineData binds the id into a pooled query and
 * maps at most the first row.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimelineDataDao_Impl implements TimelineDataDao {
    private final RoomDatabase db;

    // Each adapter holds the SQL and the binding for one kind of write and is reused on every
    // call.
    private final EntityInsertionAdapter<TimelineEntity> insertionAdapterOfTimelineEntity;

    private final EntityDeletionOrUpdateAdapter<TimelineEntity> deletionAdapterOfTimelineEntity;

    private final EntityDeletionOrUpdateAdapter<TimelineEntity> updateAdapterOfTimelineEntity;

    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public TimelineDataDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfTimelineEntity = new EntityInsertionAdapter<TimelineEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `TimelineEntity` (`id`,`json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TimelineEntity value) {
                // A null id is bound as NULL, which the NOT NULL primary key rejects, failing the
                // insert.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
            }
        };
        this.deletionAdapterOfTimelineEntity = new EntityDeletionOrUpdateAdapter<TimelineEntity>(db) {
            @Override
            public String createQuery() {
                // Rows are matched by primary key only; json plays no part in the delete.
                return "DELETE FROM `TimelineEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimelineEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.updateAdapterOfTimelineEntity = new EntityDeletionOrUpdateAdapter<TimelineEntity>(db) {
            @Override
            public String createQuery() {
                // The id is bound twice, once as the new value and once in WHERE to pick the row,
                // so the key itself never changes here. An entity whose id has no row updates
                // nothing and raises no error.
                return "UPDATE OR ABORT `TimelineEntity` SET `id` = ?,`json` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TimelineEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
                if (value.getId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getId());
                }
            }
        };
        // Compiled once and reused across calls through acquire and release.
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                String _query = "DELETE  FROM TimelineEntity";
                return _query;
            }
        };
    }

    @Override
    public void insertAsset(final TimelineEntity... entity) {
        // For example, insertAsset(a, b) where b's id already exists throws on b under ABORT.
        // setTransactionSuccessful is then skipped, so endTransaction rolls back a as well.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterOfTimelineEntity.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAsset(final TimelineEntity... entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deletionAdapterOfTimelineEntity.handleMultiple(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateAsset(final TimelineEntity... entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapterOfTimelineEntity.handleMultiple(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public TimelineEntity getTimelineData(final String id) {
        final String _sql = "SELECT * FROM TimelineEntity WHERE id = ?";
        // The query object comes from a pool, sized for one argument, and is released in finally
        // together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. Since id = NULL is never true in SQL, the lookup then
        // returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final TimelineEntity _result;
            // id is the primary key, so at most one row comes back; when none does, the method
            // returns null rather than an empty entity.
            if(_cursor.moveToFirst()) {
                _result = new TimelineEntity();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setJson(_cursor.getString(_cursorIndexOfJson));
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
