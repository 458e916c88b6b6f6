package com.selnoza.supermemory.java.common.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import app.database.migration.AppDatabaseMigration13To19;
import data.AutoMigration1;
import data.AutoMigration10;
import data.AutoMigration11;
import data.AutoMigration12;
import data.AutoMigration13;
import data.AutoMigration14;
import data.AutoMigration15;
import data.AutoMigration16;
import data.AutoMigration17;
import data.AutoMigration18;
import data.AutoMigration19;
import data.AutoMigration2;
import data.AutoMigration20;
import data.AutoMigration21;
import data.AutoMigration22;
import data.AutoMigration23;
import data.AutoMigration24;
import data.AutoMigration3;
import data.AutoMigration4;
import data.AutoMigration5;
import data.AutoMigration6;
import data.AutoMigration7;
import data.AutoMigration8;
import data.AutoMigration9;
import data.CalendarDay;
import app.database.migration.CardReminderDao;
import app.database.migration.ChecklistDao;
import app.database.migration.ChecklistItemDao;
import app.database.migration.ChecklistItemLogDaoImpl;
import app.database.migration.ChecklistReminderDao;
import app.database.migration.ChecklistReminderDaoImpl;
import app.database.migration.CommentDaoImpl;
import app.database.migration.DatabaseMigration10To18;
import app.database.migration.DatabaseMigration13To20;
import data.DateSelection;
import app.database.migration.DeletionDao;
import app.database.migration.DeletionDaoImpl;
import app.database.migration.FocusRecordDao;
import app.database.migration.FocusRecordDaoImpl;
import app.database.migration.GeneralDao;
import app.database.migration.GeneralDaoImpl;
import app.database.migration.HabitCategoryDao;
import app.database.migration.HabitCategoryDaoImpl;
import app.database.migration.HabitDao;
import app.database.migration.HabitDaoImpl;
import app.database.migration.HabitEventDao;
import app.database.migration.HabitLogDao;
import app.database.migration.HabitLogRoomDao;
import app.database.migration.HabitReminderDao;
import app.database.migration.HabitReminderDaoImpl;
import app.database.migration.ImageKeeperDao;
import app.database.migration.ImageKeeperDaoImpl;
import app.database.migration.ImageKeeperMigration16To18;
import app.database.migration.KanbanDao;
import app.database.migration.KanbanDaoImpl;
import app.database.migration.KbCardDao;
import app.database.migration.KbCardDaoImpl;
import app.database.migration.KbCardLogDao;
import app.database.migration.KbCardLogDaoImpl;
import app.database.migration.KbCardStore;
import app.database.migration.KbChecklistDao;
import app.database.migration.KbChecklistItemDaoImpl;
import app.database.migration.KbChecklistItemLogDao;
import app.database.migration.KbCommentDao;
import app.database.migration.KbLabelDao;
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
import app.database.migration.MigrationFrom15To19;
import app.database.migration.PeriodDao;
import app.database.migration.PeriodDaoImpl;
import app.database.migration.PlanCategoryDao;
import app.database.migration.PlanCategoryDaoImpl;
import app.database.migration.PlanDao;
import app.database.migration.PlanDaoImpl;
import app.database.migration.PlanDbMigration10To14;
import app.database.migration.PlanEntryDaoImpl;
import app.database.migration.PlanTaskDao;
import app.database.migration.PlanTaskDaoImpl;
import app.database.migration.PopCategoryDao;
import app.database.migration.PopCategoryDaoImpl;
import app.database.migration.PopDaoImpl;
import app.database.migration.PopRecursDao;
import app.database.migration.ReminderEntryDao;
import app.database.migration.SyncCacheDao;
import app.database.migration.SyncCacheDaoImpl;
import app.database.migration.SyncCachesMigration;
import data.ThemeColors;
import app.database.migration.TimeUpdateListener;
import app.database.migration.XCIconDaoImpl;
import app.database.migration.XCManualDao;

// Generated database class: it supplies the lazily created DAO accessors,
// the list of automatic migrations, and the table of type converters.
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Each DAO field starts null and is filled at most once by its accessor below. The fields are
  // volatile so that a thread reading a non-null value outside the lock also sees the fully
  // constructed object, not a partly initialised one.
  public volatile KanbanDao _kanbanDao;

  public volatile KbListDao _kbListDao;

  public volatile KbCardDao _kbCardDao;

  public volatile KbChecklistDao _kbChecklistDao;

  public volatile KbCommentDao _kbCommentDao;

  public volatile KbLabelDao _kbLabelDao;

  public volatile ImageKeeperDao _imageKeeperDao;

  public volatile PeriodDao _periodDao;

  public volatile PlanCategoryDao _planCategoryDao;

  public volatile PlanDao _planDao;

  public volatile TimeUpdateListener _timeUpdateListener;

  public volatile PlanTaskDao _planTaskDao;

  public volatile PopCategoryDao _popCategoryDao;

  public volatile ReminderEntryDao _reminderEntryDao;

  public volatile HabitEventDao _habitEventDao;

  public volatile DeletionDao _deletionDao;

  public volatile GeneralDao _generalDao;

  public volatile FocusRecordDao _focusRecordDao;

  public volatile LookupDao _lookupDao;

  public volatile SyncCacheDao _syncCacheDao;

  public volatile HabitCategoryDao _habitCategoryDao;

  public volatile HabitDao _habitDao;

  public volatile HabitLogDao _habitLogDao;

  public volatile HabitReminderDao _habitReminderDao;

  public volatile ChecklistItemDao _checklistItemDao;

  public volatile KbCardStore _kbCardStore;

  public volatile KbCardLogDao _kbCardLogDao;

  public volatile CardReminderDao _cardReminderDao;

  public volatile KbChecklistItemLogDao _kbChecklistItemLogDao;

  public volatile ChecklistReminderDao _checklistReminderDao;

  // Lazily creates the habit category DAO on first use and returns the same instance on every
  // later call. All the accessors in this class follow the same double-checked pattern.
  @Override
  public HabitCategoryDao habitCategoryDao() {
    // Fast path: once the field is set, no lock is taken, so repeated calls cost only a volatile
    // read.
    if (_habitCategoryDao != null) {
      return _habitCategoryDao;
    } else {
      // Locks on the database object itself, so every accessor shares one monitor. Only the first
      // call for each DAO can contend here.
      synchronized(this) {
        // This second check is needed because two threads can both pass the first check while the
        // field is null. Without it, the second thread would build another instance and overwrite
        // the one already handed out.
        if(_habitCategoryDao == null) {
          _habitCategoryDao = new HabitCategoryDaoImpl(this);
        }
        // Returns from inside the lock, so the caller gets the instance that is stored in the
        // field, whichever thread created it.
        return _habitCategoryDao;
      }
    }
  }

  // Same lazy single-instance pattern as habitCategoryDao, for the habit DAO.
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

  // The concrete type created here is HabitLogRoomDao, which is exposed through the HabitLogDao
  // interface.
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

  // Builds a new list of migration objects on every call. The autoMigrationSpecs map is accepted
  // but never read, which is consistent with getRequiredAutoMigrationSpecs returning an empty set.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh ArrayList each time, so a caller that changes the returned list does not affect
    // later calls.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Entries are added in a fixed order and appear in the list in that order. Several entries
    // cover the same target version from different start versions, for example 10, 11, 12, 13, 14
    // and 15 to 20. When adding a path, keep its start and end versions unique among the entries
    // so that one source version has one route to a given target.
    _autoMigrations.add(new AutoMigration1());
    _autoMigrations.add(new AutoMigration2());
    _autoMigrations.add(new CalendarDay());
    _autoMigrations.add(new Migration2To5());
    _autoMigrations.add(new Migration3To5());
    _autoMigrations.add(new AppDbMigration4To5());
    _autoMigrations.add(new Migration2To6());
    _autoMigrations.add(new Migration3To6());
    _autoMigrations.add(new AppDbMigration4To6());
    _autoMigrations.add(new Migration5To6());
    _autoMigrations.add(new AutoMigration3());
    _autoMigrations.add(new DateSelection());
    _autoMigrations.add(new AutoMigration4());
    _autoMigrations.add(new AutoMigration5());
    _autoMigrations.add(new AutoMigration6());
    _autoMigrations.add(new Migration2To8());
    _autoMigrations.add(new Migration3To8());
    _autoMigrations.add(new Migration4To8());
    _autoMigrations.add(new Migration5To8());
    _autoMigrations.add(new Migration6To8());
    _autoMigrations.add(new Migration7To8());
    _autoMigrations.add(new Migration8To9());
    _autoMigrations.add(new Migration8To10());
    _autoMigrations.add(new AutoMigration7());
    _autoMigrations.add(new AppDbMigration4To12());
    _autoMigrations.add(new Migration5To12());
    _autoMigrations.add(new Migration6To12());
    _autoMigrations.add(new Migration7To12());
    _autoMigrations.add(new Migration8To12());
    _autoMigrations.add(new Migration9To12());
    _autoMigrations.add(new AlertDialogHelper());
    _autoMigrations.add(new Migration11To12());
    _autoMigrations.add(new AutoMigration8());
    _autoMigrations.add(new AutoMigration9());
    _autoMigrations.add(new AutoMigration10());
    _autoMigrations.add(new AutoMigration11());
    _autoMigrations.add(new AutoMigration12());
    _autoMigrations.add(new AutoMigration13());
    // From here on, most entries are grouped by target version (13, 14, 15, 16, 17, 18, 19, 20).
    // Within a group they are ordered by start version. AutoMigration entries are placed between
    // the groups.
    _autoMigrations.add(new Migration10To13());
    _autoMigrations.add(new Migration11To13());
    _autoMigrations.add(new SyncCachesMigration());
    _autoMigrations.add(new AutoMigration14());
    _autoMigrations.add(new AutoMigration15());
    _autoMigrations.add(new PlanDbMigration10To14());
    _autoMigrations.add(new Migration11To14());
    _autoMigrations.add(new Migration12To14());
    _autoMigrations.add(new Migration13To14());
    _autoMigrations.add(new AutoMigration23());
    _autoMigrations.add(new AutoMigration24());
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
    _autoMigrations.add(new AutoMigration16());
    _autoMigrations.add(new Migration10To19());
    _autoMigrations.add(new Migration11To19());
    _autoMigrations.add(new Migration12To19());
    _autoMigrations.add(new AppDatabaseMigration13To19());
    _autoMigrations.add(new Migration14To19());
    _autoMigrations.add(new MigrationFrom15To19());
    _autoMigrations.add(new AutoMigration17());
    _autoMigrations.add(new AutoMigration18());
    _autoMigrations.add(new AutoMigration19());
    _autoMigrations.add(new Migration10To20());
    _autoMigrations.add(new Migration11To20());
    _autoMigrations.add(new Migration12To20());
    _autoMigrations.add(new DatabaseMigration13To20());
    _autoMigrations.add(new Migration14To20());
    _autoMigrations.add(new Migration15To20());
    _autoMigrations.add(new AutoMigration20());
    _autoMigrations.add(new AutoMigration21());
    _autoMigrations.add(new ThemeColors());
    _autoMigrations.add(new AutoMigration22());
    return _autoMigrations;
  }

  // Returns an empty set, so no AutoMigrationSpec instance has to be supplied for any of the
  // migrations listed above.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new mutable set is returned on each call, so callers cannot share state through it.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the list of converter classes it needs. Each list comes from a
  // static factory on a DAO implementation class; the method names (emptyList, noTasks, noPeriods
  // and so on) suggest most are empty.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh HashMap per call. The key order carries no meaning, because lookups go by interface
    // class.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys must be the interface types that the accessors below expose, not the implementation
    // types. A DAO whose interface is missing from this map has no converter list registered.
    _typeConvertersMap.put(PlanDao.class, PlanDaoImpl.emptyList());
    // TimeUpdateListener is registered as a DAO key, matching the timeUpdateListener accessor,
    // which builds a PlanEntryDaoImpl.
    _typeConvertersMap.put(TimeUpdateListener.class, PlanEntryDaoImpl.emptyEntries());
    _typeConvertersMap.put(PlanCategoryDao.class, PlanCategoryDaoImpl.emptyList());
    _typeConvertersMap.put(PopCategoryDao.class, PopCategoryDaoImpl.emptyList());
    _typeConvertersMap.put(ReminderEntryDao.class, PopDaoImpl.emptyPops());
    _typeConvertersMap.put(HabitEventDao.class, PopRecursDao.emptyList());
    _typeConvertersMap.put(DeletionDao.class, DeletionDaoImpl.emptyList());
    _typeConvertersMap.put(GeneralDao.class, GeneralDaoImpl.emptyList());
    _typeConvertersMap.put(FocusRecordDao.class, FocusRecordDaoImpl.emptyList());
    _typeConvertersMap.put(PeriodDao.class, PeriodDaoImpl.noPeriods());
    _typeConvertersMap.put(LookupDao.class, XCIconDaoImpl.emptyList());
    _typeConvertersMap.put(PlanTaskDao.class, PlanTaskDaoImpl.noTasks());
    _typeConvertersMap.put(KanbanDao.class, KanbanDaoImpl.emptyList());
    _typeConvertersMap.put(KbListDao.class, KbListDaoImpl.emptyList());
    _typeConvertersMap.put(KbCardDao.class, KbCardDaoImpl.emptyList());
    _typeConvertersMap.put(KbChecklistDao.class, ChecklistDao.emptyList());
    _typeConvertersMap.put(ChecklistItemDao.class, KbChecklistItemDaoImpl.emptyList());
    _typeConvertersMap.put(KbCommentDao.class, CommentDaoImpl.emptyList());
    _typeConvertersMap.put(KbLabelDao.class, LabelDaoImpl.emptyList());
    _typeConvertersMap.put(ImageKeeperDao.class, XCManualDao.emptyResults());
    _typeConvertersMap.put(SyncCacheDao.class, SyncCacheDaoImpl.noSyncCaches());
    _typeConvertersMap.put(HabitCategoryDao.class, HabitCategoryDaoImpl.empty());
    _typeConvertersMap.put(HabitDao.class, HabitDaoImpl.emptyHabits());
    _typeConvertersMap.put(HabitReminderDao.class, HabitReminderDaoImpl.emptyList());
    _typeConvertersMap.put(HabitLogDao.class, HabitLogRoomDao.emptyList());
    // KbCardStore takes its converter list from ImageKeeperDaoImpl, the same class that the
    // kbCardStore accessor instantiates. The keys and value sources in this map follow the
    // accessor pairings, not the interface names.
    _typeConvertersMap.put(KbCardStore.class, ImageKeeperDaoImpl.emptyList());
    _typeConvertersMap.put(KbCardLogDao.class, KbCardLogDaoImpl.emptyList());
    _typeConvertersMap.put(CardReminderDao.class, KbReminderRoomDao.emptyList());
    _typeConvertersMap.put(KbChecklistItemLogDao.class, ChecklistItemLogDaoImpl.emptyList());
    _typeConvertersMap.put(ChecklistReminderDao.class, ChecklistReminderDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // Lazily creates the KbCardStore; the concrete type is ImageKeeperDaoImpl.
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

  // The card reminder DAO is backed by KbReminderRoomDao.
  @Override
  public CardReminderDao cardReminderDao() {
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

  // The Kanban checklist DAO is backed by ChecklistDao, which is instantiated directly with this
  // database.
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

  // ChecklistItemDao is backed by KbChecklistItemDaoImpl. Note that the Kb prefix is on the
  // implementation here, the reverse of kbChecklistDao above.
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
  public ChecklistReminderDao checklistReminderDao() {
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

  // Although typed as TimeUpdateListener, this accessor returns a PlanEntryDaoImpl built with this
  // database, and it follows the same lazy single-instance rule as the other DAOs.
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

  // ReminderEntryDao is backed by PopDaoImpl, and its converter list above also comes from
  // PopDaoImpl.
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

}
