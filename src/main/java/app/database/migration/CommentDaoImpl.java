/*
 * Reads and writes the KbComments table through Room, and pairs full-text search hits with their
 * match data. The constructor builds one insert-or-ignore adapter, one insert-or-replace adapter,
 * a delete adapter, an update adapter and three shared DELETE statements, all tied to the same
 * RoomDatabase. Later calls reuse these objects. Each write method wraps its single statement in
 * its own transaction. The fixed-SQL reads bind arguments into a pooled RoomSQLiteQuery, map
 * cursor columns by name into KbComment objects, then close the cursor and release the query in a
 * finally block. The two search methods join the KbCommentFts table and wrap each row and its
 * MATCHINFO blob in a BlobHolder2.Payload.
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
 * Covers the raw, unparameterized List returned by getRequiredConverters.
 */
@SuppressWarnings("unchecked")
public final class CommentDaoImpl implements KbCommentDao {
  /**
   * Database that owns every adapter and statement below; all queries and transactions run against
   * it.
   */
  public final RoomDatabase __db;

  /**
   * Used by insert; because of OR IGNORE, a row whose Id already exists is left untouched and no
   * error is raised.
   */
  public final EntityInsertionAdapter<KbComment> __insertionAdapterOfKbComment;

  /**
   * Used by upsert; OR REPLACE removes any row with a conflicting key before inserting, so the
   * stored row becomes exactly the given entity.
   */
  public final EntityInsertionAdapter<KbComment> __replacementAdapterOfKbComment;

  /**
   * Used by delete; matches on Id only, so the other fields of the passed entity do not matter.
   */
  public final EntityDeletionOrUpdateAdapter<KbComment> __deletionAdapterOfKbComment;

  /**
   * Used by update; rewrites every column of the row whose Id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<KbComment> __updateAdapterOfKbComment;

  /**
   * Backs deleteById. A SharedSQLiteStatement hands out one compiled statement, so each acquire
   * must be paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled DELETE that removes all comments having a given CardId.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

  /**
   * Compiled DELETE with no WHERE clause, which empties the whole table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter objects here; none of them touches the database until a method calls
   * it.
   */
  public CommentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKbComment = new EntityInsertionAdapter<KbComment>(__db) {
      @Override
      public String createQuery() {
        // The eight columns are listed in the same order as the binds below. Reordering either
        // side would store values under the wrong column.
        return "INSERT OR IGNORE INTO `KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KbComment value) {
        // SQLite placeholders are 1-based, so index 1 is Id and index 8 is LastModified.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.kanbanId);
        stmt.bindLong(3, value.listId);
        stmt.bindLong(4, value.cardId);
        // Content is the only nullable field, so it is the only one that needs a bindNull branch;
        // the numeric fields are bound as primitives.
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        stmt.bindLong(6, value.color);
        stmt.bindLong(7, value.priority);
        stmt.bindLong(8, value.lastModified);
      }
    };
    this.__replacementAdapterOfKbComment = new EntityInsertionAdapter<KbComment>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bind order as the OR IGNORE adapter; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KbComment value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.kanbanId);
        stmt.bindLong(3, value.listId);
        stmt.bindLong(4, value.cardId);
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        stmt.bindLong(6, value.color);
        stmt.bindLong(7, value.priority);
        stmt.bindLong(8, value.lastModified);
      }
    };
    this.__deletionAdapterOfKbComment = new EntityDeletionOrUpdateAdapter<KbComment>(__db) {
      @Override
      public String createQuery() {
        // Binds just one parameter, the entity's id.
        return "DELETE FROM `KbComments` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KbComment value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfKbComment = new EntityDeletionOrUpdateAdapter<KbComment>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values, then the Id once more for the WHERE clause. OR
        // REPLACE lets the update overwrite a row that would otherwise cause a uniqueness
        // conflict.
        return "UPDATE OR REPLACE `KbComments` SET `Id` = ?,`KanbanId` = ?,`ListId` = ?,`CardId` = ?,`Content` = ?,`Color` = ?,`Priority` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KbComment value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.kanbanId);
        stmt.bindLong(3, value.listId);
        stmt.bindLong(4, value.cardId);
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        stmt.bindLong(6, value.color);
        stmt.bindLong(7, value.priority);
        stmt.bindLong(8, value.lastModified);
        // Index 9 feeds the WHERE clause, so the row is found by its current id. Index 1 writes
        // the same id back unchanged.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the comment id bound in deleteById.
        final String _query = "DELETE FROM KbComments WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every comment on one card, so it can remove zero, one or many rows.
        final String _query = "DELETE FROM KbComments WHERE CardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of KbComments.
        final String _query = "DELETE FROM KbComments ";
        return _query;
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int countChanged(long from, long to) {
    // The time range is half-open: from=100 and to=200 count LastModified values 100 through 199.
    // Rows are also left out when SyncCaches holds an entry with rAction 1 and rType 14 whose rId
    // matches the comment's id.
    final String _sql = "SELECT COUNT(*) FROM KbComments WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 14 ) ";
    // The 2 is the number of bind arguments. The query object comes from Room's pool and is handed
    // back with release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    // Room's guard that stops this blocking call from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 fallback only covers a cursor that returns no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, and only then is the query returned to the pool; both steps
      // run even if reading throws.
      _statement.release();
    }
  }

  @Override
  public void deleteById(long commentId) {
    // The guard runs before a statement is acquired, so a failed check leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    // Binding happens outside the transaction. The outer finally releases the statement whether or
    // not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, commentId);
    try {
      // Without setTransactionSuccessful, endTransaction rolls the delete back, for example when
      // executeUpdateDelete throws.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing the statement lets later deleteById calls reuse the compiled statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<KbComment> getChanged(long from, long to) {
    // Uses the same filter as countChanged, so for the same from and to this returns the rows that
    // countChanged counts.
    final String _sql = "SELECT * FROM KbComments WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 14 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing column throws right away
      // instead of mapping wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // Sizes the list from the cursor's row count; with no matching rows the method returns an
      // empty list, not null.
      final List<KbComment> _result = new ArrayList<KbComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KbComment _item;
        _item = new KbComment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        // Reads Content with an isNull check so a NULL column stays null rather than becoming a
        // value read from NULL.
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the comments whose card no longer exists.
  @Override
  public List<KbComment> getAll() {
    // Uses a correlated NOT EXISTS against KbCards, keyed on k.Id = c.CardId. It takes no bind
    // arguments, hence the 0 on the next line.
    final String _sql = "SELECT * FROM KbComments c  WHERE NOT EXISTS (   SELECT 1 FROM KbCards k    WHERE k.Id = c.CardId )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping below is the same column-by-column copy used by getChanged.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<KbComment> _result = new ArrayList<KbComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KbComment _item;
        _item = new KbComment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
  public List<KbComment> getByCardId(long cardId) {
    // Returns an empty list when the card has no comments.
    final String _sql = "SELECT * FROM KbComments WHERE CardId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<KbComment> _result = new ArrayList<KbComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KbComment _item;
        _item = new KbComment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
  public KbComment getById(long commentId) {
    // Id is matched exactly, so at most one row is expected; only the first row is read.
    final String _sql = "SELECT * FROM KbComments WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, commentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final KbComment _result;
      if(_cursor.moveToFirst()) {
        _result = new KbComment();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _result.listId = _cursor.getLong(_cursorIndexOfListId);
        _result.cardId = _cursor.getLong(_cursorIndexOfCardId);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.color = _cursor.getInt(_cursorIndexOfColor);
        _result.priority = _cursor.getInt(_cursorIndexOfPriority);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
      } else {
        // When no comment has this id, the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlobHolder2.Payload> search(String key, long after, int limit) {
    // Only comments with Id above after are joined, and at most limit rows come back. Hits sort by
    // the MATCHINFO blob in descending order, with Id ascending as the tie-breaker. SQLite
    // compares blobs byte by byte.
    final String _sql = "SELECT *, MATCHINFO(KbCommentFts) AS MatchInfo FROM KbComments JOIN KbCommentFts ON KbComments.Id = KbCommentFts.Id AND KbComments.Id > ? WHERE KbCommentFts MATCH ?  ORDER BY MatchInfo DESC, KbComments.Id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, after);
    _argIndex = 2;
    // A null key is bound as SQL NULL rather than rejected.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    // The limit is bound last because the LIMIT placeholder is the third ? in the SQL.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // MatchInfo is the alias given to the MATCHINFO result, so it is looked up by that name like
      // the table columns.
      final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
      final ArrayList<BlobHolder2.Payload> _result = new ArrayList<BlobHolder2.Payload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KbComment _item_1;
        // A KbComment is built unless all eight comment columns are NULL. In that case the Payload
        // still gets added, but its item is null.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfLastModified))) {
          _item_1 = new KbComment();
          _item_1.id = _cursor.getLong(_cursorIndexOfId);
          _item_1.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
          _item_1.listId = _cursor.getLong(_cursorIndexOfListId);
          _item_1.cardId = _cursor.getLong(_cursorIndexOfCardId);
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _item_1.content = null;
          } else {
            _item_1.content = _cursor.getString(_cursorIndexOfContent);
          }
          _item_1.color = _cursor.getInt(_cursorIndexOfColor);
          _item_1.priority = _cursor.getInt(_cursorIndexOfPriority);
          _item_1.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        }  else  {
          _item_1 = null;
        }
        final BlobHolder2.Payload _tmpItem;
        _tmpItem = new BlobHolder2.Payload();
        // A NULL MatchInfo is kept as a null data array rather than an empty one.
        if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
          _tmpItem.data = null;
        } else {
          _tmpItem.data = _cursor.getBlob(_cursorIndexOfMatchInfo);
        }
        // Each row yields one Payload in cursor order, so the list keeps the ranking from ORDER
        // BY.
        _tmpItem.item = _item_1;
        _result.add(_tmpItem);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(KbComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE, inserting an existing id leaves the stored row unchanged, and the
      // transaction still commits.
      __insertionAdapterOfKbComment.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(KbComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE bound from this entity. If no row has its id, nothing changes.
      __updateAdapterOfKbComment.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(KbComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the entity's id alone; deleting an absent id changes nothing.
      __deletionAdapterOfKbComment.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(KbComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, so a new id inserts a row and an existing id replaces the
      // stored row.
      __replacementAdapterOfKbComment.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlobHolder2.Payload> searchInKanban(String key, long kanbanId) {
    // Like search, but restricted to one KanbanId through the join condition, with no paging
    // cursor and no row limit. The same ranking order applies.
    final String _sql = "SELECT *, MATCHINFO(KbCommentFts) AS MatchInfo FROM KbComments JOIN KbCommentFts ON KbComments.Id = KbCommentFts.Id AND KbComments.KanbanId = ? WHERE KbCommentFts MATCH ?  ORDER BY MatchInfo DESC, KbComments.Id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kanbanId);
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
      final ArrayList<BlobHolder2.Payload> _result = new ArrayList<BlobHolder2.Payload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KbComment _item_1;
        // Same all-NULL check as in search: such a row produces a Payload whose item is null.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfLastModified))) {
          _item_1 = new KbComment();
          _item_1.id = _cursor.getLong(_cursorIndexOfId);
          _item_1.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
          _item_1.listId = _cursor.getLong(_cursorIndexOfListId);
          _item_1.cardId = _cursor.getLong(_cursorIndexOfCardId);
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _item_1.content = null;
          } else {
            _item_1.content = _cursor.getString(_cursorIndexOfContent);
          }
          _item_1.color = _cursor.getInt(_cursorIndexOfColor);
          _item_1.priority = _cursor.getInt(_cursorIndexOfPriority);
          _item_1.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        }  else  {
          _item_1 = null;
        }
        final BlobHolder2.Payload _tmpItem;
        _tmpItem = new BlobHolder2.Payload();
        if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
          _tmpItem.data = null;
        } else {
          _tmpItem.data = _cursor.getBlob(_cursorIndexOfMatchInfo);
        }
        _tmpItem.item = _item_1;
        _result.add(_tmpItem);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads whichever comment columns the cursor has; missing ones keep their defaults.
  public final KbComment __entityCursorConverterOfKbComment(Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor does not have, instead of throwing. This
    // lets arbitrary projections be mapped.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndex(cursor, "KanbanId");
    final int _cursorIndexOfListId = CursorUtil.getColumnIndex(cursor, "ListId");
    final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(cursor, "CardId");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndex(cursor, "Content");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "Color");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "Priority");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final KbComment _entity;
    _entity = new KbComment();
    // Each field is set only when its column exists; otherwise it keeps whatever value a new
    // KbComment starts with.
    if (_cursorIndexOfId != -1) {
      _entity.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfKanbanId != -1) {
      _entity.kanbanId = cursor.getLong(_cursorIndexOfKanbanId);
    }
    if (_cursorIndexOfListId != -1) {
      _entity.listId = cursor.getLong(_cursorIndexOfListId);
    }
    if (_cursorIndexOfCardId != -1) {
      _entity.cardId = cursor.getLong(_cursorIndexOfCardId);
    }
    if (_cursorIndexOfContent != -1) {
      if (cursor.isNull(_cursorIndexOfContent)) {
        _entity.content = null;
      } else {
        _entity.content = cursor.getString(_cursorIndexOfContent);
      }
    }
    if (_cursorIndexOfColor != -1) {
      _entity.color = cursor.getInt(_cursorIndexOfColor);
    }
    if (_cursorIndexOfPriority != -1) {
      _entity.priority = cursor.getInt(_cursorIndexOfPriority);
    }
    if (_cursorIndexOfLastModified != -1) {
      _entity.lastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    return _entity;
  }

  @Override
  public List<KbComment> query(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller supplies the SQL and bindings. The passed query is not released here; only the
    // cursor is closed.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<KbComment> _result = new ArrayList<KbComment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KbComment _item;
        // Uses the lenient converter because a raw query may select only some of the comment
        // columns.
        _item = __entityCursorConverterOfKbComment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
