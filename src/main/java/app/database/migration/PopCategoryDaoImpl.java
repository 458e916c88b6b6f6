/*
 * Reads and writes rows of the PopCategories table, each holding an Id, a Name that may be null
 * and a LastModified number, mapped to PopCategory2 objects. The constructor builds four entity
 * adapters and two shared statements against one RoomDatabase. Each write method wraps one of
 * these in its own transaction. Reads acquire a pooled query, walk the cursor and release both in
 * a finally block. The changed-row queries select by a half-open LastModified range and leave out
 * rows that have a matching SyncCaches record.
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

@SuppressWarnings("unchecked")
public final class PopCategoryDaoImpl implements PopCategoryDao {
   /**
    * Shared by every adapter, statement and query here, and every transaction begins and ends on
    * it.
    */
   public final RoomDatabase database;

   public final EntityInsertionAdapter insertOrIgnoreAdapter;

   /**
    * Backs upsert: an existing row with the same Id is replaced as a whole by the bound values.
    */
   public final EntityInsertionAdapter insertOrReplaceAdapter;

   /**
    * Binds only the Id, so a delete matches by key alone, and the Name and LastModified of the
    * passed object play no part.
    */
   public final EntityDeletionOrUpdateAdapter deletionAdapter;

   /**
    * Binds four parameters: the three columns, then the Id again for the WHERE clause, so the row
    * is found by the object's own Id and its Id is written back unchanged.
    */
   public final EntityDeletionOrUpdateAdapter updateAdapter;

   /**
    * Pooled statement reused across deleteById calls; it must be released after each use so the
    * next call can acquire it.
    */
   public final SharedSQLiteStatement deleteByIdStatement;

   /**
    * Removes every row in the table, since its query has no WHERE clause.
    */
   public final SharedSQLiteStatement deleteAllStatement;

   public PopCategoryDaoImpl(final RoomDatabase __db) {
      super();
      this.database = __db;
      // Used by insert: if a row with the same Id already exists, the new row is silently skipped
      // and the stored values stay as they were.
      this.insertOrIgnoreAdapter = new EntityInsertionAdapter(__db) {
         // Parameter order must follow the column list in createQuery: 1 is Id, 2 is Name, 3 is
         // LastModified.
         public void bindCategory(SupportSQLiteStatement stmt, PopCategory2 value) {
            stmt.bindLong(1, value.id);
            String name = value.name;
            // A null name is written as SQL NULL through bindNull rather than passed to
            // bindString.
            if(name == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, name);
            }

            stmt.bindLong(3, value.lastModified);
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Object value) {
            bindCategory(stmt, (PopCategory2) value);
         }

         @Override
         public String createQuery() {
            return "INSERT OR IGNORE INTO `PopCategories` (`Id`,`Name`,`LastModified`) VALUES (?,?,?)";
         }
      };
      this.insertOrReplaceAdapter = new EntityInsertionAdapter(__db) {
         public void bindCategory(SupportSQLiteStatement stmt, PopCategory2 value) {
            stmt.bindLong(1, value.id);
            String name = value.name;
            if(name == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, name);
            }

            stmt.bindLong(3, value.lastModified);
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Object value) {
            bindCategory(stmt, (PopCategory2) value);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `PopCategories` (`Id`,`Name`,`LastModified`) VALUES (?,?,?)";
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindCategory(SupportSQLiteStatement stmt, PopCategory2 value) {
            stmt.bindLong(1, value.id);
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Object value) {
            bindCategory(stmt, (PopCategory2) value);
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `PopCategories` WHERE `Id` = ?";
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindCategory(SupportSQLiteStatement stmt, PopCategory2 value) {
            stmt.bindLong(1, value.id);
            String name = value.name;
            if(name == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, name);
            }

            stmt.bindLong(3, value.lastModified);
            // The fourth parameter fills WHERE `Id` = ? with the same value as parameter 1, so an
            // object whose Id has no row updates nothing.
            stmt.bindLong(4, value.id);
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Object value) {
            bindCategory(stmt, (PopCategory2) value);
         }

         @Override
         public String createQuery() {
            // With OR ABORT, a constraint conflict aborts the statement, and the exception skips
            // setTransactionSuccessful so the transaction rolls back.
            return "UPDATE OR ABORT `PopCategories` SET `Id` = ?,`Name` = ?,`LastModified` = ? WHERE `Id` = ?";
         }
      };
      this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM PopCategories WHERE Id = ?";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM PopCategories";
         }
      };
   }

   /**
    * No type converters are needed, since every column maps straight to a long or a String.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void deleteById(long id) {
      // Room rejects this blocking call when the caller is inside a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      // The pooled statement is acquired and bound before the transaction starts, and the outer
      // finally releases it even when the delete throws.
      SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
      stmt.bindLong(1, id);

      try {
         this.database.beginTransaction();

         try {
            stmt.executeUpdateDelete();
            // Only reached when executeUpdateDelete returns normally; without it endTransaction
            // rolls the delete back. An Id with no row deletes nothing and still commits.
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.deleteByIdStatement.release(stmt);
      }

   }

   @Override
   public int countChanged(long from, long to) {
      int _result;
      // Counts rows with from <= lastModified < to that have no SyncCaches row with rAction 1,
      // rType 1 and rId equal to their id. For from 100 and to 200, a row at 100 is counted and a
      // row at 200 is not.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM PopCategories WHERE lastModified >= ? AND lastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 1 ) ", 2);
      _statement.bindLong(1, from);
      _statement.bindLong(2, to);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      try {
         // COUNT(*) without GROUP BY yields one row, so the 0 fallback only covers an empty
         // cursor.
         if(_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List getChanged(long from, long to) {
      // Uses the same filter as countChanged, so for the same range the list size matches that
      // count unless the table changes between the two calls.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PopCategories WHERE lastModified >= ? AND lastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 1 ) ", 2);
      _statement.bindLong(1, from);
      _statement.bindLong(2, to);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      List _result;

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
         int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         // The cursor count presizes the list; an empty range gives an empty list rather than
         // null.
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpName;
            if(_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            // The constructor takes only Id and Name, so lastModified is set afterwards from its
            // own column.
            PopCategory2 _item = new PopCategory2(_cursor.getLong(_cursorIndexOfId), _tmpName);
            _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public void upsert(PopCategory2 item) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // The whole row is replaced. Use insert to keep an existing row untouched.
         this.insertOrReplaceAdapter.insert(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public PopCategory2 getById(long id) {
      PopCategory2 _result;
      // Only the first matching row is read; when none matches the method returns null rather than
      // throwing.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PopCategories WHERE id = ?", 1);
      _statement.bindLong(1, id);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      try {
         // getColumnIndexOrThrow fails if the result lacks one of the three columns, even when no
         // row matches.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
         int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         if(_cursor.moveToFirst()) {
            String _tmpName;
            if(_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            PopCategory2 _item = new PopCategory2(_cursor.getLong(_cursorIndexOfId), _tmpName);
            _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _result = _item;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public void delete(PopCategory2 item) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // handle binds the item's Id and runs the delete; a missing row is not an error and the
         // transaction still commits.
         this.deletionAdapter.handle(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void insert(PopCategory2 item) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.insertOrIgnoreAdapter.insert(item);
         // The commit happens even when the insert was ignored, so callers cannot tell from here
         // whether a row was added.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public List getAll() {
      // Reads the whole table in one pass with no ORDER BY, so row order is whatever SQLite
      // returns.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PopCategories", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      List _result;

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
         int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpName;
            if(_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            PopCategory2 _item = new PopCategory2(_cursor.getLong(_cursorIndexOfId), _tmpName);
            _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _result.add(_item);
         }
      } finally {
         // Closing the cursor and releasing the query run even when mapping throws, which returns
         // the query to Room's pool.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }
}
