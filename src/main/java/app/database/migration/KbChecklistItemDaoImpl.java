/*
 * Maps ChecklistItem objects to and from rows of the KbChecklistItems table through the androidx
 * Room runtime, as the ChecklistItemDao implementation. The constructor binds every insert, delete
 * and update adapter and every shared delete statement to one RoomDatabase. Each write method
 * asserts it is not inside a suspending transaction, then runs its adapter or statement inside a
 * begin/end transaction pair. Each read method binds its arguments to a pooled RoomSQLiteQuery,
 * runs it through DBUtil.query, and copies each cursor row field by field into a new
 * ChecklistItem, closing the cursor and releasing the query in a finally block. The 26 column
 * names and bind positions repeated across the adapters and readers must all stay aligned with one
 * another and with the table.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
 * Silences unchecked and deprecation warnings for the whole class. Every field is final and
 * assigned once in the constructor, so nothing about which adapter or statement a method uses can
 * change after construction.
 */
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class KbChecklistItemDaoImpl implements ChecklistItemDao {
  // The one database that every adapter, shared statement and query in this class goes through.
  // Its beginTransaction, setTransactionSuccessful and endTransaction calls bracket each write,
  // and its assertNotSuspendingTransaction call opens each DAO method.
  public final RoomDatabase database;

  // Insert adapter built on INSERT OR IGNORE. If a row with the same Id or another unique key
  // already exists, the statement does nothing and raises no error, so insertItem cannot overwrite
  // a stored item.
  public final EntityInsertionAdapter<ChecklistItem> __insertionAdapterOfChecklistItem;

  // Second insert adapter, built on INSERT OR REPLACE. A conflicting row is deleted and the new
  // one written in its place, which is what upsertItem relies on to save an item whether or not
  // its Id is already stored.
  public final EntityInsertionAdapter<ChecklistItem> __insertionAdapterOfChecklistItem_1;

  // Delete adapter keyed on Id alone. Only itemId is read from the entity passed in, so the values
  // of all other fields have no effect on which row goes.
  public final EntityDeletionOrUpdateAdapter<ChecklistItem> __deletionAdapterOfChecklistItem;

  // Update adapter whose statement has 27 placeholders: 26 for the new column values and a final
  // one for the Id in the WHERE clause.
  public final EntityDeletionOrUpdateAdapter<ChecklistItem> __updateAdapterOfChecklistItem;

  // Shared statement that deletes one row by Id. deleteById acquires it, binds it, runs it and
  // hands it back, so the compiled statement can be reused on later calls.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement that deletes every item whose ChecklistId equals its single bound argument.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByChecklistId;

  // Shared statement that deletes every item whose CardId equals its single bound argument.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

  // Shared statement with no WHERE clause and no arguments, so running it empties the whole
  // KbChecklistItems table.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement that deletes items by checking their CardId against a subquery on KbCards.
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanCardItems;

  // Shared statement that deletes items by checking their ChecklistId against a subquery on
  // KbChecklists.
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanChecklistItems;

  // Only builds the adapter and statement objects here. Their SQL comes from each createQuery
  // override, and Room compiles a statement from that text when it is first acquired and then
  // reuses it. Building the objects touches no table.
  public KbChecklistItemDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfChecklistItem = new EntityInsertionAdapter<ChecklistItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 26 quoted column names fix the bind positions. Id goes to position 1 and Archived to
        // 26, and bind must use exactly these indices. Id is bound as a number and never as NULL,
        // so SQLite stores the given itemId rather than choosing one. Saving a second item with an
        // Id already present leaves the first row in place.
        return "INSERT OR IGNORE INTO `KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RDate`,`ExDate`,`InstanceCount`,`Archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChecklistItem entity) {
        // Positions 1 to 5 carry the identity and parent columns: Id, KanbanId, ListId, CardId and
        // ChecklistId. Every numeric field, whether declared int or long in ChecklistItem, goes
        // through bindLong.
        statement.bindLong(1, entity.itemId);
        statement.bindLong(2, entity.kanbanId);
        statement.bindLong(3, entity.listId);
        statement.bindLong(4, entity.cardId);
        statement.bindLong(5, entity.checklistId);
        // Each of the five String columns (Name, Rrule, NotificationUUID, RDate, ExDate) is
        // checked, so a null field is stored as SQL NULL through bindNull rather than being passed
        // to bindString.
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.name);
        }
        statement.bindLong(7, entity.status);
        statement.bindLong(8, entity.priority);
        // RemindTime is stored as given. findByCardRange later treats -1 in this column as no
        // reminder, so a value of -1 written here keeps the item out of its results.
        statement.bindLong(9, entity.remindTime);
        if (entity.rrule == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.rrule);
        }
        statement.bindLong(11, entity.eventId);
        statement.bindLong(12, entity.reminderId);
        statement.bindLong(13, entity.customOrder);
        // LastModified is written straight from the entity without being stamped here. getChanged
        // and countChanged find changed rows by this column, so callers must set it before saving.
        statement.bindLong(14, entity.lastModified);
        if (entity.notificationUuid == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.notificationUuid);
        }
        statement.bindLong(16, entity.costSeconds);
        statement.bindLong(17, entity.alarmId);
        statement.bindLong(18, entity.doneDate);
        statement.bindLong(19, entity.dtStart);
        statement.bindLong(20, entity.dtEnd);
        statement.bindLong(21, entity.lastDate);
        statement.bindLong(22, entity.duration);
        if (entity.rDate == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.rDate);
        }
        if (entity.exDate == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.exDate);
        }
        statement.bindLong(25, entity.instanceCount);
        // Archived is bound last, at position 26, matching the final placeholder. Adding a column
        // means extending this list, the query text and every reader in step.
        statement.bindLong(26, entity.archived);
      }
    };
    this.__insertionAdapterOfChecklistItem_1 = new EntityInsertionAdapter<ChecklistItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same 26 columns in the same order as the ignore variant, so both adapters can share one
        // bind layout. Only the conflict clause differs: OR REPLACE removes the conflicting row
        // before writing.
        return "INSERT OR REPLACE INTO `KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RDate`,`ExDate`,`InstanceCount`,`Archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChecklistItem entity) {
        // A copy of the first adapter's bind. A change to any column's position or null handling
        // has to be made here, in the other insert bind and in the update bind alike.
        statement.bindLong(1, entity.itemId);
        statement.bindLong(2, entity.kanbanId);
        statement.bindLong(3, entity.listId);
        statement.bindLong(4, entity.cardId);
        statement.bindLong(5, entity.checklistId);
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.name);
        }
        statement.bindLong(7, entity.status);
        statement.bindLong(8, entity.priority);
        statement.bindLong(9, entity.remindTime);
        if (entity.rrule == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.rrule);
        }
        statement.bindLong(11, entity.eventId);
        statement.bindLong(12, entity.reminderId);
        statement.bindLong(13, entity.customOrder);
        statement.bindLong(14, entity.lastModified);
        if (entity.notificationUuid == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.notificationUuid);
        }
        statement.bindLong(16, entity.costSeconds);
        statement.bindLong(17, entity.alarmId);
        statement.bindLong(18, entity.doneDate);
        statement.bindLong(19, entity.dtStart);
        statement.bindLong(20, entity.dtEnd);
        statement.bindLong(21, entity.lastDate);
        statement.bindLong(22, entity.duration);
        if (entity.rDate == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.rDate);
        }
        if (entity.exDate == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.exDate);
        }
        statement.bindLong(25, entity.instanceCount);
        statement.bindLong(26, entity.archived);
      }
    };
    this.__deletionAdapterOfChecklistItem = new EntityDeletionOrUpdateAdapter<ChecklistItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes at most the rows whose Id matches. An item with no stored row deletes nothing
        // and raises no error.
        return "DELETE FROM `KbChecklistItems` WHERE `Id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChecklistItem entity) {
        // Only position 1 is bound, since the statement has a single placeholder.
        statement.bindLong(1, entity.itemId);
      }
    };
    this.__updateAdapterOfChecklistItem = new EntityDeletionOrUpdateAdapter<ChecklistItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 26 SET placeholders are followed by the WHERE Id placeholder, 27 in all. OR REPLACE
        // means that if the new values collide with a unique key held by another row, SQLite
        // deletes that other row so the update can go through.
        return "UPDATE OR REPLACE `KbChecklistItems` SET `Id` = ?,`KanbanId` = ?,`ListId` = ?,`CardId` = ?,`ChecklistId` = ?,`Name` = ?,`Status` = ?,`Priority` = ?,`RemindTime` = ?,`Rrule` = ?,`EventId` = ?,`ReminderId` = ?,`CustomOrder` = ?,`LastModified` = ?,`NotificationUUID` = ?,`CostSeconds` = ?,`AlarmId` = ?,`DoneDate` = ?,`DtStart` = ?,`DtEnd` = ?,`LastDate` = ?,`Duration` = ?,`RDate` = ?,`ExDate` = ?,`InstanceCount` = ?,`Archived` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChecklistItem entity) {
        // Positions 1 to 26 repeat the insert layout exactly, so the SET list receives the same
        // values an insert would.
        statement.bindLong(1, entity.itemId);
        statement.bindLong(2, entity.kanbanId);
        statement.bindLong(3, entity.listId);
        statement.bindLong(4, entity.cardId);
        statement.bindLong(5, entity.checklistId);
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.name);
        }
        statement.bindLong(7, entity.status);
        statement.bindLong(8, entity.priority);
        statement.bindLong(9, entity.remindTime);
        if (entity.rrule == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.rrule);
        }
        statement.bindLong(11, entity.eventId);
        statement.bindLong(12, entity.reminderId);
        statement.bindLong(13, entity.customOrder);
        statement.bindLong(14, entity.lastModified);
        if (entity.notificationUuid == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.notificationUuid);
        }
        statement.bindLong(16, entity.costSeconds);
        statement.bindLong(17, entity.alarmId);
        statement.bindLong(18, entity.doneDate);
        statement.bindLong(19, entity.dtStart);
        statement.bindLong(20, entity.dtEnd);
        statement.bindLong(21, entity.lastDate);
        statement.bindLong(22, entity.duration);
        if (entity.rDate == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.rDate);
        }
        if (entity.exDate == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.exDate);
        }
        statement.bindLong(25, entity.instanceCount);
        statement.bindLong(26, entity.archived);
        // Position 27 feeds the WHERE clause and reuses itemId, the same value bound to SET Id at
        // position 1. The update therefore never changes a row's Id. If no row has that Id,
        // nothing is updated and the handle call reports 0.
        statement.bindLong(27, entity.itemId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A single placeholder for the Id. deleteById binds it at index 1 each time it acquires
        // this statement.
        final String _query = "DELETE FROM KbChecklistItems WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChecklistId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all items of one checklist in one statement. Its argument is bound at index 1
        // when the statement is acquired.
        final String _query = "DELETE FROM KbChecklistItems WHERE ChecklistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all items under one card, whatever checklist they sit in. Its argument is bound
        // at index 1.
        final String _query = "DELETE FROM KbChecklistItems WHERE CardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause and no placeholders, the statement needs no binding before it runs.
        final String _query = "DELETE FROM KbChecklistItems ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphanCardItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An item row is deleted when its CardId is not among the Id values the subquery returns
        // from KbCards. The subquery applies its own filter, CardId = Id, before returning those
        // values.
        final String _query = "DELETE FROM KbChecklistItems  WHERE CardId  NOT IN (   SELECT Id FROM KbCards WHERE CardId = Id )";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphanChecklistItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same shape as the card variant, applied to ChecklistId against the Id values the
        // subquery returns from KbChecklists.
        final String _query = "DELETE FROM KbChecklistItems  WHERE ChecklistId  NOT IN (   SELECT Id FROM KbChecklists WHERE ChecklistId = Id )";
        return _query;
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    // Returns the shared empty list from Collections, which cannot be modified.
    return Collections.emptyList();
  }

  @Override
  public void insertItem(final ChecklistItem item) {
    // The assertion runs before the transaction opens, so a call from the wrong context fails
    // before anything is written. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the work back.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Under INSERT OR IGNORE a duplicate Id yields no exception and no change, so the caller
      // gets no sign that the item was not stored.
      this.__insertionAdapterOfChecklistItem.insert(item);
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path. It commits only when setTransactionSuccessful was
      // reached, and otherwise rolls back.
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteItem(final ChecklistItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle returns the number of rows deleted, but this method discards it, so removing an
      // item that was never stored looks the same to the caller as a real delete.
      this.__deletionAdapterOfChecklistItem.handle(item);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void upsertItem(final ChecklistItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, so saving an item with Id 42 when row 42 exists replaces the
      // whole row. Columns take only the values on the item passed in.
      this.__insertionAdapterOfChecklistItem_1.insert(item);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int updateItem(final ChecklistItem item) {
    this.database.assertNotSuspendingTransaction();
    // _total starts at 0 and the single handle call adds its count. For example, updating Id 42
    // returns 1 when row 42 exists and 0 when it does not.
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handle binds the 27 positions and runs the UPDATE, returning how many rows matched the
      // WHERE Id clause.
      final int _tmp = this.__updateAdapterOfChecklistItem.handle(item);
      _total +=_tmp;
      this.database.setTransactionSuccessful();
      // The return inside try still passes through the finally block, so the transaction is
      // committed before the count reaches the caller.
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The value is bound before the transaction
    // opens, and the outer finally guarantees release even if the delete or the transaction
    // throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      this.database.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is dropped here. An Id
        // with no row deletes nothing and throws nothing.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Release happens after endTransaction has run, returning the statement to the shared slot
      // so later deleteById calls reuse it instead of compiling it again.
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public ChecklistItem findById(final long id) {
    // SELECT * returns every column, so each of the 26 lookups below finds its column. The Id
    // placeholder takes the single argument.
    final String _sql = "SELECT * FROM KbChecklistItems WHERE Id = ?";
    // Takes a pooled query sized for exactly one argument. It must be released once the cursor is
    // done with, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    // The false argument asks DBUtil for the cursor without copying it into memory first. The null
    // means no cancellation signal is supplied.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // fails with an exception if the result set lacks a column, unlike the tolerant lookup in
      // cursorToItem.
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final ChecklistItem _result;
      // Only the first row is read. If the cursor is empty, the method returns null, so callers
      // have to check for null before using the result.
      if (_cursor.moveToFirst()) {
        _result = new ChecklistItem();
        _result.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _result.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _result.listId = _cursor.getLong(_cursorIndexOfListId);
        _result.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _result.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        // For each nullable String column, SQL NULL becomes a Java null and any other value is
        // read with getString. The numeric columns are read directly, without a null check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        // Status, Priority, CustomOrder, CostSeconds and AlarmId are read with getInt to suit the
        // int fields. Every other numeric column is read with getLong.
        _result.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _result.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _result.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _result.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _result.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _result.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _result.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _result.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _result.rDate = null;
        } else {
          _result.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _result.exDate = null;
        } else {
          _result.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _result.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _result.archived = _cursor.getLong(_cursorIndexOfArchived);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released after it. Both run even if
      // reading a column throws, and the query must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Items whose checklist no longer exists.
  @Override
  public List<ChecklistItem> findAll() {
    // The correlated subquery keeps a row only if no KbChecklists row has c.Id equal to that row's
    // ChecklistId. For example, an item with ChecklistId 7 is returned when no checklist 7 exists.
    // There is no ORDER BY, so the rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM KbChecklistItems ci  WHERE NOT EXISTS (   SELECT 1 FROM KbChecklists c WHERE c.Id = ci.ChecklistId )";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      // The list is sized from the cursor's row count. A query with no matches returns an empty
      // list, never null.
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once and
      // then returns false.
      while (_cursor.moveToNext()) {
        final ChecklistItem _item;
        _item = new ChecklistItem();
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _item.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _item.rDate = null;
        } else {
          _item.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _item.exDate = null;
        } else {
          _item.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _item.archived = _cursor.getLong(_cursorIndexOfArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChecklistItem> getByChecklistId(final long checklistId) {
    // Rows are sorted by CustomOrder, with Id breaking ties. For example, items (Id 5, order 1),
    // (Id 3, order 1) and (Id 9, order 0) come back as 9, 3, 5.
    final String _sql = "SELECT * FROM KbChecklistItems WHERE ChecklistId = ?  ORDER BY CustomOrder ASC, Id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checklistId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChecklistItem _item;
        _item = new ChecklistItem();
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _item.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _item.rDate = null;
        } else {
          _item.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _item.exDate = null;
        } else {
          _item.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _item.archived = _cursor.getLong(_cursorIndexOfArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChecklistItem> findByCard(final long cardId) {
    // Only rows whose Status equals 1 are returned. Since every row shares the bound CardId, the
    // sort effectively runs by KanbanId, ListId, ChecklistId and then Id.
    final String _sql = "SELECT * FROM KbChecklistItems WHERE Status = 1 AND CardId = ?  ORDER BY KanbanId ASC, ListId ASC, CardId ASC, ChecklistId ASC, Id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChecklistItem _item;
        _item = new ChecklistItem();
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _item.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _item.rDate = null;
        } else {
          _item.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _item.exDate = null;
        } else {
          _item.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _item.archived = _cursor.getLong(_cursorIndexOfArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlobHolder.Payload> search(final String query,
      final long lastId, final int limit) {
    // Placeholders are numbered by where they appear in the text: lastId in the join condition is
    // 1, the MATCH expression is 2 and LIMIT is 3. Only rows with an Id above lastId and a
    // KanbanId above 0 are joined. Results are sorted by the MATCHINFO blob in descending order,
    // then by Id.
    final String _sql = "SELECT *, MATCHINFO(KbChecklistItemFts) AS MatchInfo FROM KbChecklistItems JOIN KbChecklistItemFts ON KbChecklistItems.Id = KbChecklistItemFts.Id AND KbChecklistItems.Id > ? WHERE KbChecklistItemFts MATCH ?  AND KanbanId > 0 ORDER BY MatchInfo DESC, KbChecklistItems.Id ASC LIMIT ?";
    // Three arguments are reserved, one for each placeholder bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 2;
    // A null query string is bound as SQL NULL rather than being passed to bindString.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    // limit is bound as a number. Under SQLite a negative LIMIT means no limit, while 0 returns no
    // rows.
    _statement.bindLong(_argIndex, limit);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      // MatchInfo is the alias given in the SELECT list for the MATCHINFO result. It is looked up
      // the same way as the table columns, and the lookup throws if the alias is ever renamed in
      // the SQL.
      final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
      final List<BlobHolder.Payload> _result = new ArrayList<BlobHolder.Payload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlobHolder.Payload _item;
        final ChecklistItem _item_1;
        // A row whose item columns are all null carries no item.
        if (!(_cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfChecklistId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfItemStatus) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfRemindTime) && _cursor.isNull(_cursorIndexOfRrule) && _cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfReminderId) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfNotificationUuid) && _cursor.isNull(_cursorIndexOfCostSeconds) && _cursor.isNull(_cursorIndexOfAlarmId) && _cursor.isNull(_cursorIndexOfDoneDate) && _cursor.isNull(_cursorIndexOfDtStart) && _cursor.isNull(_cursorIndexOfDtEnd) && _cursor.isNull(_cursorIndexOfLastDate) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfRDate) && _cursor.isNull(_cursorIndexOfExDate) && _cursor.isNull(_cursorIndexOfInstanceCount) && _cursor.isNull(_cursorIndexOfArchived))) {
          // Reached when at least one item column is non-null. From here on, the fields are read
          // just as in the plain finders.
          _item_1 = new ChecklistItem();
          _item_1.itemId = _cursor.getLong(_cursorIndexOfItemId);
          _item_1.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
          _item_1.listId = _cursor.getLong(_cursorIndexOfListId);
          _item_1.cardId = _cursor.getLong(_cursorIndexOfCardId);
          _item_1.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.status = _cursor.getInt(_cursorIndexOfItemStatus);
          _item_1.priority = _cursor.getInt(_cursorIndexOfPriority);
          _item_1.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
          if (_cursor.isNull(_cursorIndexOfRrule)) {
            _item_1.rrule = null;
          } else {
            _item_1.rrule = _cursor.getString(_cursorIndexOfRrule);
          }
          _item_1.eventId = _cursor.getLong(_cursorIndexOfEventId);
          _item_1.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
          _item_1.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
          _item_1.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
          if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
            _item_1.notificationUuid = null;
          } else {
            _item_1.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
          }
          _item_1.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
          _item_1.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
          _item_1.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
          _item_1.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
          _item_1.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
          _item_1.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
          _item_1.duration = _cursor.getLong(_cursorIndexOfDuration);
          if (_cursor.isNull(_cursorIndexOfRDate)) {
            _item_1.rDate = null;
          } else {
            _item_1.rDate = _cursor.getString(_cursorIndexOfRDate);
          }
          if (_cursor.isNull(_cursorIndexOfExDate)) {
            _item_1.exDate = null;
          } else {
            _item_1.exDate = _cursor.getString(_cursorIndexOfExDate);
          }
          _item_1.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
          _item_1.archived = _cursor.getLong(_cursorIndexOfArchived);
        }  else  {
          _item_1 = null;
        }
        // Each row yields one Payload pairing the item in header with the raw match data in bytes,
        // even when header is null.
        _item = new BlobHolder.Payload();
        _item.header = _item_1;
        if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
          _item.bytes = null;
        } else {
          // The MATCHINFO value is copied as raw bytes without being decoded, and a SQL NULL
          // leaves bytes null.
          _item.bytes = _cursor.getBlob(_cursorIndexOfMatchInfo);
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
  public List<BlobHolder.Payload> searchInKanban(final String query,
      final long kanbanId) {
    // Unlike search, the join condition binds a KanbanId to match exactly, and there is no lastId
    // and no LIMIT, so every match within that kanban comes back in one list. The KanbanId is
    // bound at position 1 and the query text at position 2.
    final String _sql = "SELECT *, MATCHINFO(KbChecklistItemFts) AS MatchInfo FROM KbChecklistItems JOIN KbChecklistItemFts ON KbChecklistItems.Id = KbChecklistItemFts.Id AND KbChecklistItems.KanbanId = ? WHERE KbChecklistItemFts MATCH ?  ORDER BY MatchInfo DESC, KbChecklistItems.Id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kanbanId);
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      // The same alias lookup as in search. Renaming MatchInfo in the SQL text without changing it
      // here would throw at this line.
      final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
      final List<BlobHolder.Payload> _result = new ArrayList<BlobHolder.Payload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlobHolder.Payload _item;
        final ChecklistItem _item_1;
        // A row whose item columns are all null carries no item.
        if (!(_cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfKanbanId) && _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfChecklistId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfItemStatus) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfRemindTime) && _cursor.isNull(_cursorIndexOfRrule) && _cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfReminderId) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfNotificationUuid) && _cursor.isNull(_cursorIndexOfCostSeconds) && _cursor.isNull(_cursorIndexOfAlarmId) && _cursor.isNull(_cursorIndexOfDoneDate) && _cursor.isNull(_cursorIndexOfDtStart) && _cursor.isNull(_cursorIndexOfDtEnd) && _cursor.isNull(_cursorIndexOfLastDate) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfRDate) && _cursor.isNull(_cursorIndexOfExDate) && _cursor.isNull(_cursorIndexOfInstanceCount) && _cursor.isNull(_cursorIndexOfArchived))) {
          _item_1 = new ChecklistItem();
          _item_1.itemId = _cursor.getLong(_cursorIndexOfItemId);
          _item_1.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
          _item_1.listId = _cursor.getLong(_cursorIndexOfListId);
          _item_1.cardId = _cursor.getLong(_cursorIndexOfCardId);
          _item_1.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.status = _cursor.getInt(_cursorIndexOfItemStatus);
          _item_1.priority = _cursor.getInt(_cursorIndexOfPriority);
          _item_1.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
          if (_cursor.isNull(_cursorIndexOfRrule)) {
            _item_1.rrule = null;
          } else {
            _item_1.rrule = _cursor.getString(_cursorIndexOfRrule);
          }
          _item_1.eventId = _cursor.getLong(_cursorIndexOfEventId);
          _item_1.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
          _item_1.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
          _item_1.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
          if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
            _item_1.notificationUuid = null;
          } else {
            _item_1.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
          }
          _item_1.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
          _item_1.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
          _item_1.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
          _item_1.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
          _item_1.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
          _item_1.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
          _item_1.duration = _cursor.getLong(_cursorIndexOfDuration);
          if (_cursor.isNull(_cursorIndexOfRDate)) {
            _item_1.rDate = null;
          } else {
            _item_1.rDate = _cursor.getString(_cursorIndexOfRDate);
          }
          if (_cursor.isNull(_cursorIndexOfExDate)) {
            _item_1.exDate = null;
          } else {
            _item_1.exDate = _cursor.getString(_cursorIndexOfExDate);
          }
          _item_1.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
          _item_1.archived = _cursor.getLong(_cursorIndexOfArchived);
        }  else  {
          _item_1 = null;
        }
        _item = new BlobHolder.Payload();
        _item.header = _item_1;
        if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
          _item.bytes = null;
        } else {
          _item.bytes = _cursor.getBlob(_cursorIndexOfMatchInfo);
        }
        // Adds the pair whether or not header was built, so the list has one entry per joined row.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChecklistItem> findByCardRange(final long cardId, final long startTime,
      final long endTime) {
    // Only rows with Status 1 are returned. RemindTime <> -1 drops items with no reminder even
    // when the range reaches below -1, and both ends of the range are inclusive. For example, with
    // start 100 and end 200, reminders at 100 and at 200 are both returned.
    final String _sql = "SELECT * FROM KbChecklistItems WHERE Status = 1 AND CardId = ?  AND RemindTime <> -1 AND RemindTime >= ? AND RemindTime <= ?  ORDER BY KanbanId ASC, ListId ASC, CardId ASC, ChecklistId ASC, Id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    // Positions follow the text: the card is 1, the range start is 2 and the range end is 3.
    _statement.bindLong(_argIndex, endTime);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChecklistItem _item;
        _item = new ChecklistItem();
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _item.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _item.rDate = null;
        } else {
          _item.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _item.exDate = null;
        } else {
          _item.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _item.archived = _cursor.getLong(_cursorIndexOfArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChecklistItem> getChanged(final long startTime, final long endTime) {
    // The window is half-open, including the start and excluding the end. For example, with start
    // 1000 and end 2000, LastModified 1000 is returned but 2000 is not, so back-to-back windows
    // [1000,2000) and [2000,3000) never count a row twice. Rows that have a SyncCaches entry with
    // rAction 1, rType 13 and rId matching id are left out.
    final String _sql = "SELECT * FROM KbChecklistItems WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 13 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    // The assertion sits after binding, but still comes before any database access.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "CardId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChecklistId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
      final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChecklistItem _item;
        _item = new ChecklistItem();
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
        _item.listId = _cursor.getLong(_cursorIndexOfListId);
        _item.cardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.checklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfItemStatus);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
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
        _item.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
        _item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
        _item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
        _item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
        _item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
        _item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfRDate)) {
          _item.rDate = null;
        } else {
          _item.rDate = _cursor.getString(_cursorIndexOfRDate);
        }
        if (_cursor.isNull(_cursorIndexOfExDate)) {
          _item.exDate = null;
        } else {
          _item.exDate = _cursor.getString(_cursorIndexOfExDate);
        }
        _item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
        _item.archived = _cursor.getLong(_cursorIndexOfArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countChanged(final long startTime, final long endTime) {
    // Uses the same filter text as getChanged, so for the same arguments the count equals the size
    // of the list that getChanged returns.
    final String _sql = "SELECT COUNT(*) FROM KbChecklistItems WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 13 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) with no GROUP BY yields exactly one row. The fallback to 0 only matters if the
      // cursor comes back empty.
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
  public List<ChecklistItem> query(final SupportSQLiteQuery query) {
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, query, false, null);
    try {
      final List<ChecklistItem> _result = new ArrayList<ChecklistItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // cursorToItem reads the row the cursor is on and does not move the cursor, so this loop
        // alone advances it. An empty result gives an empty list.
        final ChecklistItem _item = this.cursorToItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int rawCount(final SupportSQLiteQuery query) {
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, query, false, null);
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
    }
  }

  // Reads only the columns the raw query actually returned.
  public final ChecklistItem cursorToItem(final Cursor cursor) {
    // getColumnIndex returns -1 for a missing column instead of throwing. For example, SELECT Id,
    // Name yields -1 for the other 24 names, and only itemId and name are filled in.
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndex(cursor, "KanbanId");
    final int _cursorIndexOfListId = CursorUtil.getColumnIndex(cursor, "ListId");
    final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(cursor, "CardId");
    final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndex(cursor, "ChecklistId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "Name");
    final int _cursorIndexOfItemStatus = CursorUtil.getColumnIndex(cursor, "Status");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "Priority");
    final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndex(cursor, "RemindTime");
    final int _cursorIndexOfRrule = CursorUtil.getColumnIndex(cursor, "Rrule");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(cursor, "EventId");
    final int _cursorIndexOfReminderId = CursorUtil.getColumnIndex(cursor, "ReminderId");
    final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(cursor, "CustomOrder");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(cursor, "NotificationUUID");
    final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndex(cursor, "CostSeconds");
    final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndex(cursor, "AlarmId");
    final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndex(cursor, "DoneDate");
    final int _cursorIndexOfDtStart = CursorUtil.getColumnIndex(cursor, "DtStart");
    final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndex(cursor, "DtEnd");
    final int _cursorIndexOfLastDate = CursorUtil.getColumnIndex(cursor, "LastDate");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "Duration");
    final int _cursorIndexOfRDate = CursorUtil.getColumnIndex(cursor, "RDate");
    final int _cursorIndexOfExDate = CursorUtil.getColumnIndex(cursor, "ExDate");
    final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndex(cursor, "InstanceCount");
    final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(cursor, "Archived");
    // A new item is created for each call, so fields the cursor does not supply are never carried
    // over from a previous row.
    final ChecklistItem _item = new ChecklistItem();
    // A field whose column is absent is not touched and keeps the value set by the ChecklistItem
    // constructor.
    if (_cursorIndexOfItemId != -1) {
      _item.itemId = cursor.getLong(_cursorIndexOfItemId);
    }
    if (_cursorIndexOfKanbanId != -1) {
      _item.kanbanId = cursor.getLong(_cursorIndexOfKanbanId);
    }
    if (_cursorIndexOfListId != -1) {
      _item.listId = cursor.getLong(_cursorIndexOfListId);
    }
    if (_cursorIndexOfCardId != -1) {
      _item.cardId = cursor.getLong(_cursorIndexOfCardId);
    }
    if (_cursorIndexOfChecklistId != -1) {
      _item.checklistId = cursor.getLong(_cursorIndexOfChecklistId);
    }
    if (_cursorIndexOfName != -1) {
      // A Name column that is present but holds SQL NULL sets name to null explicitly. This
      // differs from an absent column, which leaves whatever the constructor assigned.
      if (cursor.isNull(_cursorIndexOfName)) {
        _item.name = null;
      } else {
        _item.name = cursor.getString(_cursorIndexOfName);
      }
    }
    if (_cursorIndexOfItemStatus != -1) {
      // Read with getInt, the same as in the fixed finders, so a value fetched through a raw query
      // maps to the field exactly as it would through findById.
      _item.status = cursor.getInt(_cursorIndexOfItemStatus);
    }
    if (_cursorIndexOfPriority != -1) {
      _item.priority = cursor.getInt(_cursorIndexOfPriority);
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
    if (_cursorIndexOfCostSeconds != -1) {
      _item.costSeconds = cursor.getInt(_cursorIndexOfCostSeconds);
    }
    if (_cursorIndexOfAlarmId != -1) {
      _item.alarmId = cursor.getInt(_cursorIndexOfAlarmId);
    }
    if (_cursorIndexOfDoneDate != -1) {
      _item.doneDate = cursor.getLong(_cursorIndexOfDoneDate);
    }
    if (_cursorIndexOfDtStart != -1) {
      _item.dtStart = cursor.getLong(_cursorIndexOfDtStart);
    }
    if (_cursorIndexOfDtEnd != -1) {
      _item.dtEnd = cursor.getLong(_cursorIndexOfDtEnd);
    }
    if (_cursorIndexOfLastDate != -1) {
      _item.lastDate = cursor.getLong(_cursorIndexOfLastDate);
    }
    if (_cursorIndexOfDuration != -1) {
      _item.duration = cursor.getLong(_cursorIndexOfDuration);
    }
    if (_cursorIndexOfRDate != -1) {
      if (cursor.isNull(_cursorIndexOfRDate)) {
        _item.rDate = null;
      } else {
        _item.rDate = cursor.getString(_cursorIndexOfRDate);
      }
    }
    if (_cursorIndexOfExDate != -1) {
      if (cursor.isNull(_cursorIndexOfExDate)) {
        _item.exDate = null;
      } else {
        _item.exDate = cursor.getString(_cursorIndexOfExDate);
      }
    }
    if (_cursorIndexOfInstanceCount != -1) {
      _item.instanceCount = cursor.getLong(_cursorIndexOfInstanceCount);
    }
    if (_cursorIndexOfArchived != -1) {
      _item.archived = cursor.getLong(_cursorIndexOfArchived);
    }
    // Returns the item without advancing or closing the cursor. The caller keeps ownership of the
    // cursor and of the iteration.
    return _item;
  }
}
