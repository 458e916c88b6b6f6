/*
 * Reads and writes `PlanCategories` rows through a RoomDatabase. The constructor builds four
 * entity adapters and two shared statements once, and each write method runs its adapter or
 * statement inside a transaction. Reads run SQL through DBUtil.query and map the five columns into
 * a PlanCategory: the constructor takes four values and lastModified is assigned afterwards. Each
 * fixed-SQL read closes its cursor and releases its query in finally. Two reads share a half-open
 * lastModified window that leaves out categories with a matching SyncCaches row, and query() maps
 * any raw query through readPlanCategory, which tolerates missing columns.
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

public final class PlanCategoryDaoImpl implements PlanCategoryDao {
  public final RoomDatabase __db;

  /**
   * Used by insert(): INSERT OR IGNORE leaves an existing row with the same Id unchanged and
   * raises no error, so inserting a duplicate is a silent no-op.
   */
  public final EntityInsertionAdapter<PlanCategory> __insertAdapterOfPlanCategory;

  /**
   * Used by upsert(): INSERT OR REPLACE deletes any row with the same Id and writes all five
   * values from the given object.
   */
  public final EntityInsertionAdapter<PlanCategory> __insertionAdapterOfPlanCategory_1;

  /**
   * Used by delete(): only the Id is bound, so the other fields of the passed object play no part
   * in which row goes.
   */
  public final EntityDeletionOrUpdateAdapter<PlanCategory> __deletionAdapterOfPlanCategory;

  /**
   * Used by update(): every column is rewritten from the object, and a constraint violation aborts
   * the statement and raises an error.
   */
  public final EntityDeletionOrUpdateAdapter<PlanCategory> __updateAdapterOfPlanCategory;

  /**
   * One compiled statement is shared across deleteById calls; each use must pair acquire() with
   * release().
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlanCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlanCategory = new EntityInsertionAdapter<PlanCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `PlanCategories` (`Id`,`Name`,`IconName`,`IconTint`,`LastModified`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanCategory value) {
        // Placeholder positions follow the column list order, Id=1 through LastModified=5. The
        // nullable strings go through bindNull because the platform's bindString does not accept
        // null.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.iconName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iconName);
        }
        stmt.bindLong(4, value.iconTint);
        stmt.bindLong(5, value.lastModified);
      }
    };
    this.__insertionAdapterOfPlanCategory_1 = new EntityInsertionAdapter<PlanCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlanCategories` (`Id`,`Name`,`IconName`,`IconTint`,`LastModified`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanCategory value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.iconName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iconName);
        }
        stmt.bindLong(4, value.iconTint);
        stmt.bindLong(5, value.lastModified);
      }
    };
    this.__deletionAdapterOfPlanCategory = new EntityDeletionOrUpdateAdapter<PlanCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlanCategories` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanCategory value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPlanCategory = new EntityDeletionOrUpdateAdapter<PlanCategory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlanCategories` SET `Id` = ?,`Name` = ?,`IconName` = ?,`IconTint` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanCategory value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.iconName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iconName);
        }
        stmt.bindLong(4, value.iconTint);
        stmt.bindLong(5, value.lastModified);
        // The sixth placeholder is the WHERE key. Binding the same Id here and at position 1 means
        // an update matches and keeps the row's own Id.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanCategories WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanCategories";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a plain long, int or String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PlanCategory category) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the work back.
      __insertAdapterOfPlanCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(PlanCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanCategory_1.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlanCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlanCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PlanCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlanCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long categoryId) {
    __db.assertNotSuspendingTransaction();
    // The Id is bound before the try, and release() sits in the outer finally, so the shared
    // statement goes back even if the transaction fails. An Id with no matching row deletes
    // nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, categoryId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public PlanCategory getById(long categoryId) {
    // `id` in lowercase still matches the `Id` column, because SQLite identifiers are
    // case-insensitive.
    final String _sql = "SELECT * FROM PlanCategories WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks a column, so these lookups fail fast on a
      // schema that does not match.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfIconTint = CursorUtil.getColumnIndexOrThrow(_cursor, "IconTint");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final PlanCategory _result;
      // Only the first row is read; Id is the primary key, so at most one row matches. No match
      // returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpIconTint;
        _tmpIconTint = _cursor.getInt(_cursorIndexOfIconTint);
        // lastModified is not a constructor argument, so it is copied onto the object after
        // construction.
        _result = new PlanCategory(_tmpId,_tmpName,_tmpIconName,_tmpIconTint);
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
  public List<PlanCategory> getAll() {
    final String _sql = "SELECT * FROM PlanCategories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfIconTint = CursorUtil.getColumnIndexOrThrow(_cursor, "IconTint");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<PlanCategory> _result = new ArrayList<PlanCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpIconTint;
        _tmpIconTint = _cursor.getInt(_cursorIndexOfIconTint);
        _item = new PlanCategory(_tmpId,_tmpName,_tmpIconName,_tmpIconTint);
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
  public List<PlanCategory> getModifiedBetween(long startTime, long endTime) {
    // The window is half-open: with start=1000 and end=2000, rows at 1000 and 1999 are included
    // and a row at 2000 is not, so back-to-back windows never overlap. The NOT EXISTS removes any
    // category whose Id has a SyncCaches row with rAction = 1 and rType = 1. Given the SyncCaches
    // columns created in the migration (UId, RType, RId, RIdString, RAction), the bare `id`
    // resolves to the outer PlanCategories Id.
    final String _sql = "SELECT * FROM PlanCategories WHERE lastModified >= ? AND lastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 1 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfIconTint = CursorUtil.getColumnIndexOrThrow(_cursor, "IconTint");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<PlanCategory> _result = new ArrayList<PlanCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanCategory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        final int _tmpIconTint;
        _tmpIconTint = _cursor.getInt(_cursorIndexOfIconTint);
        _item = new PlanCategory(_tmpId,_tmpName,_tmpIconName,_tmpIconTint);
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
  public int countUnsyncedBetween(long startTime, long endTime) {
    // The filter is the same as in getModifiedBetween, so for the same arguments this count equals
    // the size of that list.
    final String _sql = "SELECT COUNT(*) FROM PlanCategories WHERE lastModified >= ? AND lastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 1 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row; the else branch returns 0 if the cursor is empty anyway.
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

  // Reads the current row; columns absent from the cursor keep their default values.
  public final PlanCategory readPlanCategory(Cursor cursor) {
    // getColumnIndex returns -1 for an absent column instead of throwing, and each branch below
    // tests for that.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "Name");
    final int _cursorIndexOfIconName = CursorUtil.getColumnIndex(cursor, "IconName");
    final int _cursorIndexOfIconTint = CursorUtil.getColumnIndex(cursor, "IconTint");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final long _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final String _tmpName;
    // The -1 test comes first, so isNull is never called with a missing index.
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpIconName;
    if (_cursorIndexOfIconName == -1 || cursor.isNull(_cursorIndexOfIconName)) {
      _tmpIconName = null;
    } else {
      _tmpIconName = cursor.getString(_cursorIndexOfIconName);
    }
    final int _tmpIconTint;
    if (_cursorIndexOfIconTint == -1) {
      _tmpIconTint = 0;
    } else {
      _tmpIconTint = cursor.getInt(_cursorIndexOfIconTint);
    }
    final PlanCategory _entity = new PlanCategory(_tmpId,_tmpName,_tmpIconName,_tmpIconTint);
    // When LastModified is absent, the field keeps whatever value the constructor left.
    if (_cursorIndexOfLastModified != -1) {
      _entity.lastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    return _entity;
  }

  /**
   * Column positions are looked up again for every row inside readPlanCategory, because the
   * columns of a raw query are not fixed. Only the cursor is closed here; the passed query is not
   * released.
   */
  @Override
  public List<PlanCategory> query(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<PlanCategory> _result = new ArrayList<PlanCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanCategory _item;
        _item = readPlanCategory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
