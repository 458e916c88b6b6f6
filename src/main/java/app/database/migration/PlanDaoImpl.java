/*
 * Reads and writes Plan rows in the Plans SQLite table through Room's runtime helpers, turning
 * each cursor row into a Plan and each Plan back into positional statement parameters. The
 * constructor builds the reusable statements once against the shared RoomDatabase. Write methods
 * wrap the matching adapter or shared statement in beginTransaction, setTransactionSuccessful and
 * endTransaction. Read methods acquire a pooled RoomSQLiteQuery, bind arguments by position, walk
 * the cursor, then close and release both in finally. Most list queries combine a title substring,
 * a category rule and an id bound under a LIMIT; the counting methods return COUNT(*) over similar
 * filters.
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
 * Implements the PlanDao contract. Every field below is final and set once in the constructor, so
 * all calls on one instance share the same statement objects. Each method blocks until SQLite has
 * finished. Each one first calls assertNotSuspendingTransaction, which lets Room reject a blocking
 * call made from a coroutine context that inherited a suspending transaction while not on that
 * transaction's thread.
 */
public final class PlanDaoImpl implements PlanDao {
    /**
     * Builds four entity adapters and four shared statements around the given database. No SQL is
     * compiled here, because a SharedSQLiteStatement compiles its createQuery string only when it
     * is first acquired. Construction is therefore cheap, and an error in one of these SQL strings
     * only shows when the method using it first runs.
     */
    public PlanDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds a Plan into the INSERT OR IGNORE statement that insertPlan runs. The position of
        // each bind call has to match the column order in createQuery, because SQLite knows
        // parameters only by their 1-based index.
        insertAdapter = new EntityInsertionAdapter(database) {
            // Fills all 14 parameters, and every numeric field goes through bindLong. Nullable
            // strings (title, description, material) go through bindNull when null, since
            // Android's bindString rejects a null value with IllegalArgumentException.
            public void bindValues(SupportSQLiteStatement stmt, Plan entity) {
                stmt.bindLong(1, entity.planId);
                stmt.bindLong(2, entity.categoryId);
                // A null title becomes SQL NULL. The title LIKE filters in the search methods
                // never match a NULL title, because NULL LIKE anything evaluates to NULL, not
                // true.
                if (entity.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.title);
                }
                stmt.bindLong(4, entity.entryTotalNumber);
                stmt.bindLong(5, entity.entryDoneNumber);
                // Position 6 carries notifyEnabled. Several queries test it for exactly 1 or
                // exactly 0, so any other stored value keeps a plan out of both groups.
                stmt.bindLong(6, entity.notifyEnabled);
                // Position 7 carries nextEventDateTime. getNotifiableDuePlans and searchReminders
                // filter on this column by range, and getHabitsSince sorts by it.
                stmt.bindLong(7, entity.nextEventDateTime);
                if (entity.description == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.description);
                }
                stmt.bindLong(9, entity.imageCount);
                stmt.bindLong(10, entity.timeConsumed);
                // Position 11 carries lastModified, which the counting methods and getTasksForPlan
                // filter with a (start, end] window. None of the adapters sets it on its own:
                // inserts and updates store whatever value the Plan already holds.
                stmt.bindLong(11, entity.lastModified);
                stmt.bindLong(12, entity.averageRate);
                if (entity.material == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.material);
                }
                // Position 14 is the last column. Adding a column to the Plans table means
                // extending the column list, the placeholder list and these bind calls together,
                // in every adapter, or the indexes shift.
                stmt.bindLong(14, entity.customOrder);
            }

            // Room calls this untyped bind. The cast means passing anything other than a Plan
            // fails with ClassCastException at bind time, before any SQL runs.
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                bindValues(stmt, (Plan) entity);
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that would break a uniqueness constraint, such
                // as a duplicate key. insertPlan on such a row leaves the stored row unchanged and
                // throws nothing.
                return "INSERT OR IGNORE INTO `Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Uses the same 14-column binding as insertAdapter but serves upsertPlan. Only the
        // conflict clause in the SQL differs.
        this.replaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // On a conflict with a unique constraint, OR REPLACE deletes the existing row and
                // then inserts the new one. Every column is overwritten, including fields the
                // caller left at their defaults.
                return "INSERT OR REPLACE INTO `Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter order must stay identical to the column list above. For example, position
            // 7 carries nextEventDateTime and position 11 carries lastModified.
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, Plan plan) {
                supportSQLiteStatement.bindLong(1, plan.planId);
                supportSQLiteStatement.bindLong(2, plan.categoryId);
                if (plan.title == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, plan.title);
                }
                supportSQLiteStatement.bindLong(4, plan.entryTotalNumber);
                supportSQLiteStatement.bindLong(5, plan.entryDoneNumber);
                supportSQLiteStatement.bindLong(6, plan.notifyEnabled);
                supportSQLiteStatement.bindLong(7, plan.nextEventDateTime);
                if (plan.description == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, plan.description);
                }
                supportSQLiteStatement.bindLong(9, plan.imageCount);
                supportSQLiteStatement.bindLong(10, plan.timeConsumed);
                supportSQLiteStatement.bindLong(11, plan.lastModified);
                supportSQLiteStatement.bindLong(12, plan.averageRate);
                if (plan.material == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, plan.material);
                }
                supportSQLiteStatement.bindLong(14, plan.customOrder);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object plan) {
                bindValues(supportSQLiteStatement, (Plan) plan);
            }
        };
        // Serves removePlan. Only the Plan's planId is read, so two Plan objects with the same
        // planId but different other fields delete the same row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, Plan plan) {
                supportSQLiteStatement.bindLong(1, plan.planId);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object plan) {
                bindValues(supportSQLiteStatement, (Plan) plan);
            }

            @Override
            public String createQuery() {
                // Deletes the rows whose Id equals the bound value. An id with no row deletes
                // nothing and raises no error.
                return "DELETE FROM `Plans` WHERE `Id` = ?";
            }
        };
        // Serves updatePlan. It writes all 14 columns of the row whose Id equals plan.planId, so
        // stale values in the Plan overwrite newer stored ones.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, Plan plan) {
                // Position 1 sets Id itself. Position 15 in the WHERE clause receives the same
                // planId, so the Id value is rewritten unchanged.
                supportSQLiteStatement.bindLong(1, plan.planId);
                supportSQLiteStatement.bindLong(2, plan.categoryId);
                if (plan.title == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, plan.title);
                }
                supportSQLiteStatement.bindLong(4, plan.entryTotalNumber);
                supportSQLiteStatement.bindLong(5, plan.entryDoneNumber);
                supportSQLiteStatement.bindLong(6, plan.notifyEnabled);
                supportSQLiteStatement.bindLong(7, plan.nextEventDateTime);
                if (plan.description == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, plan.description);
                }
                supportSQLiteStatement.bindLong(9, plan.imageCount);
                supportSQLiteStatement.bindLong(10, plan.timeConsumed);
                supportSQLiteStatement.bindLong(11, plan.lastModified);
                supportSQLiteStatement.bindLong(12, plan.averageRate);
                if (plan.material == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, plan.material);
                }
                supportSQLiteStatement.bindLong(14, plan.customOrder);
                // Parameter 15 is the WHERE Id. It comes after the 14 SET parameters because
                // placeholders are numbered left to right across the whole statement.
                supportSQLiteStatement.bindLong(15, plan.planId);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object plan) {
                bindValues(supportSQLiteStatement, (Plan) plan);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation undo this statement's change and throw.
                // The exception then skips setTransactionSuccessful in updatePlan, so its finally
                // block rolls the transaction back. If no row has the Id, zero rows change and no
                // exception follows.
                return "UPDATE OR ABORT `Plans` SET `Id` = ?,`Category` = ?,`Title` = ?,`EntryTotalNumber` = ?,`EntryDoneNumber` = ?,`NotifyEnabled` = ?,`NextEventDateTime` = ?,`Description` = ?,`ImageCount` = ?,`TimeConsumed` = ?,`LastModified` = ?,`AverageRate` = ?,`Material` = ?,`CustomOrder` = ? WHERE `Id` = ?";
            }
        };
        // Backs deletePlan(long), which deletes by id without a Plan object. One compiled
        // statement is reused between calls: acquire hands it out and release returns it.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Plans WHERE Id = ?";
            }
        };
        // Deletes every row of Plans when executed. It takes no parameters.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Plans";
            }
        };
        // Parameter 1 is the new LastModified value and parameter 2 is the Id of the row to
        // change.
        this.updateLastModifiedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Plans SET LastModified = ? WHERE Id = ?";
            }
        };
        // Parameter 1 is the category to write and parameter 2 the category to match;
        // changeCategory binds them in that order. SQLite column names are case-insensitive, so
        // category here refers to the Category column.
        this.updateCategoryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Plans SET category = ? WHERE category = ?";
            }
        };
    }

    /**
     * The database every adapter and query runs against. It also provides the transaction calls
     * the write methods use.
     */
    public final RoomDatabase database;

    /**
     * Conflict-ignoring insert, used by insertPlan.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Full-row update keyed by Id, used by updatePlan.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Delete keyed by planId, used by removePlan.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Conflict-replacing insert, used by upsertPlan.
     */
    public final EntityInsertionAdapter replaceAdapter;

    /**
     * Delete by a bare id, used by deletePlan.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement updateLastModifiedStatement;

    /**
     * Bulk category move, used by changeCategory.
     */
    public final SharedSQLiteStatement updateCategoryStatement;


    // No type converters are needed by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Converts the cursor's current row into a Plan without moving the cursor, so the caller must
     * position it first; queryPlans and query do so with moveToNext. Unlike the fixed queries, it
     * looks every column up by name and tolerates missing ones, because a caller's raw SQL may
     * select any subset of columns.
     */
    public final Plan cursorToPlan(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, and each -1 skips the matching
        // assignment below. That field then keeps whatever new Plan() set. Example: a raw query
        // selecting only Id and Title yields Plans with just planId and title filled.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "Category");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "Title");
        final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndex(cursor, "EntryTotalNumber");
        final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndex(cursor, "EntryDoneNumber");
        final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndex(cursor, "NotifyEnabled");
        final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndex(cursor, "NextEventDateTime");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "Description");
        final int _cursorIndexOfImageCount = CursorUtil.getColumnIndex(cursor, "ImageCount");
        final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndex(cursor, "TimeConsumed");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
        final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndex(cursor, "AverageRate");
        final int _cursorIndexOfMaterial = CursorUtil.getColumnIndex(cursor, "Material");
        final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(cursor, "CustomOrder");
        // A fresh Plan is built per row, so callers can keep each one after the cursor moves on or
        // closes.
        final Plan plan = new Plan();
        if (_cursorIndexOfId != -1) {
            plan.planId = cursor.getLong(_cursorIndexOfId);
        }
        if (_cursorIndexOfCategoryId != -1) {
            plan.categoryId = cursor.getLong(_cursorIndexOfCategoryId);
        }
        if (_cursorIndexOfTitle != -1) {
            if (cursor.isNull(_cursorIndexOfTitle)) {
                plan.title = null;
            } else {
                plan.title = cursor.getString(_cursorIndexOfTitle);
            }
        }
        if (_cursorIndexOfEntryTotalNumber != -1) {
            plan.entryTotalNumber = cursor.getInt(_cursorIndexOfEntryTotalNumber);
        }
        if (_cursorIndexOfEntryDoneNumber != -1) {
            plan.entryDoneNumber = cursor.getInt(_cursorIndexOfEntryDoneNumber);
        }
        if (_cursorIndexOfNotifyEnabled != -1) {
            plan.notifyEnabled = cursor.getInt(_cursorIndexOfNotifyEnabled);
        }
        if (_cursorIndexOfNextEventDateTime != -1) {
            plan.nextEventDateTime = cursor.getLong(_cursorIndexOfNextEventDateTime);
        }
        if (_cursorIndexOfDescription != -1) {
            if (cursor.isNull(_cursorIndexOfDescription)) {
                plan.description = null;
            } else {
                plan.description = cursor.getString(_cursorIndexOfDescription);
            }
        }
        if (_cursorIndexOfImageCount != -1) {
            plan.imageCount = cursor.getInt(_cursorIndexOfImageCount);
        }
        if (_cursorIndexOfTimeConsumed != -1) {
            plan.timeConsumed = cursor.getInt(_cursorIndexOfTimeConsumed);
        }
        if (_cursorIndexOfLastModified != -1) {
            plan.lastModified = cursor.getLong(_cursorIndexOfLastModified);
        }
        if (_cursorIndexOfAverageRate != -1) {
            plan.averageRate = cursor.getInt(_cursorIndexOfAverageRate);
        }
        if (_cursorIndexOfMaterial != -1) {
            if (cursor.isNull(_cursorIndexOfMaterial)) {
                plan.material = null;
            } else {
                plan.material = cursor.getString(_cursorIndexOfMaterial);
            }
        }
        if (_cursorIndexOfCustomOrder != -1) {
            plan.customOrder = cursor.getInt(_cursorIndexOfCustomOrder);
        }
        return plan;
    }

    /**
     * Runs a caller-built query and maps every row through cursorToPlan. It behaves exactly like
     * query below, and rows come back in whatever order the caller's SQL produces.
     */
    @Override
    public List<Plan> queryPlans(SupportSQLiteQuery supportSQLiteQuery) {
        // Throws only when called from a coroutine context that inherited a suspending transaction
        // while off that transaction's thread; otherwise it does nothing.
        this.database.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor into memory, and null leaves the
        // query without a cancellation signal. The cursor therefore reads from SQLite until it is
        // closed.
        Cursor _cursor = DBUtil.query(this.database, supportSQLiteQuery, false, null);
        try {
            // The list is sized to the row count, so it never grows while filling. An empty result
            // gives an empty list, never null.
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Plan plan = cursorToPlan(_cursor);
                _result.add(plan);
            }
            return _result;
        } finally {
            // Only the cursor is closed. The SupportSQLiteQuery belongs to the caller and is not
            // released here, unlike the RoomSQLiteQuery objects the other readers acquire
            // themselves.
            _cursor.close();
        }
    }

    /**
     * Identical to queryPlans: same cursor handling, same tolerant mapping, and rows in the order
     * of the caller's SQL.
     */
    @Override
    public List<Plan> query(SupportSQLiteQuery supportSQLiteQuery) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, supportSQLiteQuery, false, null);
        try {
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Plan plan = cursorToPlan(_cursor);
                _result.add(plan);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Inserts one Plan inside its own transaction. If a transaction is already open on this
     * thread, Android's SQLite nests this one in it, and nothing is committed until the outermost
     * transaction ends successfully.
     */
    @Override
    public void insertPlan(Plan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Conflicts are ignored by insertAdapter, so this returns normally even when no row
            // was written.
            this.insertAdapter.insert(plan);
            // Success is marked only after insert returned. If insert throws, this line is skipped
            // and endTransaction rolls the change back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on every path once beginTransaction has returned, committing or rolling back
            // depending on whether setTransactionSuccessful was reached.
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insertPlan but with replace semantics: a Plan whose key
     * already exists overwrites the stored row instead of being dropped.
     */
    @Override
    public void upsertPlan(Plan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the replace throws, setTransactionSuccessful is skipped and the transaction is
            // rolled back, including the delete part of the replace.
            this.replaceAdapter.insert(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one plan by id and returns null when no row matches. Only the first row is read, so
     * with several matching rows just one comes back.
     */
    @Override
    public Plan getPlanById(long planId) {
        final String sql = "SELECT * FROM Plans WHERE id = ?";
        // Takes a query object from Room's shared pool, sized for one argument. It must be
        // returned with release, which the finally block below does.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, planId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Unlike cursorToPlan, these lookups throw IllegalArgumentException when a column is
            // missing. The query uses SELECT * on Plans, so each lookup expects the column names
            // the adapters write.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final Plan _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new Plan();
                _result.planId = _cursor.getLong(_cursorIndexOfId);
                _result.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _result.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _result.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _result.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = null;
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _result.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _result.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _result.material = null;
                } else {
                    _result.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _result.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing both run even when mapping throws. release returns the query
            // object to Room's pool for later calls.
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Deletes a plan by id through the shared statement; removePlan does the same through a Plan
     * object.
     */
    @Override
    public void deletePlan(long id) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement if it is free, or a new one if another
        // call is holding it. The outer finally gives it back.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        int _argIndex = 1;
        // Position 1 is the WHERE Id. An unknown id matches no rows, and the call still commits
        // normally.
        _stmt.bindLong(_argIndex, id);
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, but the value is not
                // kept. The caller therefore cannot tell whether anything was removed.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // This outer finally also runs when beginTransaction or the delete throws, so the
            // shared statement is returned after every acquire.
            this.deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Reassigns every plan in category oldId to newId in one statement and one transaction.
     * Example: changeCategory(3, 7) turns each row with category 3 into category 7 and leaves
     * existing category 7 rows untouched. With oldId equal to newId, the rows are rewritten to the
     * same value.
     */
    @Override
    public void changeCategory(long oldId, long newId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateCategoryStatement.acquire();
        int _argIndex = 1;
        // newId goes to position 1 because the SET clause comes first in the SQL. Swapping these
        // binds would move plans in the opposite direction.
        _stmt.bindLong(_argIndex, newId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, oldId);
        try {
            this.database.beginTransaction();
            try {
                // Only rows whose category equals oldId are touched; plans in every other category
                // keep their value.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateCategoryStatement.release(_stmt);
        }
    }

    /**
     * Rewrites the whole stored row from the Plan, including fields the caller did not change. A
     * Plan with an unknown planId changes nothing.
     */
    @Override
    public void updatePlan(Plan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the Plan and executes the UPDATE. The affected-row count it returns is
            // not kept.
            this.updateAdapter.handle(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the row whose Id equals plan.planId inside a transaction. Every other field of the
     * Plan is ignored.
     */
    @Override
    public void removePlan(Plan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the DELETE through deleteAdapter. The deleted-row count is not passed to
            // the caller.
            this.deleteAdapter.handle(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the total number of Plans rows.
     */
    @Override
    public int count() {
        final String sql = "SELECT COUNT(*) FROM Plans ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // COUNT(*) produces exactly one row even on an empty table, so getInt(0) gives 0
                // there. The else branch covers only an empty cursor.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Full-text search: returns up to limit items, each pairing a Plan with the MATCHINFO blob of
     * its match. Items are ranked by that blob and then by id.
     */
    @Override
    public List<ImageHolders.Image> searchPlanTasks(String keyword, long afterId, int limit) {
        // The join keeps Plans rows whose Id also appears in PlanFts and exceeds afterId. MATCH
        // applies the keyword as a full-text query against PlanFts. ORDER BY MatchInfo DESC
        // compares the blobs byte by byte, as SQLite does for BLOB values. Plans.Id ASC orders
        // rows whose blobs are equal.
        final String sql = "SELECT *, MATCHINFO(PlanFts) AS MatchInfo FROM Plans JOIN PlanFts ON Plans.Id = PlanFts.Id AND Plans.Id > ? WHERE PlanFts MATCH ?  ORDER BY MatchInfo DESC, Plans.Id ASC LIMIT ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        // Position 1 is the id lower bound, placed in the JOIN condition rather than in WHERE. For
        // an inner join this filters the same rows.
        statement.bindLong(_argIndex, afterId);
        _argIndex = 2;
        // The keyword goes to MATCH unchanged, so full-text query syntax in it, such as quotes or
        // operators, is interpreted by SQLite rather than matched literally.
        if (keyword == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, keyword);
        }
        _argIndex = 3;
        // In SQLite a negative LIMIT removes the cap and LIMIT 0 returns no rows.
        statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            // MatchInfo is the alias the SELECT gives to MATCHINFO(PlanFts), so the SQL and this
            // lookup must keep the same name.
            final int _cursorIndexOfMatchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "MatchInfo");
            final List<ImageHolders.Image> _result = new ArrayList<ImageHolders.Image>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _tmpPlan;
                // A Plan is built unless all 14 Plans columns are NULL in this row; in that case
                // the item carries a null imageRecord. A row with only some NULL columns still
                // produces a Plan.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfEntryTotalNumber) && _cursor.isNull(_cursorIndexOfEntryDoneNumber) && _cursor.isNull(_cursorIndexOfNotifyEnabled) && _cursor.isNull(_cursorIndexOfNextEventDateTime) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageCount) && _cursor.isNull(_cursorIndexOfTimeConsumed) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfAverageRate) && _cursor.isNull(_cursorIndexOfMaterial) && _cursor.isNull(_cursorIndexOfCustomOrder)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = new Plan();
                    _tmpPlan.planId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPlan.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpPlan.title = null;
                    } else {
                        _tmpPlan.title = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpPlan.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                    _tmpPlan.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                    _tmpPlan.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                    _tmpPlan.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpPlan.description = null;
                    } else {
                        _tmpPlan.description = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _tmpPlan.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                    _tmpPlan.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                    _tmpPlan.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                    _tmpPlan.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                    if (_cursor.isNull(_cursorIndexOfMaterial)) {
                        _tmpPlan.material = null;
                    } else {
                        _tmpPlan.material = _cursor.getString(_cursorIndexOfMaterial);
                    }
                    _tmpPlan.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                }
                final ImageHolders.Image _item;
                // A NULL MatchInfo gives an item with null imageData; otherwise the bytes from
                // getBlob are stored in imageData.
                if (_cursor.isNull(_cursorIndexOfMatchInfo)) {
                    _item = new ImageHolders.Image();
                    _item.imageData = null;
                } else {
                    _item = new ImageHolders.Image();
                    _item.imageData = _cursor.getBlob(_cursorIndexOfMatchInfo);
                }
                // Each cursor row adds exactly one item, pairing the Plan built above (possibly
                // null) with the match data.
                _item.imageRecord = _tmpPlan;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Lists plans whose entryDoneNumber has reached entryTotalNumber and that match the title and
     * category filters, highest id first. Here the id is a lower bound (id > afterId) even though
     * the order is descending, so results begin at the largest matching id.
     */
    @Override
    public List<Plan> searchPlansDesc(String keyword, long categoryId, long afterId,
                                      long timeRangeStart, long timeRangeEnd, int limit) {
        // AND binds tighter than OR, so the category part reads (0 = c AND category > 0) OR (0 !=
        // c AND category = c). Example: categoryId 0 accepts a plan with category 5 but not one
        // with category 0, and categoryId 5 accepts only category 5. The time part passes every
        // plan when timeRangeStart is 0 or less. Otherwise the plan needs at least one PlanTasks
        // row dated from start to end inclusive.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber <= entryDoneNumber)  AND id > ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        // The keyword is spliced into '%'||?||'%', so it matches anywhere in the title. An empty
        // string matches every non-NULL title. A null keyword makes the whole pattern NULL and
        // matches nothing. Any % or _ inside the keyword acts as a wildcard.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        // categoryId is bound three times because each ? in the category clause is a separate
        // parameter. All three must carry the same value for the either-or rule to hold.
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        // Position 5 feeds id > ?, so afterId 0 keeps every plan with a positive id. A row whose
        // id equals afterId is excluded.
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        // timeRangeStart fills both the <= 0 switch at position 6 and the lower dateTime bound at
        // position 7. Example: start 0 disables the time filter whatever timeRangeEnd is. Start
        // 1000 with end 2000 keeps only plans with a task dated 1000 to 2000.
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 8;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 9;
        // LIMIT takes the last parameter, position 9, matching the 9 passed to acquire.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved once per query, before the loop, and reused for every
            // row. A column missing from the result fails here with IllegalArgumentException
            // before any Plan is built.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Applies the same filters as searchPlansDesc, including the completion test and the optional
     * task-time window, but in ascending id order. Calling again with the last returned id as
     * afterId therefore continues where the previous page ended.
     */
    @Override
    public List<Plan> searchPlansAsc(String keyword, long categoryId, long afterId,
                                     long timeRangeStart, long timeRangeEnd, int limit) {
        // Only ORDER BY id ASC differs from the descending query. Example: afterId 40 and limit 20
        // return the 20 smallest matching ids above 40.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber <= entryDoneNumber)  AND id > ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 8;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans (entryTotalNumber above entryDoneNumber) that match the title and category
     * filters. Each must have at least one scheduled PlanTasks row (scheduleId not 0) dated in
     * [timeRangeStart, timeRangeEnd). Results are ordered by id.
     */
    @Override
    public List<Plan> searchPlanTasksByText(
            String query,
            long categoryId,
            long afterId,
            int limit,
            long timeRangeStart,
            long timeRangeEnd) {
        // Unlike the other searches there is no <= 0 switch, so the task-date window always
        // applies, and its end is exclusive. afterId is bound only into ? >= -1. That test keeps
        // every row when afterId is -1 or more and none when it is lower; it does not bound the
        // ids.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( (0 = ? AND category > 0) OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber )  AND ? >= -1  AND ( id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime < ? AND scheduleId <> 0 )) ORDER BY id ASC LIMIT ? ";

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 8);

        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        // Example for position 5: afterId -1 or 500 leaves the result unchanged, while -2 empties
        // it.
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        // The end is excluded: a task dated exactly at timeRangeEnd does not qualify, while one at
        // timeRangeStart does.
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 8;
        // limit is bound last, at position 8, even though the Java signature takes it before the
        // time range.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans with notifyEnabled 0 that match the title and category filters and have an
     * id below afterId, highest id first. The same optional task-time window as the other searches
     * applies.
     */
    @Override
    public List<Plan> searchCategories(String keyword, long categoryId, long afterId, long fromTime,
                                       long toTime, int limit) {
        // id < ? with ORDER BY id DESC pages toward smaller ids. Pass the smallest id of the
        // previous page to get the next one, and a value above every id for the first page.
        // Example: afterId 100 and limit 10 return the ten largest matching ids below 100.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber  AND notifyEnabled = 0)  AND id < ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        // afterId is an exclusive upper bound here, so afterId 0 returns only plans with negative
        // ids.
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 7;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 8;
        _statement.bindLong(_argIndex, toTime);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans with notifyEnabled 1 whose nextEventDateTime falls in [fromTime, toTime],
     * in ascending id order above afterId. It filters on that Plans column rather than on
     * PlanTasks rows.
     */
    @Override
    public List<Plan> getNotifiableDuePlans(String keyword, long categoryId, long afterId, int limit, long fromTime, long toTime) {
        // There is no <= 0 switch, so fromTime 0 is still a real lower bound, and fromTime above
        // toTime returns nothing. Example: fromTime 1000 and toTime 2000 keep a plan whose
        // nextEventDateTime is 2000 and drop one at 2001.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber AND notifyEnabled = 1)   AND id > ?  AND nextEventDateTime >= ? AND nextEventDateTime <= ?  ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 8);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        // fromTime and toTime each appear once in the SQL, so 8 parameters are bound. The queries
        // that test timeRangeStart twice bind 9.
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 7;
        _statement.bindLong(_argIndex, toTime);
        _argIndex = 8;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans with notifyEnabled 1 that match title and category, with ids below afterId
     * in descending order. Results can be narrowed to plans that have a PlanTasks row in the time
     * window.
     */
    @Override
    public List<Plan> searchDescending(String keyword, long categoryId, long afterId,
                                       long timeRangeStart, long timeRangeEnd, int limit) {
        // Same filters as searchNotifiablePlansAsc except the id direction: id < ? with ORDER BY
        // id DESC pages toward smaller ids.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber  AND notifyEnabled = 1)   AND id < ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        // afterId is an exclusive upper bound. A plan whose id equals afterId is not returned,
        // which keeps the last row of one page out of the next.
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 8;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Descending counterpart of getNotifiableDuePlans: open plans with notifyEnabled 1 and
     * nextEventDateTime in [fromTime, toTime], with ids below afterId, highest id first.
     */
    @Override
    public List<Plan> searchReminders(String keyword, long categoryId, long afterId, int limit,
                                      long fromTime, long toTime) {
        // Both nextEventDateTime bounds are inclusive and no value disables them. To ignore them,
        // a caller must pass a range that covers every stored value.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber AND notifyEnabled = 1)   AND id < ?  AND nextEventDateTime >= ? AND nextEventDateTime <= ?  ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 8);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 7;
        _statement.bindLong(_argIndex, toTime);
        _argIndex = 8;
        // limit is bound at position 8, matching the 8 passed to acquire.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Searches plans regardless of entry counts or notifyEnabled, using only the title, category,
     * id and optional task-time filters. Results come in descending id order below afterId.
     */
    @Override
    public List<Plan> searchHabits(String keyword, long categoryId, long afterId, long fromTime,
                                   long toTime, int limit) {
        // The title test has its own parentheses and every other condition is ANDed outside them.
        // With no completion or notify test, finished and open plans both appear.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%') AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND id < ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 7;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 8;
        _statement.bindLong(_argIndex, toTime);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ascending counterpart of searchHabits: the same filters with id > afterId and ORDER BY id
     * ASC, so afterId 0 starts from the first positive id.
     */
    @Override
    public List<Plan> searchHabitsAsc(String keyword, long categoryId, long afterId, long fromTime,
                                      long toTime, int limit) {
        // Example: afterId 10 and limit 3 with matching ids 5, 12, 13, 20 and 31 return 12, 13 and
        // 20.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%') AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND id > ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 7;
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 8;
        _statement.bindLong(_argIndex, toTime);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans with notifyEnabled 1 that match title and category, with ids above afterId
     * in ascending order. Results can be limited to plans with a PlanTasks row in [timeRangeStart,
     * timeRangeEnd].
     */
    @Override
    public List<Plan> searchNotifiablePlansAsc(String keyword, long categoryId, long afterId,
                                               long timeRangeStart, long timeRangeEnd, int limit) {
        // The PlanTasks subquery is an id IN (...) test, so a plan with several tasks in the
        // window still appears once.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber  AND notifyEnabled = 1)   AND id > ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 8;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts open plans with notifyEnabled 1 that have at least one PlanTasks row with ScheduleId
     * not 0, dated in [timeRangeStart, timeRangeEnd].
     */
    @Override
    public int countModifiedHabits(long timeRangeStart, long timeRangeEnd) {
        // Both time bounds are inclusive here, unlike searchPlanTasksByText, whose end is
        // exclusive. The trailing ORDER BY does not change the single COUNT(*) row.
        final String sql = "SELECT COUNT(*) FROM Plans  WHERE entryTotalNumber > entryDoneNumber  AND notifyEnabled = 1   AND ( id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ?                 AND ScheduleId <> 0 )) ORDER BY id ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Counts every plan whose id lies in [fromId, toId], with no other filter.
     */
    @Override
    public int countHabits(long fromId, long toId) {
        // Both ends are included. Example: with ids 1 to 10 present, fromId 3 and toId 5 give 3,
        // and fromId above toId gives 0.
        final String sql = "SELECT COUNT(*) FROM Plans WHERE  id >= ? AND id <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, toId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Counts open plans with NotifyEnabled 1 that fall within either of two ranges built from the
     * same pair of arguments.
     */
    @Override
    public int countArchived(long fromId, long toId) {
        // AND binds tighter than OR, so the last group reads (id in [a, b]) OR (lastModified in
        // (a, b]). A row meeting both conditions is counted once.
        final String sql = "SELECT COUNT(*) FROM Plans  WHERE NotifyEnabled = 1 AND entryTotalNumber > entryDoneNumber  AND ( id >= ? AND id <= ?   OR lastModified > ? AND lastModified <= ? )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, toId);
        // Positions 3 and 4 receive fromId and toId again, this time as the lastModified bounds.
        _argIndex = 3;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, toId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Counts open plans with NotifyEnabled 0 whose lastModified lies in (timeRangeStart,
     * timeRangeEnd].
     */
    @Override
    public int countPending(long timeRangeStart, long timeRangeEnd) {
        // The start is exclusive and the end inclusive. Example: start 100 and end 200 count a
        // plan modified at 200 but not one modified at 100.
        final String sql = "SELECT COUNT(*) FROM Plans WHERE entryTotalNumber > entryDoneNumber  AND NotifyEnabled = 0 AND entryTotalNumber > entryDoneNumber  AND lastModified > ? AND lastModified <= ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Lists plans modified in (timeRangeStart, timeRangeEnd] that have no SyncCaches row with
     * rAction 1, rType 2 and rId equal to their id. Results come in ascending id order, up to
     * limit.
     */
    @Override
    public List<Plan> getTasksForPlan(long timeRangeStart, long timeRangeEnd, int limit) {
        // NOT EXISTS drops a plan as soon as one matching SyncCaches row exists; rows with other
        // rAction or rType values do not affect the result. There is no id bound, so repeated
        // calls with the same range and limit return the same first rows.
        final String sql = "SELECT * FROM Plans WHERE lastModified > ? AND lastModified <= ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 2 )  ORDER BY id ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts plans whose entryDoneNumber has reached entryTotalNumber and whose lastModified is in
     * (timeRangeStart, timeRangeEnd]. Together with countUnfinished, it splits the plans modified
     * in that range into two disjoint groups.
     */
    @Override
    public int countFinished(long timeRangeStart, long timeRangeEnd) {
        // Example: a plan with entryTotalNumber 5, entryDoneNumber 5 and lastModified 150 counts
        // here for start 100 and end 200. With entryDoneNumber 4 it goes to countUnfinished
        // instead.
        final String sql = "SELECT COUNT(*) FROM Plans  WHERE entryTotalNumber <= entryDoneNumber  AND lastModified > ? AND lastModified <= ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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
    public int countUnfinished(long timeRangeStart, long timeRangeEnd) {
        // The counterpart of countFinished: plans with tasks still open (entryTotalNumber >
        // entryDoneNumber) whose lastModified lies in (timeRangeStart, timeRangeEnd].
        final String sql = "SELECT COUNT(*) FROM Plans  WHERE entryTotalNumber > entryDoneNumber  AND lastModified > ? AND lastModified <= ? ";
        // The second argument to acquire is the number of ? placeholders and must match the two
        // binds below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Counts the rows getTasksForPlan would return for the same range, without its limit.
     */
    @Override
    public int countUnsyncedSince(long timeRangeStart, long timeRangeEnd) {
        // Uses the same NOT EXISTS exclusion on SyncCaches and the same (start, end] window on
        // lastModified as getTasksForPlan. The count and the list agree only while the two queries
        // are edited together.
        final String sql = "SELECT COUNT(*) FROM Plans WHERE lastModified > ? AND lastModified <= ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 2 ) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeRangeEnd);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Ascending counterpart of searchCategories: open plans with notifyEnabled 0 that match title
     * and category, with ids above afterId and the optional task-time window.
     */
    @Override
    public List<Plan> searchUnnotifiedPlansAsc(String keyword, long categoryId, long afterId,
                                               long timeRangeStart, long timeRangeEnd, int limit) {
        // Example: categoryId 0, timeRangeStart 0 and keyword "" return open plans with
        // notifyEnabled 0 in any positive category with a non-NULL title, starting above afterId.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( 0 = ? AND category > 0 OR 0 != ? AND category = ? )  AND entryTotalNumber > entryDoneNumber  AND notifyEnabled = 0)  AND id > ?  AND ( ? <=0 OR id IN (SELECT planId FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? )) ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 9);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 8;
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 9;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists plans that match title and category, have entryTotalNumber at or above
     * entryDoneNumber, and have a task in either of two windows. One window is for scheduled tasks
     * (scheduleId not 0) in [scheduledTimeStart, scheduledTimeEnd). The other is for unscheduled
     * tasks (scheduleId 0) in [unscheduledTimeStart, unscheduledTimeEnd].
     */
    @Override
    public List<Plan> getPlansDueInRange(String keyword, long categoryId, long afterId, int limit, long scheduledTimeStart, long scheduledTimeEnd, long unscheduledTimeStart, long unscheduledTimeEnd) {
        // Inside the subquery AND binds tighter than OR, so each window pairs with its own
        // scheduleId test. The >= test admits plans whose done count equals the total, unlike the
        // > in other open-plan queries. As in searchPlanTasksByText, afterId enters only the ? >=
        // -1 test.
        final String sql = "SELECT * FROM Plans WHERE (title LIKE '%'||?||'%'  AND ( (0 = ? AND category > 0) OR 0 != ? AND category = ? )  AND entryTotalNumber >= entryDoneNumber )  AND ? >= -1  AND ( id IN (SELECT planId FROM PlanTasks WHERE  dateTime >= ? AND dateTime < ? AND scheduleId <> 0  OR dateTime >= ? AND dateTime <= ? AND scheduleId == 0)) ORDER BY id ASC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 10);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, afterId);

        // Positions 6 and 7 bound the scheduled tasks with the end excluded. Example: start 0 and
        // end 100 keep a scheduled task at 99 but not one at 100.
        _argIndex = 6;
        _statement.bindLong(_argIndex, scheduledTimeStart);
        _argIndex = 7;
        _statement.bindLong(_argIndex, scheduledTimeEnd);

        // Positions 8 and 9 bound the unscheduled tasks with both ends included, so a task at
        // exactly unscheduledTimeEnd qualifies.
        _argIndex = 8;
        _statement.bindLong(_argIndex, unscheduledTimeStart);
        _argIndex = 9;
        _statement.bindLong(_argIndex, unscheduledTimeEnd);

        // limit is bound at position 10, matching the 10 passed to acquire.
        _argIndex = 10;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists open plans that have at least one scheduled PlanTasks row dated in [timeRangeStart,
     * timeRangeEnd), up to limit. Title, category and notifyEnabled play no part.
     */
    @Override
    public List<Plan> getHabitsSince(long timeRangeStart, long timeRangeEnd, int limit) {
        // Sorting by NextEventDateTime puts the earliest next event first, and Id ASC orders plans
        // that share a time. With no id bound, a given range and limit return the same first rows
        // on each call.
        final String sql = "SELECT * FROM Plans WHERE EntryTotalNumber > EntryDoneNumber  AND Id IN (SELECT PlanId FROM PlanTasks  WHERE ScheduleId <> 0 AND  DateTime >= ? AND DateTime < ? )  ORDER BY NextEventDateTime ASC, Id ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeRangeStart);
        _argIndex = 2;
        // The end bound is exclusive, so a task dated exactly at timeRangeEnd does not qualify.
        _statement.bindLong(_argIndex, timeRangeEnd);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfEntryTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryTotalNumber");
            final int _cursorIndexOfEntryDoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryDoneNumber");
            final int _cursorIndexOfNotifyEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEnabled");
            final int _cursorIndexOfNextEventDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NextEventDateTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageCount");
            final int _cursorIndexOfTimeConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeConsumed");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final int _cursorIndexOfAverageRate = CursorUtil.getColumnIndexOrThrow(_cursor, "AverageRate");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
            final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Plan _item;
                _item = new Plan();
                _item.planId = _cursor.getLong(_cursorIndexOfId);
                _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.entryTotalNumber = _cursor.getInt(_cursorIndexOfEntryTotalNumber);
                _item.entryDoneNumber = _cursor.getInt(_cursorIndexOfEntryDoneNumber);
                _item.notifyEnabled = _cursor.getInt(_cursorIndexOfNotifyEnabled);
                _item.nextEventDateTime = _cursor.getLong(_cursorIndexOfNextEventDateTime);
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
                _item.timeConsumed = _cursor.getInt(_cursorIndexOfTimeConsumed);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.averageRate = _cursor.getInt(_cursorIndexOfAverageRate);
                if (_cursor.isNull(_cursorIndexOfMaterial)) {
                    _item.material = null;
                } else {
                    _item.material = _cursor.getString(_cursorIndexOfMaterial);
                }
                _item.customOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
