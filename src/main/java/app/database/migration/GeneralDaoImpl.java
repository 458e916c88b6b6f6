/*
 * Stores and loads GeneralItem records in the SQLite table Generals through a Room RoomDatabase.
 * The constructor binds six reusable helpers to one database: two insertion adapters that differ
 * only in their conflict clause, a delete-by-Id adapter, an update-by-Id adapter, and two shared
 * statements. Each write method checks that it is not inside a suspending transaction, then runs
 * one helper between beginTransaction and endTransaction, and marks success only after the helper
 * returns, so any exception rolls the change back. The reads that return rows bind arguments into
 * a pooled RoomSQLiteQuery, or take a caller's SupportSQLiteQuery. They copy each cursor row into
 * a new GeneralItem with the fixed mapping of Id, LastModified and F1 to F16 onto id, timestamp
 * and hours through extra9, then close the cursor in a finally block.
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
 * Every field is final and assigned once in the constructor, so the adapters and shared statements
 * stay tied to the same __db for the life of the object.
 */
public final class GeneralDaoImpl implements GeneralDao {
  /**
   * Every adapter and statement below is built on this database. The transactions that each write
   * method opens on it are what make an adapter call commit or roll back as a unit.
   */
  public final RoomDatabase __db;

  /**
   * Backs insert(). Its SQL uses INSERT OR IGNORE, so when the new row violates a UNIQUE, PRIMARY
   * KEY, NOT NULL or CHECK constraint, SQLite skips it and no exception reaches the caller.
   */
  public final EntityInsertionAdapter<GeneralItem> __insertionAdapterOfGeneralItem_1;

  /**
   * Backs insertOrReplace(). With INSERT OR REPLACE, SQLite deletes any existing row that
   * conflicts on a uniqueness constraint before inserting, so all 18 columns end up taken from the
   * new item.
   */
  public final EntityInsertionAdapter<GeneralItem> __insertionAdapterOfGeneralItem;

  /**
   * Backs deleteItem(). Only the item's id is read, so two items with the same id delete the same
   * row whatever their other fields hold.
   */
  public final EntityDeletionOrUpdateAdapter<GeneralItem> __deletionAdapterOfGeneralItem;

  /**
   * Backs update(), which writes every column of the row whose Id equals the item's id.
   */
  public final EntityDeletionOrUpdateAdapter<GeneralItem> __updateAdapterOfGeneralItem;

  /**
   * Backs delete(String). Acquiring and releasing it lets repeated calls reuse one compiled
   * statement instead of compiling the SQL on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Built from SQL with no WHERE clause, so executing it empties Generals.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only constructs the adapters and statements. Each one compiles its SQL later, when a statement
   * is first acquired from it.
   */
  public GeneralDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter supplies its SQL through createQuery() and its values through bind().
    // The base class prepares the statement from that SQL and calls bind() for every entity it
    // writes.
    this.__insertionAdapterOfGeneralItem_1 = new EntityInsertionAdapter<GeneralItem>(__db) {
      @Override
      public String createQuery() {
        // The eighteen ? placeholders follow the column list, so bind() must fill position n with
        // the value for the nth column. For example, position 6 is F4 and receives title.
        return "INSERT OR IGNORE INTO `Generals` (`Id`,`LastModified`,`F1`,`F2`,`F3`,`F4`,`F5`,`F6`,`F7`,`F8`,`F9`,`F10`,`F11`,`F12`,`F13`,`F14`,`F15`,`F16`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeneralItem entity) {
        // Each nullable field is checked first, so a null Java field becomes SQL NULL rather than
        // being passed to bindString.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        // timestamp is a primitive long, so it needs no null branch, and this binder never writes
        // NULL into LastModified.
        statement.bindLong(2, entity.timestamp);
        if (entity.hours == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.hours);
        }
        if (entity.deadline == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.deadline);
        }
        if (entity.color == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.color);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.completedFlag == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.completedFlag);
        }
        if (entity.startTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.startTime);
        }
        if (entity.endTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.endTime);
        }
        if (entity.extra1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.extra1);
        }
        if (entity.extra2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra2);
        }
        if (entity.extra3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.extra3);
        }
        if (entity.extra4 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.extra4);
        }
        if (entity.extra5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.extra5);
        }
        if (entity.extra6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.extra6);
        }
        if (entity.extra7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.extra7);
        }
        if (entity.extra8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.extra8);
        }
        if (entity.extra9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.extra9);
        }
      }
    };
    this.__insertionAdapterOfGeneralItem = new EntityInsertionAdapter<GeneralItem>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholder order as the OR IGNORE adapter; only the conflict
        // clause differs. The two bind methods must therefore stay identical whenever a column is
        // added or moved.
        return "INSERT OR REPLACE INTO `Generals` (`Id`,`LastModified`,`F1`,`F2`,`F3`,`F4`,`F5`,`F6`,`F7`,`F8`,`F9`,`F10`,`F11`,`F12`,`F13`,`F14`,`F15`,`F16`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeneralItem entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        // Same mapping as the other insertion binder: position 2 takes timestamp for LastModified,
        // and positions 3 to 18 take hours through extra9 for F1 to F16.
        statement.bindLong(2, entity.timestamp);
        if (entity.hours == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.hours);
        }
        if (entity.deadline == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.deadline);
        }
        if (entity.color == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.color);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.completedFlag == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.completedFlag);
        }
        if (entity.startTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.startTime);
        }
        if (entity.endTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.endTime);
        }
        if (entity.extra1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.extra1);
        }
        if (entity.extra2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra2);
        }
        if (entity.extra3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.extra3);
        }
        if (entity.extra4 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.extra4);
        }
        if (entity.extra5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.extra5);
        }
        if (entity.extra6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.extra6);
        }
        if (entity.extra7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.extra7);
        }
        if (entity.extra8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.extra8);
        }
        if (entity.extra9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.extra9);
        }
      }
    };
    // Deletion and update both use EntityDeletionOrUpdateAdapter, whose handle() binds the entity,
    // runs the statement and returns the number of affected rows.
    this.__deletionAdapterOfGeneralItem = new EntityDeletionOrUpdateAdapter<GeneralItem>(__db) {
      @Override
      public String createQuery() {
        // Identifies the row by Id alone. A null id binds NULL, and because Id = NULL is never
        // true in SQL, nothing is deleted.
        return "DELETE FROM `Generals` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeneralItem entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
      }
    };
    this.__updateAdapterOfGeneralItem = new EntityDeletionOrUpdateAdapter<GeneralItem>(__db) {
      @Override
      public String createQuery() {
        // There are nineteen placeholders: positions 1 to 18 are the SET values in the insertion
        // order, and position 19 is the WHERE key. OR ABORT makes a constraint conflict fail the
        // statement with an error, which the transaction in update() then rolls back.
        return "UPDATE OR ABORT `Generals` SET `Id` = ?,`LastModified` = ?,`F1` = ?,`F2` = ?,`F3` = ?,`F4` = ?,`F5` = ?,`F6` = ?,`F7` = ?,`F8` = ?,`F9` = ?,`F10` = ?,`F11` = ?,`F12` = ?,`F13` = ?,`F14` = ?,`F15` = ?,`F16` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeneralItem entity) {
        // Position 1 sets Id to the same id that position 19 matches in the WHERE clause, so this
        // adapter rewrites the key with its existing value and can never change it.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        statement.bindLong(2, entity.timestamp);
        if (entity.hours == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.hours);
        }
        if (entity.deadline == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.deadline);
        }
        if (entity.color == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.color);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.completedFlag == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.completedFlag);
        }
        if (entity.startTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.startTime);
        }
        if (entity.endTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.endTime);
        }
        if (entity.extra1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.extra1);
        }
        if (entity.extra2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra2);
        }
        if (entity.extra3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.extra3);
        }
        if (entity.extra4 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.extra4);
        }
        if (entity.extra5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.extra5);
        }
        if (entity.extra6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.extra6);
        }
        if (entity.extra7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.extra7);
        }
        if (entity.extra8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.extra8);
        }
        if (entity.extra9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.extra9);
        }
        // The WHERE key repeats the id. With a null id the comparison matches no row, so the
        // update changes nothing.
        if (entity.id == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.id);
        }
      }
    };
    // The unquoted table and column names here refer to the same Generals table and Id column that
    // the adapters write with backticks.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Generals WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Generals ";
        return _query;
      }
    };
  }

  /**
   * Adds the item through the OR IGNORE adapter inside its own transaction.
   */
  @Override
  public void insert(final GeneralItem item) {
    // This Room check throws if the blocking call runs inside a suspending transaction context; no
    // database work starts in that case.
    __db.assertNotSuspendingTransaction();
    // The steps run in order: begin, do the work, mark success, then end in finally.
    // endTransaction commits only if setTransactionSuccessful was reached, so an exception from
    // the adapter leaves the table unchanged.
    __db.beginTransaction();
    try {
      // A row skipped by OR IGNORE still counts as success here: the transaction commits, and the
      // caller is not told that the item was ignored.
      __insertionAdapterOfGeneralItem_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final GeneralItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If a row with a conflicting key exists, it is replaced whole, including LastModified and
      // any F column that is null in the item.
      __insertionAdapterOfGeneralItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(final GeneralItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows deleted, which this method discards, so deleting an
      // absent id is not an error.
      __deletionAdapterOfGeneralItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Calls the UPDATE OR ABORT adapter, so an item whose Id is not already stored is not inserted.
   */
  @Override
  public void update(final GeneralItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle() is discarded, so updating an id that has no row
      // completes silently.
      __updateAdapterOfGeneralItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and handed back in the outer finally, so it returns
    // to the shared holder whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, and Id = NULL matches no row, so delete(null) removes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    try {
      // The transaction sits inside the acquire/release block, so the statement is released only
      // after endTransaction has committed or rolled back.
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of removed rows, but the count is not passed back
        // to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the stored row whose Id equals id, or null when there is none.
   */
  @Override
  public GeneralItem getByName(final String id) {
    // Exact match on Id, unlike the prefix match in getListByName.
    final String _sql = "SELECT * FROM Generals WHERE Id = ? ";
    // Takes a pooled query with room for one argument. The finally block releases it so the pooled
    // object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check runs after binding but before the query executes, so a call from a suspending
    // transaction fails without reading the database.
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal. Rows are therefore read straight from the live cursor, which must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if SELECT * no longer returns one of these columns, so a schema change shows up
      // here instead of as shifted values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // F1 to F16 are read into hours through extra9 in the same order the binders write them, so
      // this mapping must change together with the three bind methods.
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "F1");
      final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "F2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "F3");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "F4");
      final int _cursorIndexOfCompletedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "F5");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F6");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F7");
      final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "F8");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "F9");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "F10");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "F11");
      final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "F12");
      final int _cursorIndexOfExtra6 = CursorUtil.getColumnIndexOrThrow(_cursor, "F13");
      final int _cursorIndexOfExtra7 = CursorUtil.getColumnIndexOrThrow(_cursor, "F14");
      final int _cursorIndexOfExtra8 = CursorUtil.getColumnIndexOrThrow(_cursor, "F15");
      final int _cursorIndexOfExtra9 = CursorUtil.getColumnIndexOrThrow(_cursor, "F16");
      final GeneralItem _result;
      // Only the first row is read. With no row the method returns null, and any further rows that
      // share the Id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new GeneralItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        // LastModified is copied with getLong and no null check, because timestamp is a primitive.
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfHours)) {
          _result.hours = null;
        } else {
          _result.hours = _cursor.getString(_cursorIndexOfHours);
        }
        if (_cursor.isNull(_cursorIndexOfDeadline)) {
          _result.deadline = null;
        } else {
          _result.deadline = _cursor.getString(_cursorIndexOfDeadline);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _result.color = null;
        } else {
          _result.color = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfCompletedFlag)) {
          _result.completedFlag = null;
        } else {
          _result.completedFlag = _cursor.getString(_cursorIndexOfCompletedFlag);
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _result.startTime = null;
        } else {
          _result.startTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _result.endTime = null;
        } else {
          _result.endTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        if (_cursor.isNull(_cursorIndexOfExtra1)) {
          _result.extra1 = null;
        } else {
          _result.extra1 = _cursor.getString(_cursorIndexOfExtra1);
        }
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _result.extra2 = null;
        } else {
          _result.extra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _result.extra3 = null;
        } else {
          _result.extra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        if (_cursor.isNull(_cursorIndexOfExtra4)) {
          _result.extra4 = null;
        } else {
          _result.extra4 = _cursor.getString(_cursorIndexOfExtra4);
        }
        if (_cursor.isNull(_cursorIndexOfExtra5)) {
          _result.extra5 = null;
        } else {
          _result.extra5 = _cursor.getString(_cursorIndexOfExtra5);
        }
        if (_cursor.isNull(_cursorIndexOfExtra6)) {
          _result.extra6 = null;
        } else {
          _result.extra6 = _cursor.getString(_cursorIndexOfExtra6);
        }
        if (_cursor.isNull(_cursorIndexOfExtra7)) {
          _result.extra7 = null;
        } else {
          _result.extra7 = _cursor.getString(_cursorIndexOfExtra7);
        }
        if (_cursor.isNull(_cursorIndexOfExtra8)) {
          _result.extra8 = null;
        } else {
          _result.extra8 = _cursor.getString(_cursorIndexOfExtra8);
        }
        if (_cursor.isNull(_cursorIndexOfExtra9)) {
          _result.extra9 = null;
        } else {
          _result.extra9 = _cursor.getString(_cursorIndexOfExtra9);
        }
      } else {
        _result = null;
      }
      // _result is null only in the no-row branch. A found row always yields a new object, even
      // when all its string columns are NULL.
      return _result;
    } finally {
      // Runs on every exit, including the null return and any exception, so neither the cursor nor
      // the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose Id starts with id. The SQL has no ORDER BY, so the list follows
   * whatever order SQLite produces.
   */
  @Override
  public List<GeneralItem> getListByName(final String id) {
    // The SQL joins the argument to '%', so it matches ids that start with it: "ab" matches "ab"
    // and "abc" but not "xab". A % or _ inside the argument also acts as a wildcard, and SQLite's
    // LIKE ignores ASCII case by default. A null argument makes the pattern NULL, so no row
    // matches and the list is empty.
    final String _sql = "SELECT * FROM Generals WHERE Id LIKE ?||'%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // As in getByName, the check runs after binding and before the query executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "F1");
      final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "F2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "F3");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "F4");
      final int _cursorIndexOfCompletedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "F5");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F6");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F7");
      final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "F8");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "F9");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "F10");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "F11");
      final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "F12");
      final int _cursorIndexOfExtra6 = CursorUtil.getColumnIndexOrThrow(_cursor, "F13");
      final int _cursorIndexOfExtra7 = CursorUtil.getColumnIndexOrThrow(_cursor, "F14");
      final int _cursorIndexOfExtra8 = CursorUtil.getColumnIndexOrThrow(_cursor, "F15");
      final int _cursorIndexOfExtra9 = CursorUtil.getColumnIndexOrThrow(_cursor, "F16");
      // The list is presized from getCount. The cursor starts before the first row, so moveToNext
      // visits each row once; no rows gives an empty list, never null.
      final List<GeneralItem> _result = new ArrayList<GeneralItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeneralItem _item;
        _item = new GeneralItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfHours)) {
          _item.hours = null;
        } else {
          _item.hours = _cursor.getString(_cursorIndexOfHours);
        }
        if (_cursor.isNull(_cursorIndexOfDeadline)) {
          _item.deadline = null;
        } else {
          _item.deadline = _cursor.getString(_cursorIndexOfDeadline);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.color = null;
        } else {
          _item.color = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfCompletedFlag)) {
          _item.completedFlag = null;
        } else {
          _item.completedFlag = _cursor.getString(_cursorIndexOfCompletedFlag);
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.startTime = null;
        } else {
          _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _item.endTime = null;
        } else {
          _item.endTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        if (_cursor.isNull(_cursorIndexOfExtra1)) {
          _item.extra1 = null;
        } else {
          _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
        }
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _item.extra2 = null;
        } else {
          _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _item.extra3 = null;
        } else {
          _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        if (_cursor.isNull(_cursorIndexOfExtra4)) {
          _item.extra4 = null;
        } else {
          _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
        }
        if (_cursor.isNull(_cursorIndexOfExtra5)) {
          _item.extra5 = null;
        } else {
          _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
        }
        if (_cursor.isNull(_cursorIndexOfExtra6)) {
          _item.extra6 = null;
        } else {
          _item.extra6 = _cursor.getString(_cursorIndexOfExtra6);
        }
        if (_cursor.isNull(_cursorIndexOfExtra7)) {
          _item.extra7 = null;
        } else {
          _item.extra7 = _cursor.getString(_cursorIndexOfExtra7);
        }
        if (_cursor.isNull(_cursorIndexOfExtra8)) {
          _item.extra8 = null;
        } else {
          _item.extra8 = _cursor.getString(_cursorIndexOfExtra8);
        }
        if (_cursor.isNull(_cursorIndexOfExtra9)) {
          _item.extra9 = null;
        } else {
          _item.extra9 = _cursor.getString(_cursorIndexOfExtra9);
        }
        // Each row yields a fresh GeneralItem, so the entries in the returned list share no state
        // with each other.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeneralItem> getInRange(final long start, final long end) {
    // LastModified must lie in the half-open range [start, end). With start 100 and end 200, rows
    // at 100 and 199 qualify but a row at 200 does not, and end <= start returns nothing. A row is
    // also dropped when SyncCaches holds an entry with rAction 1, rType 6 and rIdString equal to
    // id.
    final String _sql = "SELECT * FROM Generals WHERE LastModified >= ? AND LastModified < ? "
            +" AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            +"   WHERE rAction = 1 AND rIdString = id AND rType = 6 ) ";
    // Two argument slots, bound by position: 1 is start and 2 is end, matching the order of the ?
    // marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "F1");
      final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "F2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "F3");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "F4");
      final int _cursorIndexOfCompletedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "F5");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F6");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "F7");
      final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "F8");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "F9");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "F10");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "F11");
      final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "F12");
      final int _cursorIndexOfExtra6 = CursorUtil.getColumnIndexOrThrow(_cursor, "F13");
      final int _cursorIndexOfExtra7 = CursorUtil.getColumnIndexOrThrow(_cursor, "F14");
      final int _cursorIndexOfExtra8 = CursorUtil.getColumnIndexOrThrow(_cursor, "F15");
      final int _cursorIndexOfExtra9 = CursorUtil.getColumnIndexOrThrow(_cursor, "F16");
      // With no row in the window the loop never runs and an empty list is returned.
      final List<GeneralItem> _result = new ArrayList<GeneralItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeneralItem _item;
        _item = new GeneralItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfHours)) {
          _item.hours = null;
        } else {
          _item.hours = _cursor.getString(_cursorIndexOfHours);
        }
        if (_cursor.isNull(_cursorIndexOfDeadline)) {
          _item.deadline = null;
        } else {
          _item.deadline = _cursor.getString(_cursorIndexOfDeadline);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.color = null;
        } else {
          _item.color = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfCompletedFlag)) {
          _item.completedFlag = null;
        } else {
          _item.completedFlag = _cursor.getString(_cursorIndexOfCompletedFlag);
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.startTime = null;
        } else {
          _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _item.endTime = null;
        } else {
          _item.endTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        if (_cursor.isNull(_cursorIndexOfExtra1)) {
          _item.extra1 = null;
        } else {
          _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
        }
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _item.extra2 = null;
        } else {
          _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _item.extra3 = null;
        } else {
          _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        if (_cursor.isNull(_cursorIndexOfExtra4)) {
          _item.extra4 = null;
        } else {
          _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
        }
        if (_cursor.isNull(_cursorIndexOfExtra5)) {
          _item.extra5 = null;
        } else {
          _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
        }
        if (_cursor.isNull(_cursorIndexOfExtra6)) {
          _item.extra6 = null;
        } else {
          _item.extra6 = _cursor.getString(_cursorIndexOfExtra6);
        }
        if (_cursor.isNull(_cursorIndexOfExtra7)) {
          _item.extra7 = null;
        } else {
          _item.extra7 = _cursor.getString(_cursorIndexOfExtra7);
        }
        if (_cursor.isNull(_cursorIndexOfExtra8)) {
          _item.extra8 = null;
        } else {
          _item.extra8 = _cursor.getString(_cursorIndexOfExtra8);
        }
        if (_cursor.isNull(_cursorIndexOfExtra9)) {
          _item.extra9 = null;
        } else {
          _item.extra9 = _cursor.getString(_cursorIndexOfExtra9);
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
  public int countInRange(final long start, final long end) {
    // Uses the same WHERE clause as getInRange, so for the same database state and arguments the
    // count equals the size of the list getInRange returns. The two filters must therefore change
    // together.
    final String _sql = "SELECT COUNT(*) FROM Generals WHERE LastModified >= ? AND LastModified < ? "
            +" AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            +"   WHERE rAction = 1 AND rIdString = id AND rType = 6 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the 0 fallback is reached only if the cursor has none.
      // When no rows match, the count itself is 0 and is read from that row.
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

  // Maps whichever of the entity's columns the cursor contains; absent columns are skipped.
  public final GeneralItem __entityCursorConverter_comExampleR1GeneralItem(final Cursor cursor) {
    // CursorUtil.getColumnIndex returns -1 for a column the cursor lacks, and the checks below use
    // that to skip the column. The cursor must already be positioned on a row; this method neither
    // moves nor closes it.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "LastModified");
    final int _cursorIndexOfHours = CursorUtil.getColumnIndex(cursor, "F1");
    final int _cursorIndexOfDeadline = CursorUtil.getColumnIndex(cursor, "F2");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "F3");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "F4");
    final int _cursorIndexOfCompletedFlag = CursorUtil.getColumnIndex(cursor, "F5");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "F6");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(cursor, "F7");
    final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndex(cursor, "F8");
    final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndex(cursor, "F9");
    final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndex(cursor, "F10");
    final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndex(cursor, "F11");
    final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndex(cursor, "F12");
    final int _cursorIndexOfExtra6 = CursorUtil.getColumnIndex(cursor, "F13");
    final int _cursorIndexOfExtra7 = CursorUtil.getColumnIndex(cursor, "F14");
    final int _cursorIndexOfExtra8 = CursorUtil.getColumnIndex(cursor, "F15");
    final int _cursorIndexOfExtra9 = CursorUtil.getColumnIndex(cursor, "F16");
    final GeneralItem _entity;
    // A field whose column is absent keeps the value a new GeneralItem starts with. With a
    // projection of only Id and F4, only id and title are set.
    _entity = new GeneralItem();
    if (_cursorIndexOfId != -1) {
      if (cursor.isNull(_cursorIndexOfId)) {
        _entity.id = null;
      } else {
        _entity.id = cursor.getString(_cursorIndexOfId);
      }
    }
    // timestamp is read without a null check, as in the other readers, because it is a primitive
    // long.
    if (_cursorIndexOfTimestamp != -1) {
      _entity.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    if (_cursorIndexOfHours != -1) {
      if (cursor.isNull(_cursorIndexOfHours)) {
        _entity.hours = null;
      } else {
        _entity.hours = cursor.getString(_cursorIndexOfHours);
      }
    }
    if (_cursorIndexOfDeadline != -1) {
      if (cursor.isNull(_cursorIndexOfDeadline)) {
        _entity.deadline = null;
      } else {
        _entity.deadline = cursor.getString(_cursorIndexOfDeadline);
      }
    }
    if (_cursorIndexOfColor != -1) {
      if (cursor.isNull(_cursorIndexOfColor)) {
        _entity.color = null;
      } else {
        _entity.color = cursor.getString(_cursorIndexOfColor);
      }
    }
    if (_cursorIndexOfTitle != -1) {
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _entity.title = null;
      } else {
        _entity.title = cursor.getString(_cursorIndexOfTitle);
      }
    }
    if (_cursorIndexOfCompletedFlag != -1) {
      if (cursor.isNull(_cursorIndexOfCompletedFlag)) {
        _entity.completedFlag = null;
      } else {
        _entity.completedFlag = cursor.getString(_cursorIndexOfCompletedFlag);
      }
    }
    if (_cursorIndexOfStartTime != -1) {
      if (cursor.isNull(_cursorIndexOfStartTime)) {
        _entity.startTime = null;
      } else {
        _entity.startTime = cursor.getString(_cursorIndexOfStartTime);
      }
    }
    if (_cursorIndexOfEndTime != -1) {
      if (cursor.isNull(_cursorIndexOfEndTime)) {
        _entity.endTime = null;
      } else {
        _entity.endTime = cursor.getString(_cursorIndexOfEndTime);
      }
    }
    if (_cursorIndexOfExtra1 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra1)) {
        _entity.extra1 = null;
      } else {
        _entity.extra1 = cursor.getString(_cursorIndexOfExtra1);
      }
    }
    if (_cursorIndexOfExtra2 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra2)) {
        _entity.extra2 = null;
      } else {
        _entity.extra2 = cursor.getString(_cursorIndexOfExtra2);
      }
    }
    if (_cursorIndexOfExtra3 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra3)) {
        _entity.extra3 = null;
      } else {
        _entity.extra3 = cursor.getString(_cursorIndexOfExtra3);
      }
    }
    if (_cursorIndexOfExtra4 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra4)) {
        _entity.extra4 = null;
      } else {
        _entity.extra4 = cursor.getString(_cursorIndexOfExtra4);
      }
    }
    if (_cursorIndexOfExtra5 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra5)) {
        _entity.extra5 = null;
      } else {
        _entity.extra5 = cursor.getString(_cursorIndexOfExtra5);
      }
    }
    if (_cursorIndexOfExtra6 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra6)) {
        _entity.extra6 = null;
      } else {
        _entity.extra6 = cursor.getString(_cursorIndexOfExtra6);
      }
    }
    if (_cursorIndexOfExtra7 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra7)) {
        _entity.extra7 = null;
      } else {
        _entity.extra7 = cursor.getString(_cursorIndexOfExtra7);
      }
    }
    if (_cursorIndexOfExtra8 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra8)) {
        _entity.extra8 = null;
      } else {
        _entity.extra8 = cursor.getString(_cursorIndexOfExtra8);
      }
    }
    if (_cursorIndexOfExtra9 != -1) {
      if (cursor.isNull(_cursorIndexOfExtra9)) {
        _entity.extra9 = null;
      } else {
        _entity.extra9 = cursor.getString(_cursorIndexOfExtra9);
      }
    }
    return _entity;
  }

  @Override
  public List<GeneralItem> query(final SupportSQLiteQuery supportSQLiteQuery) {
    // The caller supplies both the SQL and its arguments, so the result holds whatever rows that
    // query selects.
    __db.assertNotSuspendingTransaction();
    // The live cursor is read directly and closed in the finally block. The caller's query object
    // is not released here, unlike the pooled RoomSQLiteQuery objects above.
    final Cursor _cursor = DBUtil.query(__db, supportSQLiteQuery, false, null);
    try {
      // Presized from getCount; a query with no rows returns an empty list.
      final List<GeneralItem> _result = new ArrayList<GeneralItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Rows go through the tolerant converter rather than getColumnIndexOrThrow, so a
        // projection missing some entity columns does not fail. Those fields keep their starting
        // values.
        final GeneralItem _cursorResult = __entityCursorConverter_comExampleR1GeneralItem(_cursor);
        _result.add(_cursorResult);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List<GeneralItem> __convertToEmptyList() {
    return Collections.emptyList();
  }
}
