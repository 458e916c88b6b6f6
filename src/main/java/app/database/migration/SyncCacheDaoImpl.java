/*
 * Writes rows into the SyncCaches table and clears it. findInRange and countInRange in
 * PeriodDaoImpl read this table to leave out periods. The constructor builds the adapters and the
 * shared statement once over the shared RoomDatabase. Each write then runs in its own transaction,
 * which rolls back if the write throws.
 */
package app.database.migration;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncCacheDaoImpl implements SyncCacheDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PeriodRecord> __insertionAdapterOfPeriodRecord;

  public final EntityDeletionOrUpdateAdapter<PeriodRecord> __deletionAdapterOfPeriodRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SyncCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeriodRecord = new EntityInsertionAdapter<PeriodRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound 0 for UId into NULL, so a record whose periodId is 0 is inserted
        // with a NULL UId rather than 0. OR REPLACE overwrites any conflicting row.
        return "INSERT OR REPLACE INTO `SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeriodRecord value) {
        // The PeriodRecord fields fill the columns in this order: periodId to UId, averageRate to
        // RType, lastModified to RId, rateList to RIdString, and rating to RAction.
        stmt.bindLong(1, value.periodId);
        stmt.bindLong(2, value.averageRate);
        stmt.bindLong(3, value.lastModified);
        if (value.rateList == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rateList);
        }
        stmt.bindLong(5, value.rating);
      }
    };
    this.__deletionAdapterOfPeriodRecord = new EntityDeletionOrUpdateAdapter<PeriodRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SyncCaches` WHERE `UId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeriodRecord value) {
        // The deletion matches UId against periodId, the same field the insert writes into UId.
        stmt.bindLong(1, value.periodId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SyncCaches ";
        return _query;
      }
    };
  }

  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  public void insertSyncCache(final PeriodRecord cache) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeriodRecord.insert(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The shared delete-all statement is reused across calls. The outer finally releases it even
    // if the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
