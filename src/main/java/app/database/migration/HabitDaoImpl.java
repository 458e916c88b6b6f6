/*
 * Stores and reads Habit rows in the Habits table of a Room database, mapping 26 columns to Habit
 * getters and setters in one fixed order. The constructor builds the statement adapters and shared
 * statements once. Each write method (insert, save, delete, update, deleteById) runs one of them
 * inside its own transaction. Each read method binds its arguments to a pooled RoomSQLiteQuery,
 * runs it through DBUtil.query, and copies cursor columns into new Habit objects. All methods
 * share the one RoomDatabase in __db and check first that they are not inside a suspending
 * transaction. countModifiedBetween and getModifiedBetween apply the same LastModified window and
 * SyncCaches exclusion, while query maps caller-supplied SQL through __cursorToHabit, which
 * tolerates absent columns.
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

@SuppressWarnings("unchecked")
public final class HabitDaoImpl implements HabitDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against;
   * each transaction below begins and ends on it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter with conflict policy OR IGNORE; only insert uses it, so a clash on a
   * constrained column leaves the stored row as it was.
   */
  public final EntityInsertionAdapter<Habit> __insertionAdapterOfHabit;

  /**
   * Insert adapter with conflict policy OR REPLACE; only save uses it. In SQLite a conflicting row
   * is deleted and the new one is written, so every one of the 26 columns ends up taken from the
   * passed Habit.
   */
  public final EntityInsertionAdapter<Habit> __insertionAdapterOfHabit_1;

  /**
   * Deletion adapter that locates the row by Id alone; all other fields of the passed Habit play
   * no part.
   */
  public final EntityDeletionOrUpdateAdapter<Habit> __deletionAdapterOfHabit;

  /**
   * Update adapter that rewrites all 26 columns of the row whose Id equals the Habit's record id.
   */
  public final EntityDeletionOrUpdateAdapter<Habit> __updateAdapterOfHabit;

  /**
   * Shared compiled DELETE used by deleteById; callers must pair each acquire with a release so
   * the statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared compiled DELETE with no WHERE clause, so executing it removes every row of Habits.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HabitDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter is built here with the same database, so all of them write through __db and
    // join whatever transaction the calling method has opened on it.
    this.__insertionAdapterOfHabit = new EntityInsertionAdapter<Habit>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions 1 to 26, and bind below must follow it
        // exactly; for example Title is the fourth column, so it is bound at index 4, and
        // inserting a column here shifts every later index.
        return "INSERT OR IGNORE INTO `Habits` (`Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`,`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`,`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Habit value) {
        // Placeholders are 1-based. The Id is bound as given, so the row keeps whatever record id
        // the Habit carries.
        statement.bindLong(1, value.getRecordId());
        statement.bindLong(2, value.getCategoryId());
        statement.bindLong(3, value.getArchiveDate());
        // Nullable text fields get an explicit bindNull, because the platform's bindString rejects
        // a null value; the same pattern repeats for Desc, RRule, RDate, ExDate, ExRule and Icon.
        if (value.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDescription());
        }
        // Long and int fields alike go through bindLong; int values widen without loss.
        statement.bindLong(6, value.getStartTime());
        statement.bindLong(7, value.getEndTime());
        statement.bindLong(8, value.getLastDate());
        // Duration is bound as a long but read back below with getInt, so only values within int
        // range round-trip unchanged.
        statement.bindLong(9, value.getDuration());
        if (value.getRecurrenceRule() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRecurrenceRule());
        }
        if (value.getRecurrenceDates() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRecurrenceDates());
        }
        if (value.getExceptionDates() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getExceptionDates());
        }
        if (value.getExceptionRule() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getExceptionRule());
        }
        statement.bindLong(14, value.getIconType());
        if (value.getIcon() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getIcon());
        }
        statement.bindLong(16, value.getIconColor());
        statement.bindLong(17, value.getAmountUnit());
        statement.bindLong(18, value.getDailyAmount());
        statement.bindLong(19, value.getIncrementAmount());
        statement.bindLong(20, value.getCheckCount());
        statement.bindLong(21, value.getFailCount());
        statement.bindLong(22, value.getSecondsCost());
        statement.bindLong(23, value.getRate());
        statement.bindLong(24, value.getFastCheck());
        statement.bindLong(25, value.getCustomOrder());
        // LastModified is the column that countModifiedBetween and getModifiedBetween filter on,
        // so whatever value the caller sets here decides which sync window the row falls into.
        statement.bindLong(26, value.getLastModified());
      }
    };
    this.__insertionAdapterOfHabit_1 = new EntityInsertionAdapter<Habit>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding order as the OR IGNORE adapter; a schema change must be
        // mirrored in both bind methods, the update bind, and all three read mappers.
        return "INSERT OR REPLACE INTO `Habits` (`Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`,`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`,`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Habit value) {
        // Binding identical to the OR IGNORE adapter; only the conflict policy in the SQL differs.
        statement.bindLong(1, value.getRecordId());
        statement.bindLong(2, value.getCategoryId());
        statement.bindLong(3, value.getArchiveDate());
        if (value.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDescription());
        }
        statement.bindLong(6, value.getStartTime());
        statement.bindLong(7, value.getEndTime());
        statement.bindLong(8, value.getLastDate());
        statement.bindLong(9, value.getDuration());
        if (value.getRecurrenceRule() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRecurrenceRule());
        }
        if (value.getRecurrenceDates() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRecurrenceDates());
        }
        if (value.getExceptionDates() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getExceptionDates());
        }
        if (value.getExceptionRule() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getExceptionRule());
        }
        statement.bindLong(14, value.getIconType());
        if (value.getIcon() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getIcon());
        }
        statement.bindLong(16, value.getIconColor());
        statement.bindLong(17, value.getAmountUnit());
        statement.bindLong(18, value.getDailyAmount());
        statement.bindLong(19, value.getIncrementAmount());
        statement.bindLong(20, value.getCheckCount());
        statement.bindLong(21, value.getFailCount());
        statement.bindLong(22, value.getSecondsCost());
        statement.bindLong(23, value.getRate());
        statement.bindLong(24, value.getFastCheck());
        statement.bindLong(25, value.getCustomOrder());
        statement.bindLong(26, value.getLastModified());
      }
    };
    this.__deletionAdapterOfHabit = new EntityDeletionOrUpdateAdapter<Habit>(__db) {
      @Override
      public String createQuery() {
        // Only Id matters for deletion, so the bind below sets just placeholder 1.
        return "DELETE FROM `Habits` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Habit value) {
        statement.bindLong(1, value.getRecordId());
      }
    };
    this.__updateAdapterOfHabit = new EntityDeletionOrUpdateAdapter<Habit>(__db) {
      @Override
      public String createQuery() {
        // 27 placeholders: the 26 SET values in column order, then the WHERE key. OR REPLACE means
        // that if the new values clash with another row on a constrained column, SQLite removes
        // that other row so the update can proceed.
        return "UPDATE OR REPLACE `Habits` SET `Id` = ?,`CategoryId` = ?,`ArchiveDate` = ?,`Title` = ?,`Desc` = ?,`DtStart` = ?,`DtEnd` = ?,`LastDate` = ?,`Duration` = ?,`RRule` = ?,`RDate` = ?,`ExDate` = ?,`ExRule` = ?,`IconType` = ?,`Icon` = ?,`IconColor` = ?,`AmountUnit` = ?,`DailyAmount` = ?,`IncrementAmount` = ?,`CheckCount` = ?,`FailCount` = ?,`SecondsCost` = ?,`Rate` = ?,`FastCheck` = ?,`CustomOrder` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Habit value) {
        // SET values follow the same index order as the insert adapters, 1 to 26.
        statement.bindLong(1, value.getRecordId());
        statement.bindLong(2, value.getCategoryId());
        statement.bindLong(3, value.getArchiveDate());
        if (value.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDescription());
        }
        statement.bindLong(6, value.getStartTime());
        statement.bindLong(7, value.getEndTime());
        statement.bindLong(8, value.getLastDate());
        statement.bindLong(9, value.getDuration());
        if (value.getRecurrenceRule() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRecurrenceRule());
        }
        if (value.getRecurrenceDates() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRecurrenceDates());
        }
        if (value.getExceptionDates() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getExceptionDates());
        }
        if (value.getExceptionRule() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getExceptionRule());
        }
        statement.bindLong(14, value.getIconType());
        if (value.getIcon() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getIcon());
        }
        statement.bindLong(16, value.getIconColor());
        statement.bindLong(17, value.getAmountUnit());
        statement.bindLong(18, value.getDailyAmount());
        statement.bindLong(19, value.getIncrementAmount());
        statement.bindLong(20, value.getCheckCount());
        statement.bindLong(21, value.getFailCount());
        statement.bindLong(22, value.getSecondsCost());
        statement.bindLong(23, value.getRate());
        statement.bindLong(24, value.getFastCheck());
        statement.bindLong(25, value.getCustomOrder());
        statement.bindLong(26, value.getLastModified());
        // Placeholder 27 is the WHERE key and takes the same record id as SET Id at index 1, so
        // update rewrites a row in place and never changes its Id; moving a habit to another Id
        // needs a delete plus an insert.
        statement.bindLong(27, value.getRecordId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unquoted names; they resolve to the same Habits table and Id column the adapters quote
        // with backticks.
        String _query = "DELETE FROM Habits WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of Habits, as there is no condition.
        String _query = "DELETE FROM Habits ";
        return _query;
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Uses the OR IGNORE adapter, so inserting a Habit whose Id is already stored is a silent no-op.
   */
  @Override
  public void insert(final Habit habit) {
    // Throws when the calling thread is inside a coroutine-based transaction, where this blocking
    // call is not allowed; every method in the class starts with this check.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful runs. An exception from the adapter
    // skips it, so endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // With OR IGNORE, a conflicting row raises no exception, so the transaction still commits
      // with nothing written.
      __insertionAdapterOfHabit.insert(habit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final Habit habit) {
    // Same check and transaction pattern as insert; only the adapter differs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR REPLACE: a Habit whose Id is already stored overwrites that row entirely, and a new Id
      // adds a row, so save works for both create and overwrite.
      __insertionAdapterOfHabit_1.insert(habit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Habit habit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here; deleting a Habit that
      // has no stored row changes nothing and commits without error.
      __deletionAdapterOfHabit.handle(habit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Habit habit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this Id, zero rows change and nothing is inserted, unlike save; the
      // affected-row count is not returned to the caller.
      __updateAdapterOfHabit.handle(habit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement; the id is bound before the transaction
    // opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // The outer try makes sure release runs even when the delete or the commit throws, so the
    // shared statement is never left checked out.
    try {
      __db.beginTransaction();
      try {
        // Deleting an id that is not stored affects zero rows and is not treated as an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement to the cache lets the next deleteById reuse it instead of
      // compiling a new one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM Habits ";
    // Pooled query object with zero arguments; it is returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A single read needs no explicit transaction. false asks DBUtil not to copy the cursor into
    // memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 branch is only a guard against an empty
      // cursor.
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
  public int countModifiedBetween(final long start, final long end) {
    // The window is half-open, [start, end). With start = 1000 and end = 2000, rows stamped 1000
    // and 1999 count but 2000 does not, so adjacent windows [1000, 2000) and [2000, 3000) never
    // count a row twice.
    String _sql = "SELECT COUNT(*) FROM Habits WHERE LastModified >= ? AND LastModified < ? ";
    _sql += " ";
    // Excludes any habit for which SyncCaches holds a row with rAction = 1 and rType = 19 that
    // matches through rId = id.
    _sql += "AND NOT EXISTS(";
    _sql += "SELECT 1 FROM SyncCaches ";
    _sql += "   WHERE rAction = 1 AND rId = id AND rType = 19 ";
    _sql += ") ";
    // Two arguments, bound in placeholder order: start to index 1 and end to index 2. Passing them
    // swapped with start < end gives a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // The check comes after binding but before any database access, which is all it needs to
    // guard.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      // Returning the query object to the pool after the cursor is closed lets later queries of
      // similar size reuse it.
      _statement.release();
    }
  }

  @Override
  public List<Habit> getModifiedBetween(final long start, final long end) {
    // Same WHERE clause as countModifiedBetween, so, with no writes in between, the list size
    // equals that count for the same start and end.
    String _sql = "SELECT * FROM Habits WHERE LastModified >= ? AND LastModified < ? ";
    _sql += " ";
    _sql += "AND NOT EXISTS(";
    _sql += "SELECT 1 FROM SyncCaches ";
    _sql += "   WHERE rAction = 1 AND rId = id AND rType = 19 ";
    _sql += ") ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, and it stays open until the finally block
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once, before the row loop. The OrThrow variant raises
      // IllegalArgumentException if a column is absent, which SELECT * on Habits is expected to
      // rule out.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfArchiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ArchiveDate");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "RRule");
      final int _cursorIndexOfRecurrenceDates = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExceptionDates = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfExceptionRule = CursorUtil.getColumnIndexOrThrow(_cursor, "ExRule");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "IconType");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "Icon");
      final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "IconColor");
      final int _cursorIndexOfAmountUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "AmountUnit");
      final int _cursorIndexOfDailyAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "DailyAmount");
      final int _cursorIndexOfIncrementAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "IncrementAmount");
      final int _cursorIndexOfCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckCount");
      final int _cursorIndexOfFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "FailCount");
      final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfFastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "FastCheck");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The list is presized to the row count. An empty result gives an empty list, never null.
      final List<Habit> _result = new ArrayList<Habit>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in order and stops
      // after the last.
      while(_cursor.moveToNext()) {
        final Habit _item;
        // Each row gets a fresh Habit filled through its setters in column order; no object is
        // shared between rows.
        _item = new Habit();
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final long _tmpArchiveDate;
        _tmpArchiveDate = _cursor.getLong(_cursorIndexOfArchiveDate);
        _item.setArchiveDate(_tmpArchiveDate);
        final String _tmpTitle;
        // Text columns check isNull first so that a NULL in the database becomes a null field
        // rather than whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpLastDate;
        _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.setLastDate(_tmpLastDate);
        final int _tmpDuration;
        // Read with getInt to match the int setter, although the adapters bind this column with
        // bindLong.
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpRecurrenceRule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrenceRule = null;
        } else {
          _tmpRecurrenceRule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        _item.setRecurrenceRule(_tmpRecurrenceRule);
        final String _tmpRecurrenceDates;
        if (_cursor.isNull(_cursorIndexOfRecurrenceDates)) {
          _tmpRecurrenceDates = null;
        } else {
          _tmpRecurrenceDates = _cursor.getString(_cursorIndexOfRecurrenceDates);
        }
        _item.setRecurrenceDates(_tmpRecurrenceDates);
        final String _tmpExceptionDates;
        if (_cursor.isNull(_cursorIndexOfExceptionDates)) {
          _tmpExceptionDates = null;
        } else {
          _tmpExceptionDates = _cursor.getString(_cursorIndexOfExceptionDates);
        }
        _item.setExceptionDates(_tmpExceptionDates);
        final String _tmpExceptionRule;
        if (_cursor.isNull(_cursorIndexOfExceptionRule)) {
          _tmpExceptionRule = null;
        } else {
          _tmpExceptionRule = _cursor.getString(_cursorIndexOfExceptionRule);
        }
        _item.setExceptionRule(_tmpExceptionRule);
        final int _tmpIconType;
        _tmpIconType = _cursor.getInt(_cursorIndexOfIconType);
        _item.setIconType(_tmpIconType);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _item.setIcon(_tmpIcon);
        final int _tmpIconColor;
        _tmpIconColor = _cursor.getInt(_cursorIndexOfIconColor);
        _item.setIconColor(_tmpIconColor);
        final int _tmpAmountUnit;
        _tmpAmountUnit = _cursor.getInt(_cursorIndexOfAmountUnit);
        _item.setAmountUnit(_tmpAmountUnit);
        final int _tmpDailyAmount;
        _tmpDailyAmount = _cursor.getInt(_cursorIndexOfDailyAmount);
        _item.setDailyAmount(_tmpDailyAmount);
        final int _tmpIncrementAmount;
        _tmpIncrementAmount = _cursor.getInt(_cursorIndexOfIncrementAmount);
        _item.setIncrementAmount(_tmpIncrementAmount);
        final int _tmpCheckCount;
        _tmpCheckCount = _cursor.getInt(_cursorIndexOfCheckCount);
        _item.setCheckCount(_tmpCheckCount);
        final int _tmpFailCount;
        _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
        _item.setFailCount(_tmpFailCount);
        final int _tmpSecondsCost;
        _tmpSecondsCost = _cursor.getInt(_cursorIndexOfSecondsCost);
        _item.setSecondsCost(_tmpSecondsCost);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        _item.setRate(_tmpRate);
        final int _tmpFastCheck;
        _tmpFastCheck = _cursor.getInt(_cursorIndexOfFastCheck);
        _item.setFastCheck(_tmpFastCheck);
        final int _tmpCustomOrder;
        _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _item.setCustomOrder(_tmpCustomOrder);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        _result.add(_item);
      }
      // The list is handed to the caller; the cursor it was read from is closed in the finally
      // block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Habit> query(final SupportSQLiteQuery query) {
    // The caller owns the SupportSQLiteQuery, so unlike the other reads nothing is released here,
    // only the cursor is closed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The caller's SQL may select any subset of Habits columns, which is why each row goes
      // through the tolerant __cursorToHabit instead of the OrThrow lookups used elsewhere.
      final List<Habit> _result = new ArrayList<Habit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Habit _item;
        // The helper resolves column indices again on every call, so the lookup runs once per row
        // here.
        _item = __cursorToHabit(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Habit getById(final long id) {
    // One argument, the id. If several rows ever matched, only the first would be read.
    final String _sql = "SELECT * FROM Habits WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfArchiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ArchiveDate");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "RRule");
      final int _cursorIndexOfRecurrenceDates = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
      final int _cursorIndexOfExceptionDates = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
      final int _cursorIndexOfExceptionRule = CursorUtil.getColumnIndexOrThrow(_cursor, "ExRule");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "IconType");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "Icon");
      final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "IconColor");
      final int _cursorIndexOfAmountUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "AmountUnit");
      final int _cursorIndexOfDailyAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "DailyAmount");
      final int _cursorIndexOfIncrementAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "IncrementAmount");
      final int _cursorIndexOfCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckCount");
      final int _cursorIndexOfFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "FailCount");
      final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfFastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "FastCheck");
      final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final Habit _result;
      // With no matching row, the method returns null instead of throwing, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new Habit();
        final long _tmpRecordId;
        // The same column-by-column copy as getModifiedBetween, applied to at most one row.
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final long _tmpArchiveDate;
        _tmpArchiveDate = _cursor.getLong(_cursorIndexOfArchiveDate);
        _result.setArchiveDate(_tmpArchiveDate);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final long _tmpLastDate;
        _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _result.setLastDate(_tmpLastDate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpRecurrenceRule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrenceRule = null;
        } else {
          _tmpRecurrenceRule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        _result.setRecurrenceRule(_tmpRecurrenceRule);
        final String _tmpRecurrenceDates;
        if (_cursor.isNull(_cursorIndexOfRecurrenceDates)) {
          _tmpRecurrenceDates = null;
        } else {
          _tmpRecurrenceDates = _cursor.getString(_cursorIndexOfRecurrenceDates);
        }
        _result.setRecurrenceDates(_tmpRecurrenceDates);
        final String _tmpExceptionDates;
        if (_cursor.isNull(_cursorIndexOfExceptionDates)) {
          _tmpExceptionDates = null;
        } else {
          _tmpExceptionDates = _cursor.getString(_cursorIndexOfExceptionDates);
        }
        _result.setExceptionDates(_tmpExceptionDates);
        final String _tmpExceptionRule;
        if (_cursor.isNull(_cursorIndexOfExceptionRule)) {
          _tmpExceptionRule = null;
        } else {
          _tmpExceptionRule = _cursor.getString(_cursorIndexOfExceptionRule);
        }
        _result.setExceptionRule(_tmpExceptionRule);
        final int _tmpIconType;
        _tmpIconType = _cursor.getInt(_cursorIndexOfIconType);
        _result.setIconType(_tmpIconType);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.setIcon(_tmpIcon);
        final int _tmpIconColor;
        _tmpIconColor = _cursor.getInt(_cursorIndexOfIconColor);
        _result.setIconColor(_tmpIconColor);
        final int _tmpAmountUnit;
        _tmpAmountUnit = _cursor.getInt(_cursorIndexOfAmountUnit);
        _result.setAmountUnit(_tmpAmountUnit);
        final int _tmpDailyAmount;
        _tmpDailyAmount = _cursor.getInt(_cursorIndexOfDailyAmount);
        _result.setDailyAmount(_tmpDailyAmount);
        final int _tmpIncrementAmount;
        _tmpIncrementAmount = _cursor.getInt(_cursorIndexOfIncrementAmount);
        _result.setIncrementAmount(_tmpIncrementAmount);
        final int _tmpCheckCount;
        _tmpCheckCount = _cursor.getInt(_cursorIndexOfCheckCount);
        _result.setCheckCount(_tmpCheckCount);
        final int _tmpFailCount;
        _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
        _result.setFailCount(_tmpFailCount);
        final int _tmpSecondsCost;
        _tmpSecondsCost = _cursor.getInt(_cursorIndexOfSecondsCost);
        _result.setSecondsCost(_tmpSecondsCost);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        _result.setRate(_tmpRate);
        final int _tmpFastCheck;
        _tmpFastCheck = _cursor.getInt(_cursorIndexOfFastCheck);
        _result.setFastCheck(_tmpFastCheck);
        final int _tmpCustomOrder;
        _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
        _result.setCustomOrder(_tmpCustomOrder);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.setLastModified(_tmpLastModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are freed whether a Habit or null is returned.
      _statement.release();
    }
  }

  // Delegates to the interface's default implementation.
  @Override
  public Object findUnsynced(final long start, final long end, final Habit habit, final int mode,
      final kotlin.coroutines.Continuation continuation) {
    // The raw Continuation parameter and Object return are the Java view of a Kotlin suspend
    // function: the result is either the value or a marker that the call has suspended.
    return HabitDao.DefaultImpls.findUnsynced(this, start, end, habit, mode, continuation);
  }

  // Delegates to the interface's default implementation.
  @Override
  public boolean toggle(final Habit habit) {
    // Passing this lets the default body call the other DAO methods of this instance.
    return HabitDao.DefaultImpls.toggle(this, habit);
  }

  // Columns missing from the cursor leave the entity's defaults untouched.
  public final Habit __cursorToHabit(final Cursor _cursor) {
    final Habit _item;
    // getColumnIndex returns -1 for an absent column instead of throwing, and each check below
    // compares against that value.
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "Id");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "CategoryId");
    final int _cursorIndexOfArchiveDate = CursorUtil.getColumnIndex(_cursor, "ArchiveDate");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "Title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "Desc");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "DtStart");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "DtEnd");
    final int _cursorIndexOfLastDate = CursorUtil.getColumnIndex(_cursor, "LastDate");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "Duration");
    final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndex(_cursor, "RRule");
    final int _cursorIndexOfRecurrenceDates = CursorUtil.getColumnIndex(_cursor, "RDate");
    final int _cursorIndexOfExceptionDates = CursorUtil.getColumnIndex(_cursor, "ExDate");
    final int _cursorIndexOfExceptionRule = CursorUtil.getColumnIndex(_cursor, "ExRule");
    final int _cursorIndexOfIconType = CursorUtil.getColumnIndex(_cursor, "IconType");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndex(_cursor, "Icon");
    final int _cursorIndexOfIconColor = CursorUtil.getColumnIndex(_cursor, "IconColor");
    final int _cursorIndexOfAmountUnit = CursorUtil.getColumnIndex(_cursor, "AmountUnit");
    final int _cursorIndexOfDailyAmount = CursorUtil.getColumnIndex(_cursor, "DailyAmount");
    final int _cursorIndexOfIncrementAmount = CursorUtil.getColumnIndex(_cursor, "IncrementAmount");
    final int _cursorIndexOfCheckCount = CursorUtil.getColumnIndex(_cursor, "CheckCount");
    final int _cursorIndexOfFailCount = CursorUtil.getColumnIndex(_cursor, "FailCount");
    final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndex(_cursor, "SecondsCost");
    final int _cursorIndexOfRate = CursorUtil.getColumnIndex(_cursor, "Rate");
    final int _cursorIndexOfFastCheck = CursorUtil.getColumnIndex(_cursor, "FastCheck");
    final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(_cursor, "CustomOrder");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "LastModified");
    _item = new Habit();
    if (_cursorIndexOfRecordId != -1) {
      final long _tmpRecordId;
      _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
      _item.setRecordId(_tmpRecordId);
    }
    if (_cursorIndexOfCategoryId != -1) {
      final long _tmpCategoryId;
      _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
      _item.setCategoryId(_tmpCategoryId);
    }
    if (_cursorIndexOfArchiveDate != -1) {
      final long _tmpArchiveDate;
      _tmpArchiveDate = _cursor.getLong(_cursorIndexOfArchiveDate);
      _item.setArchiveDate(_tmpArchiveDate);
    }
    // Text fields pass two tests: the column must be present, and a present NULL value yields null
    // rather than a string.
    if (_cursorIndexOfTitle != -1) {
      final String _tmpTitle;
      if (_cursor.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
      }
      _item.setTitle(_tmpTitle);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      if (_cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      }
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfStartTime != -1) {
      final long _tmpStartTime;
      _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
      _item.setStartTime(_tmpStartTime);
    }
    if (_cursorIndexOfEndTime != -1) {
      final long _tmpEndTime;
      _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
      _item.setEndTime(_tmpEndTime);
    }
    if (_cursorIndexOfLastDate != -1) {
      final long _tmpLastDate;
      _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
      _item.setLastDate(_tmpLastDate);
    }
    // Duration, like the other int fields here, is read with getInt to match its setter.
    if (_cursorIndexOfDuration != -1) {
      final int _tmpDuration;
      _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
      _item.setDuration(_tmpDuration);
    }
    if (_cursorIndexOfRecurrenceRule != -1) {
      final String _tmpRecurrenceRule;
      if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
        _tmpRecurrenceRule = null;
      } else {
        _tmpRecurrenceRule = _cursor.getString(_cursorIndexOfRecurrenceRule);
      }
      _item.setRecurrenceRule(_tmpRecurrenceRule);
    }
    if (_cursorIndexOfRecurrenceDates != -1) {
      final String _tmpRecurrenceDates;
      if (_cursor.isNull(_cursorIndexOfRecurrenceDates)) {
        _tmpRecurrenceDates = null;
      } else {
        _tmpRecurrenceDates = _cursor.getString(_cursorIndexOfRecurrenceDates);
      }
      _item.setRecurrenceDates(_tmpRecurrenceDates);
    }
    if (_cursorIndexOfExceptionDates != -1) {
      final String _tmpExceptionDates;
      if (_cursor.isNull(_cursorIndexOfExceptionDates)) {
        _tmpExceptionDates = null;
      } else {
        _tmpExceptionDates = _cursor.getString(_cursorIndexOfExceptionDates);
      }
      _item.setExceptionDates(_tmpExceptionDates);
    }
    if (_cursorIndexOfExceptionRule != -1) {
      final String _tmpExceptionRule;
      if (_cursor.isNull(_cursorIndexOfExceptionRule)) {
        _tmpExceptionRule = null;
      } else {
        _tmpExceptionRule = _cursor.getString(_cursorIndexOfExceptionRule);
      }
      _item.setExceptionRule(_tmpExceptionRule);
    }
    if (_cursorIndexOfIconType != -1) {
      final int _tmpIconType;
      _tmpIconType = _cursor.getInt(_cursorIndexOfIconType);
      _item.setIconType(_tmpIconType);
    }
    if (_cursorIndexOfIcon != -1) {
      final String _tmpIcon;
      if (_cursor.isNull(_cursorIndexOfIcon)) {
        _tmpIcon = null;
      } else {
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
      }
      _item.setIcon(_tmpIcon);
    }
    if (_cursorIndexOfIconColor != -1) {
      final int _tmpIconColor;
      _tmpIconColor = _cursor.getInt(_cursorIndexOfIconColor);
      _item.setIconColor(_tmpIconColor);
    }
    if (_cursorIndexOfAmountUnit != -1) {
      final int _tmpAmountUnit;
      _tmpAmountUnit = _cursor.getInt(_cursorIndexOfAmountUnit);
      _item.setAmountUnit(_tmpAmountUnit);
    }
    if (_cursorIndexOfDailyAmount != -1) {
      final int _tmpDailyAmount;
      _tmpDailyAmount = _cursor.getInt(_cursorIndexOfDailyAmount);
      _item.setDailyAmount(_tmpDailyAmount);
    }
    if (_cursorIndexOfIncrementAmount != -1) {
      final int _tmpIncrementAmount;
      _tmpIncrementAmount = _cursor.getInt(_cursorIndexOfIncrementAmount);
      _item.setIncrementAmount(_tmpIncrementAmount);
    }
    if (_cursorIndexOfCheckCount != -1) {
      final int _tmpCheckCount;
      _tmpCheckCount = _cursor.getInt(_cursorIndexOfCheckCount);
      _item.setCheckCount(_tmpCheckCount);
    }
    if (_cursorIndexOfFailCount != -1) {
      final int _tmpFailCount;
      _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
      _item.setFailCount(_tmpFailCount);
    }
    if (_cursorIndexOfSecondsCost != -1) {
      final int _tmpSecondsCost;
      _tmpSecondsCost = _cursor.getInt(_cursorIndexOfSecondsCost);
      _item.setSecondsCost(_tmpSecondsCost);
    }
    if (_cursorIndexOfRate != -1) {
      final int _tmpRate;
      _tmpRate = _cursor.getInt(_cursorIndexOfRate);
      _item.setRate(_tmpRate);
    }
    if (_cursorIndexOfFastCheck != -1) {
      final int _tmpFastCheck;
      _tmpFastCheck = _cursor.getInt(_cursorIndexOfFastCheck);
      _item.setFastCheck(_tmpFastCheck);
    }
    if (_cursorIndexOfCustomOrder != -1) {
      final int _tmpCustomOrder;
      _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
      _item.setCustomOrder(_tmpCustomOrder);
    }
    // LastModified is read only when selected, so a partial projection without it leaves the
    // Habit's default in place.
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
      _item.setLastModified(_tmpLastModified);
    }
    // The Habit is returned even when no listed column is present, in which case it holds only its
    // constructor defaults.
    return _item;
  }
}
