/*
 * Reads and writes rows of the KbLabels table through the Room database passed to the constructor.
 * Each write method runs one prebuilt adapter or shared statement and commits only if that
 * statement returns without throwing. Each read method binds its arguments into a pooled query,
 * walks the cursor, copies every column into a new KbLabel, then closes the cursor and returns the
 * query to the pool. The insert, replace and update adapters bind the same seven columns in the
 * same order, Id through LastModified, so their SQL column lists and bind indexes must change
 * together. Queries built by callers go through query and rawQueryDrafts, which skip columns the
 * cursor lacks instead of failing.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the KbLabels table. Writes wrap each statement in its own transaction, and reads
 * map rows onto KbLabel.
 */
public final class LabelDaoImpl implements KbLabelDao {
    /**
     * Every adapter, shared statement and query in this class runs against this database; it is
     * set once in the constructor and never replaced.
     */
    public final RoomDatabase __db;

    /**
     * Backs insert with INSERT OR IGNORE: if the new row would break a uniqueness constraint,
     * SQLite skips it and the existing row keeps all of its old values.
     */
    public final EntityInsertionAdapter<KbLabel> __insertIgnoreAdapter;

    /**
     * Backs upsert with INSERT OR REPLACE: a conflicting row is deleted and the new one written in
     * its place, so every column is overwritten rather than merged.
     */
    public final EntityInsertionAdapter<KbLabel> __insertReplaceAdapter;

    /**
     * Matches the row by the entity's id alone; the other fields of the label passed to delete
     * play no part.
     */
    public final EntityDeletionOrUpdateAdapter<KbLabel> __deleteAdapter;

    /**
     * Rewrites all seven columns of the row whose Id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<KbLabel> __updateAdapter;

    /**
     * Deletes by a bare id, so deleteById needs no KbLabel instance.
     */
    public final SharedSQLiteStatement __deleteByIdStatement;

    /**
     * Takes two parameters: the owner id at index 1 and the type at index 2. Only rows that match
     * both are deleted.
     */
    public final SharedSQLiteStatement __deleteByOwnerTypeStatement;

    /**
     * Has no parameters and removes every row of the table.
     */
    public final SharedSQLiteStatement __deleteAllStatement;

    /**
     * Each adapter and shared statement holds only its SQL text at this point. Room compiles the
     * statement when it is first acquired, so no SQL runs during construction.
     */
    public LabelDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertIgnoreAdapter = new EntityInsertionAdapter<KbLabel>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The order of this column list fixes bind indexes 1 to 7 in bind below.
                // Reordering one without the other would store values in the wrong columns.
                return "INSERT OR IGNORE INTO `KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final KbLabel entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.ownerId);
                statement.bindLong(3, entity.type);
                // Name is the only column that can hold a null. A label without a name is stored
                // as SQL NULL, and the getters read it back as null.
                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }
                // color and customOrder are ints widened to long for binding, so no value is lost.
                statement.bindLong(5, entity.color);
                statement.bindLong(6, entity.customOrder);
                statement.bindLong(7, entity.lastModified);
            }
        };
        this.__insertReplaceAdapter = new EntityInsertionAdapter<KbLabel>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Uses the same columns and bind order as the ignore adapter; only the conflict
                // clause differs.
                return "INSERT OR REPLACE INTO `KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final KbLabel entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.ownerId);
                statement.bindLong(3, entity.type);
                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }
                statement.bindLong(5, entity.color);
                statement.bindLong(6, entity.customOrder);
                statement.bindLong(7, entity.lastModified);
            }
        };
        this.__deleteAdapter = new EntityDeletionOrUpdateAdapter<KbLabel>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Binds only parameter 1, the entity's id.
                return "DELETE FROM `KbLabels` WHERE `Id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final KbLabel entity) {
                // The returned count from handle is 1 when a row with this id existed and 0
                // otherwise.
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<KbLabel>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // With UPDATE OR REPLACE, if the new values clash with another row's unique
                // constraint, SQLite deletes that other row before updating. Id appears both in
                // SET and in WHERE.
                return "UPDATE OR REPLACE `KbLabels` SET `Id` = ?,`OwnerId` = ?,`Type` = ?,`Name` = ?,`Color` = ?,`CustomOrder` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final KbLabel entity) {
                // Binds the same seven values as the insert adapters, then repeats the id once
                // more for the WHERE clause.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.ownerId);
                statement.bindLong(3, entity.type);
                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }
                statement.bindLong(5, entity.color);
                statement.bindLong(6, entity.customOrder);
                statement.bindLong(7, entity.lastModified);
                // Parameter 8 is the WHERE key. Because it comes from the same entity.id as
                // parameter 1, update cannot move a row to a new id. For example, a label with id
                // 42 rewrites row 42 and leaves its Id at 42.
                statement.bindLong(8, entity.id);
            }
        };
        this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has the same effect as the delete adapter but takes the id directly.
                final String _query = "DELETE FROM KbLabels WHERE Id = ?";
                return _query;
            }
        };
        this.__deleteByOwnerTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every label of one owner that has one given type. Rows of that owner
                // with other types stay.
                final String _query = "DELETE FROM KbLabels WHERE OwnerId = ? AND Type = ? ";
                return _query;
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has no WHERE clause, so every label row is removed.
                final String _query = "DELETE FROM KbLabels ";
                return _query;
            }
        };
    }

    /**
     * Room queries this list for type converters. It is empty because every column maps directly
     * to a long, an int or a String.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int update(final KbLabel label) {
        // Fails fast if the caller is inside a coroutine-based transaction, where this blocking
        // call may not run.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the label, runs the UPDATE and returns the number of rows changed: 1 if
            // a row with this id exists, 0 if none does.
            final int _result = this.__updateAdapter.handle(label);
            // If handle throws, this line is skipped, and endTransaction in the finally rolls the
            // update back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final KbLabel label) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insert returns nothing here, so a row skipped by OR IGNORE and a freshly written row
            // look the same to the caller.
            this.__insertIgnoreAdapter.insert(label);
            // The transaction commits only after the insert has finished without an exception.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int delete(final KbLabel label) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns 1 when a row with the label's id was removed, or 0 when no such row existed.
            final int _result = this.__deleteAdapter.handle(label);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void upsert(final KbLabel label) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An existing row with a conflicting key is replaced as a whole, so fields the caller
            // left at their defaults overwrite stored values.
            this.__insertReplaceAdapter.insert(label);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteById(final long id) {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a fresh one if the shared one is in
        // use. Each acquire must be paired with a release, and the outer finally guarantees that.
        final SupportSQLiteStatement _stmt = this.__deleteByIdStatement.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction starts. The binding stays on this statement
        // object until it is released.
        _stmt.bindLong(_argIndex, id);
        try {
            this.__db.beginTransaction();
            try {
                // Returns the number of rows whose Id equals the argument, so an id with no row
                // gives 0.
                final int _result = _stmt.executeUpdateDelete();
                // If executeUpdateDelete throws, this line is skipped and endTransaction rolls
                // back.
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the statement is returned even when
            // beginTransaction or the delete throws.
            this.__deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    @Nullable
    public KbLabel getById(final long id) {
        final String _sql = "SELECT * FROM KbLabels WHERE Id = ?";
        // Takes a pooled query object sized for one argument. It goes back to the pool in the
        // finally below, so it must not be used after the method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        // The false flag leaves the cursor uncopied and backed by the database, so it has to be
        // closed here. The null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before any row is read. If a column is missing,
            // getColumnIndexOrThrow raises IllegalArgumentException instead of letting the code
            // read the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final KbLabel _result;
            // Only the first row is read. When no row matches, the method returns null rather than
            // throwing. For example, getById(7) returns null when no label has Id 7.
            if (_cursor.moveToFirst()) {
                _result = new KbLabel();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                // A NULL Name becomes a null field. Calling getString alone is not relied on here.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                _result.color = _cursor.getInt(_cursorIndexOfColor);
                _result.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool. Both steps run
            // even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    @NonNull
    public List<KbLabel> getByOwner(final long ownerId) {
        // Rows come back in ascending Id order, so one owner holding labels 12, 5 and 9 yields
        // them as 5, 9, 12.
        final String _sql = "SELECT * FROM KbLabels WHERE OwnerId = ? ORDER BY Id ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ownerId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // The list is sized from the row count. No match gives an empty list, never null.
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            // moveToNext starts before the first row, so every row is visited exactly once.
            while (_cursor.moveToNext()) {
                final KbLabel _item = new KbLabel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    @NonNull
    public List<KbLabel> getByKanbanId(final long ownerId) {
        // Runs the same SQL as getByOwner and maps rows the same way. The argument is compared
        // against OwnerId.
        final String _sql = "SELECT * FROM KbLabels WHERE OwnerId = ? ORDER BY Id ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ownerId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbLabel _item = new KbLabel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    @NonNull
    public List<KbLabel> getByCardId(final long ownerId) {
        // Drops rows whose Type is exactly -2. For example, if owner 3 has labels of Type 0 and
        // Type -2, only the Type 0 label is returned.
        final String _sql = "SELECT * FROM KbLabels  WHERE OwnerId = ? AND Type <> -2 ORDER BY Id ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ownerId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbLabel _item = new KbLabel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countChanged(final long from, final long until) {
        // The range is half-open: LastModified must be at least from and below until. Labels that
        // have a SyncCaches row with rAction 1, rType 15 and rId equal to id are left out of the
        // count.
        final String _sql = "SELECT COUNT(*) FROM KbLabels WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 15 ) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // from is bound to index 1 as the inclusive lower bound, and until to index 2 as the
        // exclusive upper bound. For example, with from 1000 and until 2000, rows stamped 1000 and
        // 1999 count but 2000 does not. Equal bounds always give 0.
        _statement.bindLong(_argIndex, from);
        _argIndex = 2;
        _statement.bindLong(_argIndex, until);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row, so the else branch is only a fallback. Column 0
            // holds the count.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    @NonNull
    public List<KbLabel> getChanged(final long from, final long until) {
        // Uses the same filter as countChanged, so over unchanged data the size of this list
        // equals that count.
        final String _sql = "SELECT * FROM KbLabels WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 15 ) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, from);
        _argIndex = 2;
        _statement.bindLong(_argIndex, until);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // An empty range or no matching rows gives an empty list.
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbLabel _item = new KbLabel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Labels above Id 2000 whose owner is neither an existing kanban nor an existing card
    @Override
    @NonNull
    public List<KbLabel> getAll() {
        // Id must be strictly greater than 2000, so the label with Id 2000 is excluded. A label is
        // dropped if its OwnerId matches an Id in either KbKanbans or KbCards.
        final String _sql = "SELECT * FROM KbLabels l  WHERE l.Id > 2000    AND NOT EXISTS (SELECT 1 FROM KbKanbans k WHERE k.Id = l.OwnerId)    AND NOT EXISTS (SELECT 1 FROM KbCards c WHERE c.Id = l.OwnerId)";
        // The statement has zero parameters, because the query takes no arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "OwnerId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbLabel _item = new KbLabel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    @Override
    public List<KbLabel.Draft> rawQueryDrafts(@NonNull final SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        // The query belongs to the caller and is not released here; only the cursor is closed.
        final Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // getColumnIndex returns -1 for a column the query did not select. A query that
            // selects only Name, or only Color, still works, and the absent field keeps its Draft
            // default.
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "Name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "Color");
            // Builds one Draft per row, even when neither column is present.
            final List<KbLabel.Draft> _result = new ArrayList<KbLabel.Draft>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbLabel.Draft _item = new KbLabel.Draft();
                // Name is copied into the Draft's text field, and a NULL stays null.
                if (_cursorIndexOfName != -1) {
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _item.text = null;
                    } else {
                        _item.text = _cursor.getString(_cursorIndexOfName);
                    }
                }
                if (_cursorIndexOfColor != -1) {
                    // Color is read as an int. A NULL stored here would come back as 0 from
                    // getInt.
                    _item.color = _cursor.getInt(_cursorIndexOfColor);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Reads the current row; columns missing from the cursor keep the entity's defaults
    @NonNull
    public final KbLabel entityFromCursor(@NonNull final Cursor _cursor) {
        // Each lookup yields -1 for a column the cursor lacks, and that field is then skipped
        // below.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "Id");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndex(_cursor, "OwnerId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "Type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "Name");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "Color");
        final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(_cursor, "CustomOrder");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "LastModified");
        // The cursor must already be positioned on a row. This method reads that row and never
        // moves the cursor.
        final KbLabel _entity = new KbLabel();
        if (_cursorIndexOfId != -1) {
            _entity.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursorIndexOfOwnerId != -1) {
            _entity.ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
        }
        if (_cursorIndexOfType != -1) {
            _entity.type = _cursor.getInt(_cursorIndexOfType);
        }
        // A present but NULL Name sets the field to null. An absent Name column leaves the field
        // as constructed.
        if (_cursorIndexOfName != -1) {
            if (_cursor.isNull(_cursorIndexOfName)) {
                _entity.name = null;
            } else {
                _entity.name = _cursor.getString(_cursorIndexOfName);
            }
        }
        if (_cursorIndexOfColor != -1) {
            _entity.color = _cursor.getInt(_cursorIndexOfColor);
        }
        if (_cursorIndexOfCustomOrder != -1) {
            _entity.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        }
        if (_cursorIndexOfLastModified != -1) {
            _entity.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        }
        return _entity;
    }

    @NonNull
    @Override
    public List<KbLabel> query(@NonNull final SupportSQLiteQuery query) {
        // Like every read here, this fails fast when called inside a coroutine-based transaction.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // The list is sized from the cursor's row count. A query with no rows gives an empty
            // list.
            final List<KbLabel> _result = new ArrayList<KbLabel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row is mapped through entityFromCursor, so a query such as SELECT Id, Name
                // FROM KbLabels yields labels with only id and name filled and every other field
                // at its KbLabel default.
                _result.add(entityFromCursor(_cursor));
            }
            return _result;
        } finally {
            // Only the cursor is closed here. The query was built by the caller and stays the
            // caller's to manage.
            _cursor.close();
        }
    }
}
