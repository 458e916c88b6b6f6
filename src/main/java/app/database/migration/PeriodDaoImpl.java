/*
 * Maps Period objects to and from rows of the Periods table through one shared RoomDatabase. The
 * constructor builds the statement adapters and shared statements once. Each write method runs one
 * adapter or pooled statement inside its own transaction. Each read method binds its arguments to
 * a pooled RoomSQLiteQuery, walks the cursor, and copies the columns into a new Period. Cursors
 * and pooled queries are closed and released in finally blocks, so they are returned even when a
 * read throws. findInRange and countInRange filter by LastModified and leave out periods that have
 * a matching SyncCaches row, the table that SyncCacheDaoImpl writes.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodDaoImpl implements PeriodDao {
  // Every adapter and statement below is bound to this database, and every transaction in this
  // class begins and ends on it.
  public final RoomDatabase __db;

  // Used by insertPeriod. With OR IGNORE, a row that would break a constraint is skipped silently
  // and the stored row stays as it was.
  public final EntityInsertionAdapter<Period> __insertionAdapterOfPeriod;

  // Used by insertOrReplace. With OR REPLACE, SQLite deletes the row that conflicts and writes the
  // new one in its place.
  public final EntityInsertionAdapter<Period> __insertionAdapterOfPeriod_1;

  // Matches on Id alone, so periodId is the only field of the passed Period that affects which row
  // is deleted.
  public final EntityDeletionOrUpdateAdapter<Period> __deletionAdapterOfPeriod;

  // Used by updatePeriod to rewrite every column of the row whose Id equals periodId.
  public final EntityDeletionOrUpdateAdapter<Period> __updateAdapterOfPeriod;

  // Compiled once and then reused through acquire and release by deleteById, instead of being
  // prepared on each call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Has no WHERE clause, so executing it removes every row of Periods.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PeriodDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeriod = new EntityInsertionAdapter<Period>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Periods` (`Id`,`StartDate`,`EndDate`,`AverageRate`,`RateList`,`Comment`,`LastModified`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Period value) {
        // The parameter order must match the column list in createQuery: Id, StartDate, EndDate,
        // AverageRate, RateList, Comment, LastModified.
        stmt.bindLong(1, value.periodId);
        stmt.bindLong(2, value.startDate);
        stmt.bindLong(3, value.endDate);
        stmt.bindLong(4, value.averageRate);
        // RateList and Comment may be null, so each one is bound as SQL NULL explicitly rather
        // than passed to bindString.
        if (value.rateList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.rateList);
        }
        if (value.comment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.comment);
        }
        stmt.bindLong(7, value.lastModified);
      }
    };
    this.__insertionAdapterOfPeriod_1 = new EntityInsertionAdapter<Period>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Periods` (`Id`,`StartDate`,`EndDate`,`AverageRate`,`RateList`,`Comment`,`LastModified`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Period value) {
        // The bindings are the same as in the OR IGNORE adapter; only the conflict clause in the
        // SQL differs.
        stmt.bindLong(1, value.periodId);
        stmt.bindLong(2, value.startDate);
        stmt.bindLong(3, value.endDate);
        stmt.bindLong(4, value.averageRate);
        if (value.rateList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.rateList);
        }
        if (value.comment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.comment);
        }
        stmt.bindLong(7, value.lastModified);
      }
    };
    this.__deletionAdapterOfPeriod = new EntityDeletionOrUpdateAdapter<Period>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Periods` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Period value) {
        stmt.bindLong(1, value.periodId);
      }
    };
    this.__updateAdapterOfPeriod = new EntityDeletionOrUpdateAdapter<Period>(__db) {
      @Override
      public String createQuery() {
        // Id appears in both SET and WHERE, and both get periodId, so the row keeps its key. OR
        // REPLACE deletes any other row that the new values would collide with on a unique
        // constraint, instead of failing.
        return "UPDATE OR REPLACE `Periods` SET `Id` = ?,`StartDate` = ?,`EndDate` = ?,`AverageRate` = ?,`RateList` = ?,`Comment` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Period value) {
        stmt.bindLong(1, value.periodId);
        stmt.bindLong(2, value.startDate);
        stmt.bindLong(3, value.endDate);
        stmt.bindLong(4, value.averageRate);
        if (value.rateList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.rateList);
        }
        if (value.comment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.comment);
        }
        stmt.bindLong(7, value.lastModified);
        // Parameter 8 feeds the WHERE clause and selects the row to update.
        stmt.bindLong(8, value.periodId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Periods WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Periods ";
        return _query;
      }
    };
  }

  // Returns Collections.emptyList(), the shared immutable empty list; calling add on it throws
  // UnsupportedOperationException.
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  public void insertPeriod(final Period period) {
    // This is Room's guard against running a blocking call inside a suspending transaction, and it
    // throws before any work starts.
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back, so a failed write leaves nothing behind.
    try {
      __insertionAdapterOfPeriod.insert(period);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePeriod(final Period period) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here. A Period whose Id
      // matches no row changes nothing and raises no error.
      __updateAdapterOfPeriod.handle(period);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePeriod(final Period period) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, a Period with no matching Id deletes nothing, and this is not reported.
      __deletionAdapterOfPeriod.handle(period);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long kanbanId) {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is taken from Room and bound before the transaction begins. The outer
    // finally gives it back whatever happens inside.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, kanbanId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing the statement lets the next deleteById reuse the compiled statement. Without
      // this release, the next acquire has to compile a new one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void insertOrReplace(final Period period) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflicting row, such as one with the same Id, is replaced whole, so none of its old
      // column values survive.
      __insertionAdapterOfPeriod_1.insert(period);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Period findLatest() {
    // Only the row with the largest StartDate is read. When several rows share that StartDate, the
    // query does not fix which of them is returned.
    final String _sql = "SELECT * FROM Periods ORDER BY StartDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Passing false keeps the cursor as-is rather than copying it into memory, and null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a renamed
      // column fails here rather than yielding default values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
      final int _cursorIndexOfRateList = CursorUtil.getColumnIndexOrThrow(_cursor, "RateList");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final Period _result;
      // On an empty table the cursor has no first row, and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new Period();
        _result.periodId = _cursor.getLong(_cursorIndexOfId);
        _result.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _result.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        _result.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
        if (_cursor.isNull(_cursorIndexOfRateList)) {
          _result.rateList = null;
        } else {
          _result.rateList = _cursor.getString(_cursorIndexOfRateList);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, since the cursor reads
      // through it.
      _statement.release();
    }
  }

  @Override
  public Period findById(final long kanbanId) {
    // Only the first matching row is read. When no row has this Id, the result is null.
    final String _sql = "SELECT * FROM Periods WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kanbanId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
      final int _cursorIndexOfRateList = CursorUtil.getColumnIndexOrThrow(_cursor, "RateList");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final Period _result;
      if (_cursor.moveToFirst()) {
        _result = new Period();
        _result.periodId = _cursor.getLong(_cursorIndexOfId);
        _result.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _result.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        _result.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
        if (_cursor.isNull(_cursorIndexOfRateList)) {
          _result.rateList = null;
        } else {
          _result.rateList = _cursor.getString(_cursorIndexOfRateList);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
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
  public List<Period> findBetween(final long from, final long until) {
    // Both bounds are inclusive. For example, findBetween(10, 20) returns rows with StartDate 10
    // and 20 as well as those in between, sorted from earliest to latest.
    final String _sql = "SELECT * FROM Periods WHERE StartDate >= ? AND StartDate <= ? ORDER BY StartDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, until);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
      final int _cursorIndexOfRateList = CursorUtil.getColumnIndexOrThrow(_cursor, "RateList");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // getCount only sizes the list. A query with no matches returns an empty ArrayList, never
      // null.
      final List<Period> _result = new ArrayList<Period>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Period _item;
        _item = new Period();
        _item.periodId = _cursor.getLong(_cursorIndexOfId);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
        if (_cursor.isNull(_cursorIndexOfRateList)) {
          _item.rateList = null;
        } else {
          _item.rateList = _cursor.getString(_cursorIndexOfRateList);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _item.comment = null;
        } else {
          _item.comment = _cursor.getString(_cursorIndexOfComment);
        }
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
  public List<Period> findInRange(final long start, final long end) {
    // The LastModified window is half-open. For example, with start 100 and end 200, a row at 100
    // is included and a row at 200 is not. The NOT EXISTS clause then drops any period whose Id
    // equals rId in a SyncCaches row that has rAction 1 and rType 8.
    final String _sql = "SELECT * FROM Periods WHERE LastModified >= ? AND LastModified < ? "
        + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
        + "   WHERE rAction = 1 AND rId = id AND rType = 8 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
      final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
      final int _cursorIndexOfRateList = CursorUtil.getColumnIndexOrThrow(_cursor, "RateList");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The row mapping here is the same as in findBetween; only the filter in the SQL differs.
      final List<Period> _result = new ArrayList<Period>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Period _item;
        _item = new Period();
        _item.periodId = _cursor.getLong(_cursorIndexOfId);
        _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
        _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
        if (_cursor.isNull(_cursorIndexOfRateList)) {
          _item.rateList = null;
        } else {
          _item.rateList = _cursor.getString(_cursorIndexOfRateList);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _item.comment = null;
        } else {
          _item.comment = _cursor.getString(_cursorIndexOfComment);
        }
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
  public int countInRange(final long start, final long end) {
    // This applies the same filter as findInRange. For the same arguments, its count equals the
    // size of that list.
    final String _sql = "SELECT COUNT(*) FROM Periods WHERE LastModified >= ? AND LastModified < ? "
        + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
        + "   WHERE rAction = 1 AND rId = id AND rType = 8 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the branch that falls back to 0 is only a
      // guard.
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
  public List<Period> query(final SupportSQLiteQuery query) {
    this.__db.assertNotSuspendingTransaction();
    // The caller builds the query and keeps ownership of it, so it is not released here. Only the
    // cursor is closed.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Period> _result = new ArrayList<Period>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Period _item;
        // Each row goes through the lenient converter, because a caller's projection may leave out
        // some of the columns.
        _item = __entityCursorConverter_r3PeriodAsr3Period(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // getColumnIndex returns -1 for a column the cursor lacks. That field is then skipped and keeps
  // the value that new Period() gave it, instead of throwing as the fixed queries do.
  public final Period __entityCursorConverter_r3PeriodAsr3Period(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "StartDate");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "EndDate");
    final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndex(cursor, "AverageRate");
    final int _cursorIndexOfRateList = CursorUtil.getColumnIndex(cursor, "RateList");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndex(cursor, "Comment");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final Period _entity = new Period();
    if (_cursorIndexOfId != -1) {
      _entity.periodId = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfStartDate != -1) {
      _entity.startDate = cursor.getLong(_cursorIndexOfStartDate);
    }
    if (_cursorIndexOfEndDate != -1) {
      _entity.endDate = cursor.getLong(_cursorIndexOfEndDate);
    }
    if (_cursorIndexOfAverageRate != -1) {
      _entity.averageRate = cursor.getInt(_cursorIndexOfAverageRate);
    }
    if (_cursorIndexOfRateList != -1) {
      if (cursor.isNull(_cursorIndexOfRateList)) {
        _entity.rateList = null;
      } else {
        _entity.rateList = cursor.getString(_cursorIndexOfRateList);
      }
    }
    if (_cursorIndexOfComment != -1) {
      if (cursor.isNull(_cursorIndexOfComment)) {
        _entity.comment = null;
      } else {
        _entity.comment = cursor.getString(_cursorIndexOfComment);
      }
    }
    if (_cursorIndexOfLastModified != -1) {
      _entity.lastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    return _entity;
  }
}
