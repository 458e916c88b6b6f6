/*
 * Reads and writes `ImageKeeper` rows in the `ImageKeepers` table through Room. The constructor
 * builds every insert, delete and update adapter and every shared delete statement once, all bound
 * to the same database. Read methods bind their arguments into a pooled `RoomSQLiteQuery`, map
 * each cursor row field by field into an `ImageKeeper`, and then close the cursor and release the
 * query. Write methods run one statement inside a database transaction that is marked successful
 * only if the statement returns without throwing. Every public method first runs Room's check that
 * the caller is not inside a suspending transaction.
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

public final class ImageKeeperDaoImpl implements KbCardStore {
	/**
	 * Shared by every adapter and statement below, and the source of the transactions that the
	 * write methods open and close.
	 */
	public final RoomDatabase database;

	public final EntityInsertionAdapter insertIgnoreAdapter;

	/**
	 * `insert` uses this adapter. With `Type`, `Id` and `Name` as the table's primary key, writing
	 * the same key again with a new `LastModified` replaces the old row instead of failing.
	 */
	public final EntityInsertionAdapter insertReplaceAdapter;

	/**
	 * Matches a row on all three key columns, so a delete only removes the row whose `Type`, `Id`
	 * and `Name` equal the entity's own values.
	 */
	public final EntityDeletionOrUpdateAdapter deleteAdapter;

	/**
	 * The SET values and the WHERE values both come from the same entity. The key columns are
	 * therefore rewritten to their current values, and only `LastModified` actually changes.
	 */
	public final EntityDeletionOrUpdateAdapter updateAdapter;

	/**
	 * Each of these three statements is compiled once and reused between calls through `acquire`
	 * and `release`.
	 */
	public final SharedSQLiteStatement deleteByKeyStatement;

	public final SharedSQLiteStatement deleteByTypeAndIdStatement;

	public final SharedSQLiteStatement deleteAllStatement;

	public ImageKeeperDaoImpl(final RoomDatabase database) {
		this.database = database;
		insertIgnoreAdapter = new EntityInsertionAdapter<ImageKeeper>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `ImageKeepers` (`Type`,`Id`,`Name`,`LastModified`) VALUES (?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ImageKeeper entity) {
				// Indexes 1 to 4 follow the column order written in `createQuery`. Reordering
				// either one without the other would put values into the wrong columns.
				stmt.bindLong(1, entity.type);
				stmt.bindLong(2, entity.id);
				// A Java null `name` is bound as SQL NULL rather than as a string.
				if (entity.name == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.name);
				}
				stmt.bindLong(4, entity.lastModified);
			}
		};
		insertReplaceAdapter = new EntityInsertionAdapter<ImageKeeper>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `ImageKeepers` (`Type`,`Id`,`Name`,`LastModified`) VALUES (?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ImageKeeper entity) {
				stmt.bindLong(1, entity.type);
				stmt.bindLong(2, entity.id);
				if (entity.name == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.name);
				}
				stmt.bindLong(4, entity.lastModified);
			}
		};
		deleteAdapter = new EntityDeletionOrUpdateAdapter<ImageKeeper>(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `ImageKeepers` WHERE `Type` = ? AND `Id` = ? AND `Name` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ImageKeeper entity) {
				stmt.bindLong(1, entity.type);
				stmt.bindLong(2, entity.id);
				if (entity.name == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.name);
				}
			}
		};
		updateAdapter = new EntityDeletionOrUpdateAdapter<ImageKeeper>(database) {
			@Override
			public String createQuery() {
				return "UPDATE OR REPLACE `ImageKeepers` SET `Type` = ?,`Id` = ?,`Name` = ?,`LastModified` = ? WHERE `Type` = ? AND `Id` = ? AND `Name` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ImageKeeper entity) {
				stmt.bindLong(1, entity.type);
				stmt.bindLong(2, entity.id);
				if (entity.name == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.name);
				}
				stmt.bindLong(4, entity.lastModified);
				// Indexes 5 to 7 bind the entity's key a second time, this time for the WHERE
				// clause.
				stmt.bindLong(5, entity.type);
				stmt.bindLong(6, entity.id);
				if (entity.name == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.name);
				}
			}
		};
		deleteByKeyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM ImageKeepers WHERE Type = ? AND Id = ? AND Name = ?";
			}
		};
		deleteByTypeAndIdStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM ImageKeepers WHERE Type = ? AND Id = ?";
			}
		};
		deleteAllStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// The statement has no WHERE clause, so it clears the whole table.
				return "DELETE FROM ImageKeepers ";
			}
		};
	}

	/**
	 * No type converters are needed, because every mapped column is a plain integer or text value.
	 */
	public static List getRequiredConverters() {
		return Collections.emptyList();
	}

	@Override
	public List getImageKeepers(final int type, final long id) {
		final String _sql = "SELECT * FROM ImageKeepers WHERE Type = ? AND Id = ? ORDER BY LastModified ASC";
		RoomSQLiteQuery _statementHolder = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_statementHolder.bindLong(_argIndex, type);
		_argIndex ++;
		_statementHolder.bindLong(_argIndex, id);
		database.assertNotSuspendingTransaction();
		Cursor _cursor = DBUtil.query(database, _statementHolder, false, null);
		try {
			// Column indexes are looked up by name once, before the loop. A column missing from
			// the table throws here, before any row is read.
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			// The list is pre-sized from the cursor's row count.
			final List _result = new ArrayList(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final ImageKeeper _item;
				_item = new ImageKeeper();
				_item.type = _cursor.getInt(_cursorIndexOfType);
				_item.id = _cursor.getLong(_cursorIndexOfId);
				// A NULL `Name` is mapped back to Java null instead of being read with
				// `getString`.
				if (_cursor.isNull(_cursorIndexOfName)) {
					_item.name = null;
				} else {
					_item.name = _cursor.getString(_cursorIndexOfName);
				}
				_item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statementHolder.release();
		}
	}

	@Override
	public ImageKeeper getImageKeeper(final int type, final long id, final String name) {
		final String _sql = "SELECT * FROM ImageKeepers WHERE Type = ? AND Id = ? AND Name = ? ";
		RoomSQLiteQuery _statementHolder = RoomSQLiteQuery.acquire(_sql, 3);
		int _argIndex = 1;
		_statementHolder.bindLong(_argIndex, type);
		_argIndex ++;
		_statementHolder.bindLong(_argIndex, id);
		_argIndex ++;
		if (name == null) {
			_statementHolder.bindNull(_argIndex);
		} else {
			_statementHolder.bindString(_argIndex, name);
		}
		database.assertNotSuspendingTransaction();
		Cursor _cursor = DBUtil.query(database, _statementHolder, false, null);
		try {
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final ImageKeeper _result;
			// Only the first row is read. Because the three columns form the primary key, the
			// query can match at most one row.
			if(_cursor.moveToFirst()) {
				_result = new ImageKeeper();
				_result.type = _cursor.getInt(_cursorIndexOfType);
				_result.id = _cursor.getLong(_cursorIndexOfId);
				if (_cursor.isNull(_cursorIndexOfName)) {
					_result.name = null;
				} else {
					_result.name = _cursor.getString(_cursorIndexOfName);
				}
				_result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statementHolder.release();
		}
	}

	@Override
	public void insert(final ImageKeeper entity) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			insertReplaceAdapter.insert(entity);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void delete(final ImageKeeper entity) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			deleteAdapter.handle(entity);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void deleteImageKeepers(final int type, final long id) {
		database.assertNotSuspendingTransaction();
		// The statement is acquired and bound before the transaction starts. The outer `finally`
		// returns it to the shared pool even when the delete throws.
		final SupportSQLiteStatement _stmt = deleteByTypeAndIdStatement.acquire();
		int _argIndex = 1;
		_stmt.bindLong(_argIndex, type);
		_argIndex ++;
		_stmt.bindLong(_argIndex, id);
		try {
			database.beginTransaction();
			try {
				_stmt.executeUpdateDelete();
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} finally {
			deleteByTypeAndIdStatement.release(_stmt);
		}
	}

	@Override
	public void deleteImageKeeper(final int type, final long id, final String name) {
		database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = deleteByKeyStatement.acquire();
		int _argIndex = 1;
		_stmt.bindLong(_argIndex, type);
		_argIndex ++;
		_stmt.bindLong(_argIndex, id);
		_argIndex ++;
		if (name == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, name);
		}
		try {
			database.beginTransaction();
			try {
				_stmt.executeUpdateDelete();
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} finally {
			deleteByKeyStatement.release(_stmt);
		}
	}
}
