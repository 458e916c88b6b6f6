package com.selnoza.supermemory.java.common.db;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.database.migration.DeletionDao;
import dao.DeletionDao_Impl;
import app.database.migration.FocusRecordDao;
import dao.FocusRecordDao_Impl;
import app.database.migration.GeneralDao;
import dao.GeneralDao_Impl;
import app.database.migration.HabitCategoryDao;
import app.database.migration.HabitDao;
import app.database.migration.HabitLogDao;
import app.database.migration.HabitReminderDao;
import app.database.migration.ImageKeeperDao;
import app.database.migration.KbCardDao;
import app.database.migration.KbCardLogDao;
import dao.KbCardReminderDao;
import app.database.migration.KbChecklistDao;
import dao.KbChecklistItemDao;
import app.database.migration.KbChecklistItemLogDao;
import dao.KbChecklistItemReminderDao;
import app.database.migration.KbCommentDao;
import dao.KbKanbanDao;
import app.database.migration.KbLabelDao;
import app.database.migration.KbListDao;
import app.database.migration.PeriodDao;
import app.database.migration.PlanCategoryDao;
import app.database.migration.PlanDao;
import dao.PlanEntryDao;
import app.database.migration.PlanTaskDao;
import app.database.migration.PopCategoryDao;
import dao.PopDao;
import dao.PopRecurDao;
import dao.PopRecurDao_Impl;
import app.database.migration.SyncCacheDao;
import dao.SyncCacheDao_Impl;
import dao.XCIconDao;
import dao.XCIconDao_Impl;
import app.database.migration.XCManualDao;
import dao.XCManualDao_Impl;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/*
 * Room-generated database implementation: lazily created DAO accessors, the
 * table-clearing routine and the invalidation tracker setup.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {

  public volatile KbCardLogDao kbCardLogDao;

  public volatile KbCardReminderDao kbCardReminderDao;

  public volatile KbChecklistItemLogDao kbChecklistItemLogDao;

  public volatile KbChecklistItemReminderDao kbChecklistItemReminderDao;

  public volatile PlanDao planDao;

  public volatile PlanEntryDao planEntryDao;

  public volatile PlanCategoryDao planCategoryDao;

  public volatile PopCategoryDao popCategoryDao;

  public volatile PopDao popDao;

  public volatile PopRecurDao popRecurDao;

  public volatile DeletionDao deletionDao;

  public volatile GeneralDao generalDao;

  public volatile FocusRecordDao focusRecordDao;

  public volatile PeriodDao periodDao;

  public volatile XCIconDao xcIconDao;

  public volatile PlanTaskDao planTaskDao;

  public volatile KbKanbanDao kbKanbanDao;

  public volatile KbListDao kbListDao;

  public volatile KbCardDao kbCardDao;

  public volatile KbChecklistDao kbChecklistDao;

  public volatile KbChecklistItemDao kbChecklistItemDao;

  public volatile KbCommentDao kbCommentDao;

  public volatile KbLabelDao kbLabelDao;

  public volatile XCManualDao xcManualDao;

  public volatile SyncCacheDao syncCacheDao;

  public volatile HabitCategoryDao habitCategoryDao;

  public volatile HabitDao habitDao;

  public volatile HabitReminderDao habitReminderDao;

  public volatile HabitLogDao habitLogDao;

  public volatile ImageKeeperDao imageKeeperDao;

  // Static accessors give open-helper callbacks access to the protected callback list and database
  // field of this instance.
  public static List callbacksForDrop(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreate(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  // Stores the opened database on the instance and returns it unchanged so the caller can keep
  // using it.
  public static SupportSQLiteDatabase setDatabase(AppDb_Impl impl, SupportSQLiteDatabase mDatabase) {
    impl.mDatabase = mDatabase;
    return mDatabase;
  }

  // Starts change tracking on the given database; this has to happen after the database is opened.
  public static void initInvalidationTracker(AppDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  public static List callbacksForOpen(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public PopRecurDao popRecurDao() {
    // Double-checked lazy creation: the unsynchronized read is the fast path, and the field being
    // volatile is what lets another thread see a fully constructed DAO without taking the lock.
    if (popRecurDao != null) {
      return popRecurDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads racing past the first check create only one
        // instance.
        if(popRecurDao == null) {
          popRecurDao = new PopRecurDao_Impl(this);
        }
        return popRecurDao;
      }
    }
  }

  @Override
  public SyncCacheDao syncCacheDao() {
    if (syncCacheDao != null) {
      return syncCacheDao;
    } else {
      synchronized(this) {
        if(syncCacheDao == null) {
          syncCacheDao = new SyncCacheDao_Impl(this);
        }
        return syncCacheDao;
      }
    }
  }

  @Override
  public XCIconDao xcIconDao() {
    if (xcIconDao != null) {
      return xcIconDao;
    } else {
      synchronized(this) {
        if(xcIconDao == null) {
          xcIconDao = new XCIconDao_Impl(this);
        }
        return xcIconDao;
      }
    }
  }

  @Override
  public XCManualDao xcManualDao() {
    if (xcManualDao != null) {
      return xcManualDao;
    } else {
      synchronized(this) {
        if(xcManualDao == null) {
          xcManualDao = new XCManualDao_Impl(this);
        }
        return xcManualDao;
      }
    }
  }

  @Override
  public DeletionDao deletionDao() {
    if (deletionDao != null) {
      return deletionDao;
    } else {
      synchronized(this) {
        if(deletionDao == null) {
          deletionDao = new DeletionDao_Impl(this);
        }
        return deletionDao;
      }
    }
  }

  @Override
  public FocusRecordDao focusRecordDao() {
    if (focusRecordDao != null) {
      return focusRecordDao;
    } else {
      synchronized(this) {
        if(focusRecordDao == null) {
          focusRecordDao = new FocusRecordDao_Impl(this);
        }
        return focusRecordDao;
      }
    }
  }

  @Override
  public GeneralDao generalDao() {
    if (generalDao != null) {
      return generalDao;
    } else {
      synchronized(this) {
        if(generalDao == null) {
          generalDao = new GeneralDao_Impl(this);
        }
        return generalDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Clearing every table is blocking work, so calling this from the main thread is rejected
    // before the database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Plans`");
      _db.execSQL("DELETE FROM `PlanEntries`");
      _db.execSQL("DELETE FROM `PlanCategories`");
      _db.execSQL("DELETE FROM `PopCategories`");
      _db.execSQL("DELETE FROM `Pops`");
      _db.execSQL("DELETE FROM `PopRecurs`");
      _db.execSQL("DELETE FROM `Deletions`");
      _db.execSQL("DELETE FROM `Generals`");
      _db.execSQL("DELETE FROM `FocusRecords`");
      _db.execSQL("DELETE FROM `Periods`");
      _db.execSQL("DELETE FROM `XCIcons`");
      // Each Fts table is cleared along with its content table; leaving one behind would keep
      // search rows for data that no longer exists.
      _db.execSQL("DELETE FROM `XCIconFts`");
      _db.execSQL("DELETE FROM `KbKanbans`");
      _db.execSQL("DELETE FROM `KbKanbanFts`");
      _db.execSQL("DELETE FROM `KbLists`");
      _db.execSQL("DELETE FROM `KbListFts`");
      _db.execSQL("DELETE FROM `KbCards`");
      _db.execSQL("DELETE FROM `KbCardFts`");
      _db.execSQL("DELETE FROM `KbChecklists`");
      _db.execSQL("DELETE FROM `KbChecklistFts`");
      _db.execSQL("DELETE FROM `KbChecklistItems`");
      _db.execSQL("DELETE FROM `KbChecklistItemFts`");
      _db.execSQL("DELETE FROM `KbComments`");
      _db.execSQL("DELETE FROM `KbCommentFts`");
      _db.execSQL("DELETE FROM `KbLabels`");
      _db.execSQL("DELETE FROM `KbLabelFts`");
      _db.execSQL("DELETE FROM `XCManual`");
      _db.execSQL("DELETE FROM `XCManualFts`");
      _db.execSQL("DELETE FROM `PlanTasks`");
      _db.execSQL("DELETE FROM `SyncCaches`");
      _db.execSQL("DELETE FROM `HabitCategories`");
      _db.execSQL("DELETE FROM `HabitCategoryFts`");
      _db.execSQL("DELETE FROM `Habits`");
      _db.execSQL("DELETE FROM `HabitFts`");
      _db.execSQL("DELETE FROM `HabitReminders`");
      _db.execSQL("DELETE FROM `HabitLogs`");
      _db.execSQL("DELETE FROM `PlanFts`");
      _db.execSQL("DELETE FROM `PlanTaskFts`");
      _db.execSQL("DELETE FROM `ImageKeepers`");
      _db.execSQL("DELETE FROM `KbCardLogs`");
      _db.execSQL("DELETE FROM `KbCardReminders`");
      _db.execSQL("DELETE FROM `KbChecklistItemLogs`");
      _db.execSQL("DELETE FROM `KbChecklistItemReminders`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so deleted pages are written back to
      // the main file; VACUUM then reclaims that space, and it cannot run inside a transaction,
      // hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Maps each Fts table to the content table it indexes, so a change to either is reported as a
    // change to the content table. The initial capacity of 13 matches the 13 entries put below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(13);
    _shadowTablesMap.put("XCIconFts", "XCIcons");
    _shadowTablesMap.put("KbKanbanFts", "KbKanbans");
    _shadowTablesMap.put("KbListFts", "KbLists");
    _shadowTablesMap.put("KbCardFts", "KbCards");
    _shadowTablesMap.put("KbChecklistFts", "KbChecklists");
    _shadowTablesMap.put("KbChecklistItemFts", "KbChecklistItems");
    _shadowTablesMap.put("KbCommentFts", "KbComments");
    _shadowTablesMap.put("KbLabelFts", "KbLabels");
    _shadowTablesMap.put("XCManualFts", "XCManual");
    _shadowTablesMap.put("HabitCategoryFts", "HabitCategories");
    _shadowTablesMap.put("HabitFts", "Habits");
    _shadowTablesMap.put("PlanFts", "Plans");
    _shadowTablesMap.put("PlanTaskFts", "PlanTasks");
    // No database views are declared, so the view map is empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table named here is observed for changes; a table added to the schema but left out of
    // this list would not notify observers. The list matches the tables cleared in clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Plans","PlanEntries","PlanCategories","PopCategories","Pops","PopRecurs","Deletions","Generals","FocusRecords","Periods","XCIcons","XCIconFts","KbKanbans","KbKanbanFts","KbLists","KbListFts","KbCards","KbCardFts","KbChecklists","KbChecklistFts","KbChecklistItems","KbChecklistItemFts","KbComments","KbCommentFts","KbLabels","KbLabelFts","XCManual","XCManualFts","PlanTasks","SyncCaches","HabitCategories","HabitCategoryFts","Habits","HabitFts","HabitReminders","HabitLogs","PlanFts","PlanTaskFts","ImageKeepers","KbCardLogs","KbCardReminders","KbChecklistItemLogs","KbChecklistItemReminders");
  }
}
