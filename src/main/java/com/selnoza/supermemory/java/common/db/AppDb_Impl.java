/*
 * Defines the Room database for schema version 20. It builds the SQLite open helper whose delegate
 * creates, drops, validates and re-triggers 43 tables, 13 of which are FTS4 indexes fed by
 * triggers on a content table, and it hands out one lazily built DAO per accessor, each bound to
 * this object and its connection. When a file is older than version 20, Room drops the FTS sync
 * triggers, runs the listed migrations, recreates the triggers and checks every table. On each
 * open it compares the stored identity hash, then the delegate stores the connection and starts
 * the invalidation tracker before any registered callback runs.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.migration.AppDatabaseMigration13To19;
import app.database.migration.CardReminderDao;
import app.database.migration.ChecklistDao;
import app.database.migration.ChecklistItemDao;
import app.database.migration.ChecklistItemLogDaoImpl;
import app.database.migration.ChecklistReminderDao;
import app.database.migration.ChecklistReminderDaoImpl;
import app.database.migration.CommentDaoImpl;
import app.database.migration.DatabaseMigration10To18;
import app.database.migration.DatabaseMigration13To20;
import app.database.migration.DatabaseMigration8To15;
import app.database.migration.DeletionDao;
import app.database.migration.DeletionDaoImpl;
import app.database.migration.FocusRecord;
import app.database.migration.FocusRecordDao;
import app.database.migration.FocusRecordDaoImpl;
import app.database.migration.GeneralDao;
import app.database.migration.GeneralDaoImpl;
import app.database.migration.Habit;
import app.database.migration.HabitCategory;
import app.database.migration.HabitCategoryDao;
import app.database.migration.HabitCategoryDaoImpl;
import app.database.migration.HabitDao;
import app.database.migration.HabitDaoImpl;
import app.database.migration.HabitEventDao;
import app.database.migration.HabitLog;
import app.database.migration.HabitLogDao;
import app.database.migration.HabitLogRoomDao;
import app.database.migration.HabitReminder;
import app.database.migration.HabitReminderDao;
import app.database.migration.HabitReminderDaoImpl;
import app.database.migration.ImageKeeper;
import app.database.migration.ImageKeeperDao;
import app.database.migration.ImageKeeperDaoImpl;
import app.database.migration.ImageKeeperMigration16To18;
import app.database.migration.Kanban;
import app.database.migration.KanbanDao;
import app.database.migration.KanbanDaoImpl;
import app.database.migration.KbCard;
import app.database.migration.KbCardDao;
import app.database.migration.KbCardDaoImpl;
import app.database.migration.KbCardLog;
import app.database.migration.KbCardLogDao;
import app.database.migration.KbCardLogDaoImpl;
import app.database.migration.KbCardReminder;
import app.database.migration.KbCardStore;
import app.database.migration.KbChecklist;
import app.database.migration.KbChecklistDao;
import app.database.migration.KbChecklistItemDaoImpl;
import app.database.migration.KbChecklistItemLog;
import app.database.migration.KbChecklistItemLogDao;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.KbComment;
import app.database.migration.KbCommentDao;
import app.database.migration.KbLabel;
import app.database.migration.KbLabelDao;
import app.database.migration.KbList;
import app.database.migration.KbListDao;
import app.database.migration.KbListDaoImpl;
import app.database.migration.KbReminderRoomDao;
import app.database.migration.LabelDaoImpl;
import app.database.migration.LookupDao;
import app.database.migration.Migration10To13;
import app.database.migration.Migration10To15;
import app.database.migration.Migration10To19;
import app.database.migration.Migration10To20;
import app.database.migration.Migration11To13;
import app.database.migration.Migration11To14;
import app.database.migration.Migration11To15;
import app.database.migration.Migration11To18;
import app.database.migration.Migration11To19;
import app.database.migration.Migration11To20;
import app.database.migration.Migration12To14;
import app.database.migration.Migration12To15;
import app.database.migration.Migration12To18;
import app.database.migration.Migration12To19;
import app.database.migration.Migration12To20;
import app.database.migration.Migration13To14;
import app.database.migration.Migration13To15;
import app.database.migration.Migration13To18;
import app.database.migration.Migration14To15;
import app.database.migration.Migration14To18;
import app.database.migration.Migration14To19;
import app.database.migration.Migration14To20;
import app.database.migration.Migration15To18;
import app.database.migration.Migration15To20;
import app.database.migration.Migration16To19;
import app.database.migration.Migration16To20;
import app.database.migration.Migration17To18;
import app.database.migration.Migration17To19;
import app.database.migration.Migration17To20;
import app.database.migration.Migration18To20;
import app.database.migration.Migration19To20;
import app.database.migration.Migration2To4;
import app.database.migration.Migration2To7;
import app.database.migration.Migration3To4;
import app.database.migration.Migration3To7;
import app.database.migration.Migration4To13;
import app.database.migration.Migration4To7;
import app.database.migration.Migration5To13;
import app.database.migration.Migration5To7;
import app.database.migration.Migration6To13;
import app.database.migration.Migration6To7;
import app.database.migration.Migration8To14;
import app.database.migration.Migration9To13;
import app.database.migration.Migration9To15;
import app.database.migration.MigrationFrom15To19;
import app.database.migration.MigrationFrom9To10;
import app.database.migration.Period;
import app.database.migration.PeriodDao;
import app.database.migration.PeriodDaoImpl;
import app.database.migration.Plan;
import app.database.migration.PlanCategory;
import app.database.migration.PlanCategoryDao;
import app.database.migration.PlanCategoryDaoImpl;
import app.database.migration.PlanDao;
import app.database.migration.PlanDaoImpl;
import app.database.migration.PlanDbMigration10To14;
import app.database.migration.PlanEntryDaoImpl;
import app.database.migration.PlanKanbanMigration9To14;
import app.database.migration.PlanTask;
import app.database.migration.PlanTaskDao;
import app.database.migration.PlanTaskDaoImpl;
import app.database.migration.PopCategory;
import app.database.migration.PopCategoryDao;
import app.database.migration.PopCategoryDaoImpl;
import app.database.migration.PopDaoImpl;
import app.database.migration.PopRecursDao;
import app.database.migration.ReminderEntryDao;
import app.database.migration.SyncCacheDao;
import app.database.migration.SyncCacheDaoImpl;
import app.database.migration.SyncCachesMigration;
import app.database.migration.SyncCachesMigration18To19;
import app.database.migration.TimeUpdateListener;
import app.database.migration.XCIcon;
import app.database.migration.XCIconDaoImpl;
import app.database.migration.XCManualDao_Impl;
import data.AutoMigration1;
import data.AutoMigration11;
import data.AutoMigration12;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-generated database implementation, kept by hand because no annotation processor runs:
 * every table, index, FTS table and trigger of the schema is spelled out in createOpenHelper, and
 * the four places that repeat them (create, drop, trigger rebuild, validation) must be kept in
 * agreement. It also supplies the lazily created DAO accessors, the table-clearing routine, the
 * invalidation tracker setup, the list of automatic migrations and the table of type converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Cache for kanbanDao(), holding a KanbanDaoImpl bound to this database. It stays null until the
  // first call. It is volatile so a thread that reads it outside the lock in the accessor sees
  // either null or a fully built instance, never a half-built one. Because the field is public,
  // any code could overwrite it, and later kanbanDao() calls would then hand out that replacement
  // instead.
  public volatile KanbanDao _kanbanDao;

  // Cache for kbListDao(), filled with a KbListDaoImpl on first use; null means no caller has
  // asked yet, and the accessor creates it under the database lock.
  public volatile KbListDao _kbListDao;

  // Cache for kbCardDao(), filled with a KbCardDaoImpl on first use. The same volatile
  // double-checked pattern as every other DAO field applies.
  public volatile KbCardDao _kbCardDao;

  // Holds the KbChecklistDao, whose implementation class here is ChecklistDao. It is set once by
  // kbChecklistDao() and read without locking afterwards.
  public volatile KbChecklistDao _kbChecklistDao;

  // Holds the KbCommentDao, implemented by CommentDaoImpl. It is null until kbCommentDao() first
  // runs.
  public volatile KbCommentDao _kbCommentDao;

  // Holds the KbLabelDao, implemented by LabelDaoImpl and created lazily by kbLabelDao().
  public volatile KbLabelDao _kbLabelDao;

  // Holds the ImageKeeperDao. imageKeeperDao() fills it with an XCManualDao_Impl, not with
  // ImageKeeperDaoImpl, which is the class behind _kbCardStore.
  public volatile ImageKeeperDao _imageKeeperDao;

  // Holds the PeriodDao, implemented by PeriodDaoImpl and created on the first periodDao() call.
  public volatile PeriodDao _periodDao;

  // Holds the PlanCategoryDao, implemented by PlanCategoryDaoImpl; null until planCategoryDao()
  // runs.
  public volatile PlanCategoryDao _planCategoryDao;

  // Holds the PlanDao, implemented by PlanDaoImpl and built lazily by planDao().
  public volatile PlanDao _planDao;

  // Holds the object returned by timeUpdateListener(), typed as TimeUpdateListener but created as
  // a PlanEntryDaoImpl. It is keyed by that interface in getRequiredTypeConverters.
  public volatile TimeUpdateListener _timeUpdateListener;

  // Holds the PlanTaskDao, implemented by PlanTaskDaoImpl and created on first use of
  // planTaskDao().
  public volatile PlanTaskDao _planTaskDao;

  // Holds the PopCategoryDao, implemented by PopCategoryDaoImpl; null until popCategoryDao() is
  // first called.
  public volatile PopCategoryDao _popCategoryDao;

  // Holds the ReminderEntryDao, which reminderEntryDao() fills with a PopDaoImpl.
  public volatile ReminderEntryDao _reminderEntryDao;

  // Holds the HabitEventDao, which habitEventDao() fills with a PopRecursDao.
  public volatile HabitEventDao _habitEventDao;

  // Holds the DeletionDao, implemented by DeletionDaoImpl and created lazily by deletionDao().
  public volatile DeletionDao _deletionDao;

  // Holds the GeneralDao, implemented by GeneralDaoImpl; null until generalDao() first runs.
  public volatile GeneralDao _generalDao;

  // Holds the FocusRecordDao, implemented by FocusRecordDaoImpl and created lazily by
  // focusRecordDao().
  public volatile FocusRecordDao _focusRecordDao;

  // Holds the LookupDao, which lookupDao() fills with an XCIconDaoImpl.
  public volatile LookupDao _lookupDao;

  // Holds the SyncCacheDao, implemented by SyncCacheDaoImpl and built on the first syncCacheDao()
  // call.
  public volatile SyncCacheDao _syncCacheDao;

  // Holds the HabitCategoryDao, implemented by HabitCategoryDaoImpl. habitCategoryDao() shows the
  // full locking sequence used by every accessor.
  public volatile HabitCategoryDao _habitCategoryDao;

  // Holds the HabitDao, implemented by HabitDaoImpl and created lazily by habitDao().
  public volatile HabitDao _habitDao;

  // Holds the HabitLogDao, which habitLogDao() fills with a HabitLogRoomDao.
  public volatile HabitLogDao _habitLogDao;

  // Holds the HabitReminderDao, implemented by HabitReminderDaoImpl; null until habitReminderDao()
  // runs.
  public volatile HabitReminderDao _habitReminderDao;

  // Holds the ChecklistItemDao, which checklistItemDao() fills with a KbChecklistItemDaoImpl.
  public volatile ChecklistItemDao _checklistItemDao;

  // Holds the KbCardStore, which kbCardStore() fills with an ImageKeeperDaoImpl instance.
  public volatile KbCardStore _kbCardStore;

  // Holds the KbCardLogDao, implemented by KbCardLogDaoImpl and created lazily by kbCardLogDao().
  public volatile KbCardLogDao _kbCardLogDao;

  // Holds the CardReminderDao returned by kbCardReminderDao(), created as a KbReminderRoomDao. The
  // field name follows the type, not the accessor name.
  public volatile CardReminderDao _cardReminderDao;

  // Holds the KbChecklistItemLogDao, which kbChecklistItemLogDao() fills with a
  // ChecklistItemLogDaoImpl.
  public volatile KbChecklistItemLogDao _kbChecklistItemLogDao;

  // Holds the ChecklistReminderDao returned by kbChecklistItemReminderDao(), created as a
  // ChecklistReminderDaoImpl. This is the last of the thirty lazily filled DAO caches.
  public volatile ChecklistReminderDao _checklistReminderDao;

  // Returns the one HabitCategoryDaoImpl for this database, built on first demand with
  // double-checked locking. Trace: two threads call it at once while the field is null. Both miss
  // the unlocked check. One enters the monitor and constructs the instance while the other waits.
  // The second thread then finds the field set at the recheck and returns that same object, so
  // exactly one instance is ever created.
  @Override
  public HabitCategoryDao habitCategoryDao() {
    // Fast path. Once the field is set, no lock is taken, which keeps repeated DAO lookups cheap.
    // This is only correct because the field is volatile, so the constructor's writes are visible
    // before the reference is.
    if (_habitCategoryDao != null) {
      return _habitCategoryDao;
    } else {
      // Locks on the database object itself, so all accessors here share one monitor while
      // creating. Creation is brief, and after it no accessor locks again.
      synchronized(this) {
        // Recheck under the lock. Another thread may have created the instance between the
        // unlocked read and getting the monitor. Without this check a second DAO would be built
        // and one caller would keep a different object.
        if(_habitCategoryDao == null) {
          _habitCategoryDao = new HabitCategoryDaoImpl(this);
        }
        // Returns from inside the monitor, so the value read is one this thread either wrote
        // itself or saw under the lock.
        return _habitCategoryDao;
      }
    }
  }

  // Lazily builds a HabitDaoImpl bound to this database and caches it in _habitDao. It uses the
  // same unlocked check, lock on this, and recheck as habitCategoryDao(), so concurrent first
  // calls still yield a single instance.
  @Override
  public HabitDao habitDao() {
    if (_habitDao != null) {
      return _habitDao;
    } else {
      synchronized(this) {
        if(_habitDao == null) {
          _habitDao = new HabitDaoImpl(this);
        }
        return _habitDao;
      }
    }
  }

  // Returns the HabitLogDao, constructing a HabitLogRoomDao on the first call.
  // getRequiredTypeConverters takes this DAO's converter list from HabitLogRoomDao as well, so the
  // two must name the same class.
  @Override
  public HabitLogDao habitLogDao() {
    if (_habitLogDao != null) {
      return _habitLogDao;
    } else {
      synchronized(this) {
        if(_habitLogDao == null) {
          _habitLogDao = new HabitLogRoomDao(this);
        }
        return _habitLogDao;
      }
    }
  }

  // Returns the HabitReminderDao, creating a HabitReminderDaoImpl once under the database monitor
  // and returning the cached reference on every later call.
  @Override
  public HabitReminderDao habitReminderDao() {
    if (_habitReminderDao != null) {
      return _habitReminderDao;
    } else {
      synchronized(this) {
        if(_habitReminderDao == null) {
          _habitReminderDao = new HabitReminderDaoImpl(this);
        }
        return _habitReminderDao;
      }
    }
  }

  // Lists the Migration objects Room may use when a file's stored version is below 20. Room adds
  // each one to its migration container unless the builder already supplied one for the same
  // versions. On upgrade it looks for a path from the stored version to 20 using each object's own
  // start and end versions, taking the largest available step at each point. The specs map
  // argument is not read.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A new list with new instances is built on every call. Adding an object here is the only step
    // needed for Room to consider it, while the object's own versions decide where in a path it
    // applies.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Position in this list does not choose the upgrade path. Order matters only when two entries
    // cover the same start and end version: the container then keeps the one added later.
    _autoMigrations.add(new AutoMigration1());
    _autoMigrations.add(new Migration2To4());
    _autoMigrations.add(new Migration3To4());
    _autoMigrations.add(new Migration2To5());
    _autoMigrations.add(new Migration3To5());
    _autoMigrations.add(new AppDbMigration4To5());
    _autoMigrations.add(new Migration2To6());
    _autoMigrations.add(new Migration3To6());
    _autoMigrations.add(new AppDbMigration4To6());
    _autoMigrations.add(new Migration5To6());
    _autoMigrations.add(new Migration2To7());
    _autoMigrations.add(new Migration3To7());
    _autoMigrations.add(new Migration4To7());
    _autoMigrations.add(new Migration5To7());
    _autoMigrations.add(new Migration6To7());
    _autoMigrations.add(new Migration2To8());
    _autoMigrations.add(new Migration3To8());
    _autoMigrations.add(new Migration4To8());
    _autoMigrations.add(new Migration5To8());
    _autoMigrations.add(new Migration6To8());
    _autoMigrations.add(new Migration7To8());
    _autoMigrations.add(new Migration8To9());
    _autoMigrations.add(new Migration8To10());
    _autoMigrations.add(new MigrationFrom9To10());
    _autoMigrations.add(new AppDbMigration4To12());
    _autoMigrations.add(new Migration5To12());
    _autoMigrations.add(new Migration6To12());
    _autoMigrations.add(new Migration7To12());
    _autoMigrations.add(new Migration8To12());
    _autoMigrations.add(new Migration9To12());
    _autoMigrations.add(new AlertDialogHelper());
    _autoMigrations.add(new Migration11To12());
    _autoMigrations.add(new Migration4To13());
    _autoMigrations.add(new Migration5To13());
    _autoMigrations.add(new Migration6To13());
    _autoMigrations.add(new AutoMigration11());
    _autoMigrations.add(new AutoMigration12());
    _autoMigrations.add(new Migration9To13());
    _autoMigrations.add(new Migration10To13());
    _autoMigrations.add(new Migration11To13());
    _autoMigrations.add(new SyncCachesMigration());
    _autoMigrations.add(new Migration8To14());
    _autoMigrations.add(new PlanKanbanMigration9To14());
    _autoMigrations.add(new PlanDbMigration10To14());
    _autoMigrations.add(new Migration11To14());
    _autoMigrations.add(new Migration12To14());
    _autoMigrations.add(new Migration13To14());
    _autoMigrations.add(new DatabaseMigration8To15());
    _autoMigrations.add(new Migration9To15());
    _autoMigrations.add(new Migration10To15());
    _autoMigrations.add(new Migration11To15());
    _autoMigrations.add(new Migration12To15());
    _autoMigrations.add(new Migration13To15());
    _autoMigrations.add(new Migration14To15());
    _autoMigrations.add(new Migration10To16());
    _autoMigrations.add(new Migration11To16());
    _autoMigrations.add(new Migration12To16());
    _autoMigrations.add(new Migration13To16());
    _autoMigrations.add(new Db14To16Migration());
    _autoMigrations.add(new Migration15To16());
    _autoMigrations.add(new Migration10To17());
    _autoMigrations.add(new SchemaMigration11To17());
    _autoMigrations.add(new Migration12To17());
    _autoMigrations.add(new Migration13To17());
    _autoMigrations.add(new Migration14To17());
    _autoMigrations.add(new Migration15To17());
    _autoMigrations.add(new Migration16To17());
    _autoMigrations.add(new DatabaseMigration10To18());
    _autoMigrations.add(new Migration11To18());
    _autoMigrations.add(new Migration12To18());
    _autoMigrations.add(new Migration13To18());
    _autoMigrations.add(new Migration14To18());
    _autoMigrations.add(new Migration15To18());
    _autoMigrations.add(new ImageKeeperMigration16To18());
    _autoMigrations.add(new Migration17To18());
    _autoMigrations.add(new Migration10To19());
    _autoMigrations.add(new Migration11To19());
    _autoMigrations.add(new Migration12To19());
    _autoMigrations.add(new AppDatabaseMigration13To19());
    _autoMigrations.add(new Migration14To19());
    _autoMigrations.add(new MigrationFrom15To19());
    _autoMigrations.add(new Migration16To19());
    _autoMigrations.add(new Migration17To19());
    _autoMigrations.add(new SyncCachesMigration18To19());
    _autoMigrations.add(new Migration10To20());
    _autoMigrations.add(new Migration11To20());
    _autoMigrations.add(new Migration12To20());
    _autoMigrations.add(new DatabaseMigration13To20());
    _autoMigrations.add(new Migration14To20());
    _autoMigrations.add(new Migration15To20());
    _autoMigrations.add(new Migration16To20());
    _autoMigrations.add(new Migration17To20());
    _autoMigrations.add(new Migration18To20());
    // Last entry. When the version passed to RoomOpenHelper.Delegate is raised, migrations ending
    // at the new version go here. Without a path Room cannot upgrade an existing file: opening
    // fails, unless destructive fallback was enabled on the builder, in which case dropAllTables
    // and createAllTables rebuild the schema empty.
    _autoMigrations.add(new Migration19To20());
    return _autoMigrations;
  }

  // Returns an empty set, so no AutoMigrationSpec has to be passed to the builder. This is also
  // why getAutoMigrations can ignore its map argument.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Built empty and returned unchanged. A migration that needed a spec would have its spec class
    // added here and would receive the instance through the map handed to getAutoMigrations.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the list of converter classes it needs. Each list comes from a
  // static factory on the DAO implementation class; every one of them is empty.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO interface class. Room uses this map to match converter instances supplied
    // through the builder with the DAOs that declare them, and it rejects a supplied converter
    // that no DAO lists.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value comes from a static method on the same class that the matching accessor
    // constructs, here PlanDaoImpl for planDao(). Replacing an implementation therefore means
    // replacing it both in the accessor and here.
    _typeConvertersMap.put(PlanDao.class, PlanDaoImpl.getRequiredConverters());
    // Keyed by TimeUpdateListener because timeUpdateListener() builds a PlanEntryDaoImpl; the list
    // comes from that class's emptyEntries().
    _typeConvertersMap.put(TimeUpdateListener.class, PlanEntryDaoImpl.emptyEntries());
    _typeConvertersMap.put(PlanCategoryDao.class, PlanCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PopCategoryDao.class, PopCategoryDaoImpl.getRequiredConverters());
    // Keyed by ReminderEntryDao, whose accessor builds a PopDaoImpl, so the list is taken from
    // PopDaoImpl.emptyPops().
    _typeConvertersMap.put(ReminderEntryDao.class, PopDaoImpl.emptyPops());
    // HabitEventDao is paired with PopRecursDao, the class habitEventDao() instantiates.
    _typeConvertersMap.put(HabitEventDao.class, PopRecursDao.getRequiredConverters());
    _typeConvertersMap.put(DeletionDao.class, DeletionDaoImpl.getRequiredConverters());
    // The raw List cast lets whatever list type __convertToEmptyList() returns be stored in the
    // map. No element type check happens at this point.
    _typeConvertersMap.put(GeneralDao.class, (List) GeneralDaoImpl.__convertToEmptyList());
    _typeConvertersMap.put(FocusRecordDao.class, FocusRecordDaoImpl.requiredConverters());
    _typeConvertersMap.put(PeriodDao.class, PeriodDaoImpl.getEmptyList());
    // LookupDao maps to XCIconDaoImpl, the class lookupDao() constructs.
    _typeConvertersMap.put(LookupDao.class, XCIconDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlanTaskDao.class, PlanTaskDaoImpl.emptyList());
    _typeConvertersMap.put(KanbanDao.class, KanbanDaoImpl.emptyList());
    _typeConvertersMap.put(KbListDao.class, KbListDaoImpl.getEmptyList());
    _typeConvertersMap.put(KbCardDao.class, KbCardDaoImpl.getRequiredConverters());
    // KbChecklistDao maps to ChecklistDao, matching kbChecklistDao(); the static method is called
    // on that implementation class.
    _typeConvertersMap.put(KbChecklistDao.class, ChecklistDao.getRequiredConverters());
    // ChecklistItemDao maps to KbChecklistItemDaoImpl, the class checklistItemDao() builds.
    _typeConvertersMap.put(ChecklistItemDao.class, KbChecklistItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KbCommentDao.class, CommentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KbLabelDao.class, LabelDaoImpl.getRequiredConverters());
    // ImageKeeperDao maps to XCManualDao_Impl, matching imageKeeperDao(). ImageKeeperDaoImpl
    // appears further down under KbCardStore instead.
    _typeConvertersMap.put(ImageKeeperDao.class, XCManualDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncCacheDao.class, SyncCacheDaoImpl.getEmptyList());
    _typeConvertersMap.put(HabitCategoryDao.class, HabitCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HabitDao.class, HabitDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HabitReminderDao.class, HabitReminderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HabitLogDao.class, HabitLogRoomDao.getRequiredConverters());
    // KbCardStore maps to ImageKeeperDaoImpl, the class kbCardStore() constructs.
    _typeConvertersMap.put(KbCardStore.class, ImageKeeperDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KbCardLogDao.class, KbCardLogDaoImpl.getRequiredConverters());
    // CardReminderDao maps to KbReminderRoomDao, the class behind kbCardReminderDao().
    _typeConvertersMap.put(CardReminderDao.class, KbReminderRoomDao.getRequiredConverters());
    _typeConvertersMap.put(KbChecklistItemLogDao.class, ChecklistItemLogDaoImpl.getRequiredConverters());
    // ChecklistReminderDao maps to ChecklistReminderDaoImpl, which exposes requiredConverters()
    // without the get prefix.
    _typeConvertersMap.put(ChecklistReminderDao.class, ChecklistReminderDaoImpl.requiredConverters());
    // The map holds thirty entries, one per DAO accessor in this class, each keyed by that
    // accessor's declared return type.
    return _typeConvertersMap;
  }

  @Override
  public KbCardStore kbCardStore() {
    if (_kbCardStore != null) {
      return _kbCardStore;
    } else {
      synchronized(this) {
        if(_kbCardStore == null) {
          _kbCardStore = new ImageKeeperDaoImpl(this);
        }
        return _kbCardStore;
      }
    }
  }

  @Override
  public KbCardDao kbCardDao() {
    if (_kbCardDao != null) {
      return _kbCardDao;
    } else {
      synchronized(this) {
        if(_kbCardDao == null) {
          _kbCardDao = new KbCardDaoImpl(this);
        }
        return _kbCardDao;
      }
    }
  }

  @Override
  public KbCardLogDao kbCardLogDao() {
    if (_kbCardLogDao != null) {
      return _kbCardLogDao;
    } else {
      synchronized(this) {
        if(_kbCardLogDao == null) {
          _kbCardLogDao = new KbCardLogDaoImpl(this);
        }
        return _kbCardLogDao;
      }
    }
  }

  @Override
  public CardReminderDao kbCardReminderDao() {
    if (_cardReminderDao != null) {
      return _cardReminderDao;
    } else {
      synchronized(this) {
        if(_cardReminderDao == null) {
          _cardReminderDao = new KbReminderRoomDao(this);
        }
        return _cardReminderDao;
      }
    }
  }

  @Override
  public KbChecklistDao kbChecklistDao() {
    if (_kbChecklistDao != null) {
      return _kbChecklistDao;
    } else {
      synchronized(this) {
        if(_kbChecklistDao == null) {
          _kbChecklistDao = new ChecklistDao(this);
        }
        return _kbChecklistDao;
      }
    }
  }

  @Override
  public ChecklistItemDao checklistItemDao() {
    if (_checklistItemDao != null) {
      return _checklistItemDao;
    } else {
      synchronized(this) {
        if(_checklistItemDao == null) {
          _checklistItemDao = new KbChecklistItemDaoImpl(this);
        }
        return _checklistItemDao;
      }
    }
  }

  @Override
  public KbChecklistItemLogDao kbChecklistItemLogDao() {
    if (_kbChecklistItemLogDao != null) {
      return _kbChecklistItemLogDao;
    } else {
      synchronized(this) {
        if(_kbChecklistItemLogDao == null) {
          _kbChecklistItemLogDao = new ChecklistItemLogDaoImpl(this);
        }
        return _kbChecklistItemLogDao;
      }
    }
  }

  @Override
  public ChecklistReminderDao kbChecklistItemReminderDao() {
    if (_checklistReminderDao != null) {
      return _checklistReminderDao;
    } else {
      synchronized(this) {
        if(_checklistReminderDao == null) {
          _checklistReminderDao = new ChecklistReminderDaoImpl(this);
        }
        return _checklistReminderDao;
      }
    }
  }

  @Override
  public KbCommentDao kbCommentDao() {
    if (_kbCommentDao != null) {
      return _kbCommentDao;
    } else {
      synchronized(this) {
        if(_kbCommentDao == null) {
          _kbCommentDao = new CommentDaoImpl(this);
        }
        return _kbCommentDao;
      }
    }
  }

  @Override
  public KanbanDao kanbanDao() {
    if (_kanbanDao != null) {
      return _kanbanDao;
    } else {
      synchronized(this) {
        if(_kanbanDao == null) {
          _kanbanDao = new KanbanDaoImpl(this);
        }
        return _kanbanDao;
      }
    }
  }

  @Override
  public KbLabelDao kbLabelDao() {
    if (_kbLabelDao != null) {
      return _kbLabelDao;
    } else {
      synchronized(this) {
        if(_kbLabelDao == null) {
          _kbLabelDao = new LabelDaoImpl(this);
        }
        return _kbLabelDao;
      }
    }
  }

  @Override
  public KbListDao kbListDao() {
    if (_kbListDao != null) {
      return _kbListDao;
    } else {
      synchronized(this) {
        if(_kbListDao == null) {
          _kbListDao = new KbListDaoImpl(this);
        }
        return _kbListDao;
      }
    }
  }

  @Override
  public PeriodDao periodDao() {
    if (_periodDao != null) {
      return _periodDao;
    } else {
      synchronized(this) {
        if(_periodDao == null) {
          _periodDao = new PeriodDaoImpl(this);
        }
        return _periodDao;
      }
    }
  }

  @Override
  public PlanCategoryDao planCategoryDao() {
    if (_planCategoryDao != null) {
      return _planCategoryDao;
    } else {
      synchronized(this) {
        if(_planCategoryDao == null) {
          _planCategoryDao = new PlanCategoryDaoImpl(this);
        }
        return _planCategoryDao;
      }
    }
  }

  @Override
  public PlanDao planDao() {
    if (_planDao != null) {
      return _planDao;
    } else {
      synchronized(this) {
        if(_planDao == null) {
          _planDao = new PlanDaoImpl(this);
        }
        return _planDao;
      }
    }
  }

  @Override
  public TimeUpdateListener timeUpdateListener() {
    if (_timeUpdateListener != null) {
      return _timeUpdateListener;
    } else {
      synchronized(this) {
        if(_timeUpdateListener == null) {
          _timeUpdateListener = new PlanEntryDaoImpl(this);
        }
        return _timeUpdateListener;
      }
    }
  }

  @Override
  public PlanTaskDao planTaskDao() {
    if (_planTaskDao != null) {
      return _planTaskDao;
    } else {
      synchronized(this) {
        if(_planTaskDao == null) {
          _planTaskDao = new PlanTaskDaoImpl(this);
        }
        return _planTaskDao;
      }
    }
  }

  @Override
  public PopCategoryDao popCategoryDao() {
    if (_popCategoryDao != null) {
      return _popCategoryDao;
    } else {
      synchronized(this) {
        if(_popCategoryDao == null) {
          _popCategoryDao = new PopCategoryDaoImpl(this);
        }
        return _popCategoryDao;
      }
    }
  }

  @Override
  public ReminderEntryDao reminderEntryDao() {
    if (_reminderEntryDao != null) {
      return _reminderEntryDao;
    } else {
      synchronized(this) {
        if(_reminderEntryDao == null) {
          _reminderEntryDao = new PopDaoImpl(this);
        }
        return _reminderEntryDao;
      }
    }
  }


  // Gives the open-helper delegate the builder's callback list for the destructive path. It
  // returns the same list as the other two callbacks helpers. The list can be null when none were
  // registered, which is why dropAllTables tests for null before looping.
  public static List callbacksForDrop(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  // Returns the callback list that onCreate walks after createAllTables has built a new file; it
  // may be null, and onCreate checks for that.
  public static List callbacksForCreate(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  // Stores the connection the delegate was opened with as this database's mDatabase and returns it
  // unchanged. onOpen calls this first, so DAOs and callbacks running afterwards use this
  // connection.
  public static SupportSQLiteDatabase setDatabase(AppDb_Impl impl, SupportSQLiteDatabase mDatabase) {
    impl.mDatabase = mDatabase;
    return mDatabase;
  }

  // Forwards to the superclass method that binds the invalidation tracker to the open connection.
  // onOpen calls it after setDatabase and before the open callbacks, so observers are live by the
  // time callbacks run.
  public static void initInvalidationTracker(AppDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  // Returns the callback list that onOpen walks once the connection and tracker are set; null when
  // no callbacks were registered.
  public static List callbacksForOpen(AppDb_Impl impl) {
    return impl.mCallbacks;
  }

  // Returns the HabitEventDao, creating a PopRecursDao once under the database monitor.
  // getRequiredTypeConverters reads the converter list from PopRecursDao as well.
  @Override
  public HabitEventDao habitEventDao() {
    if (_habitEventDao != null) {
      return _habitEventDao;
    } else {
      synchronized(this) {
        if(_habitEventDao == null) {
          _habitEventDao = new PopRecursDao(this);
        }
        return _habitEventDao;
      }
    }
  }

  // Lazily builds and caches a SyncCacheDaoImpl, using the unlocked check, the lock on this, and
  // the recheck inside the lock.
  @Override
  public SyncCacheDao syncCacheDao() {
    if (_syncCacheDao != null) {
      return _syncCacheDao;
    } else {
      synchronized(this) {
        if(_syncCacheDao == null) {
          _syncCacheDao = new SyncCacheDaoImpl(this);
        }
        return _syncCacheDao;
      }
    }
  }

  // Returns the LookupDao, backed by an XCIconDaoImpl created on the first call and reused for
  // every later one.
  @Override
  public LookupDao lookupDao() {
    if (_lookupDao != null) {
      return _lookupDao;
    } else {
      synchronized(this) {
        if(_lookupDao == null) {
          _lookupDao = new XCIconDaoImpl(this);
        }
        return _lookupDao;
      }
    }
  }

  // Returns the ImageKeeperDao. Its object is an XCManualDao_Impl, built once and cached in
  // _imageKeeperDao.
  @Override
  public ImageKeeperDao imageKeeperDao() {
    if (_imageKeeperDao != null) {
      return _imageKeeperDao;
    } else {
      synchronized(this) {
        if(_imageKeeperDao == null) {
          _imageKeeperDao = new XCManualDao_Impl(this);
        }
        return _imageKeeperDao;
      }
    }
  }

  // Lazily creates a DeletionDaoImpl bound to this database; concurrent first calls still produce
  // one shared instance thanks to the recheck under the lock.
  @Override
  public DeletionDao deletionDao() {
    if (_deletionDao != null) {
      return _deletionDao;
    } else {
      synchronized(this) {
        if(_deletionDao == null) {
          _deletionDao = new DeletionDaoImpl(this);
        }
        return _deletionDao;
      }
    }
  }

  // Returns the FocusRecordDao, creating a FocusRecordDaoImpl on the first call and returning the
  // cached field afterwards.
  @Override
  public FocusRecordDao focusRecordDao() {
    if (_focusRecordDao != null) {
      return _focusRecordDao;
    } else {
      synchronized(this) {
        if(_focusRecordDao == null) {
          _focusRecordDao = new FocusRecordDaoImpl(this);
        }
        return _focusRecordDao;
      }
    }
  }

  // Lazily creates the GeneralDaoImpl. This is the last of the thirty accessors, all of which
  // follow the same volatile double-checked scheme.
  @Override
  public GeneralDao generalDao() {
    if (_generalDao != null) {
      return _generalDao;
    } else {
      synchronized(this) {
        if(_generalDao == null) {
          _generalDao = new GeneralDaoImpl(this);
        }
        return _generalDao;
      }
    }
  }

  // Builds the SupportSQLiteOpenHelper Room uses for its connections. A RoomOpenHelper wraps a
  // delegate holding the version 20 schema: the delegate's callbacks create, drop, re-trigger and
  // validate the tables. RoomOpenHelper decides which of them run from the version and identity
  // hash stored in the file. The helper itself comes from the factory in the configuration, so the
  // builder picks the SQLite implementation.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate's argument is the schema version recorded in the file. The two strings after
    // the delegate are the identity hash and the legacy hash that RoomOpenHelper compares with
    // room_master_table on open; the first must equal the hash inserted at the end of
    // createAllTables, or opening an existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      // Runs once for a new file, followed by onCreate below. Every statement uses IF NOT EXISTS,
      // so running it on a file that already has some of these objects adds only the missing ones
      // and leaves existing tables and rows untouched, even when their columns differ.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Plans is keyed by Id. A single INTEGER column declared as PRIMARY KEY becomes the rowid
        // alias, and that rowid is what the PlanFts triggers store as docid. CustomOrder defaults
        // to 2147483647, the largest 32-bit int, so a plan inserted without it sorts after plans
        // given 0 or 5 in an ascending sort on that column. Ties fall back to Id in
        // index_Plans_CustomOrder_Id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Each index is created right after its table, and its name and columns must match a
        // TableInfo.Index entry in onValidateSchema. Pairing a column with Id, as in
        // index_Plans_Title_Id, keeps rows with equal Title in Id order inside the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // PlanEntries has a composite key (PlanId, DateTime), so one plan holds at most one entry
        // per DateTime value: a second entry for the same plan at the same DateTime conflicts with
        // the first. A composite key is not a rowid alias, so the table keeps a separate hidden
        // rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanEntries` (`PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', PRIMARY KEY(`PlanId`, `DateTime`))");
        // Index over the same two columns as the composite key, in the same order;
        // onValidateSchema expects it under exactly this name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanEntries_PlanId_DateTime` ON `PlanEntries` (`PlanId`, `DateTime`)");
        // PlanCategories has no secondary index. Name and IconName may be null, while IconTint and
        // LastModified are NOT NULL with no default, so every insert has to supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `IconTint` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // PopCategories is the smallest table, three columns keyed by Id, and only Name may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PopCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Pops has sixteen columns. All except Name, IconName and Comment are NOT NULL without a
        // default, so an insert that leaves out, say, Selected fails the NOT NULL check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Pops` (`Id` INTEGER NOT NULL, `Date` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `Priority` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `Comment` TEXT, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `RepeatCount` INTEGER NOT NULL, `RepeatInterval` INTEGER NOT NULL, `Achieved` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Selected` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // PopRecurs is keyed by the pair (PopId, RemindDay), allowing several rows per PopId as
        // long as their RemindDay values differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PopRecurs` (`PopId` INTEGER NOT NULL, `RemindDay` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`PopId`, `RemindDay`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PopRecurs_PopId_RemindDay` ON `PopRecurs` (`PopId`, `RemindDay`)");
        // Deletions is keyed by DeletionDate alone, not by Type or Id. Two deletions recorded with
        // the same DeletionDate therefore cannot both be stored, whatever their Type and Id. Id
        // here is TEXT NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Deletions` (`Type` INTEGER NOT NULL, `Id` TEXT NOT NULL, `DeletionDate` INTEGER NOT NULL, PRIMARY KEY(`DeletionDate`))");
        // Generals is keyed by a TEXT Id, with LastModified required and sixteen nullable text
        // columns F1 to F16; a text primary key gets an automatic index that is not listed in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Generals` (`Id` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, `F1` TEXT, `F2` TEXT, `F3` TEXT, `F4` TEXT, `F5` TEXT, `F6` TEXT, `F7` TEXT, `F8` TEXT, `F9` TEXT, `F10` TEXT, `F11` TEXT, `F12` TEXT, `F13` TEXT, `F14` TEXT, `F15` TEXT, `F16` TEXT, PRIMARY KEY(`Id`))");
        // FocusRecords stores MinutesUsed and Rate as required integers; Category is the only
        // column with a default, an empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Category` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // In Periods every column except Id and LastModified carries a default. An insert with
        // only Id and LastModified yields StartDate 0, EndDate 0, AverageRate 0, and empty
        // RateList and Comment.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Lets lookups and range scans on StartDate avoid a full table scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        // XCIcons is keyed by the text Name, so its rowid is a separate hidden column, and that
        // hidden rowid, not Name, becomes the docid in XCIconFts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // External-content FTS4 index over XCIcons: it stores only the full-text index and reads
        // Name and Description back from XCIcons by rowid. Unlike the other FTS tables here it has
        // no Id column and no order=DESC option. tokenize=icu requires an SQLite build that
        // includes the ICU tokenizer.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // Before a content row changes, its old index entry is removed by rowid. This has to
        // happen before the update, because afterwards the old column values the index refers to
        // are gone from XCIcons.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_UPDATE BEFORE UPDATE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        // Removes a row's index entry before the row is deleted from XCIcons, so no search result
        // can point at a missing row.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_DELETE BEFORE DELETE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        // After an update the new values are indexed under the same rowid. Together with the
        // BEFORE UPDATE trigger this re-indexes the row: the old tokens go out and the new ones
        // come in.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_UPDATE AFTER UPDATE ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        // After an insert, the new row is indexed. Trace: inserting Name 'cup' with rowid 9 adds
        // docid 9 with Name 'cup'; a MATCH on 'cup' against XCIconFts then returns docid 9, which
        // joins back to the XCIcons row with rowid 9.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_INSERT AFTER INSERT ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        // In KbKanbans every column except Id has a default, so a row can be inserted with Id
        // alone. RemindTime defaults to 0 here, whereas KbCards and KbChecklistItems default it to
        // -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");
        // KbKanbanFts also indexes Id as a text column. FTS4 ignores declared types and
        // constraints, so INTEGER NOT NULL here enforces nothing. order=DESC stores each term's
        // document list in descending docid order, which favours queries sorted by docid from high
        // to low.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");
        // The four kanban triggers repeat the XCIcons pattern: delete the old index entry before
        // UPDATE or DELETE, then insert the new one after UPDATE or INSERT, always keyed by the
        // content rowid.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_UPDATE BEFORE UPDATE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_DELETE BEFORE DELETE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_UPDATE AFTER UPDATE ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_INSERT AFTER INSERT ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // KbLists needs KanbanId on insert, since it is NOT NULL without a default. Status
        // defaults to 1, not 0 as in KbKanbans and KbCards, so code comparing against the default
        // value must use 1 for lists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");
        // KbListFts indexes Id and Name of KbLists; the four triggers after it keep it current on
        // insert, update and delete.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_DELETE BEFORE DELETE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_UPDATE AFTER UPDATE ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_INSERT AFTER INSERT ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbCards has thirty-four columns. Only Id, KanbanId and ListId lack defaults, so an
        // insert must give those three. RemindTime defaults to -1 and InstanceCount to 1; the
        // remaining numbers default to 0 and the texts to ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // KbCards has six indexes. The ListId, CustomOrder, Id index orders cards within a list;
        // the RemindTime and DoneDate indexes support scans by those columns.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");
        // The DEFAULT '' on Description is ignored by FTS4, but it is part of the stored CREATE
        // statement, and onValidateSchema compares against that exact text.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_UPDATE BEFORE UPDATE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_DELETE BEFORE DELETE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_UPDATE AFTER UPDATE ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_INSERT AFTER INSERT ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // KbChecklists needs KanbanId, ListId and CardId on insert. The item count columns default
        // to 0 and CustomOrder to the int maximum.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");
        // KbChecklistFts indexes checklist names; its triggers fire on KbChecklists rows only.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_INSERT AFTER INSERT ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbChecklistItems repeats the scheduling columns of KbCards, such as RemindTime -1,
        // DtStart, Rrule and InstanceCount 1. It adds ChecklistId to the required parent ids,
        // while Status defaults to 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // A five-column index matching the parent chain kanban, list, card, checklist, then item
        // Id; its long name must be reproduced exactly in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        // KbChecklistItemFts indexes the Name of each checklist item under the item's rowid.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_INSERT AFTER INSERT ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbComments needs KanbanId, ListId and CardId on insert, and its Content text is what
        // KbCommentFts indexes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // KbCommentFts indexes Id and Content; the comment triggers below pass Content, not Name,
        // into it.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_UPDATE BEFORE UPDATE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_DELETE BEFORE DELETE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_UPDATE AFTER UPDATE ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_INSERT AFTER INSERT ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        // KbLabels ties each label to an OwnerId, which is required on insert. Type defaults to 0
        // and CustomOrder to the int maximum.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        // KbLabelFts indexes label names, and its triggers keep it aligned with KbLabels.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_DELETE BEFORE DELETE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_UPDATE AFTER UPDATE ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_INSERT AFTER INSERT ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // XCManual rows carry Topic and Content texts plus integer Category and Version, all
        // defaulted, so only Id is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `XCManual` (`Id` INTEGER NOT NULL, `Topic` TEXT DEFAULT '', `Content` TEXT DEFAULT '', `Category` INTEGER NOT NULL DEFAULT 0, `Version` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCManual_Id` ON `XCManual` (`Id`)");
        // XCManualFts indexes both Topic and Content, so a search term can match either column.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCManualFts` USING FTS4(`Id` INTEGER NOT NULL, `Topic` TEXT, `Content` TEXT, tokenize=icu, content=`XCManual`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_UPDATE BEFORE UPDATE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_DELETE BEFORE DELETE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_UPDATE AFTER UPDATE ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_INSERT AFTER INSERT ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        // PlanTasks has its own Id key, so unlike PlanEntries several tasks may share a PlanId and
        // DateTime. index_PlanTasks_PlanId_DateTime is not unique. Material and the rate columns
        // default, while ScheduleId, EventId, ReminderId and the notify columns must be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // SyncCaches is the only table using AUTOINCREMENT. UId values are never reused, even
        // after rows are deleted: after UId 5 is removed, the next insert still gets 6. That
        // remains true after clearAllTables empties the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
        // HabitCategories declares no defaults at all, so Name, Color, CustomOrder and
        // LastModified must all be supplied, and Name may not be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // The NOT NULL DEFAULT '' on Name is ignored by FTS4 but must stay word for word, because
        // validation compares the create statement.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_BEFORE_UPDATE BEFORE UPDATE ON `HabitCategories` BEGIN DELETE FROM `HabitCategoryFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_BEFORE_DELETE BEFORE DELETE ON `HabitCategories` BEGIN DELETE FROM `HabitCategoryFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_AFTER_UPDATE AFTER UPDATE ON `HabitCategories` BEGIN INSERT INTO `HabitCategoryFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_AFTER_INSERT AFTER INSERT ON `HabitCategories` BEGIN INSERT INTO `HabitCategoryFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // Habits has twenty-six columns, all NOT NULL and none with a default, so every insert has
        // to provide each one. Text columns such as RRule, RDate, ExDate and ExRule need at least
        // an empty string, never null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // HabitFts indexes Title and Desc of Habits under the habit's rowid, which equals Id
        // because Id is the integer key.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_BEFORE_UPDATE BEFORE UPDATE ON `Habits` BEGIN DELETE FROM `HabitFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_BEFORE_DELETE BEFORE DELETE ON `Habits` BEGIN DELETE FROM `HabitFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_AFTER_UPDATE AFTER UPDATE ON `Habits` BEGIN INSERT INTO `HabitFts`(`docid`, `Id`, `Title`, `Desc`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Desc`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_AFTER_INSERT AFTER INSERT ON `Habits` BEGIN INSERT INTO `HabitFts`(`docid`, `Id`, `Title`, `Desc`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Desc`); END");
        // HabitReminders rows belong to a habit by HabitId. The HabitId, RemindTime index lists
        // one habit's reminders in time order; nothing stops two reminders from having the same
        // pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        // HabitLogs records entries per HabitId and TargetDate, all fields required. The
        // three-column index serves lookups for one habit across a date range.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // PlanFts is created late in the sequence, but Plans already exists by then. CREATE
        // TRIGGER needs its ON table to exist, so every FTS table and its triggers must come after
        // their content table.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_BEFORE_UPDATE BEFORE UPDATE ON `Plans` BEGIN DELETE FROM `PlanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_BEFORE_DELETE BEFORE DELETE ON `Plans` BEGIN DELETE FROM `PlanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_AFTER_UPDATE AFTER UPDATE ON `Plans` BEGIN INSERT INTO `PlanFts`(`docid`, `Id`, `Title`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_AFTER_INSERT AFTER INSERT ON `Plans` BEGIN INSERT INTO `PlanFts`(`docid`, `Id`, `Title`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Description`); END");
        // PlanTaskFts indexes the Comment and Material texts of PlanTasks.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_BEFORE_UPDATE BEFORE UPDATE ON `PlanTasks` BEGIN DELETE FROM `PlanTaskFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_BEFORE_DELETE BEFORE DELETE ON `PlanTasks` BEGIN DELETE FROM `PlanTaskFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_AFTER_UPDATE AFTER UPDATE ON `PlanTasks` BEGIN INSERT INTO `PlanTaskFts`(`docid`, `Id`, `Comment`, `Material`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Comment`, NEW.`Material`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_AFTER_INSERT AFTER INSERT ON `PlanTasks` BEGIN INSERT INTO `PlanTaskFts`(`docid`, `Id`, `Comment`, `Material`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Comment`, NEW.`Material`); END");
        // ImageKeepers uses a three-part key (Type, Id, Name), so the same Type and Id may have
        // many rows with different Name values but no duplicate triple.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
        // KbCardLogs has the same column layout as HabitLogs, with KbCardId as the parent id, and
        // likewise has no defaults.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");
        // KbCardReminders mirrors HabitReminders, keyed per card by KbCardId and RemindTime in its
        // secondary index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");
        // KbChecklistItemLogs follows the log layout once more, with KbChecklistItemId as the
        // parent id and every column required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");
        // KbChecklistItemReminders is the reminder layout for checklist items, and the last table
        // created.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");
        // Room's own bookkeeping table, holding a single row with the schema identity hash. It is
        // not in dropAllTables, clearAllTables or the invalidation tracker list.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE always leaves exactly one row under the fixed id. This string must
        // equal the identity hash passed to RoomOpenHelper after the delegate, or the next open
        // reports a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db64d5aa2d4c1759f21232bfd2c6a574')");
      }

      // Runs on a destructive fallback. It drops all 43 tables, then notifies each callback.
      // Dropping a table also drops its indexes and the triggers defined on it, so no separate
      // statements are needed for those. createAllTables runs next and rebuilds the schema empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Order follows createAllTables, with each content table dropped before its FTS table.
        db.execSQL("DROP TABLE IF EXISTS `Plans`");
        db.execSQL("DROP TABLE IF EXISTS `PlanEntries`");
        db.execSQL("DROP TABLE IF EXISTS `PlanCategories`");
        db.execSQL("DROP TABLE IF EXISTS `PopCategories`");
        db.execSQL("DROP TABLE IF EXISTS `Pops`");
        db.execSQL("DROP TABLE IF EXISTS `PopRecurs`");
        db.execSQL("DROP TABLE IF EXISTS `Deletions`");
        db.execSQL("DROP TABLE IF EXISTS `Generals`");
        db.execSQL("DROP TABLE IF EXISTS `FocusRecords`");
        db.execSQL("DROP TABLE IF EXISTS `Periods`");
        db.execSQL("DROP TABLE IF EXISTS `XCIcons`");
        // Dropped after XCIcons, by which point the triggers that wrote into this index have
        // already gone with XCIcons.
        db.execSQL("DROP TABLE IF EXISTS `XCIconFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbKanbans`");
        db.execSQL("DROP TABLE IF EXISTS `KbKanbanFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbLists`");
        db.execSQL("DROP TABLE IF EXISTS `KbListFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbCards`");
        db.execSQL("DROP TABLE IF EXISTS `KbCardFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklists`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklistFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklistItems`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklistItemFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbComments`");
        db.execSQL("DROP TABLE IF EXISTS `KbCommentFts`");
        db.execSQL("DROP TABLE IF EXISTS `KbLabels`");
        db.execSQL("DROP TABLE IF EXISTS `KbLabelFts`");
        db.execSQL("DROP TABLE IF EXISTS `XCManual`");
        db.execSQL("DROP TABLE IF EXISTS `XCManualFts`");
        db.execSQL("DROP TABLE IF EXISTS `PlanTasks`");
        db.execSQL("DROP TABLE IF EXISTS `SyncCaches`");
        db.execSQL("DROP TABLE IF EXISTS `HabitCategories`");
        db.execSQL("DROP TABLE IF EXISTS `HabitCategoryFts`");
        db.execSQL("DROP TABLE IF EXISTS `Habits`");
        db.execSQL("DROP TABLE IF EXISTS `HabitFts`");
        db.execSQL("DROP TABLE IF EXISTS `HabitReminders`");
        db.execSQL("DROP TABLE IF EXISTS `HabitLogs`");
        db.execSQL("DROP TABLE IF EXISTS `PlanFts`");
        db.execSQL("DROP TABLE IF EXISTS `PlanTaskFts`");
        db.execSQL("DROP TABLE IF EXISTS `ImageKeepers`");
        db.execSQL("DROP TABLE IF EXISTS `KbCardLogs`");
        db.execSQL("DROP TABLE IF EXISTS `KbCardReminders`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklistItemLogs`");
        db.execSQL("DROP TABLE IF EXISTS `KbChecklistItemReminders`");
        // The raw list from the helper is cast to callbacks. Each callback gets
        // onDestructiveMigration after the tables are gone, so it sees the empty file before
        // createAllTables runs.
        final List<RoomDatabase.Callback> _callbacks = (List<RoomDatabase.Callback>) AppDb_Impl.callbacksForDrop(AppDb_Impl.this);
        // The list is null when the builder had no callbacks, and the loop is then skipped.
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables has built a new file. It only forwards onCreate to each
      // registered callback in list order, so a callback can seed rows into the freshly created
      // tables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<RoomDatabase.Callback> _callbacks = (List<RoomDatabase.Callback>) AppDb_Impl.callbacksForCreate(AppDb_Impl.this);
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration. The order matters: the connection is
      // stored first, then the invalidation tracker is bound to it, and only then do callbacks
      // run, so a callback that uses a DAO or an observer finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // From here on this database's mDatabase is the connection passed in, which DAO queries
        // then use.
        AppDb_Impl.setDatabase(AppDb_Impl.this, db);
        // Sets up change tracking on this connection. Observers registered before this point start
        // receiving table invalidations only after it.
        AppDb_Impl.initInvalidationTracker(AppDb_Impl.this, db);
        // Open callbacks run last, in registration order; the list may be null, which the check
        // below handles.
        final List<RoomDatabase.Callback> _callbacks = (List<RoomDatabase.Callback>) AppDb_Impl.callbacksForOpen(AppDb_Impl.this);
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      // Recreates all 52 FTS sync triggers, four for each of the 13 FTS tables, after migrations
      // have run. onPreMigrate dropped them, so without this step the FTS tables would stop
      // following their content tables after any upgrade. Every statement must match the trigger
      // text in createAllTables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // These statements repeat the createAllTables triggers in the same order. IF NOT EXISTS
        // keeps them harmless if a migration already created some of them.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_UPDATE BEFORE UPDATE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_DELETE BEFORE DELETE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_UPDATE AFTER UPDATE ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_INSERT AFTER INSERT ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_UPDATE BEFORE UPDATE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_DELETE BEFORE DELETE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_UPDATE AFTER UPDATE ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_INSERT AFTER INSERT ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_DELETE BEFORE DELETE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_UPDATE AFTER UPDATE ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_INSERT AFTER INSERT ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_UPDATE BEFORE UPDATE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_DELETE BEFORE DELETE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_UPDATE AFTER UPDATE ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_INSERT AFTER INSERT ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_INSERT AFTER INSERT ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_INSERT AFTER INSERT ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_UPDATE BEFORE UPDATE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_DELETE BEFORE DELETE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_UPDATE AFTER UPDATE ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_INSERT AFTER INSERT ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_DELETE BEFORE DELETE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_UPDATE AFTER UPDATE ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_INSERT AFTER INSERT ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_UPDATE BEFORE UPDATE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_DELETE BEFORE DELETE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_UPDATE AFTER UPDATE ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_INSERT AFTER INSERT ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_BEFORE_UPDATE BEFORE UPDATE ON `HabitCategories` BEGIN DELETE FROM `HabitCategoryFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_BEFORE_DELETE BEFORE DELETE ON `HabitCategories` BEGIN DELETE FROM `HabitCategoryFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_AFTER_UPDATE AFTER UPDATE ON `HabitCategories` BEGIN INSERT INTO `HabitCategoryFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitCategoryFts_AFTER_INSERT AFTER INSERT ON `HabitCategories` BEGIN INSERT INTO `HabitCategoryFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_BEFORE_UPDATE BEFORE UPDATE ON `Habits` BEGIN DELETE FROM `HabitFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_BEFORE_DELETE BEFORE DELETE ON `Habits` BEGIN DELETE FROM `HabitFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_AFTER_UPDATE AFTER UPDATE ON `Habits` BEGIN INSERT INTO `HabitFts`(`docid`, `Id`, `Title`, `Desc`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Desc`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_HabitFts_AFTER_INSERT AFTER INSERT ON `Habits` BEGIN INSERT INTO `HabitFts`(`docid`, `Id`, `Title`, `Desc`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Desc`); END");
        // The Plans and PlanTasks triggers come last here, in the same order as in
        // createAllTables.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_BEFORE_UPDATE BEFORE UPDATE ON `Plans` BEGIN DELETE FROM `PlanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_BEFORE_DELETE BEFORE DELETE ON `Plans` BEGIN DELETE FROM `PlanFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_AFTER_UPDATE AFTER UPDATE ON `Plans` BEGIN INSERT INTO `PlanFts`(`docid`, `Id`, `Title`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanFts_AFTER_INSERT AFTER INSERT ON `Plans` BEGIN INSERT INTO `PlanFts`(`docid`, `Id`, `Title`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Title`, NEW.`Description`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_BEFORE_UPDATE BEFORE UPDATE ON `PlanTasks` BEGIN DELETE FROM `PlanTaskFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_BEFORE_DELETE BEFORE DELETE ON `PlanTasks` BEGIN DELETE FROM `PlanTaskFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_AFTER_UPDATE AFTER UPDATE ON `PlanTasks` BEGIN INSERT INTO `PlanTaskFts`(`docid`, `Id`, `Comment`, `Material`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Comment`, NEW.`Material`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PlanTaskFts_AFTER_INSERT AFTER INSERT ON `PlanTasks` BEGIN INSERT INTO `PlanTaskFts`(`docid`, `Id`, `Comment`, `Material`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Comment`, NEW.`Material`); END");
      }

      // Runs before any migration step. Removing the sync triggers first means rows a migration
      // inserts, copies or rewrites in a content table are not mirrored into the FTS tables by
      // triggers; onPostMigrate brings the triggers back afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops every trigger whose name starts with room_fts_content_sync_. All triggers here use
        // that prefix, so a trigger named differently would survive migrations unchanged.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each expected table with what the file actually holds and stops at the first
      // difference, returning false with a message built from both descriptions. RoomOpenHelper
      // calls it after migrations, and a false result aborts opening with that message. Tables are
      // checked in creation order, so the first mismatch reported is the earliest table that
      // differs.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Columns go into a map keyed by name; the initial capacity 14 equals the number of Plans
        // columns.
        final HashMap<String, TableInfo.Column> _columnsPlans = new HashMap<String, TableInfo.Column>(14);
        // The arguments are name, type, not-null, position in the primary key, SQL default text
        // and origin. Id is position 1 of the key; ordinary columns use 0.
        _columnsPlans.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("EntryTotalNumber", new TableInfo.Column("EntryTotalNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("EntryDoneNumber", new TableInfo.Column("EntryDoneNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("NotifyEnabled", new TableInfo.Column("NotifyEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("NextEventDateTime", new TableInfo.Column("NextEventDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("ImageCount", new TableInfo.Column("ImageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("TimeConsumed", new TableInfo.Column("TimeConsumed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as SQL text, "0" here and "''" for Material below. It has to match
        // the DEFAULT clause in createAllTables, since TableInfo.read takes the default from the
        // file's table definition.
        _columnsPlans.put("AverageRate", new TableInfo.Column("AverageRate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("Material", new TableInfo.Column("Material", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        // No table here declares foreign keys, so every foreign-key set is empty. A foreign key
        // added to a table in the file would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlans = new HashSet<TableInfo.ForeignKey>(0);
        // Expected indexes are non-unique and ascending. TableInfo.read collects only indexes made
        // by CREATE INDEX, so the automatic index behind a text or composite primary key needs no
        // entry.
        final HashSet<TableInfo.Index> _indicesPlans = new HashSet<TableInfo.Index>(5);
        _indicesPlans.add(new TableInfo.Index("index_Plans_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesPlans.add(new TableInfo.Index("index_Plans_CustomOrder_Id", false, Arrays.asList("CustomOrder","Id"), Arrays.asList("ASC","ASC")));
        _indicesPlans.add(new TableInfo.Index("index_Plans_Title_Id", false, Arrays.asList("Title","Id"), Arrays.asList("ASC","ASC")));
        _indicesPlans.add(new TableInfo.Index("index_Plans_NextEventDateTime_Id", false, Arrays.asList("NextEventDateTime","Id"), Arrays.asList("ASC","ASC")));
        _indicesPlans.add(new TableInfo.Index("index_Plans_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        // Combines the expected columns, foreign keys and indexes under the table name for
        // comparison with the file.
        final TableInfo _infoPlans = new TableInfo("Plans", _columnsPlans, _foreignKeysPlans, _indicesPlans);
        final TableInfo _existingPlans = TableInfo.read(db, "Plans");
        // A single difference in any column property or index fails the whole check.
        if (!_infoPlans.equals(_existingPlans)) {
          // The message names the table, an entity class in parentheses, then the expected and
          // found descriptions one after the other, so the differing column or index can be
          // spotted by comparing the two dumps.
          return new RoomOpenHelper.ValidationResult(false, "Plans(com.selnoza.supermemory.java.common.db.Plan).\n"
                  + " Expected:\n" + _infoPlans + "\n"
                  + " Found:\n" + _existingPlans);
        }
        final HashMap<String, TableInfo.Column> _columnsPlanEntries = new HashMap<String, TableInfo.Column>(14);
        // PlanId and DateTime carry primary-key positions 1 and 2, mirroring PRIMARY KEY(PlanId,
        // DateTime); swapping the positions would fail against the file.
        _columnsPlanEntries.put("PlanId", new TableInfo.Column("PlanId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("DateTime", new TableInfo.Column("DateTime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("ScheduleId", new TableInfo.Column("ScheduleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("NotifyEarlier", new TableInfo.Column("NotifyEarlier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("NotifyLater", new TableInfo.Column("NotifyLater", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("NotifyLaterCount", new TableInfo.Column("NotifyLaterCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("TimeConsumed", new TableInfo.Column("TimeConsumed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("MillisecondsUsed", new TableInfo.Column("MillisecondsUsed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEntries.put("Material", new TableInfo.Column("Material", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanEntries = new HashSet<TableInfo.Index>(1);
        _indicesPlanEntries.add(new TableInfo.Index("index_PlanEntries_PlanId_DateTime", false, Arrays.asList("PlanId","DateTime"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoPlanEntries = new TableInfo("PlanEntries", _columnsPlanEntries, _foreignKeysPlanEntries, _indicesPlanEntries);
        final TableInfo _existingPlanEntries = TableInfo.read(db, "PlanEntries");
        if (!_infoPlanEntries.equals(_existingPlanEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanEntries(com.selnoza.supermemory.java.common.db.PlanEntry).\n"
                  + " Expected:\n" + _infoPlanEntries + "\n"
                  + " Found:\n" + _existingPlanEntries);
        }
        final HashMap<String, TableInfo.Column> _columnsPlanCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsPlanCategories.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("IconName", new TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("IconTint", new TableInfo.Column("IconTint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanCategories = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set is still compared, so an index created on PlanCategories without a
        // matching entry here would fail validation.
        final HashSet<TableInfo.Index> _indicesPlanCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanCategories = new TableInfo("PlanCategories", _columnsPlanCategories, _foreignKeysPlanCategories, _indicesPlanCategories);
        final TableInfo _existingPlanCategories = TableInfo.read(db, "PlanCategories");
        if (!_infoPlanCategories.equals(_existingPlanCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanCategories(com.selnoza.supermemory.java.common.db.PlanCategory).\n"
                  + " Expected:\n" + _infoPlanCategories + "\n"
                  + " Found:\n" + _existingPlanCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsPopCategories = new HashMap<String, TableInfo.Column>(3);
        _columnsPopCategories.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopCategories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopCategories.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPopCategories = new TableInfo("PopCategories", _columnsPopCategories, _foreignKeysPopCategories, _indicesPopCategories);
        final TableInfo _existingPopCategories = TableInfo.read(db, "PopCategories");
        if (!_infoPopCategories.equals(_existingPopCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "PopCategories(com.selnoza.supermemory.java.common.db.PopCategory).\n"
                  + " Expected:\n" + _infoPopCategories + "\n"
                  + " Found:\n" + _existingPopCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsPops = new HashMap<String, TableInfo.Column>(16);
        _columnsPops.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Date", new TableInfo.Column("Date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("IconName", new TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Priority", new TableInfo.Column("Priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("CategoryId", new TableInfo.Column("CategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("RepeatCount", new TableInfo.Column("RepeatCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("RepeatInterval", new TableInfo.Column("RepeatInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Achieved", new TableInfo.Column("Achieved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPops.put("Selected", new TableInfo.Column("Selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPops = new TableInfo("Pops", _columnsPops, _foreignKeysPops, _indicesPops);
        final TableInfo _existingPops = TableInfo.read(db, "Pops");
        if (!_infoPops.equals(_existingPops)) {
          return new RoomOpenHelper.ValidationResult(false, "Pops(com.selnoza.supermemory.java.common.db.Pop).\n"
                  + " Expected:\n" + _infoPops + "\n"
                  + " Found:\n" + _existingPops);
        }
        final HashMap<String, TableInfo.Column> _columnsPopRecurs = new HashMap<String, TableInfo.Column>(7);
        _columnsPopRecurs.put("PopId", new TableInfo.Column("PopId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("RemindDay", new TableInfo.Column("RemindDay", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopRecurs.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopRecurs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopRecurs = new HashSet<TableInfo.Index>(1);
        _indicesPopRecurs.add(new TableInfo.Index("index_PopRecurs_PopId_RemindDay", false, Arrays.asList("PopId","RemindDay"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoPopRecurs = new TableInfo("PopRecurs", _columnsPopRecurs, _foreignKeysPopRecurs, _indicesPopRecurs);
        final TableInfo _existingPopRecurs = TableInfo.read(db, "PopRecurs");
        if (!_infoPopRecurs.equals(_existingPopRecurs)) {
          return new RoomOpenHelper.ValidationResult(false, "PopRecurs(com.selnoza.supermemory.java.common.db.PopRecur).\n"
                  + " Expected:\n" + _infoPopRecurs + "\n"
                  + " Found:\n" + _existingPopRecurs);
        }
        final HashMap<String, TableInfo.Column> _columnsDeletions = new HashMap<String, TableInfo.Column>(3);
        _columnsDeletions.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletions.put("Id", new TableInfo.Column("Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Deletions has DeletionDate as primary-key position 1, while Type and Id have position 0.
        _columnsDeletions.put("DeletionDate", new TableInfo.Column("DeletionDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeletions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletions = new TableInfo("Deletions", _columnsDeletions, _foreignKeysDeletions, _indicesDeletions);
        final TableInfo _existingDeletions = TableInfo.read(db, "Deletions");
        if (!_infoDeletions.equals(_existingDeletions)) {
          return new RoomOpenHelper.ValidationResult(false, "Deletions(com.selnoza.supermemory.java.common.db.Deletion).\n"
                  + " Expected:\n" + _infoDeletions + "\n"
                  + " Found:\n" + _existingDeletions);
        }
        final HashMap<String, TableInfo.Column> _columnsGenerals = new HashMap<String, TableInfo.Column>(18);
        // A TEXT primary key: not null and position 1, with no default.
        _columnsGenerals.put("Id", new TableInfo.Column("Id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F1", new TableInfo.Column("F1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F2", new TableInfo.Column("F2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F3", new TableInfo.Column("F3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F4", new TableInfo.Column("F4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F5", new TableInfo.Column("F5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F6", new TableInfo.Column("F6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F7", new TableInfo.Column("F7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F8", new TableInfo.Column("F8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F9", new TableInfo.Column("F9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F10", new TableInfo.Column("F10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F11", new TableInfo.Column("F11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F12", new TableInfo.Column("F12", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F13", new TableInfo.Column("F13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F14", new TableInfo.Column("F14", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F15", new TableInfo.Column("F15", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("F16", new TableInfo.Column("F16", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGenerals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGenerals = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGenerals = new TableInfo("Generals", _columnsGenerals, _foreignKeysGenerals, _indicesGenerals);
        final TableInfo _existingGenerals = TableInfo.read(db, "Generals");
        if (!_infoGenerals.equals(_existingGenerals)) {
          return new RoomOpenHelper.ValidationResult(false, "Generals(com.selnoza.supermemory.java.common.db.General).\n"
                  + " Expected:\n" + _infoGenerals + "\n"
                  + " Found:\n" + _existingGenerals);
        }
        final HashMap<String, TableInfo.Column> _columnsFocusRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsFocusRecords.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("MinutesUsed", new TableInfo.Column("MinutesUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Category is the only defaulted FocusRecords column, and its "''" must stay in step with
        // DEFAULT '' in createAllTables.
        _columnsFocusRecords.put("Category", new TableInfo.Column("Category", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFocusRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFocusRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFocusRecords = new TableInfo("FocusRecords", _columnsFocusRecords, _foreignKeysFocusRecords, _indicesFocusRecords);
        final TableInfo _existingFocusRecords = TableInfo.read(db, "FocusRecords");
        if (!_infoFocusRecords.equals(_existingFocusRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "FocusRecords(com.selnoza.supermemory.java.common.db.FocusRecord).\n"
                  + " Expected:\n" + _infoFocusRecords + "\n"
                  + " Found:\n" + _existingFocusRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsPeriods = new HashMap<String, TableInfo.Column>(7);
        _columnsPeriods.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("StartDate", new TableInfo.Column("StartDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("EndDate", new TableInfo.Column("EndDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("AverageRate", new TableInfo.Column("AverageRate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("RateList", new TableInfo.Column("RateList", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriods.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPeriods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPeriods = new HashSet<TableInfo.Index>(1);
        _indicesPeriods.add(new TableInfo.Index("index_Periods_StartDate", false, Arrays.asList("StartDate"), Arrays.asList("ASC")));
        final TableInfo _infoPeriods = new TableInfo("Periods", _columnsPeriods, _foreignKeysPeriods, _indicesPeriods);
        final TableInfo _existingPeriods = TableInfo.read(db, "Periods");
        if (!_infoPeriods.equals(_existingPeriods)) {
          return new RoomOpenHelper.ValidationResult(false, "Periods(com.selnoza.supermemory.java.common.db.Period).\n"
                  + " Expected:\n" + _infoPeriods + "\n"
                  + " Found:\n" + _existingPeriods);
        }
        final HashMap<String, TableInfo.Column> _columnsXCIcons = new HashMap<String, TableInfo.Column>(3);
        // Name is both the text key and not null. The index on Name is checked below like any
        // other.
        _columnsXCIcons.put("Name", new TableInfo.Column("Name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXCIcons.put("IconName", new TableInfo.Column("IconName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsXCIcons.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXCIcons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXCIcons = new HashSet<TableInfo.Index>(1);
        _indicesXCIcons.add(new TableInfo.Index("index_XCIcons_Name", false, Arrays.asList("Name"), Arrays.asList("ASC")));
        final TableInfo _infoXCIcons = new TableInfo("XCIcons", _columnsXCIcons, _foreignKeysXCIcons, _indicesXCIcons);
        final TableInfo _existingXCIcons = TableInfo.read(db, "XCIcons");
        if (!_infoXCIcons.equals(_existingXCIcons)) {
          return new RoomOpenHelper.ValidationResult(false, "XCIcons(com.selnoza.supermemory.java.common.db.XCIcon).\n"
                  + " Expected:\n" + _infoXCIcons + "\n"
                  + " Found:\n" + _existingXCIcons);
        }
        // FTS tables are checked by column names only, collected in a set; types do not appear
        // here.
        final HashSet<String> _columnsXCIconFts = new HashSet<String>(3);
        _columnsXCIconFts.add("Name");
        _columnsXCIconFts.add("Description");
        // The expected FTS info includes the full create statement. Options such as tokenize and
        // content are taken from it, so it must match createAllTables character for character in
        // those options.
        final FtsTableInfo _infoXCIconFts = new FtsTableInfo("XCIconFts", _columnsXCIconFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // Reads the stored FTS definition and column names from the file for comparison.
        final FtsTableInfo _existingXCIconFts = FtsTableInfo.read(db, "XCIconFts");
        // Fails when the name, the column set or the parsed options differ, for example a missing
        // order=DESC.
        if (!_infoXCIconFts.equals(_existingXCIconFts)) {
          return new RoomOpenHelper.ValidationResult(false, "XCIconFts(com.selnoza.supermemory.java.common.db.XCIconFts).\n"
                  + " Expected:\n" + _infoXCIconFts + "\n"
                  + " Found:\n" + _existingXCIconFts);
        }
        final HashMap<String, TableInfo.Column> _columnsKbKanbans = new HashMap<String, TableInfo.Column>(18);
        _columnsKbKanbans.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("TemplateType", new TableInfo.Column("TemplateType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("StartDate", new TableInfo.Column("StartDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("EndDate", new TableInfo.Column("EndDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("BoardDrawableName", new TableInfo.Column("BoardDrawableName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("FrameColor", new TableInfo.Column("FrameColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("BoardColor", new TableInfo.Column("BoardColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("Rrule", new TableInfo.Column("Rrule", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default is written as the text "2147483647". A numeric change in createAllTables has
        // to be mirrored here as text.
        _columnsKbKanbans.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbKanbans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbKanbans = new HashSet<TableInfo.Index>(3);
        _indicesKbKanbans.add(new TableInfo.Index("index_KbKanbans_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbKanbans.add(new TableInfo.Index("index_KbKanbans_CustomOrder_Id", false, Arrays.asList("CustomOrder","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbKanbans.add(new TableInfo.Index("index_KbKanbans_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbKanbans = new TableInfo("KbKanbans", _columnsKbKanbans, _foreignKeysKbKanbans, _indicesKbKanbans);
        final TableInfo _existingKbKanbans = TableInfo.read(db, "KbKanbans");
        if (!_infoKbKanbans.equals(_existingKbKanbans)) {
          return new RoomOpenHelper.ValidationResult(false, "KbKanbans(com.selnoza.supermemory.java.common.db.KbKanban).\n"
                  + " Expected:\n" + _infoKbKanbans + "\n"
                  + " Found:\n" + _existingKbKanbans);
        }
        final HashSet<String> _columnsKbKanbanFts = new HashSet<String>(4);
        _columnsKbKanbanFts.add("Id");
        _columnsKbKanbanFts.add("Name");
        _columnsKbKanbanFts.add("Description");
        final FtsTableInfo _infoKbKanbanFts = new FtsTableInfo("KbKanbanFts", _columnsKbKanbanFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");
        final FtsTableInfo _existingKbKanbanFts = FtsTableInfo.read(db, "KbKanbanFts");
        if (!_infoKbKanbanFts.equals(_existingKbKanbanFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbKanbanFts(com.selnoza.supermemory.java.common.db.KbKanbanFts).\n"
                  + " Expected:\n" + _infoKbKanbanFts + "\n"
                  + " Found:\n" + _existingKbKanbanFts);
        }
        final HashMap<String, TableInfo.Column> _columnsKbLists = new HashMap<String, TableInfo.Column>(9);
        _columnsKbLists.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("HeadColor", new TableInfo.Column("HeadColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("BodyColor", new TableInfo.Column("BodyColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("HeadImageRscName", new TableInfo.Column("HeadImageRscName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Status is expected with default "1" for KbLists, matching DEFAULT 1 in its create
        // statement.
        _columnsKbLists.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbLists = new HashSet<TableInfo.Index>(4);
        _indicesKbLists.add(new TableInfo.Index("index_KbLists_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbLists.add(new TableInfo.Index("index_KbLists_KanbanId_Id", false, Arrays.asList("KanbanId","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbLists.add(new TableInfo.Index("index_KbLists_CustomOrder_Id", false, Arrays.asList("CustomOrder","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbLists.add(new TableInfo.Index("index_KbLists_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbLists = new TableInfo("KbLists", _columnsKbLists, _foreignKeysKbLists, _indicesKbLists);
        final TableInfo _existingKbLists = TableInfo.read(db, "KbLists");
        if (!_infoKbLists.equals(_existingKbLists)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLists(com.selnoza.supermemory.java.common.db.KbList).\n"
                  + " Expected:\n" + _infoKbLists + "\n"
                  + " Found:\n" + _existingKbLists);
        }
        final HashSet<String> _columnsKbListFts = new HashSet<String>(3);
        _columnsKbListFts.add("Id");
        _columnsKbListFts.add("Name");
        final FtsTableInfo _infoKbListFts = new FtsTableInfo("KbListFts", _columnsKbListFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");
        final FtsTableInfo _existingKbListFts = FtsTableInfo.read(db, "KbListFts");
        if (!_infoKbListFts.equals(_existingKbListFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbListFts(com.selnoza.supermemory.java.common.db.KbListFts).\n"
                  + " Expected:\n" + _infoKbListFts + "\n"
                  + " Found:\n" + _existingKbListFts);
        }
        // Capacity 34, the number of KbCards columns; the first three have no default and the rest
        // do.
        final HashMap<String, TableInfo.Column> _columnsKbCards = new HashMap<String, TableInfo.Column>(34);
        _columnsKbCards.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ListId", new TableInfo.Column("ListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("FrameColor", new TableInfo.Column("FrameColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("BoardColor", new TableInfo.Column("BoardColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("HeadIconRscName", new TableInfo.Column("HeadIconRscName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ListCount", new TableInfo.Column("ListCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ListDoneCount", new TableInfo.Column("ListDoneCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("CommentCount", new TableInfo.Column("CommentCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ImageCount", new TableInfo.Column("ImageCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("StartDate", new TableInfo.Column("StartDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("EndDate", new TableInfo.Column("EndDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // RemindTime is expected with default "-1", as in the KbCards create statement.
        _columnsKbCards.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Rrule", new TableInfo.Column("Rrule", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("CostSeconds", new TableInfo.Column("CostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ChildrenCostSeconds", new TableInfo.Column("ChildrenCostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("DoneDate", new TableInfo.Column("DoneDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("DtStart", new TableInfo.Column("DtStart", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("DtEnd", new TableInfo.Column("DtEnd", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("LastDate", new TableInfo.Column("LastDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("RDate", new TableInfo.Column("RDate", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ExDate", new TableInfo.Column("ExDate", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("InstanceCount", new TableInfo.Column("InstanceCount", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbCards = new HashSet<TableInfo.Index>(6);
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_RemindTime_Id", false, Arrays.asList("RemindTime","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_DoneDate_Id", false, Arrays.asList("DoneDate","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_KanbanId_ListId_Id", false, Arrays.asList("KanbanId","ListId","Id"), Arrays.asList("ASC","ASC","ASC")));
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_ListId_CustomOrder_Id", false, Arrays.asList("ListId","CustomOrder","Id"), Arrays.asList("ASC","ASC","ASC")));
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbCards = new TableInfo("KbCards", _columnsKbCards, _foreignKeysKbCards, _indicesKbCards);
        final TableInfo _existingKbCards = TableInfo.read(db, "KbCards");
        if (!_infoKbCards.equals(_existingKbCards)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCards(com.selnoza.supermemory.java.common.db.KbCard).\n"
                  + " Expected:\n" + _infoKbCards + "\n"
                  + " Found:\n" + _existingKbCards);
        }
        final HashSet<String> _columnsKbCardFts = new HashSet<String>(4);
        _columnsKbCardFts.add("Id");
        _columnsKbCardFts.add("Name");
        _columnsKbCardFts.add("Description");
        // The create statement kept here includes DEFAULT '' on Description, exactly as in
        // createAllTables.
        final FtsTableInfo _infoKbCardFts = new FtsTableInfo("KbCardFts", _columnsKbCardFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");
        final FtsTableInfo _existingKbCardFts = FtsTableInfo.read(db, "KbCardFts");
        if (!_infoKbCardFts.equals(_existingKbCardFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCardFts(com.selnoza.supermemory.java.common.db.KbCardFts).\n"
                  + " Expected:\n" + _infoKbCardFts + "\n"
                  + " Found:\n" + _existingKbCardFts);
        }
        final HashMap<String, TableInfo.Column> _columnsKbChecklists = new HashMap<String, TableInfo.Column>(10);
        _columnsKbChecklists.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("ListId", new TableInfo.Column("ListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("CardId", new TableInfo.Column("CardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("ChecklistItemCount", new TableInfo.Column("ChecklistItemCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("ChecklistItemDoneCount", new TableInfo.Column("ChecklistItemDoneCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("Priority", new TableInfo.Column("Priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklists.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbChecklists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbChecklists = new HashSet<TableInfo.Index>(4);
        _indicesKbChecklists.add(new TableInfo.Index("index_KbChecklists_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbChecklists.add(new TableInfo.Index("index_KbChecklists_KanbanId_ListId_CardId_Id", false, Arrays.asList("KanbanId","ListId","CardId","Id"), Arrays.asList("ASC","ASC","ASC","ASC")));
        _indicesKbChecklists.add(new TableInfo.Index("index_KbChecklists_CardId_CustomOrder_Id", false, Arrays.asList("CardId","CustomOrder","Id"), Arrays.asList("ASC","ASC","ASC")));
        _indicesKbChecklists.add(new TableInfo.Index("index_KbChecklists_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbChecklists = new TableInfo("KbChecklists", _columnsKbChecklists, _foreignKeysKbChecklists, _indicesKbChecklists);
        final TableInfo _existingKbChecklists = TableInfo.read(db, "KbChecklists");
        if (!_infoKbChecklists.equals(_existingKbChecklists)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklists(com.selnoza.supermemory.java.common.db.KbChecklist).\n"
                  + " Expected:\n" + _infoKbChecklists + "\n"
                  + " Found:\n" + _existingKbChecklists);
        }
        final HashSet<String> _columnsKbChecklistFts = new HashSet<String>(3);
        _columnsKbChecklistFts.add("Id");
        _columnsKbChecklistFts.add("Name");
        final FtsTableInfo _infoKbChecklistFts = new FtsTableInfo("KbChecklistFts", _columnsKbChecklistFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");
        final FtsTableInfo _existingKbChecklistFts = FtsTableInfo.read(db, "KbChecklistFts");
        if (!_infoKbChecklistFts.equals(_existingKbChecklistFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistFts(com.selnoza.supermemory.java.common.db.KbChecklistFts).\n"
                  + " Expected:\n" + _infoKbChecklistFts + "\n"
                  + " Found:\n" + _existingKbChecklistFts);
        }
        // Capacity 26, the number of KbChecklistItems columns.
        final HashMap<String, TableInfo.Column> _columnsKbChecklistItems = new HashMap<String, TableInfo.Column>(26);
        _columnsKbChecklistItems.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ListId", new TableInfo.Column("ListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CardId", new TableInfo.Column("CardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ChecklistId", new TableInfo.Column("ChecklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Priority", new TableInfo.Column("Priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Rrule", new TableInfo.Column("Rrule", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CostSeconds", new TableInfo.Column("CostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("DoneDate", new TableInfo.Column("DoneDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("DtStart", new TableInfo.Column("DtStart", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("DtEnd", new TableInfo.Column("DtEnd", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("LastDate", new TableInfo.Column("LastDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("RDate", new TableInfo.Column("RDate", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ExDate", new TableInfo.Column("ExDate", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("InstanceCount", new TableInfo.Column("InstanceCount", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbChecklistItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbChecklistItems = new HashSet<TableInfo.Index>(6);
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_RemindTime_Id", false, Arrays.asList("RemindTime","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_DoneDate_Id", false, Arrays.asList("DoneDate","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_ChecklistId_CustomOrder_Id", false, Arrays.asList("ChecklistId","CustomOrder","Id"), Arrays.asList("ASC","ASC","ASC")));
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id", false, Arrays.asList("KanbanId","ListId","CardId","ChecklistId","Id"), Arrays.asList("ASC","ASC","ASC","ASC","ASC")));
        final TableInfo _infoKbChecklistItems = new TableInfo("KbChecklistItems", _columnsKbChecklistItems, _foreignKeysKbChecklistItems, _indicesKbChecklistItems);
        final TableInfo _existingKbChecklistItems = TableInfo.read(db, "KbChecklistItems");
        if (!_infoKbChecklistItems.equals(_existingKbChecklistItems)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItems(com.selnoza.supermemory.java.common.db.KbChecklistItem).\n"
                  + " Expected:\n" + _infoKbChecklistItems + "\n"
                  + " Found:\n" + _existingKbChecklistItems);
        }
        final HashSet<String> _columnsKbChecklistItemFts = new HashSet<String>(3);
        _columnsKbChecklistItemFts.add("Id");
        _columnsKbChecklistItemFts.add("Name");
        final FtsTableInfo _infoKbChecklistItemFts = new FtsTableInfo("KbChecklistItemFts", _columnsKbChecklistItemFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");
        final FtsTableInfo _existingKbChecklistItemFts = FtsTableInfo.read(db, "KbChecklistItemFts");
        if (!_infoKbChecklistItemFts.equals(_existingKbChecklistItemFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItemFts(com.selnoza.supermemory.java.common.db.KbChecklistItemFts).\n"
                  + " Expected:\n" + _infoKbChecklistItemFts + "\n"
                  + " Found:\n" + _existingKbChecklistItemFts);
        }
        final HashMap<String, TableInfo.Column> _columnsKbComments = new HashMap<String, TableInfo.Column>(8);
        _columnsKbComments.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("ListId", new TableInfo.Column("ListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("CardId", new TableInfo.Column("CardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("Content", new TableInfo.Column("Content", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("Color", new TableInfo.Column("Color", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("Priority", new TableInfo.Column("Priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbComments.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbComments = new HashSet<TableInfo.Index>(5);
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_KanbanId_Id", false, Arrays.asList("KanbanId","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_CardId_Id", false, Arrays.asList("CardId","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_KanbanId_ListId_CardId_Id", false, Arrays.asList("KanbanId","ListId","CardId","Id"), Arrays.asList("ASC","ASC","ASC","ASC")));
        final TableInfo _infoKbComments = new TableInfo("KbComments", _columnsKbComments, _foreignKeysKbComments, _indicesKbComments);
        final TableInfo _existingKbComments = TableInfo.read(db, "KbComments");
        if (!_infoKbComments.equals(_existingKbComments)) {
          return new RoomOpenHelper.ValidationResult(false, "KbComments(com.selnoza.supermemory.java.common.db.KbComment).\n"
                  + " Expected:\n" + _infoKbComments + "\n"
                  + " Found:\n" + _existingKbComments);
        }
        final HashSet<String> _columnsKbCommentFts = new HashSet<String>(3);
        _columnsKbCommentFts.add("Id");
        _columnsKbCommentFts.add("Content");
        final FtsTableInfo _infoKbCommentFts = new FtsTableInfo("KbCommentFts", _columnsKbCommentFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");
        final FtsTableInfo _existingKbCommentFts = FtsTableInfo.read(db, "KbCommentFts");
        if (!_infoKbCommentFts.equals(_existingKbCommentFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCommentFts(com.selnoza.supermemory.java.common.db.KbCommentFts).\n"
                  + " Expected:\n" + _infoKbCommentFts + "\n"
                  + " Found:\n" + _existingKbCommentFts);
        }
        final HashMap<String, TableInfo.Column> _columnsKbLabels = new HashMap<String, TableInfo.Column>(7);
        _columnsKbLabels.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("OwnerId", new TableInfo.Column("OwnerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Color", new TableInfo.Column("Color", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbLabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbLabels = new HashSet<TableInfo.Index>(3);
        _indicesKbLabels.add(new TableInfo.Index("index_KbLabels_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbLabels.add(new TableInfo.Index("index_KbLabels_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        _indicesKbLabels.add(new TableInfo.Index("index_KbLabels_OwnerId_Id", false, Arrays.asList("OwnerId","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbLabels = new TableInfo("KbLabels", _columnsKbLabels, _foreignKeysKbLabels, _indicesKbLabels);
        final TableInfo _existingKbLabels = TableInfo.read(db, "KbLabels");
        if (!_infoKbLabels.equals(_existingKbLabels)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLabels(com.selnoza.supermemory.java.common.db.KbLabel).\n"
                  + " Expected:\n" + _infoKbLabels + "\n"
                  + " Found:\n" + _existingKbLabels);
        }
        final HashSet<String> _columnsKbLabelFts = new HashSet<String>(3);
        _columnsKbLabelFts.add("Id");
        _columnsKbLabelFts.add("Name");
        final FtsTableInfo _infoKbLabelFts = new FtsTableInfo("KbLabelFts", _columnsKbLabelFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");
        final FtsTableInfo _existingKbLabelFts = FtsTableInfo.read(db, "KbLabelFts");
        if (!_infoKbLabelFts.equals(_existingKbLabelFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLabelFts(com.selnoza.supermemory.java.common.db.KbLabelFts).\n"
                  + " Expected:\n" + _infoKbLabelFts + "\n"
                  + " Found:\n" + _existingKbLabelFts);
        }
        final HashMap<String, TableInfo.Column> _columnsXCManual = new HashMap<String, TableInfo.Column>(5);
        _columnsXCManual.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXCManual.put("Topic", new TableInfo.Column("Topic", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsXCManual.put("Content", new TableInfo.Column("Content", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsXCManual.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsXCManual.put("Version", new TableInfo.Column("Version", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXCManual = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXCManual = new HashSet<TableInfo.Index>(1);
        _indicesXCManual.add(new TableInfo.Index("index_XCManual_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        final TableInfo _infoXCManual = new TableInfo("XCManual", _columnsXCManual, _foreignKeysXCManual, _indicesXCManual);
        final TableInfo _existingXCManual = TableInfo.read(db, "XCManual");
        if (!_infoXCManual.equals(_existingXCManual)) {
          return new RoomOpenHelper.ValidationResult(false, "XCManual(com.selnoza.supermemory.java.common.db.XCManual).\n"
                  + " Expected:\n" + _infoXCManual + "\n"
                  + " Found:\n" + _existingXCManual);
        }
        final HashSet<String> _columnsXCManualFts = new HashSet<String>(4);
        _columnsXCManualFts.add("Id");
        _columnsXCManualFts.add("Topic");
        _columnsXCManualFts.add("Content");
        final FtsTableInfo _infoXCManualFts = new FtsTableInfo("XCManualFts", _columnsXCManualFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `XCManualFts` USING FTS4(`Id` INTEGER NOT NULL, `Topic` TEXT, `Content` TEXT, tokenize=icu, content=`XCManual`, order=DESC)");
        final FtsTableInfo _existingXCManualFts = FtsTableInfo.read(db, "XCManualFts");
        if (!_infoXCManualFts.equals(_existingXCManualFts)) {
          return new RoomOpenHelper.ValidationResult(false, "XCManualFts(com.selnoza.supermemory.java.common.db.XCManualFts).\n"
                  + " Expected:\n" + _infoXCManualFts + "\n"
                  + " Found:\n" + _existingXCManualFts);
        }
        final HashMap<String, TableInfo.Column> _columnsPlanTasks = new HashMap<String, TableInfo.Column>(15);
        _columnsPlanTasks.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("PlanId", new TableInfo.Column("PlanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("DateTime", new TableInfo.Column("DateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("Material", new TableInfo.Column("Material", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("ScheduleId", new TableInfo.Column("ScheduleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("NotifyEarlier", new TableInfo.Column("NotifyEarlier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("NotifyLater", new TableInfo.Column("NotifyLater", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("NotifyLaterCount", new TableInfo.Column("NotifyLaterCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("MillisecondsUsed", new TableInfo.Column("MillisecondsUsed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanTasks.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanTasks = new HashSet<TableInfo.Index>(4);
        _indicesPlanTasks.add(new TableInfo.Index("index_PlanTasks_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesPlanTasks.add(new TableInfo.Index("index_PlanTasks_PlanId_Id", false, Arrays.asList("PlanId","Id"), Arrays.asList("ASC","ASC")));
        _indicesPlanTasks.add(new TableInfo.Index("index_PlanTasks_PlanId_DateTime", false, Arrays.asList("PlanId","DateTime"), Arrays.asList("ASC","ASC")));
        _indicesPlanTasks.add(new TableInfo.Index("index_PlanTasks_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoPlanTasks = new TableInfo("PlanTasks", _columnsPlanTasks, _foreignKeysPlanTasks, _indicesPlanTasks);
        final TableInfo _existingPlanTasks = TableInfo.read(db, "PlanTasks");
        if (!_infoPlanTasks.equals(_existingPlanTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanTasks(com.selnoza.supermemory.java.common.db.PlanTask).\n"
                  + " Expected:\n" + _infoPlanTasks + "\n"
                  + " Found:\n" + _existingPlanTasks);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncCaches = new HashMap<String, TableInfo.Column>(5);
        // UId is primary-key position 1. AUTOINCREMENT is not among the compared properties, so
        // the table text carries it while the metadata here does not.
        _columnsSyncCaches.put("UId", new TableInfo.Column("UId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RType", new TableInfo.Column("RType", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RId", new TableInfo.Column("RId", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        // RIdString is both not null and defaulted to an empty string, so inserts may omit it but
        // may not set it to null.
        _columnsSyncCaches.put("RIdString", new TableInfo.Column("RIdString", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RAction", new TableInfo.Column("RAction", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncCaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncCaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncCaches = new TableInfo("SyncCaches", _columnsSyncCaches, _foreignKeysSyncCaches, _indicesSyncCaches);
        final TableInfo _existingSyncCaches = TableInfo.read(db, "SyncCaches");
        if (!_infoSyncCaches.equals(_existingSyncCaches)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncCaches(com.selnoza.supermemory.java.common.db.SyncCache).\n"
                  + " Expected:\n" + _infoSyncCaches + "\n"
                  + " Found:\n" + _existingSyncCaches);
        }
        final HashMap<String, TableInfo.Column> _columnsHabitCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsHabitCategories.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // In HabitCategories Name is not null with no default, unlike the nullable Name columns
        // elsewhere.
        _columnsHabitCategories.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitCategories.put("Color", new TableInfo.Column("Color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitCategories.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitCategories.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHabitCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHabitCategories = new HashSet<TableInfo.Index>(2);
        _indicesHabitCategories.add(new TableInfo.Index("index_HabitCategories_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesHabitCategories.add(new TableInfo.Index("index_HabitCategories_CustomOrder_Id", false, Arrays.asList("CustomOrder","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoHabitCategories = new TableInfo("HabitCategories", _columnsHabitCategories, _foreignKeysHabitCategories, _indicesHabitCategories);
        final TableInfo _existingHabitCategories = TableInfo.read(db, "HabitCategories");
        if (!_infoHabitCategories.equals(_existingHabitCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "HabitCategories(com.selnoza.supermemory.java.common.db.HabitCategory).\n"
                  + " Expected:\n" + _infoHabitCategories + "\n"
                  + " Found:\n" + _existingHabitCategories);
        }
        final HashSet<String> _columnsHabitCategoryFts = new HashSet<String>(3);
        _columnsHabitCategoryFts.add("Id");
        _columnsHabitCategoryFts.add("Name");
        final FtsTableInfo _infoHabitCategoryFts = new FtsTableInfo("HabitCategoryFts", _columnsHabitCategoryFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        final FtsTableInfo _existingHabitCategoryFts = FtsTableInfo.read(db, "HabitCategoryFts");
        if (!_infoHabitCategoryFts.equals(_existingHabitCategoryFts)) {
          return new RoomOpenHelper.ValidationResult(false, "HabitCategoryFts(com.selnoza.supermemory.java.common.db.HabitCategoryFts).\n"
                  + " Expected:\n" + _infoHabitCategoryFts + "\n"
                  + " Found:\n" + _existingHabitCategoryFts);
        }
        // Capacity 26, one per Habits column, all marked not null with no default.
        final HashMap<String, TableInfo.Column> _columnsHabits = new HashMap<String, TableInfo.Column>(26);
        _columnsHabits.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("CategoryId", new TableInfo.Column("CategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("ArchiveDate", new TableInfo.Column("ArchiveDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("Title", new TableInfo.Column("Title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("Desc", new TableInfo.Column("Desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("DtStart", new TableInfo.Column("DtStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("DtEnd", new TableInfo.Column("DtEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("LastDate", new TableInfo.Column("LastDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("RRule", new TableInfo.Column("RRule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("RDate", new TableInfo.Column("RDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("ExDate", new TableInfo.Column("ExDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("ExRule", new TableInfo.Column("ExRule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("IconType", new TableInfo.Column("IconType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("Icon", new TableInfo.Column("Icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("IconColor", new TableInfo.Column("IconColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("AmountUnit", new TableInfo.Column("AmountUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("DailyAmount", new TableInfo.Column("DailyAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("IncrementAmount", new TableInfo.Column("IncrementAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("CheckCount", new TableInfo.Column("CheckCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("FailCount", new TableInfo.Column("FailCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("SecondsCost", new TableInfo.Column("SecondsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("FastCheck", new TableInfo.Column("FastCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabits.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHabits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHabits = new HashSet<TableInfo.Index>(3);
        _indicesHabits.add(new TableInfo.Index("index_Habits_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesHabits.add(new TableInfo.Index("index_Habits_CustomOrder_Id", false, Arrays.asList("CustomOrder","Id"), Arrays.asList("ASC","ASC")));
        _indicesHabits.add(new TableInfo.Index("index_Habits_LastModified_Id", false, Arrays.asList("LastModified","Id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoHabits = new TableInfo("Habits", _columnsHabits, _foreignKeysHabits, _indicesHabits);
        final TableInfo _existingHabits = TableInfo.read(db, "Habits");
        if (!_infoHabits.equals(_existingHabits)) {
          return new RoomOpenHelper.ValidationResult(false, "Habits(com.selnoza.supermemory.java.common.db.Habit).\n"
                  + " Expected:\n" + _infoHabits + "\n"
                  + " Found:\n" + _existingHabits);
        }
        final HashSet<String> _columnsHabitFts = new HashSet<String>(4);
        _columnsHabitFts.add("Id");
        _columnsHabitFts.add("Title");
        _columnsHabitFts.add("Desc");
        final FtsTableInfo _infoHabitFts = new FtsTableInfo("HabitFts", _columnsHabitFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        final FtsTableInfo _existingHabitFts = FtsTableInfo.read(db, "HabitFts");
        if (!_infoHabitFts.equals(_existingHabitFts)) {
          return new RoomOpenHelper.ValidationResult(false, "HabitFts(com.selnoza.supermemory.java.common.db.HabitFts).\n"
                  + " Expected:\n" + _infoHabitFts + "\n"
                  + " Found:\n" + _existingHabitFts);
        }
        final HashMap<String, TableInfo.Column> _columnsHabitReminders = new HashMap<String, TableInfo.Column>(8);
        _columnsHabitReminders.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("HabitId", new TableInfo.Column("HabitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("NotificationUuid", new TableInfo.Column("NotificationUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitReminders.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHabitReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHabitReminders = new HashSet<TableInfo.Index>(2);
        _indicesHabitReminders.add(new TableInfo.Index("index_HabitReminders_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesHabitReminders.add(new TableInfo.Index("index_HabitReminders_HabitId_RemindTime", false, Arrays.asList("HabitId","RemindTime"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoHabitReminders = new TableInfo("HabitReminders", _columnsHabitReminders, _foreignKeysHabitReminders, _indicesHabitReminders);
        final TableInfo _existingHabitReminders = TableInfo.read(db, "HabitReminders");
        if (!_infoHabitReminders.equals(_existingHabitReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "HabitReminders(com.selnoza.supermemory.java.common.db.HabitReminder).\n"
                  + " Expected:\n" + _infoHabitReminders + "\n"
                  + " Found:\n" + _existingHabitReminders);
        }
        final HashMap<String, TableInfo.Column> _columnsHabitLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsHabitLogs.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("HabitId", new TableInfo.Column("HabitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("TargetDate", new TableInfo.Column("TargetDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("ActionTime", new TableInfo.Column("ActionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("Desc", new TableInfo.Column("Desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("SecondsCost", new TableInfo.Column("SecondsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHabitLogs.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHabitLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHabitLogs = new HashSet<TableInfo.Index>(2);
        _indicesHabitLogs.add(new TableInfo.Index("index_HabitLogs_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesHabitLogs.add(new TableInfo.Index("index_HabitLogs_HabitId_TargetDate_Id", false, Arrays.asList("HabitId","TargetDate","Id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoHabitLogs = new TableInfo("HabitLogs", _columnsHabitLogs, _foreignKeysHabitLogs, _indicesHabitLogs);
        final TableInfo _existingHabitLogs = TableInfo.read(db, "HabitLogs");
        if (!_infoHabitLogs.equals(_existingHabitLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "HabitLogs(com.selnoza.supermemory.java.common.db.HabitLog).\n"
                  + " Expected:\n" + _infoHabitLogs + "\n"
                  + " Found:\n" + _existingHabitLogs);
        }
        final HashSet<String> _columnsPlanFts = new HashSet<String>(4);
        _columnsPlanFts.add("Id");
        _columnsPlanFts.add("Title");
        _columnsPlanFts.add("Description");
        final FtsTableInfo _infoPlanFts = new FtsTableInfo("PlanFts", _columnsPlanFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        final FtsTableInfo _existingPlanFts = FtsTableInfo.read(db, "PlanFts");
        if (!_infoPlanFts.equals(_existingPlanFts)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanFts(com.selnoza.supermemory.java.common.db.PlanFts).\n"
                  + " Expected:\n" + _infoPlanFts + "\n"
                  + " Found:\n" + _existingPlanFts);
        }
        final HashSet<String> _columnsPlanTaskFts = new HashSet<String>(4);
        _columnsPlanTaskFts.add("Id");
        _columnsPlanTaskFts.add("Comment");
        _columnsPlanTaskFts.add("Material");
        final FtsTableInfo _infoPlanTaskFts = new FtsTableInfo("PlanTaskFts", _columnsPlanTaskFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        final FtsTableInfo _existingPlanTaskFts = FtsTableInfo.read(db, "PlanTaskFts");
        if (!_infoPlanTaskFts.equals(_existingPlanTaskFts)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanTaskFts(com.selnoza.supermemory.java.common.db.PlanTaskFts).\n"
                  + " Expected:\n" + _infoPlanTaskFts + "\n"
                  + " Found:\n" + _existingPlanTaskFts);
        }
        final HashMap<String, TableInfo.Column> _columnsImageKeepers = new HashMap<String, TableInfo.Column>(4);
        // ImageKeepers primary-key positions 1, 2 and 3 follow PRIMARY KEY(Type, Id, Name).
        _columnsImageKeepers.put("Type", new TableInfo.Column("Type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageKeepers.put("Id", new TableInfo.Column("Id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageKeepers.put("Name", new TableInfo.Column("Name", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageKeepers.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageKeepers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageKeepers = new HashSet<TableInfo.Index>(1);
        _indicesImageKeepers.add(new TableInfo.Index("index_ImageKeepers_Type_Id_Name", false, Arrays.asList("Type","Id","Name"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoImageKeepers = new TableInfo("ImageKeepers", _columnsImageKeepers, _foreignKeysImageKeepers, _indicesImageKeepers);
        final TableInfo _existingImageKeepers = TableInfo.read(db, "ImageKeepers");
        if (!_infoImageKeepers.equals(_existingImageKeepers)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageKeepers(com.selnoza.supermemory.java.common.db.ImageKeeper).\n"
                  + " Expected:\n" + _infoImageKeepers + "\n"
                  + " Found:\n" + _existingImageKeepers);
        }
        final HashMap<String, TableInfo.Column> _columnsKbCardLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsKbCardLogs.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("KbCardId", new TableInfo.Column("KbCardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("TargetDate", new TableInfo.Column("TargetDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("ActionTime", new TableInfo.Column("ActionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("Desc", new TableInfo.Column("Desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("SecondsCost", new TableInfo.Column("SecondsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardLogs.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbCardLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbCardLogs = new HashSet<TableInfo.Index>(2);
        _indicesKbCardLogs.add(new TableInfo.Index("index_KbCardLogs_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbCardLogs.add(new TableInfo.Index("index_KbCardLogs_KbCardId_TargetDate_Id", false, Arrays.asList("KbCardId","TargetDate","Id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoKbCardLogs = new TableInfo("KbCardLogs", _columnsKbCardLogs, _foreignKeysKbCardLogs, _indicesKbCardLogs);
        final TableInfo _existingKbCardLogs = TableInfo.read(db, "KbCardLogs");
        if (!_infoKbCardLogs.equals(_existingKbCardLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCardLogs(com.selnoza.supermemory.java.common.db.KbCardLog).\n"
                  + " Expected:\n" + _infoKbCardLogs + "\n"
                  + " Found:\n" + _existingKbCardLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsKbCardReminders = new HashMap<String, TableInfo.Column>(8);
        _columnsKbCardReminders.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("KbCardId", new TableInfo.Column("KbCardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("NotificationUuid", new TableInfo.Column("NotificationUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCardReminders.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbCardReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbCardReminders = new HashSet<TableInfo.Index>(2);
        _indicesKbCardReminders.add(new TableInfo.Index("index_KbCardReminders_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbCardReminders.add(new TableInfo.Index("index_KbCardReminders_KbCardId_RemindTime", false, Arrays.asList("KbCardId","RemindTime"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbCardReminders = new TableInfo("KbCardReminders", _columnsKbCardReminders, _foreignKeysKbCardReminders, _indicesKbCardReminders);
        final TableInfo _existingKbCardReminders = TableInfo.read(db, "KbCardReminders");
        if (!_infoKbCardReminders.equals(_existingKbCardReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCardReminders(com.selnoza.supermemory.java.common.db.KbCardReminder).\n"
                  + " Expected:\n" + _infoKbCardReminders + "\n"
                  + " Found:\n" + _existingKbCardReminders);
        }
        final HashMap<String, TableInfo.Column> _columnsKbChecklistItemLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsKbChecklistItemLogs.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("KbChecklistItemId", new TableInfo.Column("KbChecklistItemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("TargetDate", new TableInfo.Column("TargetDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("ActionTime", new TableInfo.Column("ActionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("Desc", new TableInfo.Column("Desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("SecondsCost", new TableInfo.Column("SecondsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemLogs.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbChecklistItemLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbChecklistItemLogs = new HashSet<TableInfo.Index>(2);
        _indicesKbChecklistItemLogs.add(new TableInfo.Index("index_KbChecklistItemLogs_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbChecklistItemLogs.add(new TableInfo.Index("index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id", false, Arrays.asList("KbChecklistItemId","TargetDate","Id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoKbChecklistItemLogs = new TableInfo("KbChecklistItemLogs", _columnsKbChecklistItemLogs, _foreignKeysKbChecklistItemLogs, _indicesKbChecklistItemLogs);
        final TableInfo _existingKbChecklistItemLogs = TableInfo.read(db, "KbChecklistItemLogs");
        if (!_infoKbChecklistItemLogs.equals(_existingKbChecklistItemLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItemLogs(com.selnoza.supermemory.java.common.db.KbChecklistItemLog).\n"
                  + " Expected:\n" + _infoKbChecklistItemLogs + "\n"
                  + " Found:\n" + _existingKbChecklistItemLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsKbChecklistItemReminders = new HashMap<String, TableInfo.Column>(8);
        _columnsKbChecklistItemReminders.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("KbChecklistItemId", new TableInfo.Column("KbChecklistItemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("NotificationUuid", new TableInfo.Column("NotificationUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItemReminders.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbChecklistItemReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbChecklistItemReminders = new HashSet<TableInfo.Index>(2);
        _indicesKbChecklistItemReminders.add(new TableInfo.Index("index_KbChecklistItemReminders_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        _indicesKbChecklistItemReminders.add(new TableInfo.Index("index_KbChecklistItemReminders_KbChecklistItemId_RemindTime", false, Arrays.asList("KbChecklistItemId","RemindTime"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoKbChecklistItemReminders = new TableInfo("KbChecklistItemReminders", _columnsKbChecklistItemReminders, _foreignKeysKbChecklistItemReminders, _indicesKbChecklistItemReminders);
        final TableInfo _existingKbChecklistItemReminders = TableInfo.read(db, "KbChecklistItemReminders");
        if (!_infoKbChecklistItemReminders.equals(_existingKbChecklistItemReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItemReminders(com.selnoza.supermemory.java.common.db.KbChecklistItemReminder).\n"
                  + " Expected:\n" + _infoKbChecklistItemReminders + "\n"
                  + " Found:\n" + _existingKbChecklistItemReminders);
        }
        // Reached only when all 43 tables and FTS tables match; a true result lets opening
        // continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "db64d5aa2d4c1759f21232bfd2c6a574", "ab8b8c8f8068d84aa2f1ca96b0e7e027");
    // The helper configuration carries the context, the database name and the RoomOpenHelper
    // callback. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the builder creates the helper, which opens the file lazily on first
    // access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }


  // Empties every table in one transaction while keeping the schema, then checkpoints and compacts
  // the file. It must not run on the main thread. room_master_table is not touched, so the
  // identity hash survives.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Opening the writable database here can itself trigger creation or migration if the file is
    // not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own beginTransaction so that invalidation tracking covers these
      // deletes.
      super.beginTransaction();
      // Deleting a content row fires its BEFORE DELETE trigger, which removes that row's FTS
      // entry, so the index empties along with the table.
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
      // The FTS table is also cleared directly, right after its content table.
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
      // Emptying SyncCaches does not reset AUTOINCREMENT: if the highest UId before clearing was
      // 40, the next insert still gets 41.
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
      // Marks success only after all 43 deletes. An exception before this point makes
      // endTransaction roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded; a failure still propagates after this block
      // finishes.
      super.endTransaction();
      // A full WAL checkpoint copies pending pages back into the main file. The returned cursor is
      // closed immediately because only the side effect matters; outside WAL mode this has no
      // effect.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, the
      // file is not compacted here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that reports table changes to observers, such as live queries, for all 43
  // tables listed at the end.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Maps each FTS table to its content table. A change in a content table then also invalidates
    // observers of its FTS table, since triggers, not direct writes, fill the index. The capacity
    // 13 equals the number of FTS tables.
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
    // There are no database views, so the view-to-table map is empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked names are the same 43 tables in the same order as in createAllTables. A table
    // missing from this list would never notify its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Plans","PlanEntries","PlanCategories","PopCategories","Pops","PopRecurs","Deletions","Generals","FocusRecords","Periods","XCIcons","XCIconFts","KbKanbans","KbKanbanFts","KbLists","KbListFts","KbCards","KbCardFts","KbChecklists","KbChecklistFts","KbChecklistItems","KbChecklistItemFts","KbComments","KbCommentFts","KbLabels","KbLabelFts","XCManual","XCManualFts","PlanTasks","SyncCaches","HabitCategories","HabitCategoryFts","Habits","HabitFts","HabitReminders","HabitLogs","PlanFts","PlanTaskFts","ImageKeepers","KbCardLogs","KbCardReminders","KbChecklistItemLogs","KbChecklistItemReminders");
  }
}
