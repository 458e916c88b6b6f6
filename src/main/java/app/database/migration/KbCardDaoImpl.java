/*
 * Reads and writes rows of the KbCards table through Room, turning each row's thirty-four columns
 * into a KbCard and back. The constructor builds the statement objects once; every write method
 * reuses them inside its own transaction, with insertCard skipping conflicting rows and upsertCard
 * replacing them. Read methods acquire a pooled RoomSQLiteQuery, bind arguments in the order the
 * SQL's placeholders appear, walk the cursor, and close the cursor and release the query in
 * finally blocks. On an empty cursor, counting reads fall back to 0, single-row lookups to null or
 * 0, and list reads to an empty list. Two search methods join the KbCardFts full-text table and
 * return each card with its MATCHINFO blob.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Implements KbCardDao with one RoomDatabase shared by every method. Each read and write first
 * calls assertNotSuspendingTransaction, so every method here blocks its calling thread until
 * SQLite returns. Apart from the final fields set in the constructor, the class keeps no state
 * between calls. The read methods repeat the same column-to-field mapping for KbCard. A column
 * added to KbCards has to be added to every mapping block, to all three 34-column bind methods,
 * and to cardFromCursor, or that column is silently dropped on some paths.
 */
public final class KbCardDaoImpl implements KbCardDao {
	/**
	 * The database every query, statement and transaction in this class runs against. The adapters
	 * and shared statements below are built against the same instance, so their writes join the
	 * transactions that the DAO methods open on it.
	 */
	public final RoomDatabase __db;
	/**
	 * Insert adapter whose SQL uses OR IGNORE. insertCard is the only shown caller. A row that
	 * would break a constraint of KbCards is dropped without an error, and the existing row stays
	 * as it was.
	 */
	public final EntityInsertionAdapter<KbCard> __insertAdapterOfKbCard;
	/**
	 * Second insert adapter with the same column list and binding, but with OR REPLACE. upsertCard
	 * calls it, so a conflicting stored row is deleted and the new values are written in its
	 * place.
	 */
	public final EntityInsertionAdapter<KbCard> __insertAdapterOfKbCard_1;
	/**
	 * Delete adapter keyed on the entity's cardId alone. The other fields of the KbCard passed to
	 * deleteCard play no part in which row goes.
	 */
	public final EntityDeletionOrUpdateAdapter<KbCard> __deleteAdapterOfKbCard;
	/**
	 * Update adapter that rewrites all 34 columns of the row whose Id equals the entity's cardId.
	 * It writes each field even when the field is unchanged, so a KbCard read earlier overwrites
	 * any newer stored values.
	 */
	public final EntityDeletionOrUpdateAdapter<KbCard> __updateAdapterOfKbCard;
	/**
	 * Reusable compiled statement for deleteById. acquire hands out the statement and release
	 * returns it. A caller must release it even when execution fails, or no other thread can get
	 * the statement back.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteById;
	/**
	 * Shared statement whose SQL has no WHERE clause, so executing it removes every row in KbCards
	 * at once.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
	/**
	 * Builds every adapter and shared statement up front against the given database. createQuery
	 * on each is only the SQL text; Room compiles it when the adapter or statement is first used.
	 */
	public KbCardDaoImpl(@NonNull final RoomDatabase global) {
		this.__db = global;
		this.__insertAdapterOfKbCard = new EntityInsertionAdapter<KbCard>(global) {
			@Override
			public String createQuery() {
				// The 34 column names and the 34 placeholders line up one to one. A column added
				// here needs a matching placeholder and a matching bind call in bind below, or
				// SQLite rejects the statement or writes values into the wrong columns.
				return "INSERT OR IGNORE INTO `KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RDate`,`ExDate`,`InstanceCount`,`Archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			// Binds the entity's fields in the exact order of the column list, starting at index 1
			// as SQLite requires. For example, index 17 must carry rrule because Rrule is the
			// seventeenth column named in the INSERT.
			@Override
			public void bind(@NonNull final SupportSQLiteStatement statement,
					@NonNull final KbCard entity) {
				// Every integer-valued field, int or long, goes through bindLong. SQLite stores
				// all of them as INTEGER, and the read paths narrow them back with getInt or
				// getLong.
				statement.bindLong(1, entity.cardId);
				statement.bindLong(2, entity.kanbanId);
				statement.bindLong(3, entity.listId);
				// The seven String fields (name, description, headIconRscName, rrule,
				// notificationUuid, rdate, exdate) are each checked for null first. bindString
				// rejects a null argument, so a null field is written as SQL NULL through bindNull
				// instead.
				if (entity.name == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.name);
				}
				if (entity.description == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.description);
				}
				// Colors are int fields widened to long for binding. A negative ARGB int stays
				// negative in the INTEGER column and reads back unchanged through getInt.
				statement.bindLong(6, entity.frameColor);
				statement.bindLong(7, entity.boardColor);
				if (entity.headIconRscName == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.headIconRscName);
				}
				statement.bindLong(9, entity.status);
				statement.bindLong(10, entity.listCount);
				statement.bindLong(11, entity.listDoneCount);
				statement.bindLong(12, entity.commentCount);
				statement.bindLong(13, entity.imageCount);
				statement.bindLong(14, entity.startDate);
				statement.bindLong(15, entity.endDate);
				statement.bindLong(16, entity.remindTime);
				if (entity.rrule == null) {
					statement.bindNull(17);
				} else {
					statement.bindString(17, entity.rrule);
				}
				statement.bindLong(18, entity.eventId);
				statement.bindLong(19, entity.reminderId);
				statement.bindLong(20, entity.customOrder);
				statement.bindLong(21, entity.lastModified);
				if (entity.notificationUuid == null) {
					statement.bindNull(22);
				} else {
					statement.bindString(22, entity.notificationUuid);
				}
				statement.bindLong(23, entity.costSeconds);
				statement.bindLong(24, entity.childrenCostSeconds);
				statement.bindLong(25, entity.alarmId);
				statement.bindLong(26, entity.doneDate);
				statement.bindLong(27, entity.dtStart);
				statement.bindLong(28, entity.dtEnd);
				statement.bindLong(29, entity.lastDate);
				statement.bindLong(30, entity.duration);
				if (entity.rdate == null) {
					statement.bindNull(31);
				} else {
					statement.bindString(31, entity.rdate);
				}
				if (entity.exdate == null) {
					statement.bindNull(32);
				} else {
					statement.bindString(32, entity.exdate);
				}
				// The last two bindings fill placeholders 33 and 34. The statement expects exactly
				// 34 arguments, so the final index here must equal the column count.
				statement.bindLong(33, entity.instanceCount);
				statement.bindLong(34, entity.archived);
			}
		};
		this.__insertAdapterOfKbCard_1 = new EntityInsertionAdapter<KbCard>(global) {
			@Override
			public String createQuery() {
				// OR REPLACE makes SQLite delete any stored row that conflicts with the new one on
				// a uniqueness constraint before inserting. A row with the same Id is therefore
				// replaced outright rather than merged.
				return "INSERT OR REPLACE INTO `KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RDate`,`ExDate`,`InstanceCount`,`Archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			// Binds with the same order and null handling as the OR IGNORE adapter above. The two
			// bind bodies must be kept identical, or insertCard and upsertCard would write
			// different column layouts.
			@Override
			public void bind(@NonNull final SupportSQLiteStatement statement,
					@NonNull final KbCard entity) {
				statement.bindLong(1, entity.cardId);
				statement.bindLong(2, entity.kanbanId);
				statement.bindLong(3, entity.listId);
				if (entity.name == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.name);
				}
				if (entity.description == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.description);
				}
				statement.bindLong(6, entity.frameColor);
				statement.bindLong(7, entity.boardColor);
				if (entity.headIconRscName == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.headIconRscName);
				}
				statement.bindLong(9, entity.status);
				statement.bindLong(10, entity.listCount);
				statement.bindLong(11, entity.listDoneCount);
				statement.bindLong(12, entity.commentCount);
				statement.bindLong(13, entity.imageCount);
				statement.bindLong(14, entity.startDate);
				statement.bindLong(15, entity.endDate);
				statement.bindLong(16, entity.remindTime);
				if (entity.rrule == null) {
					statement.bindNull(17);
				} else {
					statement.bindString(17, entity.rrule);
				}
				statement.bindLong(18, entity.eventId);
				statement.bindLong(19, entity.reminderId);
				statement.bindLong(20, entity.customOrder);
				statement.bindLong(21, entity.lastModified);
				if (entity.notificationUuid == null) {
					statement.bindNull(22);
				} else {
					statement.bindString(22, entity.notificationUuid);
				}
				statement.bindLong(23, entity.costSeconds);
				statement.bindLong(24, entity.childrenCostSeconds);
				statement.bindLong(25, entity.alarmId);
				statement.bindLong(26, entity.doneDate);
				statement.bindLong(27, entity.dtStart);
				statement.bindLong(28, entity.dtEnd);
				statement.bindLong(29, entity.lastDate);
				statement.bindLong(30, entity.duration);
				if (entity.rdate == null) {
					statement.bindNull(31);
				} else {
					statement.bindString(31, entity.rdate);
				}
				if (entity.exdate == null) {
					statement.bindNull(32);
				} else {
					statement.bindString(32, entity.exdate);
				}
				statement.bindLong(33, entity.instanceCount);
				statement.bindLong(34, entity.archived);
			}
		};
		this.__deleteAdapterOfKbCard = new EntityDeletionOrUpdateAdapter<KbCard>(global) {
			@Override
			public String createQuery() {
				// Matches on Id only, with a single placeholder. Deleting a card that is not
				// stored affects no row and raises no error.
				return "DELETE FROM `KbCards` WHERE `Id` = ?";
			}

			@Override
			public void bind(@NonNull final SupportSQLiteStatement statement,
					@NonNull final KbCard entity) {
				// Only cardId is bound. The delete depends on nothing else in the entity, so a
				// KbCard holding just the right cardId is enough.
				statement.bindLong(1, entity.cardId);
			}
		};
		this.__updateAdapterOfKbCard = new EntityDeletionOrUpdateAdapter<KbCard>(global) {
			@Override
			public String createQuery() {
				// UPDATE OR REPLACE sets all 34 columns and adds a 35th placeholder for the WHERE
				// Id. If the new values collide with another row's uniqueness constraint, SQLite
				// deletes that other row so that this update can succeed.
				return "UPDATE OR REPLACE `KbCards` SET `Id` = ?,`KanbanId` = ?,`ListId` = ?,`Name` = ?,`Description` = ?,`FrameColor` = ?,`BoardColor` = ?,`HeadIconRscName` = ?,`Status` = ?,`ListCount` = ?,`ListDoneCount` = ?,`CommentCount` = ?,`ImageCount` = ?,`StartDate` = ?,`EndDate` = ?,`RemindTime` = ?,`Rrule` = ?,`EventId` = ?,`ReminderId` = ?,`CustomOrder` = ?,`LastModified` = ?,`NotificationUUID` = ?,`CostSeconds` = ?,`ChildrenCostSeconds` = ?,`AlarmId` = ?,`DoneDate` = ?,`DtStart` = ?,`DtEnd` = ?,`LastDate` = ?,`Duration` = ?,`RDate` = ?,`ExDate` = ?,`InstanceCount` = ?,`Archived` = ? WHERE `Id` = ?";
			}

			@Override
			public void bind(@NonNull final SupportSQLiteStatement statement,
					@NonNull final KbCard entity) {
				// Placeholders 1 to 34 follow the SET list in order; placeholder 35 belongs to the
				// WHERE clause.
				statement.bindLong(1, entity.cardId);
				statement.bindLong(2, entity.kanbanId);
				statement.bindLong(3, entity.listId);
				if (entity.name == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.name);
				}
				if (entity.description == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.description);
				}
				statement.bindLong(6, entity.frameColor);
				statement.bindLong(7, entity.boardColor);
				if (entity.headIconRscName == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.headIconRscName);
				}
				statement.bindLong(9, entity.status);
				statement.bindLong(10, entity.listCount);
				statement.bindLong(11, entity.listDoneCount);
				statement.bindLong(12, entity.commentCount);
				statement.bindLong(13, entity.imageCount);
				statement.bindLong(14, entity.startDate);
				statement.bindLong(15, entity.endDate);
				statement.bindLong(16, entity.remindTime);
				if (entity.rrule == null) {
					statement.bindNull(17);
				} else {
					statement.bindString(17, entity.rrule);
				}
				statement.bindLong(18, entity.eventId);
				statement.bindLong(19, entity.reminderId);
				statement.bindLong(20, entity.customOrder);
				statement.bindLong(21, entity.lastModified);
				if (entity.notificationUuid == null) {
					statement.bindNull(22);
				} else {
					statement.bindString(22, entity.notificationUuid);
				}
				statement.bindLong(23, entity.costSeconds);
				statement.bindLong(24, entity.childrenCostSeconds);
				statement.bindLong(25, entity.alarmId);
				statement.bindLong(26, entity.doneDate);
				statement.bindLong(27, entity.dtStart);
				statement.bindLong(28, entity.dtEnd);
				statement.bindLong(29, entity.lastDate);
				statement.bindLong(30, entity.duration);
				if (entity.rdate == null) {
					statement.bindNull(31);
				} else {
					statement.bindString(31, entity.rdate);
				}
				if (entity.exdate == null) {
					statement.bindNull(32);
				} else {
					statement.bindString(32, entity.exdate);
				}
				statement.bindLong(33, entity.instanceCount);
				statement.bindLong(34, entity.archived);
				// The WHERE Id is bound from the same cardId as the SET Id at index 1. This
				// adapter can therefore never move a row to a new Id; it only rewrites the other
				// columns of the row that already has cardId.
				statement.bindLong(35, entity.cardId);
			}
		};
		this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(global) {
			@Override
			public String createQuery() {
				// A single placeholder for the card Id, filled by deleteById each time the
				// statement is acquired.
				final String _query = "DELETE FROM KbCards WHERE Id = ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(global) {
			@Override
			public String createQuery() {
				// No WHERE and no placeholders, so nothing needs binding before it executes.
				final String _query = "DELETE FROM KbCards ";
				return _query;
			}
		};
	}

	/**
	 * Returns an empty list because every KbCard field is mapped straight to an INTEGER or TEXT
	 * column without a type converter.
	 */
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}

	@Override
	public int countCardsBetween(final long startTime, final long endTime) {
		// Counts cards whose LastModified lies in the half-open range [startTime, endTime). A row
		// is left out when the correlated SyncCaches lookup (rAction 1, rType 11, rId compared
		// with id) finds a match. For example, with startTime 100 and endTime 200, a card modified
		// at 200 is not counted, but one modified at 199 is.
		final String _sql = "SELECT COUNT(*) FROM KbCards WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 11 ) ";
		// The second argument, 2, is the number of placeholders. The acquired query comes from a
		// shared pool, so the finally block below has to release it.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		// Placeholder indexes start at 1, so startTime fills the lower bound and endTime the upper
		// bound in that order.
		int _argIndex = 1;
		_statement.bindLong(_argIndex, startTime);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endTime);
		// Room throws here if this blocking call runs inside a suspending transaction, where it
		// could deadlock the connection the transaction holds.
		__db.assertNotSuspendingTransaction();
		// false tells DBUtil not to copy the cursor into memory, and null means the query cannot
		// be cancelled. The cursor stays open until the finally block closes it.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _result;
			// COUNT(*) always returns one row, so the else branch of 0 covers only a cursor that
			// unexpectedly yields nothing.
			if (_cursor.moveToFirst()) {
				_result = _cursor.getInt(0);
			} else {
				_result = 0;
			}
			return _result;
		} finally {
			// The cursor is closed before the query is released, and both happen in finally, so an
			// exception while reading still frees the cursor window and the pooled query.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public int sumSeconds(final long startTime, final long endTime) {
		// Adds CostSeconds and ChildrenCostSeconds for each card with LastModified in the closed
		// range [startTime, endTime], counting only cards with KanbanId 0 or a matching KbKanbans
		// row with TemplateType 0. Example: two qualifying rows of 60 + 30 and 120 + 0 give 210.
		// Unlike countCardsBetween, a row at exactly endTime is included.
		final String _sql = "SELECT SUM(CostSeconds + ChildrenCostSeconds) FROM KbCards  WHERE LastModified >= ? AND LastModified <= ?  AND  (KanbanId = 0   OR EXISTS(SELECT 1 FROM KbKanbans      WHERE KanbanId = Id AND TemplateType = 0)  )";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, startTime);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endTime);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _result;
			if (_cursor.moveToFirst()) {
				// When no row qualifies, SUM returns one row holding NULL rather than 0. The value
				// is read with getInt and no isNull check, and the int return means the total has
				// to fit in the int range to come back as stored.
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
	public int countTasksInRange(final long fromId, final long toId) {
		// Counts cards whose Id lies in the closed range [fromId, toId], under the same KanbanId 0
		// or TemplateType 0 board rule as sumSeconds. With fromId 10 and toId 12, cards with Id
		// 10, 11 and 12 can all count.
		final String _sql = "SELECT COUNT(1) FROM KbCards  WHERE Id >= ? AND Id <= ?  AND  (KanbanId = 0   OR EXISTS(SELECT 1 FROM KbKanbans      WHERE KanbanId = Id AND TemplateType = 0)  )";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		// fromId fills the lower Id bound and toId the upper one. Passing them in reverse gives an
		// empty range and a count of 0.
		_statement.bindLong(_argIndex, fromId);
		_argIndex = 2;
		_statement.bindLong(_argIndex, toId);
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
	public int countByKanbanId(final long kanbanId) {
		// COUNT(Id) counts only rows whose Id is not NULL, among the rows with the given KanbanId.
		// A kanbanId of 0 counts the cards that have no board.
		final String _sql = "SELECT COUNT(Id) FROM KbCards WHERE KanbanId = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, kanbanId);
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
	public int countItemsInRange(final long fromId, final long toId) {
		// Same Id range and board rule as countTasksInRange, with the extra condition Status = 1.
		// The result is therefore never larger than what countTasksInRange returns for the same
		// ids.
		final String _sql = "SELECT COUNT(1) FROM KbCards  WHERE Id >= ? AND Id <= ?  AND Status =  1 AND  (KanbanId = 0   OR EXISTS(SELECT 1 FROM KbKanbans      WHERE KanbanId = Id AND TemplateType = 0)  )";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, fromId);
		_argIndex = 2;
		_statement.bindLong(_argIndex, toId);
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
	public void deleteById(final long cardId) {
		// The check comes before acquire, so a misuse throws before the shared statement is taken
		// out of the pool.
		__db.assertNotSuspendingTransaction();
		// acquire returns the one compiled statement shared by all callers of deleteById. The
		// cardId is bound before the transaction opens, and the release below returns the
		// statement for reuse.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
		int _argIndex = 1;
		_stmt.bindLong(_argIndex, cardId);
		try {
			// The single delete runs in its own transaction. If executeUpdateDelete throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back.
			__db.beginTransaction();
			try {
				// The number of deleted rows is returned but ignored here, so deleting an Id that
				// is not stored completes the same way as a real delete.
				_stmt.executeUpdateDelete();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			// Release sits in the outer finally, after endTransaction, so the statement goes back
			// to the pool whether the transaction committed or rolled back.
			__preparedStmtOfDeleteById.release(_stmt);
		}
	}

	@Override
	public void deleteCard(@NonNull final KbCard card) {
		__db.assertNotSuspendingTransaction();
		// Wraps the adapter call in a transaction. The transaction commits only when
		// setTransactionSuccessful is reached, which requires handle to return normally.
		__db.beginTransaction();
		try {
			// handle binds the entity's cardId and runs the DELETE; its row count is discarded.
			__deleteAdapterOfKbCard.handle(card);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@NonNull
	@Override
	public List<KbCard> getAllCards() {
		// Despite the method name, this returns only cards whose KanbanId is neither 0 nor NULL
		// and for which no KbKanbans row has that Id. These are cards that point at a board absent
		// from KbKanbans. No ORDER BY is given, so the row order is whatever SQLite produces.
		final String _sql = "SELECT * FROM KbCards c  WHERE c.KanbanId <> 0   AND c.KanbanId IS NOT NULL    AND NOT EXISTS (SELECT 1 FROM KbKanbans k WHERE k.Id = c.KanbanId)";
		// No placeholders in this query, hence an argument count of 0.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Column indexes are looked up once by name before the loop, not on every row.
			// getColumnIndexOrThrow fails at once if the result lacks a KbCards column, rather
			// than reading the wrong one.
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			// getCount sizes the list up front; it makes the cursor run the query far enough to
			// count every row.
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			// moveToNext starts before the first row, so an empty result skips the loop and
			// returns an empty list, never null.
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				// Numeric columns are read without a null check, so a NULL stored in one of them
				// reaches the field as whatever the cursor returns for NULL.
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
				// Only the seven String fields get an isNull test, which keeps a SQL NULL as a
				// Java null on read.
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
				// Columns whose fields are int, such as FrameColor, Status, the counts,
				// CustomOrder, the cost seconds and AlarmId, are read with getInt, so they have to
				// hold values in the int range to come back as written.
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
				}
				_item.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
				// Archived and InstanceCount are long fields, read with getLong to match bindLong
				// on the write side.
				_item.archived = _cursor.getLong(_cursorIndexOfArchived);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@NonNull
	@Override
	public List<KbCard> loadCollectionCards(final long startDate, final long endDate) {
		// Returns cards with Status 0 and KanbanId 0 when either the card's own RemindTime falls
		// in [startDate, endDate] or the card has checklist items and at least one passes the
		// subquery's Status 1 and RemindTime window tests. RemindTime -1 is excluded on both
		// sides, so a window starting below -1 still never picks up those rows. Results are sorted
		// by ListId, then Id.
		final String _sql = "SELECT * FROM KbCards WHERE Status = 0 AND KanbanId = 0  AND ((RemindTime <> -1       AND RemindTime >= ? AND RemindTime <= ?)      OR      (ListCount > 0 AND Id in (SELECT CardId FROM KbChecklistItems WHERE CardId = KbCards.Id       AND KanbanId = 0        AND Status = 1       AND RemindTime <> -1       AND RemindTime >= ? AND RemindTime <= ?))) AND (KanbanId == 0 OR       EXISTS (SELECT * FROM KbKanbans                WHERE KanbanId = Id AND TemplateType = 0                     AND Archived = 0 ))  ORDER BY ListId ASC, Id ASC ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
		int _argIndex = 1;
		// The window is bound twice, because placeholders 1 and 2 belong to the card's RemindTime
		// test and 3 and 4 to the checklist subquery. A window of 1000 to 2000 admits a card
		// reminding at 1500, and also a card with RemindTime -1 whose checklist item reminds at
		// 1200.
		_statement.bindLong(_argIndex, startDate);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endDate);
		_argIndex = 3;
		_statement.bindLong(_argIndex, startDate);
		_argIndex = 4;
		_statement.bindLong(_argIndex, endDate);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Same column lookup and KbCard mapping as getAllCards; only the WHERE and ORDER BY
			// differ.
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@Nullable
	@Override
	public KbCard findById(final long cardId) {
		// Looks up a single card by Id with a full-row select, so every field of the returned
		// KbCard reflects the stored row.
		final String _sql = "SELECT * FROM KbCards WHERE Id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, cardId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final KbCard _result;
			// Only the first row is mapped. When the cursor is empty, the method returns null
			// rather than an empty KbCard.
			if (_cursor.moveToFirst()) {
				_result = new KbCard();
				_result.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_result.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_result.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_result.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_result.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_result.headIconRscName = null;
				} else {
					_result.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_result.status = _cursor.getInt(_cursorIndexOfStatus);
				_result.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_result.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_result.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_result.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_result.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_result.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_result.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_result.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_result.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_result.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_result.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_result.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_result.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_result.rdate = null;
				} else {
					_result.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_result.exdate = null;
				} else {
					_result.exdate = _cursor.getString(_cursorIndexOfExdate);
				}
				_result.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
				_result.archived = _cursor.getLong(_cursorIndexOfArchived);
			} else {
				// A missing card yields null, which matches the method's @Nullable contract;
				// callers must check before using the result.
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Nullable
	@Override
	public String getTitleById(final long cardId) {
		// Selects only the Name column, so this lookup skips the mapping of the other 33 columns.
		final String _sql = "SELECT Name FROM KbCards WHERE Id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, cardId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final String _result;
			// Both a missing row and a stored NULL Name give null, so the result cannot tell the
			// two apart.
			if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
				_result = _cursor.getString(0);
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
	public int getFrameColor(final long cardId) {
		// Reads FrameColor alone for one card Id.
		final String _sql = "SELECT FrameColor FROM KbCards WHERE Id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, cardId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _result;
			if (_cursor.moveToFirst()) {
				_result = _cursor.getInt(0);
			} else {
				// A card that is not stored returns 0, the same value as a card whose FrameColor
				// is 0.
				_result = 0;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@NonNull
	@Override
	public List<KbCard> getChanged(final long startTime, final long endTime) {
		// Same WHERE clause and bounds as countCardsBetween, so for the same arguments its list
		// size equals that count, provided no write happens between the two calls. The range is
		// half-open: a card modified exactly at endTime is left out.
		final String _sql = "SELECT * FROM KbCards WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 11 ) ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, startTime);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endTime);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Same mapping as the other full-row reads; the result has no ORDER BY, so callers
			// should not rely on its order.
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<ContentHolder.Content> search(final String query, final long rowId,
			final int limit) {
		// Joins each card to its KbCardFts row on Id, keeps only cards with Id above rowId and
		// KanbanId above 0 whose text matches the query, and orders by the MATCHINFO blob
		// descending, then Id ascending. SQLite compares blobs byte by byte, so the ordering
		// follows the blob's raw bytes. At most limit rows are returned.
		final String _sql = "SELECT *, MATCHINFO(KbCardFts) AS MatchInfo FROM KbCards JOIN KbCardFts ON KbCards.Id = KbCardFts.Id AND KbCards.Id > ? WHERE KbCardFts MATCH ?  AND KanbanId > 0 ORDER BY MatchInfo DESC, KbCards.Id ASC LIMIT ?";
		// Three placeholders, bound below in the order they appear in the SQL: rowId in the join,
		// the MATCH text, then LIMIT.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
		int _argIndex = 1;
		// rowId is an exclusive lower bound on KbCards.Id applied in the join condition. For
		// example, rowId 50 drops cards 1 to 50 before matching.
		_statement.bindLong(_argIndex, rowId);
		_argIndex = 2;
		// A null query is bound as SQL NULL instead of going to bindString, which rejects null.
		if (query == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, query);
		}
		_argIndex = 3;
		// SQLite treats a negative LIMIT as no upper bound, so passing -1 returns every match.
		_statement.bindLong(_argIndex, limit);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// The join yields two columns named Id, but the join condition makes them equal, so
			// whichever one the lookup finds gives the same card Id.
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			// MatchInfo is the alias the SQL gives to MATCHINFO(KbCardFts). The lookup throws if
			// the alias in the query changes without a matching change here.
			final int _cursorIndexOfMatchinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
			final List<ContentHolder.Content> _result = new ArrayList<ContentHolder.Content>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ContentHolder.Content _item;
				final KbCard _tmpEntity;
				// A row whose card columns are all NULL carries no card
				if (_cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfKanbanId)
						&& _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfName)
						&& _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfFrameColor)
						&& _cursor.isNull(_cursorIndexOfBoardColor) && _cursor.isNull(_cursorIndexOfHeadIconRscName)
						&& _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfListCount)
						&& _cursor.isNull(_cursorIndexOfListDoneCount) && _cursor.isNull(_cursorIndexOfCommentCount)
						&& _cursor.isNull(_cursorIndexOfImageCount) && _cursor.isNull(_cursorIndexOfStartDate)
						&& _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfRemindTime)
						&& _cursor.isNull(_cursorIndexOfRrule) && _cursor.isNull(_cursorIndexOfEventId)
						&& _cursor.isNull(_cursorIndexOfReminderId) && _cursor.isNull(_cursorIndexOfCustomOrder)
						&& _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfNotificationUuid)
						&& _cursor.isNull(_cursorIndexOfCostSeconds) && _cursor.isNull(_cursorIndexOfChildrenCostSeconds)
						&& _cursor.isNull(_cursorIndexOfAlarmId) && _cursor.isNull(_cursorIndexOfDoneDate)
						&& _cursor.isNull(_cursorIndexOfDtStart) && _cursor.isNull(_cursorIndexOfDtEnd)
						&& _cursor.isNull(_cursorIndexOfLastDate) && _cursor.isNull(_cursorIndexOfDuration)
						&& _cursor.isNull(_cursorIndexOfRdate) && _cursor.isNull(_cursorIndexOfExdate)
						&& _cursor.isNull(_cursorIndexOfInstanceCount) && _cursor.isNull(_cursorIndexOfArchived)) {
					// In that case the Content still goes into the list, with a null entity and
					// whatever blob the row has.
					_tmpEntity = null;
				} else {
					_tmpEntity = new KbCard();
					_tmpEntity.cardId = _cursor.getLong(_cursorIndexOfCardId);
					_tmpEntity.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
					_tmpEntity.listId = _cursor.getLong(_cursorIndexOfListId);
					if (_cursor.isNull(_cursorIndexOfName)) {
						_tmpEntity.name = null;
					} else {
						_tmpEntity.name = _cursor.getString(_cursorIndexOfName);
					}
					if (_cursor.isNull(_cursorIndexOfDescription)) {
						_tmpEntity.description = null;
					} else {
						_tmpEntity.description = _cursor.getString(_cursorIndexOfDescription);
					}
					_tmpEntity.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
					_tmpEntity.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
					if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
						_tmpEntity.headIconRscName = null;
					} else {
						_tmpEntity.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
					}
					_tmpEntity.status = _cursor.getInt(_cursorIndexOfStatus);
					_tmpEntity.listCount = _cursor.getInt(_cursorIndexOfListCount);
					_tmpEntity.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
					_tmpEntity.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
					_tmpEntity.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
					_tmpEntity.startDate = _cursor.getLong(_cursorIndexOfStartDate);
					_tmpEntity.endDate = _cursor.getLong(_cursorIndexOfEndDate);
					_tmpEntity.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
					if (_cursor.isNull(_cursorIndexOfRrule)) {
						_tmpEntity.rrule = null;
					} else {
						_tmpEntity.rrule = _cursor.getString(_cursorIndexOfRrule);
					}
					_tmpEntity.eventId = _cursor.getLong(_cursorIndexOfEventId);
					_tmpEntity.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
					_tmpEntity.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
					_tmpEntity.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
					if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
						_tmpEntity.notificationUuid = null;
					} else {
						_tmpEntity.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
					}
					_tmpEntity.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
					_tmpEntity.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
					_tmpEntity.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
					_tmpEntity.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
					_tmpEntity.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
					_tmpEntity.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
					_tmpEntity.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
					_tmpEntity.duration = _cursor.getLong(_cursorIndexOfDuration);
					if (_cursor.isNull(_cursorIndexOfRdate)) {
						_tmpEntity.rdate = null;
					} else {
						_tmpEntity.rdate = _cursor.getString(_cursorIndexOfRdate);
					}
					if (_cursor.isNull(_cursorIndexOfExdate)) {
						_tmpEntity.exdate = null;
					} else {
						_tmpEntity.exdate = _cursor.getString(_cursorIndexOfExdate);
					}
					_tmpEntity.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
					_tmpEntity.archived = _cursor.getLong(_cursorIndexOfArchived);
				}
				_item = new ContentHolder.Content();
				// The MATCHINFO blob is copied into data as a byte array; a NULL blob leaves data
				// null.
				if (_cursor.isNull(_cursorIndexOfMatchinfo)) {
					_item.data = null;
				} else {
					_item.data = _cursor.getBlob(_cursorIndexOfMatchinfo);
				}
				// Each Content pairs one card with its match data, and the list keeps the SQL
				// order, highest blob first.
				_item.entity = _tmpEntity;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@NonNull
	@Override
	public List<ContentHolder.Content> searchInKanban(final String query,
			final long kanbanId) {
		// Like getCardsByTitle, but restricted to one KanbanId, bound from kanbanId. There is no
		// paging bound and no LIMIT.
		final String _sql = "SELECT *, MATCHINFO(KbCardFts) AS MatchInfo FROM KbCards JOIN KbCardFts ON KbCards.Id = KbCardFts.Id AND KbCards.KanbanId = ? WHERE KbCardFts MATCH ?  ORDER BY MatchInfo DESC, KbCards.Id ASC ";
		// Two placeholders: the kanbanId in the join condition first, then the MATCH text.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		// The board filter sits in the join condition rather than the WHERE clause; with an inner
		// join, either placement keeps the same rows.
		_statement.bindLong(_argIndex, kanbanId);
		_argIndex = 2;
		// A null query is bound as SQL NULL, as in search.
		if (query == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, query);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			// Same MatchInfo alias and column mapping as search, so both methods fill Content the
			// same way.
			final int _cursorIndexOfMatchinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
			final List<ContentHolder.Content> _result = new ArrayList<ContentHolder.Content>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ContentHolder.Content _item;
				final KbCard _tmpEntity;
				// A row whose card columns are all NULL carries no card
				if (_cursor.isNull(_cursorIndexOfCardId) && _cursor.isNull(_cursorIndexOfKanbanId)
						&& _cursor.isNull(_cursorIndexOfListId) && _cursor.isNull(_cursorIndexOfName)
						&& _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfFrameColor)
						&& _cursor.isNull(_cursorIndexOfBoardColor) && _cursor.isNull(_cursorIndexOfHeadIconRscName)
						&& _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfListCount)
						&& _cursor.isNull(_cursorIndexOfListDoneCount) && _cursor.isNull(_cursorIndexOfCommentCount)
						&& _cursor.isNull(_cursorIndexOfImageCount) && _cursor.isNull(_cursorIndexOfStartDate)
						&& _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfRemindTime)
						&& _cursor.isNull(_cursorIndexOfRrule) && _cursor.isNull(_cursorIndexOfEventId)
						&& _cursor.isNull(_cursorIndexOfReminderId) && _cursor.isNull(_cursorIndexOfCustomOrder)
						&& _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfNotificationUuid)
						&& _cursor.isNull(_cursorIndexOfCostSeconds) && _cursor.isNull(_cursorIndexOfChildrenCostSeconds)
						&& _cursor.isNull(_cursorIndexOfAlarmId) && _cursor.isNull(_cursorIndexOfDoneDate)
						&& _cursor.isNull(_cursorIndexOfDtStart) && _cursor.isNull(_cursorIndexOfDtEnd)
						&& _cursor.isNull(_cursorIndexOfLastDate) && _cursor.isNull(_cursorIndexOfDuration)
						&& _cursor.isNull(_cursorIndexOfRdate) && _cursor.isNull(_cursorIndexOfExdate)
						&& _cursor.isNull(_cursorIndexOfInstanceCount) && _cursor.isNull(_cursorIndexOfArchived)) {
					_tmpEntity = null;
				} else {
					_tmpEntity = new KbCard();
					_tmpEntity.cardId = _cursor.getLong(_cursorIndexOfCardId);
					_tmpEntity.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
					_tmpEntity.listId = _cursor.getLong(_cursorIndexOfListId);
					if (_cursor.isNull(_cursorIndexOfName)) {
						_tmpEntity.name = null;
					} else {
						_tmpEntity.name = _cursor.getString(_cursorIndexOfName);
					}
					if (_cursor.isNull(_cursorIndexOfDescription)) {
						_tmpEntity.description = null;
					} else {
						_tmpEntity.description = _cursor.getString(_cursorIndexOfDescription);
					}
					_tmpEntity.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
					_tmpEntity.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
					if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
						_tmpEntity.headIconRscName = null;
					} else {
						_tmpEntity.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
					}
					_tmpEntity.status = _cursor.getInt(_cursorIndexOfStatus);
					_tmpEntity.listCount = _cursor.getInt(_cursorIndexOfListCount);
					_tmpEntity.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
					_tmpEntity.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
					_tmpEntity.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
					_tmpEntity.startDate = _cursor.getLong(_cursorIndexOfStartDate);
					_tmpEntity.endDate = _cursor.getLong(_cursorIndexOfEndDate);
					_tmpEntity.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
					if (_cursor.isNull(_cursorIndexOfRrule)) {
						_tmpEntity.rrule = null;
					} else {
						_tmpEntity.rrule = _cursor.getString(_cursorIndexOfRrule);
					}
					_tmpEntity.eventId = _cursor.getLong(_cursorIndexOfEventId);
					_tmpEntity.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
					_tmpEntity.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
					_tmpEntity.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
					if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
						_tmpEntity.notificationUuid = null;
					} else {
						_tmpEntity.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
					}
					_tmpEntity.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
					_tmpEntity.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
					_tmpEntity.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
					_tmpEntity.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
					_tmpEntity.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
					_tmpEntity.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
					_tmpEntity.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
					_tmpEntity.duration = _cursor.getLong(_cursorIndexOfDuration);
					if (_cursor.isNull(_cursorIndexOfRdate)) {
						_tmpEntity.rdate = null;
					} else {
						_tmpEntity.rdate = _cursor.getString(_cursorIndexOfRdate);
					}
					if (_cursor.isNull(_cursorIndexOfExdate)) {
						_tmpEntity.exdate = null;
					} else {
						_tmpEntity.exdate = _cursor.getString(_cursorIndexOfExdate);
					}
					_tmpEntity.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
					_tmpEntity.archived = _cursor.getLong(_cursorIndexOfArchived);
				}
				_item = new ContentHolder.Content();
				if (_cursor.isNull(_cursorIndexOfMatchinfo)) {
					_item.data = null;
				} else {
					_item.data = _cursor.getBlob(_cursorIndexOfMatchinfo);
				}
				// entity may be null when every card column of the row was NULL, as the check
				// above decides.
				_item.entity = _tmpEntity;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@NonNull
	@Override
	public List<KbCard> getCardsFiltered(final long afterId, final long untilId, final int customOrder,
			final long lastId, final int limit) {
		// This is keyset paging over (CustomOrder, Id): a row comes after the given pair when its
		// CustomOrder is greater, or equal with a greater Id. For example, with customOrder 5 and
		// lastId 20, rows with order 6 and up qualify, and rows with order 5 only when their Id is
		// above 20. Only rows with Status 1 and KanbanId 0 are considered.
		final String _sql = "SELECT * FROM KbCards WHERE Status = 1 AND KanbanId = 0  AND Id > ? AND Id <= ?  AND (CustomOrder > ? OR CustomOrder = ? AND Id > ? )  ORDER BY CustomOrder ASC, Id ASC  LIMIT ? ";
		// Six placeholders: the two Id bounds, the CustomOrder value twice, the lastId, and the
		// LIMIT.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
		int _argIndex = 1;
		// afterId and untilId are bound as the exclusive lower and inclusive upper Id bounds.
		_statement.bindLong(_argIndex, afterId);
		_argIndex = 2;
		_statement.bindLong(_argIndex, untilId);
		_argIndex = 3;
		// customOrder fills both the greater-than test and the equality test, so a single cursor
		// value drives both halves of the OR. To fetch the next page, pass the CustomOrder and Id
		// of the last row received: a page ending at order 7, Id 42 continues with customOrder 7
		// and lastId 42.
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 4;
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 5;
		_statement.bindLong(_argIndex, lastId);
		_argIndex = 6;
		// LIMIT caps the page size. A page shorter than limit means no more rows satisfy the
		// bounds, and a negative limit removes the cap.
		_statement.bindLong(_argIndex, limit);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			// Rows come out in CustomOrder then Id order, so the last element holds the cursor
			// values for the next page.
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<KbCard> getCardsOfList(final long listId) {
		// Returns every card with the given ListId, whatever its Status or KanbanId. The SQL has
		// no ORDER BY, unlike getByListId, which reads the same rows sorted.
		final String _sql = "SELECT * FROM KbCards WHERE ListId = ? ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, listId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<KbCard> getCardsOnDay(final long afterId, final long untilId, final int customOrder,
			final long lastId, final int limit) {
		// Same keyset paging over (CustomOrder, Id) and the same Id bounds as getCardsFiltered,
		// but keeps Status 0 rows instead of Status 1. For the first page, customOrder must be
		// below every stored CustomOrder, or equal to the lowest with lastId below the smallest
		// Id, so that no row is skipped.
		final String _sql = "SELECT * FROM KbCards WHERE Status = 0 AND KanbanId = 0  AND Id > ? AND Id <= ?  AND (CustomOrder > ? OR CustomOrder = ? AND Id > ? )  ORDER BY CustomOrder ASC, Id ASC  LIMIT ? ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
		int _argIndex = 1;
		// Bound in SQL order: afterId is the exclusive lower Id bound and untilId the inclusive
		// upper one. With afterId 100 and untilId 200, Ids 101 to 200 are eligible.
		_statement.bindLong(_argIndex, afterId);
		_argIndex = 2;
		_statement.bindLong(_argIndex, untilId);
		_argIndex = 3;
		// The same customOrder goes into placeholders 3 and 4. Changing one without the other
		// would break the tie rule that lets equal orders resume by Id.
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 4;
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 5;
		_statement.bindLong(_argIndex, lastId);
		_argIndex = 6;
		_statement.bindLong(_argIndex, limit);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<KbCard> getCardsOnDayFiltered(final long afterId, final long untilId,
			final int customOrder, final long lastId, final int limit) {
		// The keyset paging and Id bounds of getCardsOnDay, but with no Status test, so rows of
		// any Status with KanbanId 0 are returned together in one ordering.
		final String _sql = "SELECT * FROM KbCards WHERE KanbanId = 0  AND Id > ? AND Id <= ?  AND (CustomOrder > ? OR CustomOrder = ? AND Id > ? )  ORDER BY CustomOrder ASC, Id ASC  LIMIT ? ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
		int _argIndex = 1;
		// Binding order matches the other paged readers, so a caller can switch between them
		// without reordering arguments.
		_statement.bindLong(_argIndex, afterId);
		_argIndex = 2;
		_statement.bindLong(_argIndex, untilId);
		_argIndex = 3;
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 4;
		_statement.bindLong(_argIndex, customOrder);
		_argIndex = 5;
		_statement.bindLong(_argIndex, lastId);
		_argIndex = 6;
		_statement.bindLong(_argIndex, limit);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<KbCard> getByListId(final long listId) {
		// Returns the cards of one list sorted by CustomOrder, with Id breaking ties. Two cards
		// both at CustomOrder 3 come out lower Id first.
		final String _sql = "SELECT * FROM KbCards WHERE ListId = ?  ORDER BY CustomOrder ASC, Id ASC ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, listId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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

	@NonNull
	@Override
	public List<KbCard> loadKanbanCards(final long startDate, final long endDate) {
		// Same window logic as getActiveCards, but for cards and checklist items with KanbanId >
		// 0, on boards that are neither templates nor archived.
		final String _sql = "SELECT * FROM KbCards WHERE Status = 0 AND KanbanId > 0  AND ((RemindTime <> -1       AND RemindTime >= ? AND RemindTime <= ?)      OR      (ListCount > 0 AND Id in (SELECT CardId FROM KbChecklistItems WHERE CardId = KbCards.Id       AND KanbanId > 0        AND Status = 1       AND RemindTime <> -1       AND RemindTime >= ? AND RemindTime <= ?))) AND EXISTS (SELECT * FROM KbKanbans WHERE KanbanId = Id AND TemplateType = 0 AND Archived = 0)  ORDER BY ListId ASC, Id ASC ";
		// Four placeholders again: the card's RemindTime window first, then the same window for
		// the checklist subquery.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
		int _argIndex = 1;
		// startDate and endDate each fill two placeholders; the window is inclusive at both ends,
		// with RemindTime -1 rejected on both sides.
		_statement.bindLong(_argIndex, startDate);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endDate);
		_argIndex = 3;
		_statement.bindLong(_argIndex, startDate);
		_argIndex = 4;
		_statement.bindLong(_argIndex, endDate);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Mapping is the same as for loadCollectionCards, and rows are again sorted by ListId,
			// then Id.
			final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
			final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndexOrThrow(_cursor, "KanbanId");
			final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "ListId");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
			final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameColor");
			final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndexOrThrow(_cursor, "BoardColor");
			final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeadIconRscName");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
			final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListCount");
			final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ListDoneCount");
			final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "CommentCount");
			final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
			final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
			final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
			final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
			final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "Rrule");
			final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
			final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
			final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
			final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
			final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
			final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "CostSeconds");
			final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildrenCostSeconds");
			final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
			final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDate");
			final int _cursorIndexOfDtStart = CursorUtil.getColumnIndexOrThrow(_cursor, "DtStart");
			final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "DtEnd");
			final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastDate");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
			final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "RDate");
			final int _cursorIndexOfExdate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExDate");
			final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "InstanceCount");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final KbCard _item;
				_item = new KbCard();
				_item.cardId = _cursor.getLong(_cursorIndexOfCardId);
				_item.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
				_item.listId = _cursor.getLong(_cursorIndexOfListId);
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
				_item.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
				_item.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
				if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
					_item.headIconRscName = null;
				} else {
					_item.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
				}
				_item.status = _cursor.getInt(_cursorIndexOfStatus);
				_item.listCount = _cursor.getInt(_cursorIndexOfListCount);
				_item.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
				_item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
				_item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
				_item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
				_item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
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
				_item.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
				_item.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
				_item.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
				_item.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
				_item.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
				_item.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
				_item.duration = _cursor.getLong(_cursorIndexOfDuration);
				if (_cursor.isNull(_cursorIndexOfRdate)) {
					_item.rdate = null;
				} else {
					_item.rdate = _cursor.getString(_cursorIndexOfRdate);
				}
				if (_cursor.isNull(_cursorIndexOfExdate)) {
					_item.exdate = null;
				} else {
					_item.exdate = _cursor.getString(_cursorIndexOfExdate);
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
	public void insertCard(@NonNull final KbCard card) {
		// The insert runs in its own transaction. An exception from the adapter skips
		// setTransactionSuccessful, so endTransaction rolls the insert back.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Uses the OR IGNORE adapter: a card that conflicts with a stored row is dropped
			// without error, and the call gives no sign that nothing was written.
			__insertAdapterOfKbCard.insert(card);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	// Columns missing from the cursor leave the field at its default
	@NonNull
	public final KbCard cardFromCursor(@NonNull final Cursor _cursor) {
		// getColumnIndex returns -1 for a column that is not in the cursor, so this mapper accepts
		// raw queries that select only some columns.
		final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(_cursor, "Id");
		final int _cursorIndexOfKanbanId = CursorUtil.getColumnIndex(_cursor, "KanbanId");
		final int _cursorIndexOfListId = CursorUtil.getColumnIndex(_cursor, "ListId");
		final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "Name");
		final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "Description");
		final int _cursorIndexOfFrameColor = CursorUtil.getColumnIndex(_cursor, "FrameColor");
		final int _cursorIndexOfBoardColor = CursorUtil.getColumnIndex(_cursor, "BoardColor");
		final int _cursorIndexOfHeadIconRscName = CursorUtil.getColumnIndex(_cursor, "HeadIconRscName");
		final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "Status");
		final int _cursorIndexOfListCount = CursorUtil.getColumnIndex(_cursor, "ListCount");
		final int _cursorIndexOfListDoneCount = CursorUtil.getColumnIndex(_cursor, "ListDoneCount");
		final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndex(_cursor, "CommentCount");
		final int _cursorIndexOfImageCount = CursorUtil.getColumnIndex(_cursor, "ImageCount");
		final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "StartDate");
		final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "EndDate");
		final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndex(_cursor, "RemindTime");
		final int _cursorIndexOfRrule = CursorUtil.getColumnIndex(_cursor, "Rrule");
		final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(_cursor, "EventId");
		final int _cursorIndexOfReminderId = CursorUtil.getColumnIndex(_cursor, "ReminderId");
		final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(_cursor, "CustomOrder");
		final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "LastModified");
		final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(_cursor, "NotificationUUID");
		final int _cursorIndexOfCostSeconds = CursorUtil.getColumnIndex(_cursor, "CostSeconds");
		final int _cursorIndexOfChildrenCostSeconds = CursorUtil.getColumnIndex(_cursor, "ChildrenCostSeconds");
		final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndex(_cursor, "AlarmId");
		final int _cursorIndexOfDoneDate = CursorUtil.getColumnIndex(_cursor, "DoneDate");
		final int _cursorIndexOfDtStart = CursorUtil.getColumnIndex(_cursor, "DtStart");
		final int _cursorIndexOfDtEnd = CursorUtil.getColumnIndex(_cursor, "DtEnd");
		final int _cursorIndexOfLastDate = CursorUtil.getColumnIndex(_cursor, "LastDate");
		final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "Duration");
		final int _cursorIndexOfRdate = CursorUtil.getColumnIndex(_cursor, "RDate");
		final int _cursorIndexOfExdate = CursorUtil.getColumnIndex(_cursor, "ExDate");
		final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndex(_cursor, "InstanceCount");
		final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "Archived");
		// The entity starts from KbCard's own defaults; each present column overwrites its field,
		// and missing columns are left untouched.
		final KbCard _entity = new KbCard();
		// Every field is guarded by its index check. For a cursor from SELECT Id, Name, only
		// cardId and name are set.
		if (_cursorIndexOfCardId != -1) {
			_entity.cardId = _cursor.getLong(_cursorIndexOfCardId);
		}
		if (_cursorIndexOfKanbanId != -1) {
			_entity.kanbanId = _cursor.getLong(_cursorIndexOfKanbanId);
		}
		if (_cursorIndexOfListId != -1) {
			_entity.listId = _cursor.getLong(_cursorIndexOfListId);
		}
		if (_cursorIndexOfName != -1) {
			// A present String column is still checked for NULL, so a stored NULL gives a Java
			// null while an absent column keeps the default.
			if (_cursor.isNull(_cursorIndexOfName)) {
				_entity.name = null;
			} else {
				_entity.name = _cursor.getString(_cursorIndexOfName);
			}
		}
		if (_cursorIndexOfDescription != -1) {
			if (_cursor.isNull(_cursorIndexOfDescription)) {
				_entity.description = null;
			} else {
				_entity.description = _cursor.getString(_cursorIndexOfDescription);
			}
		}
		if (_cursorIndexOfFrameColor != -1) {
			_entity.frameColor = _cursor.getInt(_cursorIndexOfFrameColor);
		}
		if (_cursorIndexOfBoardColor != -1) {
			_entity.boardColor = _cursor.getInt(_cursorIndexOfBoardColor);
		}
		if (_cursorIndexOfHeadIconRscName != -1) {
			if (_cursor.isNull(_cursorIndexOfHeadIconRscName)) {
				_entity.headIconRscName = null;
			} else {
				_entity.headIconRscName = _cursor.getString(_cursorIndexOfHeadIconRscName);
			}
		}
		if (_cursorIndexOfStatus != -1) {
			_entity.status = _cursor.getInt(_cursorIndexOfStatus);
		}
		if (_cursorIndexOfListCount != -1) {
			_entity.listCount = _cursor.getInt(_cursorIndexOfListCount);
		}
		if (_cursorIndexOfListDoneCount != -1) {
			_entity.listDoneCount = _cursor.getInt(_cursorIndexOfListDoneCount);
		}
		if (_cursorIndexOfCommentCount != -1) {
			_entity.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
		}
		if (_cursorIndexOfImageCount != -1) {
			_entity.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
		}
		if (_cursorIndexOfStartDate != -1) {
			_entity.startDate = _cursor.getLong(_cursorIndexOfStartDate);
		}
		if (_cursorIndexOfEndDate != -1) {
			_entity.endDate = _cursor.getLong(_cursorIndexOfEndDate);
		}
		if (_cursorIndexOfRemindTime != -1) {
			_entity.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
		}
		if (_cursorIndexOfRrule != -1) {
			if (_cursor.isNull(_cursorIndexOfRrule)) {
				_entity.rrule = null;
			} else {
				_entity.rrule = _cursor.getString(_cursorIndexOfRrule);
			}
		}
		if (_cursorIndexOfEventId != -1) {
			_entity.eventId = _cursor.getLong(_cursorIndexOfEventId);
		}
		if (_cursorIndexOfReminderId != -1) {
			_entity.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
		}
		if (_cursorIndexOfCustomOrder != -1) {
			_entity.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
		}
		if (_cursorIndexOfLastModified != -1) {
			_entity.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
		}
		if (_cursorIndexOfNotificationUuid != -1) {
			if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
				_entity.notificationUuid = null;
			} else {
				_entity.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
			}
		}
		if (_cursorIndexOfCostSeconds != -1) {
			_entity.costSeconds = _cursor.getInt(_cursorIndexOfCostSeconds);
		}
		if (_cursorIndexOfChildrenCostSeconds != -1) {
			_entity.childrenCostSeconds = _cursor.getInt(_cursorIndexOfChildrenCostSeconds);
		}
		if (_cursorIndexOfAlarmId != -1) {
			_entity.alarmId = _cursor.getInt(_cursorIndexOfAlarmId);
		}
		if (_cursorIndexOfDoneDate != -1) {
			_entity.doneDate = _cursor.getLong(_cursorIndexOfDoneDate);
		}
		if (_cursorIndexOfDtStart != -1) {
			_entity.dtStart = _cursor.getLong(_cursorIndexOfDtStart);
		}
		if (_cursorIndexOfDtEnd != -1) {
			_entity.dtEnd = _cursor.getLong(_cursorIndexOfDtEnd);
		}
		if (_cursorIndexOfLastDate != -1) {
			_entity.lastDate = _cursor.getLong(_cursorIndexOfLastDate);
		}
		if (_cursorIndexOfDuration != -1) {
			_entity.duration = _cursor.getLong(_cursorIndexOfDuration);
		}
		if (_cursorIndexOfRdate != -1) {
			if (_cursor.isNull(_cursorIndexOfRdate)) {
				_entity.rdate = null;
			} else {
				_entity.rdate = _cursor.getString(_cursorIndexOfRdate);
			}
		}
		if (_cursorIndexOfExdate != -1) {
			if (_cursor.isNull(_cursorIndexOfExdate)) {
				_entity.exdate = null;
			} else {
				_entity.exdate = _cursor.getString(_cursorIndexOfExdate);
			}
		}
		if (_cursorIndexOfInstanceCount != -1) {
			_entity.instanceCount = _cursor.getLong(_cursorIndexOfInstanceCount);
		}
		if (_cursorIndexOfArchived != -1) {
			_entity.archived = _cursor.getLong(_cursorIndexOfArchived);
		}
		return _entity;
	}

	@NonNull
	@Override
	public List<KbCard> query(@NonNull final SupportSQLiteQuery query) {
		__db.assertNotSuspendingTransaction();
		// Runs a caller-built query through the same DBUtil path as the fixed queries. Because the
		// SQL is not known in advance, rows are mapped by name with cardFromCursor.
		final Cursor _cursor = DBUtil.query(__db, query, false, null);
		try {
			// The list is sized from getCount, and an empty cursor gives an empty list.
			final List<KbCard> _result = new ArrayList<KbCard>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				// cardFromCursor looks up the column indexes again for every row; the cursor's
				// columns stay the same throughout, so each row maps the same fields.
				_result.add(cardFromCursor(_cursor));
			}
			return _result;
		} finally {
			// Only the cursor is closed. The SupportSQLiteQuery belongs to the caller and is not a
			// pooled RoomSQLiteQuery, so nothing is released here.
			_cursor.close();
		}
	}

	@Override
	public void updateCard(@NonNull final KbCard card) {
		// Runs the full-row update in its own transaction, committing only if handle returns
		// normally.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// handle rewrites the row whose Id equals card.cardId. When no such row exists nothing
			// changes and no error is raised, because the affected count is discarded.
			__updateAdapterOfKbCard.handle(card);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void upsertCard(@NonNull final KbCard card) {
		// Transaction handling is the same as insertCard; only the adapter differs.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Uses the OR REPLACE adapter: a new card is inserted, and a card whose Id is already
			// stored has that row deleted and written again with the given values.
			__insertAdapterOfKbCard_1.insert(card);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
}
