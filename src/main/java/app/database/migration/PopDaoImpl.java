/*
 * Stores and reads PopCategory objects in the Pops SQLite table through Room, as the
 * ReminderEntryDao implementation. The constructor builds four entity adapters and four shared
 * statements over one RoomDatabase. Every write method runs one of them inside its own begin,
 * mark-successful, end transaction, so an exception rolls the write back. Every read binds its
 * arguments into a pooled RoomSQLiteQuery, walks the cursor, and builds a PopCategory per row with
 * the same fixed column-to-field mapping that the write adapters use in the other direction. Each
 * database method first asserts it is not inside a suspending transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps PopCategory to Pops by position, not by matching names: parentId goes to Date, description
 * to IconName, type to Priority, groupId to CategoryId, tag to Comment, nextRunTime to RemindTime,
 * priority to AlarmId, createdAt to EventId, updatedAt to ReminderId, status to RepeatCount, rank
 * to RepeatInterval, flags to Achieved, syncTime to LastModified and deleted to Selected. Any
 * change to the table or to PopCategory has to be repeated in all three binding adapters and in
 * every cursor-reading method, or columns and fields will drift apart.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PopDaoImpl implements ReminderEntryDao {
  // Single database handle shared by every adapter, statement and query in this class;
  // transactions begun here are on this handle.
  public final RoomDatabase database;

  // Writes new rows with INSERT OR IGNORE, so a row that clashes with an existing one is dropped
  // without an error; used by insert.
  public final EntityInsertionAdapter insertAdapter;

  // Writes rows with INSERT OR REPLACE, so a clashing existing row is replaced by the new one;
  // used by upsert.
  public final EntityInsertionAdapter replaceAdapter;

  // Deletes the row whose Id equals the item's id; used by delete.
  public final EntityDeletionOrUpdateAdapter deleteAdapter;

  // Overwrites all sixteen columns of the row whose Id equals the item's id; used by update.
  public final EntityDeletionOrUpdateAdapter updateAdapter;

  // Parameterised delete of one row by Id, reused across calls through acquire and release; used
  // by deleteById.
  public final SharedSQLiteStatement deleteByIdStatement;

  // Parameterless statement that empties the Pops table when executed; it has no WHERE clause, so
  // every row goes.
  public final SharedSQLiteStatement deleteAllStatement;

  // Sets the alarmId column of one row chosen by id; updateState binds its state argument into
  // this column.
  public final SharedSQLiteStatement updateAlarmIdStatement;

  // Reassigns CategoryId from one value to another across all matching rows; updateCategoryId
  // uses it.
  public final SharedSQLiteStatement updateCategoryIdStatement;

  // Stores the handle and creates each adapter and statement as an anonymous subclass that only
  // supplies SQL text and, for the adapters, a bind method. Nothing is executed against the
  // database here; Room calls these pieces later when a DAO method runs.
  public PopDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<PopCategory>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE tells SQLite to skip the row, without raising an error, when it would break a
        // UNIQUE, PRIMARY KEY or NOT NULL constraint. The insert method therefore leaves an
        // existing row untouched when a duplicate key arrives, instead of failing.
        return "INSERT OR IGNORE INTO `Pops` (`Id`,`Date`,`Name`,`IconName`,`Priority`,`CategoryId`,`Comment`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`RepeatCount`,`RepeatInterval`,`Achieved`,`LastModified`,`Selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopCategory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.parentId);
        // bindString does not accept a null value, so a null name is written as SQL NULL through
        // bindNull instead; the same pattern follows for description and tag.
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
        // Primitive fields need no null check; type lands in the Priority column and groupId in
        // CategoryId, as laid out in the class mapping.
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.groupId);
        if (value.tag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tag);
        }
        stmt.bindLong(8, value.nextRunTime);
        stmt.bindLong(9, value.priority);
        stmt.bindLong(10, value.createdAt);
        stmt.bindLong(11, value.updatedAt);
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.rank);
        stmt.bindLong(14, value.flags);
        stmt.bindLong(15, value.syncTime);
        final int _tmp;
        // SQLite has no boolean type, so deleted is stored in Selected as 1 for true and 0 for
        // false; the readers turn any non-zero value back into true.
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<PopCategory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a UNIQUE or PRIMARY
        // KEY constraint and then insert the new row, so all sixteen columns come from the item.
        // For example, upserting an item with id 7 when row 7 exists leaves one row 7 holding only
        // the new values.
        return "INSERT OR REPLACE INTO `Pops` (`Id`,`Date`,`Name`,`IconName`,`Priority`,`CategoryId`,`Comment`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`RepeatCount`,`RepeatInterval`,`Achieved`,`LastModified`,`Selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopCategory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.parentId);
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
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.groupId);
        if (value.tag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tag);
        }
        stmt.bindLong(8, value.nextRunTime);
        stmt.bindLong(9, value.priority);
        stmt.bindLong(10, value.createdAt);
        stmt.bindLong(11, value.updatedAt);
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.rank);
        stmt.bindLong(14, value.flags);
        stmt.bindLong(15, value.syncTime);
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PopCategory>(__db) {
      @Override
      public String createQuery() {
        // Matches on Id alone; every other field of the item is ignored, and an item whose id has
        // no row deletes nothing without error.
        return "DELETE FROM `Pops` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopCategory value) {
        // Only the key is bound because the query has a single placeholder.
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PopCategory>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: sixteen SET values followed by the WHERE key. OR ABORT means a
        // constraint violation stops the statement with an exception, which the caller's
        // transaction then rolls back.
        return "UPDATE OR ABORT `Pops` SET `Id` = ?,`Date` = ?,`Name` = ?,`IconName` = ?,`Priority` = ?,`CategoryId` = ?,`Comment` = ?,`RemindTime` = ?,`AlarmId` = ?,`EventId` = ?,`ReminderId` = ?,`RepeatCount` = ?,`RepeatInterval` = ?,`Achieved` = ?,`LastModified` = ?,`Selected` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopCategory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.parentId);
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
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.groupId);
        if (value.tag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tag);
        }
        stmt.bindLong(8, value.nextRunTime);
        stmt.bindLong(9, value.priority);
        stmt.bindLong(10, value.createdAt);
        stmt.bindLong(11, value.updatedAt);
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.rank);
        stmt.bindLong(14, value.flags);
        stmt.bindLong(15, value.syncTime);
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(16, _tmp);
        // The WHERE key uses the same value.id as index 1, so the Id column is rewritten to its
        // own value and cannot be changed through this adapter. An id with no matching row updates
        // zero rows without error.
        stmt.bindLong(17, value.id);
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the row id; deleteById binds it before each run.
        final String _query = "DELETE FROM Pops WHERE Id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders and no filter, so executing it removes every row of Pops.
        final String _query = "DELETE FROM Pops";
        return _query;
      }
    };
    this.updateAlarmIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new alarmId value and placeholder 2 the row id; SQLite identifiers
        // are case-insensitive, so alarmId and id refer to the AlarmId and Id columns.
        final String _query = "UPDATE Pops SET alarmId = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateCategoryIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Pops SET categoryId = ?  WHERE categoryId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(PopCategory item) {
    // Room's guard against blocking calls made from inside a coroutine-based transaction on the
    // same database; it throws before any work if that is the case.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(item);
      // Reached only if the insert returned normally; if it threw, this line is skipped and
      // endTransaction in the finally block rolls the transaction back.
      database.setTransactionSuccessful();
    } finally {
      // Always runs, committing when the transaction was marked successful and rolling back
      // otherwise.
      database.endTransaction();
    }
  }

  @Override
  public void update(PopCategory item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(PopCategory item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement for this query; it must be paired with
    // release below, which the outer finally guarantees.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      database.beginTransaction();
      try {
        // Returns the number of rows removed, which is not used; deleting an id that does not
        // exist is not an error.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Returns the statement to the shared holder so the next call can reuse it.
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void upsert(PopCategory item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      replaceAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PopCategory findById(long id) {
    final String _sql = "SELECT * FROM Pops WHERE id = ?";
    // Takes a pooled query object sized for one bind argument; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as SQLite returns it, without copying it into memory
    // first, and null means no cancellation signal; the cursor must be closed by this method.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column such
      // as an absent Selected throws immediately instead of returning a partial object.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      final PopCategory _result;
      // Only the first row is read; with more than one row sharing the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        // The Date column is read back into the parentId slot, the reverse of how the adapters
        // bind it; the remaining reads follow the same column-to-field mapping.
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        // TEXT columns are tested with isNull so that SQL NULL comes back as a Java null instead
        // of whatever getString would give.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        // The constructor takes fourteen values; syncTime and deleted are not among them and are
        // set as fields right after, so both must stay writable on PopCategory.
        _result = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _result.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        // Any non-zero Selected value reads as true; a stored 2 would come back as true and be
        // written out again as 1.
        _tmpDeleted = _tmp != 0;
        _result.deleted = _tmpDeleted;
      } else {
        // No row matched, so the method returns null; callers must handle that case.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query; both run even if a column lookup above
      // threw.
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this call.
      _statement.release();
    }
  }

  // Filters on Date equal to date. It returns only rows with RepeatCount 1 and Achieved 0,
  // ordered by id. No match gives an empty list, never null. The matching count is countByDate,
  // which applies the same filter.
  @Override
  public List<PopCategory> getByDate(long date) {
    // Matches Date exactly, with RepeatCount 1 and Achieved 0, sorted by id; one bind argument for
    // date.
    final String _sql = "SELECT * FROM Pops WHERE date = ? AND repeatCount = 1 AND achieved = 0 ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // The list is presized to the cursor's row count so adding the items does not force it to
      // grow.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once; an empty
      // result skips the loop and returns the empty list.
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PopCategory> findUnsyncedBetween(long startTime, long endTime) {
    final String _sql = "SELECT * FROM Pops WHERE date >= ? AND date < ? "
            + " AND alarmId <> 0 AND repeatCount = 1 AND achieved = 0 ORDER BY id ASC";
    // Two bind slots: slot 1 is the lower bound and slot 2 the upper bound, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // Row mapping below is the same as in findById; only the filter and the list building
      // differ.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PopCategory> findPendingBetween(long startTime, long endTime) {
    final String _sql = "SELECT * FROM Pops WHERE date >= ? AND date < ? "
            + " AND alarmId <> 0 AND repeatCount <> 1 AND achieved = 0 ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // Empty when nothing matches; this method never returns null.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PopCategory> findBetween(long startTime, long endTime) {
    final String _sql = "SELECT * FROM Pops WHERE date >= ? AND date < ? "
            + " ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // Rows are added in the order the query returns them, so the list is sorted by Date.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PopCategory> findModifiedBetween(long startTime, long endTime) {
    final String _sql = "SELECT * FROM Pops WHERE lastModified >= ? AND lastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches " +
            "   WHERE rAction = 1 AND rId = id AND rType = 4 )  ORDER BY id ASC";
    // The subquery adds no bind arguments, so only the two range bounds are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // Each surviving row is mapped exactly as in findById.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnsyncedBetween(long startTime, long endTime) {
    // SQLite treats == the same as =, so repeatCount == 1 is an ordinary equality test.
    final String _sql = "SELECT COUNT(*) FROM Pops WHERE remindTime >= ? AND remindTime < ? "
            + " AND repeatCount == 1 AND alarmId = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT without GROUP BY yields exactly one row, so the else branch returning 0 only guards
      // against an unexpected empty cursor.
      if(_cursor.moveToFirst()) {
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
  public int countActiveBetween(long startTime, long endTime) {
    final String _sql = "SELECT COUNT(*) FROM Pops WHERE id >= ? AND id < ? AND repeatCount <> 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public int countBetween(long startTime, long endTime) {
    final String _sql = "SELECT COUNT(*) FROM Pops WHERE id >= ? AND id < ? AND repeatCount == 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public int countModifiedBetween(long startTime, long endTime) {
    final String _sql = "SELECT COUNT(*) FROM Pops WHERE lastModified >= ? AND lastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches " +
            "   WHERE rAction = 1 AND rId = id AND rType = 4 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // COUNT(id) skips rows whose id is NULL. The filter mirrors getByDate.
  @Override
  public int countByDate(long date) {
    // One bind argument for date; the conditions match getByDate's.
    final String _sql = "SELECT COUNT(id) FROM Pops WHERE date = ? AND repeatCount == 1 AND achieved = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // A single aggregate row is expected; its first column holds the count.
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
  public List<PopCategory> findActiveBetween(long startTime, long endTime) {
    final String _sql = "SELECT * FROM Pops WHERE date > ? AND date <= ? "
            + " AND repeatCount <> 1 AND achieved = 0  ORDER BY id ASC";
    // Slot 1 is the exclusive lower bound and slot 2 the inclusive upper bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      // Rows are mapped exactly as in findById.
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PopCategory> findAll() {
    final String _sql = "SELECT * FROM Pops WHERE alarmId = 0 AND achieved = 1 ORDER BY id ASC";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Priority");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatCount");
      final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "RepeatInterval");
      final int _cursorIndexOfAchieved = CursorUtil.getColumnIndexOrThrow(_cursor, "Achieved");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "Selected");
      final List<PopCategory> _result = new ArrayList<PopCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfPriority);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfComment);
        }
        final long _tmpNextRunTime;
        _tmpNextRunTime = _cursor.getLong(_cursorIndexOfRemindTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfAlarmId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfReminderId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfRepeatCount);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRepeatInterval);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfAchieved);
        _item = new PopCategory(_tmpId,_tmpParentId,_tmpName,_tmpDescription,_tmpType,_tmpGroupId,_tmpTag,_tmpNextRunTime,_tmpPriority,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpRank,_tmpFlags);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfLastModified);
        _item.syncTime = _tmpSyncTime;
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpDeleted = _tmp != 0;
        _item.deleted = _tmpDeleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM Pops";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public void updateState(long id, int state) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateAlarmIdStatement.acquire();
    int _argIndex = 1;
    // The value is bound first because its placeholder comes first in the SET clause; the id fills
    // the WHERE placeholder at index 2.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      database.beginTransaction();
      try {
        // The number of changed rows is discarded, so callers cannot tell whether the id existed.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Release happens in the outer finally so the shared statement is returned even when the
      // transaction fails.
      updateAlarmIdStatement.release(_stmt);
    }
  }

  // It runs the shared category statement, which moves every row whose CategoryId equals idStart
  // over to idEnd. The bind order is reversed on
  // purpose: idEnd fills the SET placeholder (index 1) and idStart fills the WHERE placeholder
  // (index 2). For example, updateCategoryId(3, 7) moves every row in category 3 into category 7.
  // Rows in any other category are left alone, and if no row has CategoryId idStart the statement
  // changes nothing.
  @Override
  public void updateCategoryId(long idStart, long idEnd) {
    // Same acquire, bind, transaction and release pattern as updateState, with the shared category
    // statement.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateCategoryIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEnd);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idStart);
    try {
      database.beginTransaction();
      try {
        // Updates all matching rows in one statement inside the transaction, so either every row
        // in category idStart moves or, on failure, none do.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateCategoryIdStatement.release(_stmt);
    }
  }

  // Returns the immutable shared empty list typed as a raw List, so callers using it as
  // List<PopCategory> get an unchecked conversion. Any attempt to add to it throws
  // UnsupportedOperationException. It makes no database call.
  public static List emptyPops(){
        return Collections.<PopCategory>emptyList() ;
    }
}
