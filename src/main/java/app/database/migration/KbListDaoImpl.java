/*
 * Moves KbList rows between the KbLists table and KbList objects through a single Room database.
 * Writes go through five prepared helpers built once in the constructor, and each write runs
 * inside its own transaction. Reads bind arguments to a pooled query, walk a cursor, and copy each
 * row's nine columns into a fresh KbList, or into a WrapperV2 together with a full-text match
 * blob. A query and its cursor are acquired per call and closed or released in a finally block, so
 * a failed read still frees them. The raw query path maps rows by looking columns up by name, so
 * it tolerates partial projections.
 */
package app.database.migration;

import android.database.Cursor;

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
 * Each read builds new KbList objects on every call and keeps no cache, so two calls never share
 * instances. All writes and reads go through the one database passed to the constructor.
 */
public final class KbListDaoImpl implements KbListDao {
    /**
     * Shared by every adapter, statement and query below; its transaction calls bracket each write
     * method.
     */
    public final RoomDatabase database;

    /**
     * Prepared insert that skips a row which would break a uniqueness or key constraint;
     * insert(KbList) uses it.
     */
    public final EntityInsertionAdapter insertIgnoreAdapter;

    /**
     * Prepared insert that deletes any conflicting row and then writes the new one; save(KbList)
     * uses it.
     */
    public final EntityInsertionAdapter insertOrReplaceAdapter;

    /**
     * Prepared delete keyed only on the entity's listId, so no other field of the passed object
     * matters.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Prepared update keyed on listId that rewrites all nine columns from the passed entity.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable delete keyed on a bare list id, for callers that hold an id but no entity.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Reusable delete whose single parameter is a kanban id, so one execution removes every list
     * of that kanban.
     */
    public final SharedSQLiteStatement deleteByKanbanIdStatement;

    /**
     * Reusable statement with no parameters and no WHERE clause, so executing it empties the whole
     * table.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    
    /**
     * Builds every write helper up front against the given database; each helper supplies its SQL
     * through createQuery and its argument order through bind, and the two must stay aligned.
     */
    public KbListDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertIgnoreAdapter = new EntityInsertionAdapter<KbList>(database) {
            @Override
            public String createQuery() {
                // The column list fixes placeholder order: Id is 1, KanbanId is 2 and so on to
                // Status at 9, which is the order bind below follows.
                return "INSERT OR IGNORE INTO `KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            
            // Fills the nine placeholders from the entity; only the two String fields can be NULL,
            // while all numeric fields are written as 64-bit integers.
            @Override
            public void bind(SupportSQLiteStatement stmt, KbList entity) {
                stmt.bindLong(1, entity.listId);
                stmt.bindLong(2, entity.kanbanId);
                // A null name is stored as SQL NULL rather than an empty string, and the read
                // methods turn NULL back into null.
                if (entity.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.name);
                }
                // The int colors are widened to long for binding and read back with getInt, so
                // values round-trip unchanged.
                stmt.bindLong(4, entity.headColor);
                stmt.bindLong(5, entity.bodyColor);
                if (entity.headImageRscName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.headImageRscName);
                }
                stmt.bindLong(7, entity.customOrder);
                stmt.bindLong(8, entity.lastModified);
                stmt.bindLong(9, entity.status);
            }
        };
        insertOrReplaceAdapter = new EntityInsertionAdapter<KbList>(database) {
            @Override
            public String createQuery() {
                // REPLACE removes the existing row on conflict and inserts the full new one, so
                // every column takes the entity's current values.
                return "INSERT OR REPLACE INTO `KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, KbList entity) {
                stmt.bindLong(1, entity.listId);
                stmt.bindLong(2, entity.kanbanId);
                if (entity.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.name);
                }
                stmt.bindLong(4, entity.headColor);
                stmt.bindLong(5, entity.bodyColor);
                if (entity.headImageRscName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.headImageRscName);
                }
                stmt.bindLong(7, entity.customOrder);
                stmt.bindLong(8, entity.lastModified);
                stmt.bindLong(9, entity.status);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<KbList>(database) {
            @Override
            public String createQuery() {
                // Only the Id placeholder is bound, so an entity with a matching listId deletes
                // the row even if its other fields differ.
                return "DELETE FROM `KbLists` WHERE `Id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, KbList entity) {
                stmt.bindLong(1, entity.listId);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<KbList>(database) {
            @Override
            public String createQuery() {
                // Id is both set and matched; binding listId to both placeholders means the update
                // can never move a row to a new Id. On a uniqueness conflict, REPLACE deletes the
                // clashing row before the update.
                return "UPDATE OR REPLACE `KbLists` SET `Id` = ?,`KanbanId` = ?,`Name` = ?,`HeadColor` = ?,`BodyColor` = ?,`HeadImageRscName` = ?,`CustomOrder` = ?,`LastModified` = ?,`Status` = ? WHERE `Id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, KbList entity) {
                stmt.bindLong(1, entity.listId);
                stmt.bindLong(2, entity.kanbanId);
                if (entity.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.name);
                }
                stmt.bindLong(4, entity.headColor);
                stmt.bindLong(5, entity.bodyColor);
                if (entity.headImageRscName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.headImageRscName);
                }
                stmt.bindLong(7, entity.customOrder);
                stmt.bindLong(8, entity.lastModified);
                stmt.bindLong(9, entity.status);
                // The tenth placeholder is the WHERE clause's Id; for listId 42, the row with Id
                // 42 is rewritten and placeholder 1 also gets 42.
                stmt.bindLong(10, entity.listId);
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same effect as deleteAdapter but driven by a raw long, which deleteById binds
                // before each execution.
                String query = "DELETE FROM KbLists WHERE Id = ?";
                return query;
            }
        };
        deleteByKanbanIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM KbLists WHERE KanbanId = ?";
                return query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of KbLists is removed when this statement runs.
                String query = "DELETE FROM KbLists ";
                return query;
            }
        };
    }

    /**
     * Collections.emptyList returns an immutable shared list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }
    
    /**
     * Upsert: writes the entity whether or not a row with its key already exists, replacing that
     * row on conflict.
     */
    @Override
    public void save(final KbList entity) {
        // Room throws here if the call comes from inside a suspending transaction, where this
        // blocking call would use the wrong connection.
        database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back.
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Unlike save, an existing conflicting row is left untouched and the call quietly does
     * nothing.
     */
    @Override
    public void insert(final KbList entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnoreAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * Removes at most the row whose Id equals list.listId; a missing row is not an error.
     */
    @Override
    public void delete(final KbList list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows affected, which is dropped here, so callers cannot
            // tell whether anything was deleted.
            deleteAdapter.handle(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * Rewrites the row whose Id equals entity.listId; if no such row exists, the update affects
     * nothing and no row is created.
     */
    @Override
    public void update(final KbList entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * Deletes by id through the shared statement, which needs acquire and release around its use.
     */
    @Override
    public void deleteById(final long listId) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the compiled shared statement, so concurrent callers do not each
        // recompile the SQL.
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        // The id is bound before the transaction starts; the statement keeps this binding until it
        // is released.
        _stmt.bindLong(1, listId);
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release in the outer finally lets the next caller reuse the statement even when the
            // delete throws.
            deleteByIdStatement.release(_stmt);
        }
    }
    
    /**
     * Returns the Name of one list, or null both when no row has that Id and when the Name column
     * is NULL.
     */
    @Override
    public String getNameById(final long listId) {
        final String _sql = "SELECT Name FROM KbLists WHERE Id = ?";
        // Takes a pooled query object sized for one argument; release in the finally block returns
        // it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, listId);
        database.assertNotSuspendingTransaction();
        // false asks for no in-memory copy of the cursor and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            String _result = null;
            // Only the first row is read; the Id match returns at most one row when Id is the
            // table key.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, so the pooled object is
            // not reused while still in use.
            _cursor.close();
            _statement.release();
        }
    }
    
    // Lists whose kanban no longer exists.
    @Override
    public List<KbList> getAll() {
        // A list with KanbanId 7 and no KbKanbans row with Id 7 is returned; a list whose kanban
        // row exists is skipped. No ORDER BY is given, so row order is whatever SQLite yields.
        final String _sql = "SELECT * FROM KbLists l "
                + " WHERE NOT EXISTS (" + 
                "   SELECT 1 FROM KbKanbans k " + 
                "   WHERE k.Id = l.KanbanId " + 
                ")";
        // The SQL has no placeholders, so the pooled query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so any
            // schema rename fails here rather than yielding default values.
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            // getCount presizes the list so adding rows never resizes it; an empty table yields an
            // empty, non-null list.
            final List<KbList> _result = new ArrayList<KbList>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KbList _item;
                _item = new KbList();
                final long _tmpListId;
                _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                _item.listId = _tmpListId;
                final long _tmpKanbanId;
                _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                _item.kanbanId = _tmpKanbanId;
                final String _tmpName;
                // Nullable columns are checked first, since getString on a NULL is not relied on
                // to give null.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final int _tmpHeadColor;
                _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                _item.headColor = _tmpHeadColor;
                final int _tmpBodyColor;
                _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                _item.bodyColor = _tmpBodyColor;
                final String _tmpHeadImageRscName;
                if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                    _tmpHeadImageRscName = null;
                } else {
                    _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                }
                _item.headImageRscName = _tmpHeadImageRscName;
                final int _tmpCustomOrder;
                _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.customOrder = _tmpCustomOrder;
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.lastModified = _tmpLastModified;
                final long _tmpStatus;
                _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                _item.status = _tmpStatus;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Full-text search over KbListFts, paged by id: only lists with Id above lastId are returned,
     * at most limit of them, each paired with its match blob.
     */
    @Override
    public List<WrappedKeyHolderV2.WrapperV2> search(final String query, final long lastId,
            final int limit) {
        // Join keeps lists that have an FTS row with the same Id and that match the query text.
        // Rows sort by the MatchInfo blob in descending byte order, then by ascending Id for equal
        // blobs.
        final String _sql = "SELECT *, MATCHINFO(KbListFts) AS MatchInfo FROM KbLists "
                + "JOIN KbListFts ON KbLists.Id = KbListFts.Id AND KbLists.Id > ? WHERE KbListFts MATCH ? "
                + " ORDER BY MatchInfo DESC, KbLists.Id ASC LIMIT ?";
        // Argument order follows the SQL: lastId, then the match text, then the limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 2;
        // A null query is bound as SQL NULL instead of throwing.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 3;
        // In SQLite a negative LIMIT means no upper bound, so passing -1 returns every match past
        // lastId.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            // The MatchInfo alias is read as a blob and handed to the caller undecoded.
            final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
            final List<WrappedKeyHolderV2.WrapperV2> _result = new ArrayList<WrappedKeyHolderV2.WrapperV2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WrappedKeyHolderV2.WrapperV2 _item;
                final KbList _tmpHeader;
                // A header is built unless all nine KbLists columns are NULL; if even one is set,
                // the row becomes a KbList and NULL numeric columns read as 0.
                if (! (_cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHeadColor) && _cursor.isNull(_cursorIndexOfBodyColor) && _cursor.isNull(_cursorIndexOfHeadImageRscName) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfStatus))) {
                    _tmpHeader = new KbList();
                    final long _tmpListId;
                    _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                    _tmpHeader.listId = _tmpListId;
                    final long _tmpKanbanId;
                    _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                    _tmpHeader.kanbanId = _tmpKanbanId;
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpHeader.name = _tmpName;
                    final int _tmpHeadColor;
                    _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                    _tmpHeader.headColor = _tmpHeadColor;
                    final int _tmpBodyColor;
                    _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                    _tmpHeader.bodyColor = _tmpBodyColor;
                    final String _tmpHeadImageRscName;
                    if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                        _tmpHeadImageRscName = null;
                    } else {
                        _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                    }
                    _tmpHeader.headImageRscName = _tmpHeadImageRscName;
                    final int _tmpCustomOrder;
                    _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                    _tmpHeader.customOrder = _tmpCustomOrder;
                    final long _tmpLastModified;
                    _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                    _tmpHeader.lastModified = _tmpLastModified;
                    final long _tmpStatus;
                    _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                    _tmpHeader.status = _tmpStatus;
                } else {
                    _tmpHeader = null;
                }
                // Each result row produces one wrapper, even when its header is null.
                _item = new WrappedKeyHolderV2.WrapperV2();
                _item.header = _tmpHeader;
                final byte[] _tmpData;
                // A NULL MatchInfo leaves data null, so callers must check data before reading it.
                if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getBlob(_cursorIndexOfMatchInfo);
                }
                _item.data = _tmpData;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Same match and ordering as search but limited to one kanban, with no id cursor or row limit,
     * so every match in that kanban is returned.
     */
    @Override
    public List<WrappedKeyHolderV2.WrapperV2> searchInKanban(final String query, final long kanbanId) {
        // Unlike search, the join condition filters on KanbanId rather than on an Id lower bound.
        final String _sql = "SELECT *, MATCHINFO(KbListFts) AS MatchInfo FROM KbLists "
                + "JOIN KbListFts ON KbLists.Id = KbListFts.Id AND KbLists.KanbanId = ? WHERE KbListFts MATCH ? "
                + " ORDER BY MatchInfo DESC, KbLists.Id ASC ";
        // Two arguments in SQL order: the kanban id, then the match text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kanbanId);
        _argIndex = 2;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
            final List<WrappedKeyHolderV2.WrapperV2> _result = new ArrayList<WrappedKeyHolderV2.WrapperV2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WrappedKeyHolderV2.WrapperV2 _item;
                final KbList _tmpHeader;
                // Same header rule as in search: the header is null only when all nine entity
                // columns are NULL.
                if (! (_cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHeadColor) && _cursor.isNull(_cursorIndexOfBodyColor) && _cursor.isNull(_cursorIndexOfHeadImageRscName) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfStatus))) {
                    _tmpHeader = new KbList();
                    final long _tmpListId;
                    _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                    _tmpHeader.listId = _tmpListId;
                    final long _tmpKanbanId;
                    _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                    _tmpHeader.kanbanId = _tmpKanbanId;
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpHeader.name = _tmpName;
                    final int _tmpHeadColor;
                    _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                    _tmpHeader.headColor = _tmpHeadColor;
                    final int _tmpBodyColor;
                    _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                    _tmpHeader.bodyColor = _tmpBodyColor;
                    final String _tmpHeadImageRscName;
                    if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                        _tmpHeadImageRscName = null;
                    } else {
                        _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                    }
                    _tmpHeader.headImageRscName = _tmpHeadImageRscName;
                    final int _tmpCustomOrder;
                    _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                    _tmpHeader.customOrder = _tmpCustomOrder;
                    final long _tmpLastModified;
                    _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                    _tmpHeader.lastModified = _tmpLastModified;
                    final long _tmpStatus;
                    _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                    _tmpHeader.status = _tmpStatus;
                } else {
                    _tmpHeader = null;
                }
                _item = new WrappedKeyHolderV2.WrapperV2();
                _item.header = _tmpHeader;
                final byte[] _tmpData;
                // The blob is copied as returned by the cursor, or left null if MatchInfo is NULL.
                if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getBlob(_cursorIndexOfMatchInfo);
                }
                _item.data = _tmpData;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Counts the lists that getChanged would return for the same bounds, letting a caller size a
     * batch before fetching it.
     */
    @Override
    public int countChanged(final long lowerBound, final long upperBound) {
        // The range is half-open: with bounds 100 and 200, a LastModified of 100 is counted and
        // 200 is not. Rows that have a SyncCaches entry with rAction 1, rType 10 and rId equal to
        // id are left out.
        final String _sql = "SELECT COUNT(*) FROM KbLists WHERE LastModified >= ? AND LastModified < ? "
                + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
                + "   WHERE rAction = 1 AND rId = id AND rType = 10 "
                + ") ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lowerBound);
        _argIndex = 2;
        _statement.bindLong(_argIndex, upperBound);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns one row even over an empty range, so the 0 branch is only a
            // fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Returns the list with that Id, or null when no row matches.
     */
    @Override
    public KbList findById(final long listId) {
        final String _sql = "SELECT * FROM KbLists WHERE Id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, listId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final KbList _result;
            // Only the first row is mapped; if the query yields none, the result is null instead
            // of an empty object.
            if(_cursor.moveToFirst()) {
                _result = new KbList();
                final long _tmpListId;
                _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                _result.listId = _tmpListId;
                final long _tmpKanbanId;
                _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                _result.kanbanId = _tmpKanbanId;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.name = _tmpName;
                final int _tmpHeadColor;
                _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                _result.headColor = _tmpHeadColor;
                final int _tmpBodyColor;
                _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                _result.bodyColor = _tmpBodyColor;
                final String _tmpHeadImageRscName;
                if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                    _tmpHeadImageRscName = null;
                } else {
                    _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                }
                _result.headImageRscName = _tmpHeadImageRscName;
                final int _tmpCustomOrder;
                _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.customOrder = _tmpCustomOrder;
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.lastModified = _tmpLastModified;
                final long _tmpStatus;
                _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                _result.status = _tmpStatus;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Returns full rows for the same filter and half-open LastModified range that countChanged
     * counts.
     */
    @Override
    public List<KbList> getChanged(final long lowerBound, final long upperBound) {
        // With bounds 100 and 200, rows at 100 through 199 qualify. No ORDER BY is given, so row
        // order is unspecified.
        final String _sql = "SELECT * FROM KbLists WHERE LastModified >= ? AND LastModified < ? "
                + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
                + "   WHERE rAction = 1 AND rId = id AND rType = 10 "
                + ") ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lowerBound);
        _argIndex = 2;
        _statement.bindLong(_argIndex, upperBound);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            // An empty range or a range whose lower bound is not below the upper gives an empty
            // list.
            final List<KbList> _result = new ArrayList<KbList>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KbList _item;
                _item = new KbList();
                final long _tmpListId;
                _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                _item.listId = _tmpListId;
                final long _tmpKanbanId;
                _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                _item.kanbanId = _tmpKanbanId;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final int _tmpHeadColor;
                _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                _item.headColor = _tmpHeadColor;
                final int _tmpBodyColor;
                _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                _item.bodyColor = _tmpBodyColor;
                final String _tmpHeadImageRscName;
                if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                    _tmpHeadImageRscName = null;
                } else {
                    _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                }
                _item.headImageRscName = _tmpHeadImageRscName;
                final int _tmpCustomOrder;
                _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.customOrder = _tmpCustomOrder;
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.lastModified = _tmpLastModified;
                final long _tmpStatus;
                _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                _item.status = _tmpStatus;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Returns every list of one kanban in display order; a kanban with no lists gives an empty
     * list.
     */
    @Override
    public List<KbList> getByKanbanId(final long kanbanId) {
        // Ordering by CustomOrder and then Id keeps ties stable: two lists with CustomOrder 0 and
        // Ids 5 and 3 come back as 3 then 5.
        final String _sql = "SELECT * FROM KbLists WHERE KanbanId = ? "
                + " ORDER BY CustomOrder Asc, Id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kanbanId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadColor");
            final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyColor");
            final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadImageRscName");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final List<KbList> _result = new ArrayList<KbList>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KbList _item;
                _item = new KbList();
                final long _tmpListId;
                _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                _item.listId = _tmpListId;
                final long _tmpKanbanId;
                _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
                _item.kanbanId = _tmpKanbanId;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final int _tmpHeadColor;
                _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
                _item.headColor = _tmpHeadColor;
                final int _tmpBodyColor;
                _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
                _item.bodyColor = _tmpBodyColor;
                final String _tmpHeadImageRscName;
                if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                    _tmpHeadImageRscName = null;
                } else {
                    _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
                }
                _item.headImageRscName = _tmpHeadImageRscName;
                final int _tmpCustomOrder;
                _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _item.customOrder = _tmpCustomOrder;
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.lastModified = _tmpLastModified;
                final long _tmpStatus;
                _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
                _item.status = _tmpStatus;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Runs a caller-built query and maps each row through readEntity, so the projection may leave
     * out columns.
     */
    @Override
    public List<KbList> query(final SupportSQLiteQuery _query) {
        database.assertNotSuspendingTransaction();
        // The caller owns the passed query; only the cursor opened here is closed below.
        final Cursor _cursor = DBUtil.query(database, _query, false, null);
        try {
            // Presized from getCount; a query with no rows yields an empty list.
            final List<KbList> _entities = new ArrayList<KbList>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // readEntity looks the column indexes up again for every row.
                final KbList _entity = readEntity(_cursor);
                _entities.add(_entity);
            }
            return _entities;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Maps the cursor's current row to a new KbList and never advances the cursor, so the caller
     * controls iteration.
     */
    public final KbList readEntity(final Cursor _cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing, which is what lets
        // partial projections through.
        final int _cursorIndexOfListId = CursorUtil.getColumnIndex(_cursor, "Id");
        final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndex(_cursor, "KanbanId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "Name");
        final int _cursorIndexOfHeadColor = CursorUtil.getColumnIndex(_cursor, "HeadColor");
        final int _cursorIndexOfBodyColor = CursorUtil.getColumnIndex(_cursor, "BodyColor");
        final int _cursorIndexOfHeadImageRscName = CursorUtil.getColumnIndex(_cursor, "HeadImageRscName");
        final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(_cursor, "CustomOrder");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "LastModified");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "Status");
        // Fields whose column is absent keep whatever value a new KbList starts with.
        final KbList _item = new KbList();
        // For a query selecting only Id and Name, just listId and name are filled in here and the
        // other seven are skipped.
        if (_cursorIndexOfListId != -1) {
            final long _tmpListId;
            _tmpListId = _cursor.getLong(_cursorIndexOfListId);
            _item.listId = _tmpListId;
        }
        if (_cursorIndexOfKanbanId != -1) {
            final long _tmpKanbanId;
            _tmpKanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
            _item.kanbanId = _tmpKanbanId;
        }
        if (_cursorIndexOfName != -1) {
            final String _tmpName;
            // A column that is present but NULL sets name to null, unlike an absent column, which
            // leaves name untouched.
            if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.name = _tmpName;
        }
        if (_cursorIndexOfHeadColor != -1) {
            final int _tmpHeadColor;
            _tmpHeadColor = _cursor.getInt(_cursorIndexOfHeadColor);
            _item.headColor = _tmpHeadColor;
        }
        if (_cursorIndexOfBodyColor != -1) {
            final int _tmpBodyColor;
            _tmpBodyColor = _cursor.getInt(_cursorIndexOfBodyColor);
            _item.bodyColor = _tmpBodyColor;
        }
        if (_cursorIndexOfHeadImageRscName != -1) {
            final String _tmpHeadImageRscName;
            if (_cursor.isNull(_cursorIndexOfHeadImageRscName)) {
                _tmpHeadImageRscName = null;
            } else {
                _tmpHeadImageRscName = _cursor.getString(_cursorIndexOfHeadImageRscName);
            }
            _item.headImageRscName = _tmpHeadImageRscName;
        }
        if (_cursorIndexOfCustomOrder != -1) {
            final int _tmpCustomOrder;
            _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
            _item.customOrder = _tmpCustomOrder;
        }
        if (_cursorIndexOfLastModified != -1) {
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _item.lastModified = _tmpLastModified;
        }
        if (_cursorIndexOfStatus != -1) {
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.status = _tmpStatus;
        }
        // The entity is returned even if no column matched, in which case every field keeps its
        // starting value.
        return _item;
    }
}
