/*
 * Maps KbChecklist objects to rows of the KbChecklists table and back through Room, for inserts,
 * upserts, updates, deletes, lookups, change windows and full-text search. The constructor builds
 * each statement adapter once against the given RoomDatabase. Each write method reuses one of
 * these adapters inside its own transaction, which it opens and closes on __db. Read methods run a
 * query through DBUtil.query and turn cursor rows into new KbChecklist objects, or into a single
 * count or name. They close the cursor in a finally block and also release the pooled
 * RoomSQLiteQuery when they acquired one. The two search methods join the FTS table KbChecklistFts
 * and return wrappers that pair each checklist with its MATCHINFO blob.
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
 * Implements KbChecklistDao for one RoomDatabase; every adapter and statement held below is
 * created against that same database in the constructor.
 */
public final class ChecklistDao implements KbChecklistDao {
    /**
     * The database every statement and query here runs on; write methods also open, mark and end
     * their transactions through it.
     */
    public final RoomDatabase __db;
    /**
     * Deletes by Id alone, so a KbChecklist passed to delete needs only its id field set; its
     * other fields are never read.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfChecklistEntity;
    /**
     * INSERT OR IGNORE adapter behind insert: when the new row conflicts with an existing one on a
     * key or unique constraint, the row is skipped without error and the stored row keeps its
     * values.
     */
    public final EntityInsertionAdapter __insertionAdapterOfChecklistEntity;
    /**
     * INSERT OR REPLACE adapter behind upsert: when the new row conflicts with an existing one,
     * the old row is removed and the new values are written in its place.
     */
    public final EntityInsertionAdapter __insertionAdapterOfChecklistEntity_1;
    /**
     * Empties the whole table when executed; its statement has no placeholders to bind.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Removes every checklist whose CardId equals the one bound value.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;
    /**
     * Compiled statement shared by deleteById; each use must acquire it, bind it and release it
     * again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public final SharedSQLiteStatement __preparedStmtOfDeleteOrphan;
    /**
     * UPDATE OR REPLACE adapter behind update; it finds the target row by the entity's current id.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfChecklistEntity;

    /**
     * Only creates the adapters and statement holders; the SQL for each comes from its
     * createQuery, and the statements themselves run only when a DAO method is called.
     */
    public ChecklistDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfChecklistEntity = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // Ten placeholders in column order; bindValues below must bind positions 1 to 10
                // in exactly this order, so a new column means changing both the SQL and the
                // binds.
                return "INSERT OR IGNORE INTO `KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds positions 1 to 10 from the entity's fields; Name is the only field that can be
            // null here, so it alone gets a null check.
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, KbChecklist checklistEntity) {
                supportSQLiteStatement.bindLong(1, checklistEntity.id);
                supportSQLiteStatement.bindLong(2, checklistEntity.kanbanId);
                supportSQLiteStatement.bindLong(3, checklistEntity.listId);
                supportSQLiteStatement.bindLong(4, checklistEntity.cardId);
                String name = checklistEntity.name;
                // A null name is bound as SQL NULL instead of being passed to bindString.
                if (name == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, name);
                }
                supportSQLiteStatement.bindLong(6, checklistEntity.checklistItemCount);
                supportSQLiteStatement.bindLong(7, checklistEntity.checklistItemDoneCount);
                supportSQLiteStatement.bindLong(8, checklistEntity.priority);
                supportSQLiteStatement.bindLong(9, checklistEntity.lastModified);
                supportSQLiteStatement.bindLong(10, checklistEntity.customOrder);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                // Room passes the entity as an Object; the cast means anything other than a
                // KbChecklist fails with ClassCastException before any value is bound.
                bindValues(supportSQLiteStatement, (KbChecklist) entity);
            }
        };
        this.__insertionAdapterOfChecklistEntity_1 = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // Same column list and placeholder order as the INSERT OR IGNORE adapter; only the
                // conflict clause differs, so the binding code below is identical.
                return "INSERT OR REPLACE INTO `KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, KbChecklist checklistEntity) {
                supportSQLiteStatement.bindLong(1, checklistEntity.id);
                supportSQLiteStatement.bindLong(2, checklistEntity.kanbanId);
                supportSQLiteStatement.bindLong(3, checklistEntity.listId);
                supportSQLiteStatement.bindLong(4, checklistEntity.cardId);
                String name = checklistEntity.name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, name);
                }
                supportSQLiteStatement.bindLong(6, checklistEntity.checklistItemCount);
                supportSQLiteStatement.bindLong(7, checklistEntity.checklistItemDoneCount);
                supportSQLiteStatement.bindLong(8, checklistEntity.priority);
                supportSQLiteStatement.bindLong(9, checklistEntity.lastModified);
                supportSQLiteStatement.bindLong(10, checklistEntity.customOrder);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bindValues(supportSQLiteStatement, (KbChecklist) entity);
            }
        };
        this.__deletionAdapterOfChecklistEntity = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // One placeholder, filled from the entity's id; a row with a different Id is left
                // alone even if all its other columns match.
                return "DELETE FROM `KbChecklists` WHERE `Id` = ?";
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, KbChecklist checklistEntity) {
                supportSQLiteStatement.bindLong(1, checklistEntity.id);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bindValues(supportSQLiteStatement, (KbChecklist) entity);
            }
        };
        this.__updateAdapterOfChecklistEntity = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // Eleven placeholders: the first ten set every column and the eleventh selects the
                // row. Both the new Id and the WHERE Id come from the same field, so update never
                // changes a row's Id. OR REPLACE means that if the new values clash with another
                // row's unique constraint, that other row is deleted instead of the update
                // failing.
                return "UPDATE OR REPLACE `KbChecklists` SET `Id` = ?,`KanbanId` = ?,`ListId` = ?,`CardId` = ?,`Name` = ?,`ChecklistItemCount` = ?,`ChecklistItemDoneCount` = ?,`Priority` = ?,`LastModified` = ?,`CustomOrder` = ? WHERE `Id` = ?";
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, KbChecklist checklistEntity) {
                supportSQLiteStatement.bindLong(1, checklistEntity.id);
                supportSQLiteStatement.bindLong(2, checklistEntity.kanbanId);
                supportSQLiteStatement.bindLong(3, checklistEntity.listId);
                supportSQLiteStatement.bindLong(4, checklistEntity.cardId);
                String name = checklistEntity.name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, name);
                }
                supportSQLiteStatement.bindLong(6, checklistEntity.checklistItemCount);
                supportSQLiteStatement.bindLong(7, checklistEntity.checklistItemDoneCount);
                supportSQLiteStatement.bindLong(8, checklistEntity.priority);
                supportSQLiteStatement.bindLong(9, checklistEntity.lastModified);
                supportSQLiteStatement.bindLong(10, checklistEntity.customOrder);
                // Position 11 feeds WHERE Id = ?; for an entity with id 7, the statement rewrites
                // every column of the row whose Id is 7 and leaves its Id at 7.
                supportSQLiteStatement.bindLong(11, checklistEntity.id);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bindValues(supportSQLiteStatement, (KbChecklist) entity);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Does the same deletion as the entity deletion adapter but takes a raw id, so
                // callers do not need to build a KbChecklist first.
                return "DELETE FROM KbChecklists WHERE Id = ?";
            }
        };
        this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM KbChecklists WHERE CardId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of KbChecklists is removed.
                return "DELETE FROM KbChecklists ";
            }
        };
        this.__preparedStmtOfDeleteOrphan = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM KbChecklists  WHERE CardId NOT IN (   SELECT Id FROM KbCards WHERE CardId = Id )";
            }
        };
    }

    // This DAO uses no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int update(KbChecklist entity) {
        // Room guard that throws when this blocking call is made from inside a suspending
        // (coroutine) transaction; every method in this class checks it before touching the
        // database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the entity, runs the UPDATE and returns how many rows were affected.
            int val = this.__updateAdapterOfChecklistEntity.handle(entity);
            // The transaction is marked successful only after handle returns. If handle throws,
            // endTransaction rolls the work back and the exception propagates to the caller.
            this.__db.setTransactionSuccessful();
            return val;
        } finally {
            // Always runs: it commits if the transaction was marked successful and rolls back
            // otherwise.
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(KbChecklist entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The call returns nothing, so the caller cannot tell whether the row was written or
            // skipped because of a conflict.
            this.__insertionAdapterOfChecklistEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void upsert(KbChecklist entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the OR REPLACE adapter. With an existing Id, the old row is replaced in full
            // rather than merged field by field, so every field of the entity must hold the wanted
            // value.
            this.__insertionAdapterOfChecklistEntity_1.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int delete(KbChecklist entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the count of rows removed; the result is 0 when no row had this id.
            int val = this.__deletionAdapterOfChecklistEntity.handle(entity);
            this.__db.setTransactionSuccessful();
            return val;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts. The outer
        // finally releases it even if the delete or the transaction throws, so the next call can
        // acquire it again.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteById.acquire();
        acquire.bindLong(1, id);
        try {
            this.__db.beginTransaction();
            try {
                // The affected-row count from executeUpdateDelete is discarded, so deleting an id
                // that does not exist completes silently.
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteById.release(acquire);
        }
    }

    @Override
    public List<KbChecklist> query(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        // Runs any query the caller built; false means the cursor is used as returned rather than
        // copied into memory, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // The list is sized to the cursor's row count up front; an empty result gives an empty
            // list, not null.
            List<KbChecklist> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Goes through readRow because the caller's projection may leave out columns, and
                // the fixed-query loops elsewhere in this class would throw on a missing one.
                arrayList.add(readRow(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * This reads a row from any arbitrary projection. A column missing from the cursor is skipped
     * and keeps the KbChecklist default, instead of throwing the way getColumnIndexOrThrow
     * does in the fixed queries.
     */
    public final KbChecklist readRow(Cursor cursor) {
        // Each lookup yields -1 when the projection lacks that column; the checks below test each
        // index before reading it.
        int columnIndex = CursorUtil.getColumnIndex(cursor, "Id");
        int columnIndex2 = CursorUtil.getColumnIndex(cursor, "KanbanId");
        int columnIndex3 = CursorUtil.getColumnIndex(cursor, "ListId");
        int columnIndex4 = CursorUtil.getColumnIndex(cursor, "CardId");
        int columnIndex5 = CursorUtil.getColumnIndex(cursor, "Name");
        int columnIndex6 = CursorUtil.getColumnIndex(cursor, "ChecklistItemCount");
        int columnIndex7 = CursorUtil.getColumnIndex(cursor, "ChecklistItemDoneCount");
        int columnIndex8 = CursorUtil.getColumnIndex(cursor, "Priority");
        int columnIndex9 = CursorUtil.getColumnIndex(cursor, "LastModified");
        int columnIndex10 = CursorUtil.getColumnIndex(cursor, "CustomOrder");
        // With a projection such as SELECT Id, Name, only id and name are filled in below.
        KbChecklist result = new KbChecklist();
        if (columnIndex != -1) {
            result.id = cursor.getLong(columnIndex);
        }
        if (columnIndex2 != -1) {
            result.kanbanId = cursor.getLong(columnIndex2);
        }
        if (columnIndex3 != -1) {
            result.listId = cursor.getLong(columnIndex3);
        }
        if (columnIndex4 != -1) {
            result.cardId = cursor.getLong(columnIndex4);
        }
        if (columnIndex5 != -1) {
            // A NULL in Name becomes a null field, keeping it apart from an empty string.
            if (cursor.isNull(columnIndex5)) {
                result.name = null;
            } else {
                result.name = cursor.getString(columnIndex5);
            }
        }
        if (columnIndex6 != -1) {
            // The two counts and Priority are read as int, while the ids, LastModified and
            // CustomOrder are read as long.
            result.checklistItemCount = cursor.getInt(columnIndex6);
        }
        if (columnIndex7 != -1) {
            result.checklistItemDoneCount = cursor.getInt(columnIndex7);
        }
        if (columnIndex8 != -1) {
            result.priority = cursor.getInt(columnIndex8);
        }
        if (columnIndex9 != -1) {
            result.lastModified = cursor.getLong(columnIndex9);
        }
        if (columnIndex10 != -1) {
            result.customOrder = cursor.getLong(columnIndex10);
        }
        return result;
    }

    @Override
    public int countRaw(SupportSQLiteQuery query) {
        // Returns column 0 of the first row only, so the query has to put the count first. With no
        // rows the result is 0. For example, SELECT COUNT(*) FROM KbChecklists on a table holding
        // 5 rows returns 5.
        this.__db.assertNotSuspendingTransaction();
        int i = 0;
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<KbChecklist> getAll() {
        // This returns every checklist in the table, in table order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklists", 0);
        // The query object comes from Room's shared pool; it is released exactly once, in the
        // finally block below, after the cursor closes.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column indexes are resolved once before the loop, so each row is read by index. A
            // missing column throws here, before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            // The list is sized from the row count; an empty table gives an empty list.
            List<KbChecklist> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                KbChecklist entity = new KbChecklist();
                entity.id = query.getLong(columnIndexOrThrow);
                entity.kanbanId = query.getLong(columnIndexOrThrow2);
                entity.listId = query.getLong(columnIndexOrThrow3);
                entity.cardId = query.getLong(columnIndexOrThrow4);
                // Name is the only column checked for NULL; the others are read straight into
                // primitive fields.
                if (query.isNull(columnIndexOrThrow5)) {
                    entity.name = null;
                } else {
                    entity.name = query.getString(columnIndexOrThrow5);
                }
                entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                entity.priority = query.getInt(columnIndexOrThrow8);
                entity.lastModified = query.getLong(columnIndexOrThrow9);
                entity.customOrder = query.getLong(columnIndexOrThrow10);
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            query.close();
            // Release comes after close. The released query object goes back to the pool and must
            // not be used afterwards.
            acquire.release();
        }
    }

    @Override
    public List<KbChecklist> getByCardId(long cardId) {
        // Returns every checklist with this CardId, as an empty list when there are none.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklists WHERE CardId = ? ", 1);
        acquire.bindLong(1, cardId);
        // The argument is bound before the guard runs; the guard throws before any cursor is
        // opened.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            List<KbChecklist> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                KbChecklist entity = new KbChecklist();
                entity.id = query.getLong(columnIndexOrThrow);
                entity.kanbanId = query.getLong(columnIndexOrThrow2);
                entity.listId = query.getLong(columnIndexOrThrow3);
                entity.cardId = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    entity.name = null;
                } else {
                    entity.name = query.getString(columnIndexOrThrow5);
                }
                entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                entity.priority = query.getInt(columnIndexOrThrow8);
                entity.lastModified = query.getLong(columnIndexOrThrow9);
                entity.customOrder = query.getLong(columnIndexOrThrow10);
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public KbChecklist findById(long id) {
        KbChecklist entity;
        // Returns null when no row has this Id; if several rows match, only the first row returned
        // is read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklists WHERE Id = ?", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            // moveToFirst is false on an empty result, which leads to the null return below.
            if (query.moveToFirst()) {
                entity = new KbChecklist();
                entity.id = query.getLong(columnIndexOrThrow);
                entity.kanbanId = query.getLong(columnIndexOrThrow2);
                entity.listId = query.getLong(columnIndexOrThrow3);
                entity.cardId = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    entity.name = null;
                } else {
                    entity.name = query.getString(columnIndexOrThrow5);
                }
                entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                entity.priority = query.getInt(columnIndexOrThrow8);
                entity.lastModified = query.getLong(columnIndexOrThrow9);
                entity.customOrder = query.getLong(columnIndexOrThrow10);
            } else {
                entity = null;
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<KbChecklist> getChanged(long from, long to) {
        // The window is half-open. With from=100 and to=200, rows with LastModified 100 or 199 are
        // returned and a row with 200 is not, so consecutive windows [100,200) and [200,300) never
        // return the same row. Rows are also left out when the NOT EXISTS check finds a SyncCaches
        // entry with rAction 1, rType 12 and rId equal to id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklists WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 12 ) ", 2);
        acquire.bindLong(1, from);
        acquire.bindLong(2, to);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            // An empty window gives an empty list, not null.
            List<KbChecklist> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                KbChecklist entity = new KbChecklist();
                entity.id = query.getLong(columnIndexOrThrow);
                entity.kanbanId = query.getLong(columnIndexOrThrow2);
                entity.listId = query.getLong(columnIndexOrThrow3);
                entity.cardId = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    entity.name = null;
                } else {
                    entity.name = query.getString(columnIndexOrThrow5);
                }
                entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                entity.priority = query.getInt(columnIndexOrThrow8);
                entity.lastModified = query.getLong(columnIndexOrThrow9);
                entity.customOrder = query.getLong(columnIndexOrThrow10);
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int countChanged(long from, long to) {
        // Uses the same WHERE clause as getChanged, so for equal arguments and no writes in
        // between, the count equals the size of getChanged's list. The result is 0 if the cursor
        // has no first row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM KbChecklists WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 12 ) ", 2);
        acquire.bindLong(1, from);
        acquire.bindLong(2, to);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int i = 0;
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public String getNameById(long id) {
        // Selects only Name. The result is null both when no row has this id and when the row's
        // Name is NULL, so callers cannot tell these two cases apart.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT Name FROM KbChecklists WHERE Id = ?", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        String name = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                // Reads the string only for a non-NULL value; otherwise name stays at its initial
                // null.
                if (!query.isNull(0)) {
                    name = query.getString(0);
                }
            }
            return name;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List search(String match, long afterId, int limit) {
        // Only rows with Id greater than afterId are returned, ranked by MatchInfo and then by Id,
        // capped at limit. Since the rank comes before the Id, the last Id of a page is no cursor
        // for a next page; callers pass 0 and Integer.MAX_VALUE to get every match at once. Rows
        // with KanbanId of 0 or below are always excluded.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT *, MATCHINFO(KbChecklistFts) AS MatchInfo FROM KbChecklists JOIN KbChecklistFts ON KbChecklists.Id = KbChecklistFts.Id AND KbChecklists.Id > ? WHERE KbChecklistFts MATCH ?  AND KanbanId > 0 ORDER BY MatchInfo DESC, KbChecklists.Id ASC LIMIT ?", 3);
        // afterId fills the JOIN condition, match fills the MATCH operand and limit fills LIMIT,
        // in placeholder order 1, 2 and 3.
        acquire.bindLong(1, afterId);
        // A null match is bound as SQL NULL instead of being passed to bindString.
        if (match == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, match);
        }
        // limit is an int bound as a long; in SQLite a negative LIMIT means no upper bound.
        acquire.bindLong(3, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            // MatchInfo is the extra column produced by MATCHINFO; it is looked up like the
            // checklist columns and throws if absent.
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "MatchInfo");
            List arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                KbChecklist entity;
                // When all ten checklist columns are NULL, header stays null instead of holding an
                // empty KbChecklist; a single non-NULL column is enough to build the entity.
                if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10)) {
                    entity = null;
                } else {
                    entity = new KbChecklist();
                    entity.id = query.getLong(columnIndexOrThrow);
                    entity.kanbanId = query.getLong(columnIndexOrThrow2);
                    entity.listId = query.getLong(columnIndexOrThrow3);
                    entity.cardId = query.getLong(columnIndexOrThrow4);
                    if (query.isNull(columnIndexOrThrow5)) {
                        entity.name = null;
                    } else {
                        entity.name = query.getString(columnIndexOrThrow5);
                    }
                    entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                    entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                    entity.priority = query.getInt(columnIndexOrThrow8);
                    entity.lastModified = query.getLong(columnIndexOrThrow9);
                    entity.customOrder = query.getLong(columnIndexOrThrow10);
                }
                // Each cursor row yields exactly one Wrapper, whether or not it has a header, so
                // the list size equals the row count.
                WrappedKeyHolder.Wrapper result = new WrappedKeyHolder.Wrapper();
                if (query.isNull(columnIndexOrThrow11)) {
                    result.data = null;
                } else {
                    // The MATCHINFO blob is stored raw in data; SQLite's ORDER BY on this column
                    // compares the blobs byte by byte.
                    result.data = query.getBlob(columnIndexOrThrow11);
                }
                // The header is attached last, after the blob, and may be null per the check
                // above.
                result.header = entity;
                arrayList.add(result);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List searchInKanban(String match, long kanbanId) {
        // Unlike search, this has no paging and no LIMIT. Every match within the given
        // KanbanId is returned, in the same MatchInfo-then-Id order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT *, MATCHINFO(KbChecklistFts) AS MatchInfo FROM KbChecklists JOIN KbChecklistFts ON KbChecklists.Id = KbChecklistFts.Id AND KbChecklists.KanbanId = ? WHERE KbChecklistFts MATCH ?  ORDER BY MatchInfo DESC, KbChecklists.Id ASC ", 2);
        // kanbanId is bound into the JOIN condition, so only rows with that KanbanId reach MATCH.
        // Unlike search, no KanbanId > 0 filter applies, so a zero or negative value can be asked
        // for.
        acquire.bindLong(1, kanbanId);
        // A null match is bound as SQL NULL, as in search.
        if (match == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, match);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "KanbanId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "ListId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "CardId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "Name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "ChecklistItemDoneCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Priority");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "CustomOrder");
            // As in search, a projection without MatchInfo throws here before any row is read.
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "MatchInfo");
            List arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                KbChecklist entity;
                // Same all-NULL rule as search: the header is null only when all ten checklist
                // columns are NULL.
                if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10)) {
                    entity = null;
                } else {
                    entity = new KbChecklist();
                    entity.id = query.getLong(columnIndexOrThrow);
                    entity.kanbanId = query.getLong(columnIndexOrThrow2);
                    entity.listId = query.getLong(columnIndexOrThrow3);
                    entity.cardId = query.getLong(columnIndexOrThrow4);
                    if (query.isNull(columnIndexOrThrow5)) {
                        entity.name = null;
                    } else {
                        entity.name = query.getString(columnIndexOrThrow5);
                    }
                    entity.checklistItemCount = query.getInt(columnIndexOrThrow6);
                    entity.checklistItemDoneCount = query.getInt(columnIndexOrThrow7);
                    entity.priority = query.getInt(columnIndexOrThrow8);
                    entity.lastModified = query.getLong(columnIndexOrThrow9);
                    entity.customOrder = query.getLong(columnIndexOrThrow10);
                }
                // One Wrapper per cursor row, holding the MatchInfo blob in data and the
                // checklist, or null, in header.
                WrappedKeyHolder.Wrapper result = new WrappedKeyHolder.Wrapper();
                if (query.isNull(columnIndexOrThrow11)) {
                    result.data = null;
                } else {
                    result.data = query.getBlob(columnIndexOrThrow11);
                }
                result.header = entity;
                arrayList.add(result);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
