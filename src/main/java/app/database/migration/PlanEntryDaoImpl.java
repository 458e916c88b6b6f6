/*
 * Sets up Room adapters and shared statements for the PlanEntries table, whose delete and update
 * queries find an entry by the pair PlanId and DateTime. The constructor builds every adapter and
 * statement against one RoomDatabase, and each one's SQL comes from its createQuery. Entity
 * adapters pass each value through bind, which rejects null and casts it to CloneableBase before
 * handing it to bindEntry. deleteByPlanIdAndDateTime is the one method here that runs a statement,
 * and it does so inside its own transaction.
 */
package app.database.migration;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PlanEntryDaoImpl implements TimeUpdateListener {
    public final RoomDatabase database;
    /**
     * The two insert adapters differ only in conflict handling: OR IGNORE keeps the existing row
     * with the same key and skips the new one, while OR REPLACE deletes the conflicting row and
     * inserts the new one.
     */
    public final EntityInsertionAdapter insertOrIgnoreAdapter;
    public final EntityInsertionAdapter insertOrReplaceAdapter;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statements are compiled once and reused through acquire and release, so each caller
     * must release what it acquires.
     */
    public final SharedSQLiteStatement deleteEntryStatement;
    public final SharedSQLiteStatement deleteByPlanStatement;
    public final SharedSQLiteStatement deleteOrphansStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Returns the shared immutable empty list from Collections, which throws on any attempt to add
     * to it.
     */
    public static List emptyEntries() {
        return Collections.emptyList();
    }

    public PlanEntryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter(roomDatabase) {
            public void bindEntry(SupportSQLiteStatement statement, CloneableBase entry) {
                throw null;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Runs on the raw value before binding; bindEntry then gets the value
                // itself.
                java.util.Objects.requireNonNull(value);
                bindEntry(statement, (CloneableBase) value);
            }

            @Override
            public String createQuery() {
                // Fourteen columns and fourteen placeholders, so a binder must fill positions 1 to
                // 14 in this column order.
                return "INSERT OR IGNORE INTO `PlanEntries` (`PlanId`,`DateTime`,`Comment`,`ScheduleId`,`EventId`,`ReminderId`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`TimeConsumed`,`LastModified`,`Rate`,`MillisecondsUsed`,`Material`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(roomDatabase) {
            public void bindEntry(SupportSQLiteStatement statement, CloneableBase entry) {
                throw null;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                java.util.Objects.requireNonNull(value);
                bindEntry(statement, (CloneableBase) value);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PlanEntries` (`PlanId`,`DateTime`,`Comment`,`ScheduleId`,`EventId`,`ReminderId`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`TimeConsumed`,`LastModified`,`Rate`,`MillisecondsUsed`,`Material`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            public void bindEntry(SupportSQLiteStatement statement, CloneableBase entry) {
                throw null;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                java.util.Objects.requireNonNull(value);
                bindEntry(statement, (CloneableBase) value);
            }

            @Override
            public String createQuery() {
                // Binds two values, PlanId then DateTime, the same pair the update uses in its
                // WHERE clause.
                return "DELETE FROM `PlanEntries` WHERE `PlanId` = ? AND `DateTime` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            public void bindEntry(SupportSQLiteStatement statement, CloneableBase entry) {
                throw null;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                java.util.Objects.requireNonNull(value);
                bindEntry(statement, (CloneableBase) value);
            }

            @Override
            public String createQuery() {
                // Has sixteen placeholders: 1 to 14 set the columns in insert order, and 15 and 16
                // are the PlanId and DateTime of the row to change. OR ABORT undoes this
                // statement's changes on a constraint conflict and raises an error.
                return "UPDATE OR ABORT `PlanEntries` SET `PlanId` = ?,`DateTime` = ?,`Comment` = ?,`ScheduleId` = ?,`EventId` = ?,`ReminderId` = ?,`NotifyEarlier` = ?,`NotifyLater` = ?,`NotifyLaterCount` = ?,`TimeConsumed` = ?,`LastModified` = ?,`Rate` = ?,`MillisecondsUsed` = ?,`Material` = ? WHERE `PlanId` = ? AND `DateTime` = ?";
            }
        };
        this.deleteEntryStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM PlanEntries WHERE PlanId = ? AND DateTime = ?";
            }
        };
        this.deleteByPlanStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every entry of one plan; a plan with no entries deletes nothing.
                return "DELETE FROM PlanEntries WHERE PlanId = ?";
            }
        };
        this.deleteOrphansStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Deletes each entry whose PlanId is not among the Ids returned by the subquery
                // over Plans.
                return "DELETE FROM PlanEntries  WHERE PlanId NOT IN (   SELECT Id FROM Plans WHERE PlanId = Id )";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM PlanEntries";
            }
        };
    }

    /**
     * Deletes the entries that match both planId and dateTime; finding no match is not an error.
     * The first check fails at once if this is called inside a suspending transaction.
     */
    @Override
    public void deleteByPlanIdAndDateTime(long planId, long dateTime) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteEntryStatement.acquire();
        // Binding indexes start at 1 and follow the two placeholders in order.
        acquire.bindLong(1, planId);
        acquire.bindLong(2, dateTime);
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Without setTransactionSuccessful, endTransaction rolls the delete back; because
                // it is called after the delete, a throw from the delete skips it.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Releasing in the outer finally, after the transaction ends, lets the next caller
            // acquire the statement even if the delete threw.
            this.deleteEntryStatement.release(acquire);
        }
    }
}
