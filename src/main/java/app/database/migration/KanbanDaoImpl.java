/*
 * Stores and loads Kanban objects in the KbKanbans table of a RoomDatabase. The constructor builds
 * reusable write adapters and shared delete statements, all bound to __db. Each write method opens
 * a transaction, runs one adapter or statement, and marks the transaction successful before it
 * ends, so a thrown exception rolls it back. Each read acquires a pooled RoomSQLiteQuery, binds
 * its arguments in placeholder order, runs it through DBUtil.query, copies every cursor row field
 * by field into a new Kanban, and then closes the cursor and releases the query in a finally
 * block. The paged reads use the pair (CustomOrder, Id) as a keyset cursor, and search pairs each
 * full-text hit with its MATCHINFO blob.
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
 * Implements KanbanDao on top of one RoomDatabase passed to the constructor. The deprecation
 * warning is silenced for the whole class, so deprecated library calls used anywhere in it compile
 * without warnings.
 */
@SuppressWarnings("deprecation")
public final class KanbanDaoImpl implements KanbanDao {
  /**
   * Database that every adapter and shared statement is built against; all transactions and cursor
   * queries in this class go through it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter with INSERT OR IGNORE semantics, used by insertKanban. When a row breaks a
   * constraint such as a clashing Id, SQLite skips it and leaves the stored row as it was, and no
   * exception is raised.
   */
  public final EntityInsertionAdapter __insertionAdapterOfKanban;

  /**
   * Insert adapter with INSERT OR REPLACE semantics, used by saveKanban. A clashing row is deleted
   * and the new values are written in its place, so this adapter acts as an upsert keyed on the
   * table's constraints.
   */
  public final EntityInsertionAdapter __insertionAdapterOfKanban_1;

  /**
   * Delete adapter keyed on Id only, used by removeKanban; every other field of the passed Kanban
   * is ignored.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfKanban;

  /**
   * Update adapter that rewrites all 18 columns of the row whose Id matches, used by updateKanban.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfKanban;

  /**
   * Shared statement that deletes one row by Id, used by deleteById. It must be acquired and
   * released around each use, because the compiled statement is reused across calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement that clears the whole table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects around __db. No SQL runs here; each statement is
   * compiled from its createQuery text when it is first acquired.
   */
  public KanbanDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKanban = new EntityInsertionAdapter<Kanban>(__db) {
      @Override
      public String createQuery() {
        // The 18 column names and the 18 placeholders must stay in the same order as the bind
        // indices 1 to 18 below; adding a column means changing the list, the placeholders and the
        // bind method together.
        return "INSERT OR IGNORE INTO `KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Kanban value) {
        // Id is bound exactly as the caller set it. With OR IGNORE, an Id already in the table
        // makes the whole insert a no-op.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.templateType);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        stmt.bindLong(5, value.status);
        stmt.bindLong(6, value.archived);
        stmt.bindLong(7, value.startDate);
        stmt.bindLong(8, value.endDate);
        if (value.boardDrawableName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.boardDrawableName);
        }
        stmt.bindLong(10, value.frameColor);
        stmt.bindLong(11, value.boardColor);
        stmt.bindLong(12, value.remindTime);
        if (value.rrule == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.rrule);
        }
        stmt.bindLong(14, value.eventId);
        stmt.bindLong(15, value.reminderId);
        stmt.bindLong(16, value.customOrder);
        stmt.bindLong(17, value.lastModified);
        if (value.notificationUuid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.notificationUuid);
        }
      }
    };
    // Same column list and binding as the adapter above; only the conflict clause differs.
    this.__insertionAdapterOfKanban_1 = new EntityInsertionAdapter<Kanban>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that clashes on a constraint before inserting, so calling it
        // with the Id of an existing row replaces every column of that row with the passed values.
        return "INSERT OR REPLACE INTO `KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Kanban value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.templateType);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        stmt.bindLong(5, value.status);
        stmt.bindLong(6, value.archived);
        stmt.bindLong(7, value.startDate);
        stmt.bindLong(8, value.endDate);
        if (value.boardDrawableName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.boardDrawableName);
        }
        stmt.bindLong(10, value.frameColor);
        stmt.bindLong(11, value.boardColor);
        stmt.bindLong(12, value.remindTime);
        if (value.rrule == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.rrule);
        }
        stmt.bindLong(14, value.eventId);
        stmt.bindLong(15, value.reminderId);
        stmt.bindLong(16, value.customOrder);
        stmt.bindLong(17, value.lastModified);
        if (value.notificationUuid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.notificationUuid);
        }
      }
    };
    // Builds the DELETE adapter. Only the Id reaches SQL, so a Kanban whose other fields are stale
    // still deletes the right row.
    this.__deletionAdapterOfKanban = new EntityDeletionOrUpdateAdapter<Kanban>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `KbKanbans` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Kanban value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Builds the UPDATE adapter, which binds 19 values: 18 for the SET list and one for the WHERE
    // clause.
    this.__updateAdapterOfKanban = new EntityDeletionOrUpdateAdapter<Kanban>(__db) {
      @Override
      public String createQuery() {
        // Id is both set and matched, and both come from value.id, so the update never moves a row
        // to a new Id. OR REPLACE means that if the new values clash with a unique constraint on
        // another row, that other row is deleted rather than the update failing.
        return "UPDATE OR REPLACE `KbKanbans` SET `Id` = ?,`TemplateType` = ?,`Name` = ?,`Description` = ?,`Status` = ?,`Archived` = ?,`StartDate` = ?,`EndDate` = ?,`BoardDrawableName` = ?,`FrameColor` = ?,`BoardColor` = ?,`RemindTime` = ?,`Rrule` = ?,`EventId` = ?,`ReminderId` = ?,`CustomOrder` = ?,`LastModified` = ?,`NotificationUUID` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Kanban value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.templateType);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        stmt.bindLong(5, value.status);
        stmt.bindLong(6, value.archived);
        stmt.bindLong(7, value.startDate);
        stmt.bindLong(8, value.endDate);
        if (value.boardDrawableName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.boardDrawableName);
        }
        stmt.bindLong(10, value.frameColor);
        stmt.bindLong(11, value.boardColor);
        stmt.bindLong(12, value.remindTime);
        if (value.rrule == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.rrule);
        }
        stmt.bindLong(14, value.eventId);
        stmt.bindLong(15, value.reminderId);
        stmt.bindLong(16, value.customOrder);
        stmt.bindLong(17, value.lastModified);
        if (value.notificationUuid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.notificationUuid);
        }
        // Index 19 feeds WHERE Id = ?. For a Kanban with id 7 the statement becomes SET Id = 7,
        // ... WHERE Id = 7, so the row keeps its key.
        stmt.bindLong(19, value.id);
      }
    };
    // Holds the by-Id DELETE statement; its single placeholder is bound by deleteById on each
    // call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Plain SQL with one placeholder, bound by deleteById at index 1.
        final String _query = "DELETE FROM KbKanbans WHERE Id = ?";
        return _query;
      }
    };
    // Holds the DELETE statement that has no WHERE clause.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every row, template rows included.
        final String _query = "DELETE FROM KbKanbans ";
        return _query;
      }
    };
  }

  public static List emptyList() {
    return Collections.emptyList();
  }

  @Override
  public void removeKanban(Kanban handmade) {
    // Throws if called from inside a suspending transaction on this thread, where a blocking
    // transaction would conflict with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfKanban.handle(handmade);
      // Must come after the delete and before endTransaction. If handle throws, this line is
      // skipped and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction never stays open.
      __db.endTransaction();
    }
  }

  @Override
  public void insertKanban(Kanban handmade) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKanban.insert(handmade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveKanban(Kanban kanban) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKanban_1.insert(kanban);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKanban(Kanban handmade) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKanban.handle(handmade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Release must follow on every path, or the
    // next caller would compile a fresh one instead of reusing it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binds the id at index 1 before the transaction begins; only one placeholder exists.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted, which is ignored, so an unknown id is a silent
        // no-op.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement for reuse after the transaction has ended, on success or failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Kanban> getAllKanbans() {
    // A row whose TemplateType is NULL fails both = 0 and <> 0, so it appears neither here nor in
    // getTemplates.
    final String _sql = "SELECT * FROM KbKanbans WHERE TemplateType = 0 " + " ORDER BY CustomOrder ASC, Id ASC ";
    // The query takes no arguments, hence a count of 0. The object comes from a pool and is handed
    // back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag returns the live cursor without copying it into memory first, and the null is
    // the cancellation signal, so the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, so a schema without any of these 18 names fails here rather than
      // reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      // getCount sizes the list up front; on an empty result the loop never runs and the empty
      // list is returned.
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Numeric columns are read without a null check; a NULL stored in one of them is read by
        // SQLite as 0.
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        // String columns are checked with isNull, so a stored NULL becomes a null field rather
        // than a conversion.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Kanban> getTemplates() {
    final String _sql = "SELECT * FROM KbKanbans WHERE TemplateType <> 0 " + " ORDER BY CustomOrder ASC, Id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Kanban> getPage(int minCustomOrder, long minId, int limit) {
    // AND binds tighter than OR, so the parenthesis reads (CustomOrder > a) OR (CustomOrder = a
    // AND Id > b). For a = 3 and b = 12, rows with CustomOrder 4 or more qualify, and rows with
    // CustomOrder 3 qualify only when their Id exceeds 12, so the last row of the previous page is
    // not repeated.
    final String _sql = "SELECT * FROM KbKanbans " + " WHERE TemplateType = 0 AND Archived = 0" + "    AND (CustomOrder > ? OR CustomOrder = ? AND Id > ?) " + " ORDER BY CustomOrder ASC, Id ASC " + " LIMIT ? ";
    // Four placeholders in all; minCustomOrder fills two of them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholders are numbered in the order they appear in the SQL text: the CustomOrder > ? and
    // CustomOrder = ? tests come first, so both take minCustomOrder.
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 3;
    // The third placeholder is the Id tiebreak within the boundary CustomOrder.
    _statement.bindLong(_argIndex, minId);
    _argIndex = 4;
    // The LIMIT argument; SQLite treats a negative LIMIT as no limit, and 0 returns an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Kanban> getByTypeAfter(int minCustomOrder, long minId, int limit) {
    // The archived filter is the only difference from getPage; the boundary test and the ordering
    // are identical, so page keys from one method follow the same rules as the other.
    final String _sql = "SELECT * FROM KbKanbans" + " WHERE TemplateType = 0 AND Archived = 1" + "  AND (CustomOrder > ? " + " OR CustomOrder = ? AND Id > ?) " + " ORDER BY CustomOrder ASC, Id ASC " + "  LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 3;
    _statement.bindLong(_argIndex, minId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Kanban> getPageByType(int minCustomOrder, long minId, int limit) {
    // The boundary test and ORDER BY match the other paged queries, so the last row's CustomOrder
    // and Id again serve as the next call's arguments.
    final String _sql = "SELECT * FROM KbKanbans " + " WHERE TemplateType <> 0 AND Id <> 1" + " AND (CustomOrder > ? " + " OR CustomOrder = ? AND Id > ?) " + " ORDER BY CustomOrder ASC, Id ASC " + "   LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minCustomOrder);
    _argIndex = 3;
    _statement.bindLong(_argIndex, minId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Kanban> getChanged(long start, long end) {
    // The range is half-open, so adjacent windows such as 100 to 200 and 200 to 300 never both
    // return a row whose LastModified is 200.
    final String _sql = "SELECT * FROM KbKanbans WHERE LastModified >= ? AND LastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            + "   WHERE rAction = 1 AND rId = id AND rType = 9 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // start fills the >= bound and end fills the < bound, matching their order in the SQL.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        _item = new Kanban();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.archived = _cursor.getInt(_cursorIndexOfArchived);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _item.boardDrawableName = null;
        } else {
          _item.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _item.rrule = null;
        } else {
          _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _item.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _item.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _item.notificationUuid = null;
        } else {
          _item.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CardLogs.Payload> search(String query, long minId, int limit) {
    // MatchInfo is a blob, and SQLite compares blobs byte by byte, so DESC sorts on the raw bytes
    // of each MATCHINFO value.
    final String _sql = "SELECT *, MATCHINFO(KbKanbanFts) AS MatchInfo FROM KbKanbans "
            + "JOIN KbKanbanFts ON KbKanbans.Id = KbKanbanFts.Id "
            + "AND KbKanbans.Id > ? "
            + "WHERE KbKanbanFts MATCH ? "
            + " ORDER BY MatchInfo DESC, KbKanbans.Id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // minId takes index 1 because its placeholder comes first in the SQL text, ahead of the MATCH
    // placeholder.
    _statement.bindLong(_argIndex, minId);
    _argIndex = 2;
    // A null query is bound as SQL NULL rather than rejected here.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    // Index 3 is the LIMIT.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      // The extra MatchInfo column is looked up like the entity columns and throws if the alias is
      // absent.
      final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
      final List<CardLogs.Payload> _result = new ArrayList<CardLogs.Payload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardLogs.Payload _item;
        final Kanban _tmpCard;
        // The Kanban is built only when at least one of its 18 columns is non-NULL; when all are
        // NULL, the card is null, but the Payload is still created and added.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTemplateType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfBoardDrawableName) && _cursor.isNull(_cursorIndexOfFrameColor) && _cursor.isNull(_cursorIndexOfBoardColor) && _cursor.isNull(_cursorIndexOfRemindTime) && _cursor.isNull(_cursorIndexOfRrule) && _cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfReminderId) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpCard = null;
        } else {
          _tmpCard = new Kanban();
          // Same field-by-field copy as the plain reads: strings are null-checked, and numbers are
          // read directly, so NULL reads as 0.
          _tmpCard.id = _cursor.getLong(_cursorIndexOfId);
          _tmpCard.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpCard.name = null;
          } else {
            _tmpCard.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpCard.description = null;
          } else {
            _tmpCard.description = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpCard.status = _cursor.getInt(_cursorIndexOfStatus);
          _tmpCard.archived = _cursor.getInt(_cursorIndexOfArchived);
          _tmpCard.startDate = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpCard.endDate = _cursor.getLong(_cursorIndexOfEndDate);
          if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
            _tmpCard.boardDrawableName = null;
          } else {
            _tmpCard.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
          }
          _tmpCard.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
          _tmpCard.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
          _tmpCard.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
          if (_cursor.isNull(_cursorIndexOfRrule)) {
            _tmpCard.rrule = null;
          } else {
            _tmpCard.rrule = _cursor.getString(_cursorIndexOfRrule);
          }
          _tmpCard.eventId = _cursor.getLong(_cursorIndexOfEventId);
          _tmpCard.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
          _tmpCard.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
          _tmpCard.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
          if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
            _tmpCard.notificationUuid = null;
          } else {
            _tmpCard.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
          }
        }
        // A Payload is added for every cursor row, whether or not a card was built.
        _item = new CardLogs.Payload();
        if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
          _item.data = null;
        } else {
          // getBlob copies the raw MATCHINFO bytes; a NULL MatchInfo leaves data null.
          _item.data = _cursor.getBlob(_cursorIndexOfMatchInfo);
        }
        _item.card = _tmpCard;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Kanban getById(long id) {
    final String _sql = "SELECT * FROM KbKanbans WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardDrawableName");
      final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
      final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final Kanban _result;
      // moveToFirst returns false on an empty result, which leads to the null return in the else
      // branch.
      if (_cursor.moveToFirst()) {
        _result = new Kanban();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.templateType = _cursor.getInt(_cursorIndexOfTemplateType);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.archived = _cursor.getInt(_cursorIndexOfArchived);
        _result.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _result.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        if (_cursor.isNull(_cursorIndexOfBoardDrawableName)) {
          _result.boardDrawableName = null;
        } else {
          _result.boardDrawableName = _cursor.getString(_cursorIndexOfBoardDrawableName);
        }
        _result.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
        _result.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
        _result.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
        if (_cursor.isNull(_cursorIndexOfRrule)) {
          _result.rrule = null;
        } else {
          _result.rrule = _cursor.getString(_cursorIndexOfRrule);
        }
        _result.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _result.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        _result.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _result.notificationUuid = null;
        } else {
          _result.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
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
  public String getNameById(long id) {
    final String _sql = "SELECT Name FROM KbKanbans WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Index 0 is the only selected column, so no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public int count() {
    final String _sql = "SELECT COUNT(Id) FROM KbKanbans WHERE TemplateType = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields exactly one row, so the 0 in the else branch is only a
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

  @Override
  public int countCreated(long start, long end) {
    // Both bounds use >= and <=, unlike the half-open LastModified range of countChanged.
    final String _sql = "SELECT COUNT(Id) FROM KbKanbans " + " WHERE TemplateType = 0 AND Archived = 0 " + " AND Status <> 2 AND Id >= ? AND Id <= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public int countDeleted(long start, long end) {
    final String _sql = "SELECT COUNT(Id) FROM KbKanbans " + " WHERE TemplateType = 0 AND Archived = 1 " + " AND Id >= ? AND Id <= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public int countCompleted(long start, long end) {
    final String _sql = "SELECT COUNT(Id) FROM KbKanbans " + " WHERE TemplateType = 0 AND Status = 2" + " AND Id >= ? AND Id <= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public int countChanged(long start, long end) {
    // COUNT(*) counts every qualifying row, while the other counters use COUNT(Id) and so skip
    // rows whose Id is NULL.
    final String _sql = "SELECT COUNT(*) FROM KbKanbans WHERE LastModified >= ? AND LastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            + "   WHERE rAction = 1 AND rId = id AND rType = 9 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public List<Kanban> query(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Kanban> _result = new ArrayList<Kanban>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Kanban _item;
        // The converter looks up the column positions again for every row, because it takes only
        // the cursor.
        _item = __entityCursorConverterOfKanban(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Columns missing from the cursor are left at their defaults.
  public final Kanban __entityCursorConverterOfKanban(Cursor cursor) {
    // getColumnIndex returns -1 instead of throwing when a column is absent. For a query such as
    // SELECT Id, Name FROM KbKanbans, only id and name are set, and the other fields keep the
    // values the Kanban constructor gave them.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndex(cursor, "TemplateType");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "Name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "Description");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "Status");
    final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(cursor, "Archived");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "StartDate");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "EndDate");
    final int _cursorIndexOfBoardDrawableName = CursorUtil.getColumnIndex(cursor, "BoardDrawableName");
    final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndex(cursor, "FrameColor");
    final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndex(cursor, "BoardColor");
    final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndex(cursor, "RemindTime");
    final int _cursorIndexOfRrule = CursorUtil.getColumnIndex(cursor, "Rrule");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(cursor, "EventId");
    final int _cursorIndexOfReminderId = CursorUtil.getColumnIndex(cursor, "ReminderId");
    final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(cursor, "CustomOrder");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(cursor, "NotificationUUID");
    final Kanban _item;
    _item = new Kanban();
    // Each field is written only when its column is present; numeric columns are still read
    // without a null check, so a present NULL becomes 0.
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfTemplateType != -1) {
      _item.templateType = cursor.getInt(_cursorIndexOfTemplateType);
    }
    if (_cursorIndexOfName != -1) {
      // A present but NULL string column explicitly sets the field to null, overriding any default
      // the constructor set.
      if (cursor.isNull(_cursorIndexOfName)) {
        _item.name = null;
      } else {
        _item.name = cursor.getString(_cursorIndexOfName);
      }
    }
    if (_cursorIndexOfDescription != -1) {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _item.description = null;
      } else {
        _item.description = cursor.getString(_cursorIndexOfDescription);
      }
    }
    if (_cursorIndexOfStatus != -1) {
      _item.status = cursor.getInt(_cursorIndexOfStatus);
    }
    if (_cursorIndexOfArchived != -1) {
      _item.archived = cursor.getInt(_cursorIndexOfArchived);
    }
    if (_cursorIndexOfStartDate != -1) {
      _item.startDate = cursor.getLong(_cursorIndexOfStartDate);
    }
    if (_cursorIndexOfEndDate != -1) {
      _item.endDate = cursor.getLong(_cursorIndexOfEndDate);
    }
    if (_cursorIndexOfBoardDrawableName != -1) {
      if (cursor.isNull(_cursorIndexOfBoardDrawableName)) {
        _item.boardDrawableName = null;
      } else {
        _item.boardDrawableName = cursor.getString(_cursorIndexOfBoardDrawableName);
      }
    }
    if (_cursorIndexOfFrameColor != -1) {
      _item.frameColor = cursor.getInt(_cursorIndexOfFrameColor);
    }
    if (_cursorIndexOfBoardColor != -1) {
      _item.boardColor = cursor.getInt(_cursorIndexOfBoardColor);
    }
    if (_cursorIndexOfRemindTime != -1) {
      _item.remindTime = cursor.getLong(_cursorIndexOfRemindTime);
    }
    if (_cursorIndexOfRrule != -1) {
      if (cursor.isNull(_cursorIndexOfRrule)) {
        _item.rrule = null;
      } else {
        _item.rrule = cursor.getString(_cursorIndexOfRrule);
      }
    }
    if (_cursorIndexOfEventId != -1) {
      _item.eventId = cursor.getLong(_cursorIndexOfEventId);
    }
    if (_cursorIndexOfReminderId != -1) {
      _item.reminderId = cursor.getLong(_cursorIndexOfReminderId);
    }
    if (_cursorIndexOfCustomOrder != -1) {
      _item.customOrder = cursor.getInt(_cursorIndexOfCustomOrder);
    }
    if (_cursorIndexOfLastModified != -1) {
      _item.lastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    if (_cursorIndexOfNotificationUuid != -1) {
      if (cursor.isNull(_cursorIndexOfNotificationUuid)) {
        _item.notificationUuid = null;
      } else {
        _item.notificationUuid = cursor.getString(_cursorIndexOfNotificationUuid);
      }
    }
    // The caller owns the returned Kanban; the cursor position is left unchanged, so the loop in
    // query keeps control of moving it.
    return _item;
  }
}
