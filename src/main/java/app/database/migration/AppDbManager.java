/*
 * Holds one process-wide Room database in static fields and routes reads and writes of plans, plan
 * tasks, categories, pops, periods, focus records, habits and kanban objects through static
 * methods that call the matching DAO. initializeDatabase must run before most other methods,
 * because they dereference the shared database field without checking it. Local edits stamp
 * lastModified, modifiedAt, syncTime or timestamp from the clock, and deletions also store a row
 * through addDeletion. Incoming records go through the IfNewer methods, which keep the strictly
 * newer row and note it in the sync cache; processDeletion applies stored deletions by the same
 * numeric type codes. A synchronized counter seeded from four reminder tables hands out sequence
 * numbers.
 */
package app.database.migration;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.db.AppDb;
import com.selnoza.supermemory.java.common.db.AppDbUpgradeHelper;

import app.colors.AlarmScheduler;
import app.image.ImageDelegator;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.UserDbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Static access point to the app's Room database.
 */
public abstract class AppDbManager {
    /**
     * Base file name. getDbName returns it unchanged when no uid is set or the legacy layout is in
     * use, and otherwise passes it to UserDbManager when a per-user database has to be added.
     */
    public static String dbName = "SuperMemory";

    /**
     * Set once by initializeDatabase and cleared only by resetDatabase. Nearly every method below
     * calls through it with no null check, so they need initializeDatabase to have run first.
     */
    public static AppDb database;
    /**
     * Written from the Room onOpen callback through setDbVersion. It stays 0 until the database
     * file has been opened at least once in this process.
     */
    public static int dbVersion;

    /**
     * Last reminder sequence number handed out. It is null until computeNextSequence seeds it or
     * nextSequence is first called, and it is read and written only inside class-synchronized
     * methods.
     */
    public static Integer sequence;
    /**
     * Ceiling that makes the counter wrap. Once sequence reaches Integer.MAX_VALUE - 1,
     * nextSequence goes back to 1 instead of adding one, so the Integer never overflows.
     */
    public static int maxSequence = Integer.MAX_VALUE - 1;

    /**
     * Sort orders for queryPlans. Each constant carries a fixed int code that fromCode maps back,
     * so an int can be turned into a sort without relying on ordinal().
     */
    public enum PlanSort {
        CREATION_ASC(0),
        CREATION_DESC(1),
        TODO_ASC(2),
        TODO_DESC(3),
        TITLE_ASC(4),
        TITLE_DESC(5);

        public final int code;

        PlanSort(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values() for a matching code and never returns null, so a caller holding any int,
         * valid or not, gets a usable sort.
         */
        public static PlanSort fromCode(int code) {
            for (PlanSort sort : PlanSort.values()) {
                if (sort.getCode() == code) {
                    return sort;
                }
            }
            // Default to CREATION_ASC if the code is invalid
            return CREATION_ASC;
        }

        /**
         * Builds a new array on each call, listing the six constants in code order, so a caller
         * may change the array without affecting other callers.
         */
        public static PlanSort[] allValues() {
            return new PlanSort[]{
                    CREATION_ASC,
                    CREATION_DESC,
                    TODO_ASC,
                    TODO_DESC,
                    TITLE_ASC,
                    TITLE_DESC
            };
        }
    }

    /**
     * Plan filters. getPlans handles all seven, but queryPlans has no SQL for the last two and
     * returns an empty list for them.
     */
    public enum PlanStatus {
        ALL(0),
        ONGOING(1),
        DONE(2),
        PAUSED(3),
        MISSED(4),
        WITH_PENDING_TASK(5),
        WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY(6);

        public final int code;

        PlanStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Matches on code rather than ordinal and never returns null. Note that the fallback is a
         * narrowing filter, not ALL.
         */
        public static PlanStatus fromCode(int code) {
            for (PlanStatus sample : PlanStatus.values()) {
                if (sample.getCode() == code) {
                    return sample;
                }
            }
            // Default to ONGOING if the code is invalid
            return ONGOING;
        }

        /**
         * Returns a new array holding the seven constants in code order on each call.
         */
        public static PlanStatus[] allValues() {
            return new PlanStatus[]{
                    ALL,
                    ONGOING,
                    DONE,
                    PAUSED,
                    MISSED,
                    WITH_PENDING_TASK,
                    WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY
            };
        }
    }

    /**
     * gather all migration routines
     */
    public static final Migration[] migrations = new Migration[]{
            new Migration(1, 2) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    // Moves a version-1 schema to version 2. The SQL lives in AppDbUpgradeHelper
                    // and runs on the raw SupportSQLiteDatabase that Room hands in.
                    AppDbUpgradeHelper.migrateV1ToV2(database);
                }
            },

            new Migration(1, 3) {
                // Lets a version-1 database reach version 3 in one step. Room chooses among the
                // entries of this array by their start and end versions when the file's version is
                // older than the one AppDb declares.
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    AppDbUpgradeHelper.migrateV1ToV3(database);
                }
            },

    };

    /**
     * Builds the AppDb instance if it does not exist yet.
     *
     * @param context of the caller.
     */
    public static synchronized void initializeDatabase(Context context) {
        // only the first caller builds the database
        if (database == null) {
            // Room calls these hooks when it first opens the file. That happens on the first real
            // access, such as refreshSequenceAsync's getWritableDatabase, not during build().
            RoomDatabase.Callback myRoomCallback = new RoomDatabase.Callback() {
                // Stores the install time and clears the fresh-install flag. onCreate queues it on
                // the background executor, so these AppConfig writes happen after onCreate has
                // returned.
                public static void initOnCreate() {
                    AppConfig.setInstallTime(Utilities.currentTimeMillis());
                    AppConfig.setFreshInstall(false);
                }

                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    Logger.logInfo("AppDbManager", "RoomDatabase.Callback():onCreate");
                    db.getVersion();
                    // A new database gets its built-in records here, once, before anyone reads it.
                    AppConfig.setDbBuiltinInserted(false);
                    // Works on the raw db passed to onCreate rather than on DAOs of the shared
                    // instance, because that instance is still in the middle of being opened at
                    // this point.
                    AppDbUpgradeHelper.insertDefaultRecordsOnCreate(context, db);
                    BackgroundExecutor.getInstance().execute(() -> initOnCreate());
                }

                @Override
                public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                    // Only logs. Nothing here restores data that a destructive migration would
                    // drop.
                    Logger.logError("AppDbManager", "RoomDatabase.Callback():onDestructiveMigration");
                }

                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    // onOpen runs on every open, including right after onCreate, so dbVersion
                    // always matches the schema version of the file actually opened.
                    setDbVersion(db.getVersion());
                    Logger.logInfo("AppDbManager", "initialize(onOpen): Db is ready.");
                }
            };
            // The file name comes from getDbName, so it depends on the current uid. The builder
            // has no allowMainThreadQueries call, so Room rejects synchronous DAO calls made on
            // the main thread, and most methods below must be called from a worker.
            database = Room.databaseBuilder(context, AppDb.class, getDbName(context))
                    .addMigrations(migrations)
                    .addCallback(myRoomCallback)
                    .build();
            // Seeding runs on the background executor. A nextSequence call that comes before
            // computeNextSequence finishes starts from 1, and the seeding then overwrites the
            // counter.
            BackgroundExecutor.getInstance().execute(AppDbManager::refreshSequenceAsync);
        }
    }

    /**
     * Drops the reference without closing the old instance, then rebuilds through
     * initializeDatabase. That recomputes the file name from the current uid and reseeds the
     * sequence.
     */
    public static synchronized void resetDatabase(Context context) {
        database = null;
        initializeDatabase(context);
    }

    /**
     * Picks the file name for the current uid. No uid gives dbName. A legacy layout registers the
     * uid against dbName and keeps dbName. Otherwise the name registered for the uid is used, and
     * if none exists yet one is created through addUserDb.
     */
    public static synchronized String getDbName(Context context) {
        String name = dbName;
        String uid = AppConfig.getUid();
        // TextUtils.isEmpty is true for both null and an empty string, so either value skips the
        // UserDbManager lookup.
        if (!TextUtils.isEmpty(uid)) {
            UserDbManager userDbManager = UserDbManager.getInstance(context);
            if (userDbManager.usesLegacyDb()) {
                // The result of this call is ignored, so in legacy mode the returned name stays
                // dbName.
                userDbManager.addUserDb(uid, name, false);
            } else {
                name = userDbManager.getDbName(uid);
                if (TextUtils.isEmpty(name)) {
                    name = userDbManager.addUserDb(uid, dbName, true);
                    // If creating the user database also yields no name, the failure is logged and
                    // Utilities.onDatabaseUnavailable is called. The null or empty name is then
                    // what this method returns.
                    if (TextUtils.isEmpty(name)) {
                        Logger.logError("AppDbManager", "getDbName: failed to create new Db for uid = " + uid);
                        Utilities.onDatabaseUnavailable(context);
                    }
                }
            }
        }
        return name;
    }

    public static void refreshSequenceAsync() {
        // open (on first use: create) the database before taking the AppDbManager lock: creating it
        // writes AppConfig, whose lock a sign-on holds while it waits for the AppDbManager lock
        database.getOpenHelper().getWritableDatabase();
        // refreshSequence is synchronized on the class, so this step waits for any running
        // initializeDatabase, resetDatabase or nextSequence call.
        refreshSequence();
    }

    /**
     * Returns the same field as getDb. Neither accessor initializes anything, so both return null
     * before initializeDatabase has run.
     */
    public static AppDb getDatabase() {
        return database;
    }

    public static AppDb getDb() {
        return database;
    }

    /**
     * Hands out the next reminder number under the class lock, so two threads never read the same
     * increment. Examples: sequence 41 returns 42; sequence 2147483646, which equals maxSequence,
     * returns 1; a null sequence returns 1.
     */
    public static synchronized int nextSequence() {
        if (sequence == null || sequence >= maxSequence) {
            sequence = 1;
        } else {
            sequence += 1;
        }
        return sequence;
    }

    public static synchronized void refreshSequence() {
        computeNextSequence();
    }

    /**
     * Seeds the counter one above the highest id found across plan-task schedules, card reminders,
     * checklist-item reminders and habit reminders. A null result from a DAO, meaning no rows,
     * counts as 1. Example: 17, 40, null becomes 1, and 8 give sequence 41, so the next
     * nextSequence returns 42.
     */
    public static synchronized void computeNextSequence() {
        Integer taskSequence = database.planTaskDao().maxScheduleId();
        Integer cardSequence = database.kbCardReminderDao().getLatestId();
        Integer itemSequence = database.kbChecklistItemReminderDao().getMaxId();
        Integer habitSequence = database.habitReminderDao().getMaxId();
        if (taskSequence == null) {
            taskSequence = 1;
        }
        if (cardSequence == null) {
            cardSequence = 1;
        }
        if (itemSequence == null) {
            itemSequence = 1;
        }
        if (habitSequence == null) {
            habitSequence = 1;
        }
        sequence = 1 + Math.max(
                Math.max(taskSequence, cardSequence),
                Math.max(itemSequence, habitSequence)
        );
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static int setDbVersion(int dbVer) {
        AppDbManager.dbVersion = dbVer;
        return dbVer;
    }

    public static int getDbVersion() {
        return dbVersion;
    }

    /**
     * Changes only the stored state of the row with that id. Unlike updatePopItem, it stamps no
     * syncTime on any object here.
     */
    public static void setPopItemStatus(long popId, int status) {
        database.reminderEntryDao().updateState(popId, status);
    }

    /**
     * Stores a deletion record of type code, key string and current time. getAllDeletions reads
     * these records, processDeletion applies them, and clearDeletions removes them. Any insert
     * exception is logged and swallowed, so the caller's own delete still goes ahead.
     */
    public static void addDeletion(int entityType, String primaryKey) {
        PlanCategory2 dl = new PlanCategory2();
        dl.type = entityType;
        dl.id = primaryKey;
        dl.updatedAt = Utilities.currentTimeMillis();
        try {
            database.deletionDao().insert(dl);
        } catch (Exception e) {
            Logger.logException("AppDbManager", "addDeletion: type = " + entityType + ", id = " + primaryKey, e);
        }
    }

    /**
     * Applies one stored deletion by type code. Most codes parse dl.id as a long row id. Codes 5,
     * 17 and 23 carry comma-separated keys, and 6 and 16 use the string as it is. Any exception
     * inside a case, such as a NumberFormatException from a malformed id, reaches the outer catch
     * and is logged, so one bad entry does not break a caller's loop.
     */
    public static void processDeletion(PlanCategory2 dl) {
        try {
            switch (dl.type) {
                case 1:
                    database.planCategoryDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 2:
                    long planId = Long.parseLong(dl.id);
                    // The plan row and all of its tasks are removed together, followed by the
                    // images stored under entity type 2 for that plan. This path passes false,
                    // where deletePlan passes true.
                    database.planDao().deletePlan(planId);
                    database.planTaskDao().deleteByPlanId(Long.parseLong(dl.id));
                    ImageDelegator.removeImages(2, planId, false);
                    break;
                case 3:
                    database.popCategoryDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 4:
                    database.reminderEntryDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 5:
                    // The key has the form popId,date,createdAt, as written by
                    // deleteRecurringEntries. For example, "12,345,678" splits into three longs
                    // that go to deleteInRange in that order.
                    String[] keys = dl.id.split(",");
                    if (keys.length == 3) {
                        database.habitEventDao().deleteInRange(
                                Long.parseLong(keys[0]),
                                Long.parseLong(keys[1]),
                                Long.parseLong(keys[2])
                        );
                    } else {
                        Logger.logError("AppDbManager", "processDeletion: error keys for TYPE_POP_RECUR => " + dl.id);
                    }
                    break;
                case 6:
                    database.generalDao().delete(dl.id);
                    break;
                case 7:
                    database.focusRecordDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 8:
                    database.periodDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 9:
                    database.kanbanDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 10:
                    database.kbListDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 11:
                    long cardId = Long.parseLong(dl.id);
                    database.kbCardDao().deleteById(cardId);
                    ImageDelegator.removeImages(11, cardId, false);
                    break;
                case 12:
                    database.kbChecklistDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 13:
                    database.checklistItemDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 14:
                    database.kbCommentDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 15:
                    database.kbLabelDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 16:
                    // plan image file
                    try {
                        // dl.id is a file name inside the app's external pictures directory. A
                        // file that is not there is logged at info level rather than as an error,
                        // and the inner catch keeps file errors away from the outer handler.
                        File dir = MyApp.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File targetFile = new File(dir, dl.id);
                        if (targetFile.delete()) {
                            Logger.logInfo("AppDbManager", "processDeletion: deleted image = " + dl.id);
                        } else {
                            Logger.logInfo("AppDbManager", "processDeletion: NO image = " + dl.id);
                        }
                    } catch (Exception e) {
                        Logger.logException("AppDbManager", "processDeletion: TYPE_PLAN_IMAGE processing failed", e);
                    }
                    break;
                case 17:
                    // The key has the form planId,dateTime. Any other number of comma-separated
                    // parts is logged and the entry is skipped.
                    String[] parts = dl.id.split(",");
                    if (parts.length == 2) {
                        database.timeUpdateListener().deleteByPlanIdAndDateTime(Long.parseLong(parts[0]), Long.parseLong(parts[1]));
                    } else {
                        Logger.logError("AppDbManager", "processDeletion: error keys for TYPE_PLAN_ENTRY => " + dl.id);
                    }
                    break;
                case 18:
                    try {
                        // Cancels the task's scheduled alarm before its row is deleted, so no
                        // alarm is left pointing at a removed task. A task that is already gone
                        // means there is nothing to do.
                        long taskId = Long.parseLong(dl.id);
                        PlanTask pe = getDb().planTaskDao().findById(taskId);
                        if (pe != null) {
                            if (pe.hasSchedule()) {
                                AlarmScheduler.instance.cancelAlarm(MyApp.context, pe.scheduleId, true);
                            }
                            getDb().planTaskDao().deleteById(taskId);
                        }
                    } catch (Exception e) {
                        // failures for plan tasks are ignored
                    }
                    break;
                case 19:
                    database.habitDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 20:
                    database.habitCategoryDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 21:
                    database.habitReminderDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 22:
                    database.habitLogDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 23:
                    // The key is split into an int, a long and the remaining string, in that
                    // order. A key with any other number of parts is skipped without a log line.
                    String[] imageKeyParts = dl.id.split(",");
                    if (imageKeyParts.length == 3) {
                        ImageDelegator.removeImage(
                                Integer.parseInt(imageKeyParts[0]),
                                Long.parseLong(imageKeyParts[1]),
                                imageKeyParts[2]
                        );
                    }
                    break;
                case 24:
                    long cardReminderId = Long.parseLong(dl.id);
                    // Cancels the alarm using the reminder's getStatus() value when the row
                    // exists. The delete by id runs whether or not the row was found.
                    KbCardReminder cardReminder = getDb().kbCardReminderDao().getById(cardReminderId);
                    if (cardReminder != null) {
                        AlarmScheduler.instance.cancelAlarm(MyApp.context, cardReminder.getStatus(), true);
                    }
                    database.kbCardReminderDao().deleteById(cardReminderId);
                    break;
                case 25:
                    database.kbCardLogDao().deleteById(Long.parseLong(dl.id));
                    break;
                case 26:
                    long reminderId = Long.parseLong(dl.id);
                    KbChecklistItemReminder reminderItem = getDb().kbChecklistItemReminderDao().getById(reminderId);
                    if (reminderItem != null) {
                        AlarmScheduler.instance.cancelAlarm(MyApp.context, reminderItem.getStatus(), true);
                    }
                    database.kbChecklistItemReminderDao().deleteById(reminderId);
                    break;
                case 27:
                    database.kbChecklistItemLogDao().deleteById(Long.parseLong(dl.id));
                    break;
                default:
                    // Unknown codes are only logged, so newer codes that this switch lacks do not
                    // throw.
                    Logger.logError("AppDbManager", "PullDeletions: unknown type = " + dl.type);
                    break;
            }
        } catch (Exception e) {
            Logger.logException("AppDbManager", "processDeletion: failed for deletion type = " + dl.type + ", id = " + dl.id, e);
        }
    }

    /**
     * Empties the whole deletion table at once, whether or not each entry has been processed.
     */
    public static void clearDeletions() {
        database.deletionDao().deleteAll();
    }

    public static List<PlanCategory2> getAllDeletions() {
        return database.deletionDao().getAll();
    }

    // returns an id greater than the last one handed out
    public static long nextTimestamp(long longTimestamp, long sentinelValue) {
        // Examples: clock 1000 and last 1000 give 1001; clock 1000 and last 1005 give 1006; clock
        // 1010 and last 1005 give 1010. The sentinelValue parameter is a local copy, so callers
        // have to store the returned value back into their own lastId field.
        if (longTimestamp <= sentinelValue) {
            sentinelValue += 1;
            longTimestamp = sentinelValue;
        }
        return longTimestamp;
    }

    /**
     * Builds a millisecond-clock id that is unique within each class through that class's lastId.
     * Any object that is neither Plan nor PlanTask gets the raw clock value and leaves every
     * lastId untouched.
     */
    public static long genPlanId(Object planItem) {
        long validId = Utilities.currentTimeMillis();
        if (planItem instanceof Plan) {
            validId = nextTimestamp(validId, Plan.lastId);
            Plan.lastId = validId;
        } else if (planItem instanceof PlanTask) {
            validId = nextTimestamp(validId, PlanTask.lastId);
            PlanTask.lastId = validId;
        }
        return validId;
    }

    /**
     * Follows the same scheme for the seven kanban types. Each type has its own lastId, so a card
     * and a list created in the same millisecond can share an id value. An unknown type is logged
     * but still gets the raw clock value.
     */
    public static long genKbNewId(Object item) {
        long validId = Utilities.currentTimeMillis();
        if (item instanceof Kanban) {
            validId = nextTimestamp(validId, Kanban.lastId);
            Kanban.lastId = validId;
        } else if (item instanceof KbLabel) {
            validId = nextTimestamp(validId, KbLabel.lastId);
            KbLabel.lastId = validId;
        } else if (item instanceof KbList) {
            validId = nextTimestamp(validId, KbList.lastId);
            KbList.lastId = validId;
        } else if (item instanceof KbCard) {
            validId = nextTimestamp(validId, KbCard.lastId);
            KbCard.lastId = validId;
        } else if (item instanceof KbChecklist) {
            validId = nextTimestamp(validId, KbChecklist.lastId);
            KbChecklist.lastId = validId;
        } else if (item instanceof ChecklistItem) {
            validId = nextTimestamp(validId, ChecklistItem.lastId);
            ChecklistItem.lastId = validId;
        } else if (item instanceof KbComment) {
            validId = nextTimestamp(validId, KbComment.lastId);
            KbComment.lastId = validId;
        } else {
            Logger.logError("AppDbManager", "genKbNewId: unknown kbObject = " + item);
        }
        return validId;
    }

    public static void migrateKbDates() {
        // runs only once; each statement is attempted on its own
        if (AppConfig.isApp30Upgraded()) {
            return;
        }
        // The flag is set before any update runs, so a crash partway through still marks the
        // upgrade as done and it is never retried.
        AppConfig.setApp30Upgraded(true);
        try {
            // Cards that have only a reminder time get a one-minute window: DtEnd is RemindTime +
            // 60000 ms and Duration is 60 s. Each statement touches only rows where DtStart is 0,
            // so rows filled by an earlier statement are skipped by the later ones, and the
            // reminder time wins over start/end and done dates.
            String sql = "UPDATE KbCards SET DtStart = RemindTime, DtEnd = RemindTime + 60000, " +
                    "Duration = 60, LastDate = RemindTime + 60000 " +
                    "WHERE (KanbanId = 0 OR KanbanId > 10000)   AND DtStart = 0 AND RemindTime > 0;";
            database.getOpenHelper().getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
        }
        try {
            // Duration is stored in seconds. For example, StartDate 3600000 and EndDate 7200000
            // give (7200000 - 3600000) / 1000 = 3600.
            String sql = "UPDATE KbCards SET DtStart = StartDate, DtEnd = EndDate, " +
                    "Duration = (EndDate - StartDate)/1000, LastDate = EndDate " +
                    "WHERE (KanbanId = 0 OR KanbanId > 10000)   AND DtStart = 0   AND StartDate > 0 AND EndDate > 0;";
            database.getOpenHelper().getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
        }
        try {
            // Cards that have only a done date are reached only when neither earlier statement
            // gave them a DtStart.
            String sql = "UPDATE KbCards SET DtStart = DoneDate, DtEnd = DoneDate + 60000, " +
                    "Duration = 60, LastDate = DoneDate + 60000 " +
                    "WHERE (KanbanId = 0 OR KanbanId > 10000)   AND DtStart = 0   AND DoneDate > 0;";
            database.getOpenHelper().getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
        }
        try {
            // Checklist items with a reminder time get the same one-minute window as cards.
            String sql = "UPDATE KbChecklistItems SET DtStart = RemindTime, DtEnd = RemindTime + 60000, " +
                    "Duration = 60, LastDate = RemindTime + 60000 " +
                    "WHERE (KanbanId = 0 OR KanbanId > 10000)   AND DtStart = 0   AND DtStart = 0 AND RemindTime > 0;";
            database.getOpenHelper().getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
        }
    }

    public static void insertCategory(PlanCategory category) {
        // lastModified is always overwritten from the clock here. addCategoryIfNewer instead keeps
        // the value carried by the incoming object.
        category.lastModified = Utilities.currentTimeMillis();
        database.planCategoryDao().insert(category);
    }

    public static void updateCategory(PlanCategory category) {
        category.lastModified = Utilities.currentTimeMillis();
        database.planCategoryDao().update(category);
    }

    public static void deleteCategory(PlanCategory category) {
        // plans of the deleted category move to category 1
        database.planDao().changeCategory(category.id, 1L);
        database.planCategoryDao().delete(category);
        // The deletion key is the id as a decimal string, which processDeletion type 1 parses back
        // with Long.parseLong.
        addDeletion(1, "" + category.id);
    }

    public static List<PlanCategory> getAllPlanCategories() {
        return database.planCategoryDao().getAll();
    }

    public static PlanCategory findCategoryById(long categoryId) {
        return database.planCategoryDao().getById(categoryId);
    }

    public static List<PlanCategory> getCategoriesInRange(long rangeStart, long rangeEnd) {
        return database.planCategoryDao().getModifiedBetween(rangeStart, rangeEnd);
    }

    /**
     * Last writer wins: the incoming row replaces the local one only when its lastModified is
     * strictly greater. For example, local 500 and incoming 500 is skipped, while incoming 501 is
     * upserted. Each accepted row is noted in the sync cache under type 1, the same code used for
     * deletions.
     */
    public static void addCategoryIfNewer(PlanCategory category) {
        PlanCategory localCategory = database.planCategoryDao().getById(category.id);
        if (localCategory == null || localCategory.lastModified < category.lastModified) {
            database.planCategoryDao().upsert(category);
            database.syncCacheDao().insertRecord(1, category.id, 1);
        }
    }

    /**
     * Stamps every task from the clock, then inserts them in one DAO call. On failure the
     * exception is logged along with each task's planId and dateTime and then swallowed, so the
     * caller gets no signal.
     */
    public static void insertPlanEntries(List<PlanTask> entries) {
        PlanTask[] records = null;
        try {
            for (PlanTask entry : entries) {
                entry.lastModified = Utilities.currentTimeMillis();
            }
            records = new PlanTask[entries.size()];
            entries.toArray(records);
            database.planTaskDao().insertAllTasks(records);
        } catch (Exception e) {
            Logger.logException("AppDbManager", "insertPlanEntries: failed", e);
            // records is still null when the failure happened before the array was built, for
            // example on a null element in entries.
            if (records != null) {
                for (PlanTask tempEntry : records) {
                    Logger.logError("AppDbManager", "ent.planId = " + tempEntry.planId + ", ent.dateTime = " + tempEntry.dateTime);
                }
            }
        }
    }

    /**
     * Replaces a plan's tasks by deleting all of them and then inserting the new list. No deletion
     * records are written for the removed tasks, unlike deletePlanEntry.
     */
    public static void replacePlanTasks(long planId, List<PlanTask> tasks) {
        database.planTaskDao().deleteByPlanId(planId);
        insertPlanEntries(tasks);
    }

    public static void insertPlanTask(PlanTask task) {
        task.lastModified = Utilities.currentTimeMillis();
        database.planTaskDao().insertTask(task);
    }

    /**
     * Stores a task that may or may not be in the table yet: an existing row with the same id is
     * replaced.
     */
    public static void upsertPlanEntry(PlanTask planEntry) {
        planEntry.lastModified = Utilities.currentTimeMillis();
        database.planTaskDao().insertOrReplaceTask(planEntry);
    }

    public static void updatePlanTask(PlanTask planEntry) {
        // Each local edit gets a new random uuid. A result of zero rows means no task has that
        // key, and that case is only logged.
        planEntry.uuid = UUID.randomUUID();
        planEntry.lastModified = Utilities.currentTimeMillis();
        int cnt = database.planTaskDao().updateTask(planEntry);
        if (cnt == 0) {
            Logger.logError("AppDbManager", "updatePlanTask: (sync) failed to update entry = " + planEntry);
        }
    }

    /**
     * Stamps lastModified on every element before the batch update. Unlike updatePlanTask, it
     * leaves each uuid unchanged.
     */
    public static void updatePlanEntryList(List<PlanTask> planEntryList) {
        for (PlanTask planEntry : planEntryList) {
            planEntry.lastModified = Utilities.currentTimeMillis();
        }
        PlanTask[] planEntries = new PlanTask[planEntryList.size()];
        planEntryList.toArray(planEntries);
        database.planTaskDao().updateAll(planEntries);
    }

    public static void deletePlanEntry(PlanTask planEntry) {
        database.planTaskDao().deleteTask(planEntry);
        // Writes a type 18 deletion record. processDeletion for that type also cancels the task's
        // alarm, while this method cancels none.
        addDeletion(18, "" + planEntry.taskId);
    }

    public static List<PlanTask> getPlanTasksOfPlan(long planId) {
        return database.planTaskDao().getAllByPlanId(planId);
    }

    public static List<PlanTask> getPlanTasksInRange(long rangeStart, long rangeEnd, int count) {
        return database.planTaskDao().getUnsyncedModifiedBetween(rangeStart, rangeEnd, count);
    }

    public static List<PlanTask> getPlanTasksBetween(long from, long to) {
        return database.planTaskDao().getTasksInDateRange(from, to);
    }

    /**
     * Uses the same strict-newer rule on lastModified. The sync cache records the task under type
     * 18.
     */
    public static void addPlanEntryIfNewer(PlanTask planEntry) {
        PlanTask localEntry = database.planTaskDao().findById(planEntry.taskId);
        if (localEntry == null || localEntry.lastModified < planEntry.lastModified) {
            database.planTaskDao().insertOrReplaceTask(planEntry);
            database.syncCacheDao().insertRecord(18, planEntry.taskId, 1);
        }
    }

    /**
     * With a null callback, returns the first row getAllById gives for the id, or null if there is
     * none. With a callback, it returns null at once and the lookup runs on the background
     * executor.
     */
    @Nullable
    public static PlanTask findPlanEntry(long planId, Callback callback) {
        PlanTask entry = null;
        if (callback == null) {
            List<PlanTask> entries = database.planTaskDao().getAllById(planId);
            if (entries.size() > 0) {
                entry = entries.get(0);
            }
        } else {
            BackgroundExecutor.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            getDatabase().planTaskDao().getAllByPlanId(planId);
                            // the callback type declares no method to receive the result
                            throw new NullPointerException();
                        }
                    }
            );
        }
        return entry;
    }

    public static Plan getPlan(long planId) {
        return database.planDao().getPlanById(planId);
    }

    public static void insertPlan(Plan plan) {
        plan.lastModified = Utilities.currentTimeMillis();
        database.planDao().insertPlan(plan);
    }

    public static void updatePlan(Plan plan) {
        // A new uuid and lastModified mark a local edit. addPlanProgress updates the plan but
        // keeps its uuid.
        plan.uuid = UUID.randomUUID();
        plan.lastModified = Utilities.currentTimeMillis();
        database.planDao().updatePlan(plan);
    }

    /**
     * Adds delta to timeConsumed, so 30 + 15 becomes 45, and a negative delta lowers it. A missing
     * plan is ignored and the uuid is kept.
     */
    public static void addPlanProgress(long planId, int delta) {
        Plan plan = getPlan(planId);
        if (plan != null) {
            plan.timeConsumed += delta;
            plan.lastModified = Utilities.currentTimeMillis();
            database.planDao().updatePlan(plan);
        }
    }

    /**
     * Deletes the tasks, then the plan, then its images with true. The single type 2 deletion
     * record covers the tasks as well, because processDeletion type 2 deletes them by plan id.
     */
    public static void deletePlan(Plan plan) {
        database.planTaskDao().deleteByPlanId(plan.planId);
        database.planDao().removePlan(plan);
        ImageDelegator.removeImages(2, plan.planId, true);
        addDeletion(2, "" + plan.planId);
    }

    public static List<Plan> getPlansInRange(long rangeStart, long rangeEnd, int count) {
        return database.planDao().getTasksForPlan(rangeStart, rangeEnd, count);
    }

    public static void addPlanIfNewer(Plan plan) {
        Plan localPlan = database.planDao().getPlanById(plan.planId);
        if (localPlan == null || localPlan.lastModified < plan.lastModified) {
            database.planDao().upsertPlan(plan);
            database.syncCacheDao().insertRecord(2, plan.planId, 1);
        }
    }

    /**
     * Runs one DAO query per status, and fullText selects the first query of each pair. MISSED
     * passes the current time instead of endTime. The two pending statuses ignore fullText, and
     * the last one also passes the start and end of endTime's day. A null status throws a
     * NullPointerException at the switch.
     */
    public static List getPlans(String titleKey, PlanStatus status, long category, long whereToStart,
                                long startTime, long endTime, int countToFetch, boolean fullText) {
        Logger.logInfo("AppDbManager",
                "getPlans():  titleKey = " + titleKey + ", status = " + status + ", category = " + category
                        + ", whereToStart = " + whereToStart + ", startTime = " + Utilities.formatTime(startTime)
                        + ", endTime = " + Utilities.formatTime(endTime) + ", countToFetch = " + countToFetch);
        // This empty list is returned only when no case assigns a result.
        List list = new ArrayList<>();
        switch (status) {
            case ALL:
                list = fullText
                        ? database.planDao().searchHabits(titleKey, category, whereToStart, startTime, endTime, countToFetch)
                        : database.planDao().searchHabitsAsc(titleKey, category, whereToStart, startTime, endTime, countToFetch);
                break;
            case ONGOING:
                list = fullText
                        ? database.planDao().searchDescending(titleKey, category, whereToStart, startTime, endTime, countToFetch)
                        : database.planDao().searchNotifiablePlansAsc(titleKey, category, whereToStart, startTime, endTime, countToFetch);
                break;
            case DONE:
                list = fullText
                        ? database.planDao().searchPlansDesc(titleKey, category, whereToStart, startTime, endTime, countToFetch)
                        : database.planDao().searchPlansAsc(titleKey, category, whereToStart, startTime, endTime, countToFetch);
                break;
            case PAUSED:
                list = fullText
                        ? database.planDao().searchCategories(titleKey, category, whereToStart, startTime, endTime, countToFetch)
                        : database.planDao().searchUnnotifiedPlansAsc(titleKey, category, whereToStart, startTime, endTime, countToFetch);
                break;
            case MISSED:
                list = fullText
                        ? database.planDao().searchReminders(titleKey, category, whereToStart, countToFetch, startTime, Utilities.currentTimeMillis())
                        : database.planDao().getNotifiableDuePlans(titleKey, category, whereToStart, countToFetch, startTime, Utilities.currentTimeMillis());
                break;
            case WITH_PENDING_TASK:
                list = database.planDao().searchPlanTasksByText(titleKey, category, whereToStart, countToFetch, startTime, endTime);
                break;
            case WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY:
                list = database.planDao().getPlansDueInRange(titleKey, category, whereToStart,
                        countToFetch, startTime, endTime,
                        Utilities.startOfDay(new Date(endTime)), Utilities.endOfDay(new Date(endTime)));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Builds raw SQL for keyset paging. The sort supplies a range, an order and a start condition
     * placed just past lastPlan, where null means the first page. The status supplies a filter.
     * All parts are joined with AND, together with a category test and LIMIT countToFetch.
     */
    public static List queryPlans(String titleKey, PlanStatus status, long category, Plan lastPlan,
                                  long rangeStart, long rangeEnd, int countToFetch, PlanSort sort) {
        ArrayList list = new ArrayList<>();
        // Doubling single quotes keeps the key inside the SQL string literal, so O'Neil becomes
        // O''Neil. Percent and underscore in the key still act as LIKE wildcards.
        String safeTitleKey = titleKey == null ? null : titleKey.replace("'", "''");
        String titleClause = " title LIKE '%" + safeTitleKey + "%' ";
        String startClause;
        String rangeClause;
        String orderClause;
        switch (sort) {
            case CREATION_ASC:
                rangeClause = " Id > " + rangeStart + " AND Id <= " + rangeEnd + " ";
                orderClause = " Id ASC ";
                // The next page starts just after the last plan's id. With no lastPlan, "Id > -1"
                // lets every non-negative id through.
                startClause = lastPlan != null ? " Id > " + lastPlan.planId + " " : " Id > -1 ";
                break;
            case CREATION_DESC:
                rangeClause = " Id > " + rangeStart + " AND Id <= " + rangeEnd + " ";
                orderClause = " Id DESC ";
                startClause = lastPlan != null ? " Id < " + lastPlan.planId + " " : " Id < 9223372036854775807 ";
                break;
            case TODO_ASC:
                rangeClause = " NextEventDateTime > " + rangeStart + " AND NextEventDateTime <= " + rangeEnd + " ";
                orderClause = " NextEventDateTime ASC, Id ASC ";
                // Ties on NextEventDateTime are broken by Id, so plans that share a time are
                // neither repeated nor skipped. For example, a last plan at time 500 with id 7
                // continues with time > 500, or time 500 and id > 7. AND binds tighter than OR, so
                // the unbracketed pair groups correctly.
                startClause = lastPlan != null
                        ? " (NextEventDateTime > " + lastPlan.nextEventDateTime + " OR NextEventDateTime = " + lastPlan.nextEventDateTime + " AND Id > " + lastPlan.planId + ") "
                        : " NextEventDateTime >= -1 AND Id > -1 ";
                break;
            case TODO_DESC:
                rangeClause = " NextEventDateTime > " + rangeStart + " AND NextEventDateTime <= " + rangeEnd + " ";
                orderClause = " NextEventDateTime DESC, Id DESC ";
                startClause = lastPlan != null
                        ? " (NextEventDateTime < " + lastPlan.nextEventDateTime + " OR NextEventDateTime = " + lastPlan.nextEventDateTime + " AND Id < " + lastPlan.planId + ") "
                        : " NextEventDateTime <= 9223372036854775807 AND Id < 9223372036854775807 ";
                break;
            case TITLE_ASC:
                rangeClause = " Id > " + rangeStart + " AND Id <= " + rangeEnd + " ";
                orderClause = " Title ASC, Id ASC ";
                // Compares against the last plan's title with quotes escaped, using Id as the
                // tie-breaker. The first page leaves out plans with an empty title.
                startClause = lastPlan != null
                        ? " (Title > '" + Utilities.escapeQuotes(lastPlan.title) + "' OR Title = '" + Utilities.escapeQuotes(lastPlan.title) + "' AND Id > " + lastPlan.planId + ") "
                        : " Title <> '' AND Id > -1 ";
                break;
            case TITLE_DESC:
                rangeClause = " Id > " + rangeStart + " AND Id <= " + rangeEnd + " ";
                orderClause = " Title DESC, Id DESC ";
                startClause = lastPlan != null
                        ? " (Title < '" + Utilities.escapeQuotes(lastPlan.title) + "' OR Title = '" + Utilities.escapeQuotes(lastPlan.title) + "' AND Id < " + lastPlan.planId + ") "
                        : " Title <> '' AND Id < 9223372036854775807 ";
                break;
            default:
                startClause = "";
                rangeClause = "";
                orderClause = "";
                break;
        }
        String statusClause;
        switch (status) {
            case ALL:
                statusClause = " Id > -1 ";
                break;
            case ONGOING:
                // ONGOING needs unfinished entries and notifications switched on. DONE needs equal
                // totals. PAUSED depends only on the notification flag, so a paused plan can also
                // count as DONE.
                statusClause = " EntryTotalNumber > EntryDoneNumber AND NotifyEnabled = 1 ";
                break;
            case DONE:
                statusClause = " EntryTotalNumber = EntryDoneNumber ";
                break;
            case PAUSED:
                statusClause = " NotifyEnabled = 0 ";
                break;
            case MISSED:
                // The current time is inlined when the query is built, so a long-running page
                // sequence compares against slightly different cutoffs.
                statusClause = " entryTotalNumber > entryDoneNumber AND NextEventDateTime < " + Utilities.currentTimeMillis() + " ";
                break;
            case WITH_PENDING_TASK:
            case WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY:
                Logger.logError("AppDbManager", "getPlans:  Not support WITH_PENDING_TASK, WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY");
                // queryPlans has no SQL for the pending-task filters, so it logs and returns the
                // empty list.
                return list;
            default:
                statusClause = "";
                break;
        }
        // A category of 0 selects every plan with a positive category, and any other value needs
        // an exact match. For example, 0 reduces the test to "category > 0", and 4 reduces it to
        // "category = 4".
        String sql = String.format("SELECT * FROM Plans WHERE  %s  AND  %s  AND ( 0 = %d AND category > 0 OR 0 != %d AND category = %d )  AND %s  AND %s  ORDER BY %s LIMIT %d ",
                startClause, rangeClause, category, category, category, statusClause, titleClause, orderClause, countToFetch);
        // There are no bind arguments: every value is already inlined into the SQL text.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        return database.planDao().query(query);
    }

    /**
     * Runs four counts on the background executor and reports them in the order ongoing, done,
     * paused, missed. The callback runs on that worker thread, not on the caller's thread.
     */
    public static void countPlanStatusAsync(long rangeStart, long rangeEnd, FourCountCallback callback) {
        BackgroundExecutor.getInstance().execute(
                () -> {
                    int cntOngoing = getDatabase().planDao().countArchived(rangeStart, rangeEnd);
                    int cntDone = getDatabase().planDao().countFinished(rangeStart, rangeEnd);
                    int cntPaused = getDatabase().planDao().countPending(rangeStart, rangeEnd);
                    int cntMissed = getDatabase().planDao().countModifiedHabits(rangeStart, rangeEnd);
                    callback.onCounts(cntOngoing, cntDone, cntPaused, cntMissed);
                }
        );
    }

    /**
     * Reads the general rows stored under the name "ID_BIG_DAY".
     */
    public static List<GeneralItem> getBigDays() {
        return database.generalDao().getListByName("ID_BIG_DAY");
    }

    /**
     * Returns element 0 of Utilities.toDateTimeParts for the latest period's startDate, or -1 when
     * there are no periods.
     */
    public static int getLatestTagDay() {
        Period period = database.periodDao().findLatest();
        if (period != null) {
            return Utilities.toDateTimeParts(period.startDate)[0];
        }
        return -1;
    }

    public static void addPeriod(Period period) {
        period.lastModified = Utilities.currentTimeMillis();
        database.periodDao().insertPeriod(period);
    }

    public static void updatePeriod(Period period) {
        period.lastModified = Utilities.currentTimeMillis();
        database.periodDao().updatePeriod(period);
    }

    public static void deletePeriod(Period period) {
        // The type 8 deletion record is written first. addDeletion swallows its own failure, so
        // the row is deleted even if the record was not stored.
        addDeletion(8, "" + period.periodId);
        database.periodDao().deletePeriod(period);
    }

    public static List<Period> getPeriodsInRange(long rangeStart, long rangeEnd) {
        return database.periodDao().findInRange(rangeStart, rangeEnd);
    }

    public static List<Period> getPeriodsBetween(long from, long to) {
        return database.periodDao().findBetween(from, to);
    }

    public static void addPeriodIfNewer(Period period) {
        Period localPeriod = database.periodDao().findById(period.periodId);
        if (localPeriod == null || localPeriod.lastModified < period.lastModified) {
            database.periodDao().insertOrReplace(period);
            database.syncCacheDao().insertRecord(8, period.periodId, 1);
        }
    }

    /**
     * Forces the id "ID_FOCUS", so each call overwrites the single row stored under that id and
     * refreshes its timestamp.
     */
    public static void addFocusSetting(GeneralItem item) {
        item.id = "ID_FOCUS";
        item.timestamp = Utilities.currentTimeMillis();
        database.generalDao().insertOrReplace(item);
    }

    /**
     * On the first read, creates and stores a default row with 10000.0 hours and the localized
     * no-deadline text. This reads resources through MyApp.context, so that context must already
     * be set.
     */
    public static GeneralItem getFocusSetting() {
        GeneralItem focusSettings = database.generalDao().getByName("ID_FOCUS");
        if (focusSettings == null) {
            // default value.
            focusSettings = new GeneralItem();
            focusSettings.setHours(10000.0);
            focusSettings.setDeadlineText(MyApp.context.getResources().getString(R.string.no_deadline));
            addFocusSetting(focusSettings);
        }
        return focusSettings;
    }

    /**
     * A plain insert with a fresh timestamp. Failures are logged and swallowed.
     */
    public static void addGeneral(GeneralItem item) {
        item.timestamp = Utilities.currentTimeMillis();
        try {
            database.generalDao().insert(item);
        } catch (Exception e) {
            Logger.logException("AppDbManager", "addGeneral: failed", e);
        }
    }

    /**
     * Incoming general items keep their own timestamp, which is compared with the local row's. The
     * sync cache keys them by their string id through insertNamedRecord under type 6.
     */
    public static void addGeneralNoLastModified(GeneralItem item) {
        try {
            GeneralItem localItem = database.generalDao().getByName(item.id);
            if (localItem == null || localItem.timestamp < item.timestamp) {
                database.generalDao().insert(item);
                database.syncCacheDao().insertNamedRecord(6, item.id, 1);
            }
        } catch (Exception e) {
            Logger.logException("AppDbManager", "addGeneralNoLastModified: failed", e);
        }
    }

    public static void updateGeneral(GeneralItem item) {
        item.timestamp = Utilities.currentTimeMillis();
        database.generalDao().update(item);
    }

    public static void deleteSetting(GeneralItem entity) {
        database.generalDao().deleteItem(entity);
        addDeletion(6, entity.id);
    }

    public static List<GeneralItem> getSettingsInRange(long rangeStart, long rangeEnd) {
        return database.generalDao().getInRange(rangeStart, rangeEnd);
    }

    public static void insertFocusRecord(FocusRecord record) {
        record.lastModified = Utilities.currentTimeMillis();
        database.focusRecordDao().insert(record);
    }

    public static void updateFocusRecord(FocusRecord record) {
        record.lastModified = Utilities.currentTimeMillis();
        database.focusRecordDao().update(record);
    }

    /**
     * Hands the current time to the DAO together with both names. No deletion record is written
     * for a rename.
     */
    public static void renameFocusCategory(String oldCategory, String newCategory) {
        database.focusRecordDao().renameCategory(oldCategory, newCategory, Utilities.currentTimeMillis());
    }

    public static List<FocusRecord> getAllFocusRecords() {
        return database.focusRecordDao().getAll();
    }

    public static List<FocusRecord> getFocusRecordsInRange(long rangeStart, long rangeEnd) {
        return database.focusRecordDao().getChanged(rangeStart, rangeEnd);
    }

    /**
     * Uses the strict-newer rule on lastModified. The accepted row goes in through insert, not
     * upsert, and is noted under type 7.
     */
    public static void addFocusRecordIfNewer(FocusRecord item) {
        FocusRecord localItem = database.focusRecordDao().getById(item.id);
        if (localItem == null || localItem.lastModified < item.lastModified) {
            database.focusRecordDao().insert(item);
            database.syncCacheDao().insertRecord(7, item.id, 1);
        }
    }

    public static void deleteFocusRecord(FocusRecord record) {
        database.focusRecordDao().delete(record);
        addDeletion(7, "" + record.id);
    }

    /**
     * Habits expose their id and time through getters, but the rule is the same strict-newer
     * check, noted under type 19.
     */
    public static void addHabitIfNewer(Habit habit) {
        Habit localHabit = database.habitDao().getById(habit.getRecordId());
        if (localHabit == null || localHabit.getLastModified() < habit.getLastModified()) {
            database.habitDao().save(habit);
            database.syncCacheDao().insertRecord(19, habit.getRecordId(), 1);
        }
    }

    public static void addHabitCategoryIfNewer(HabitCategory category) {
        HabitCategory localCategory = database.habitCategoryDao().findById(category.id);
        if (localCategory == null || localCategory.lastModified < category.lastModified) {
            database.habitCategoryDao().insert(category);
            database.syncCacheDao().insertRecord(20, category.id, 1);
        }
    }

    /**
     * Reminders compare modifiedAt rather than lastModified. An accepted reminder is noted under
     * type 21.
     */
    public static void addHabitReminderIfNewer(HabitReminder reminder) {
        HabitReminder localReminder = database.habitReminderDao().findById(reminder.recordId);
        if (localReminder == null || localReminder.modifiedAt < reminder.modifiedAt) {
            database.habitReminderDao().upsert(reminder);
            database.syncCacheDao().insertRecord(21, reminder.recordId, 1);
        }
    }

    public static void deleteHabitReminder(HabitReminder reminder) {
        addDeletion(21, "" + reminder.recordId);
        database.habitReminderDao().delete(reminder);
    }

    public static void addHabitLogIfNewer(HabitLog habitLog) {
        // The local row is looked up by habitLog.habitId, and the sync cache is keyed by the same
        // value.
        HabitLog localHabitLog = database.habitLogDao().getById(habitLog.habitId);
        if (localHabitLog == null || localHabitLog.lastUpdated < habitLog.lastUpdated) {
            database.habitLogDao().insertOrReplace(habitLog);
            database.syncCacheDao().insertRecord(22, habitLog.habitId, 1);
        }
    }

    public static void deleteHabitLog(HabitLog habitLog) {
        addDeletion(22, "" + habitLog.habitId);
        database.habitLogDao().delete(habitLog);
    }

    public static void addKanban(Kanban kanban) {
        kanban.lastModified = Utilities.currentTimeMillis();
        database.kanbanDao().insertKanban(kanban);
    }

    public static void updateKanban(Kanban kanban) {
        // A new uuid and timestamp mark a local edit. addKanbanIfNewer saves incoming boards
        // without touching either field.
        kanban.uuid = UUID.randomUUID();
        kanban.lastModified = Utilities.currentTimeMillis();
        database.kanbanDao().updateKanban(kanban);
    }

    public static void deleteKanban(Kanban kanban) {
        addDeletion(9, "" + kanban.id);
        database.kanbanDao().removeKanban(kanban);
    }

    public static void addKanbanIfNewer(Kanban kanban) {
        Kanban localKanban = database.kanbanDao().getById(kanban.id);
        if (localKanban == null || localKanban.lastModified < kanban.lastModified) {
            database.kanbanDao().saveKanban(kanban);
            database.syncCacheDao().insertRecord(9, kanban.id, 1);
        }
    }

    public static void addKbCard(KbCard card) {
        card.lastModified = Utilities.currentTimeMillis();
        database.kbCardDao().insertCard(card);
    }

    public static void updateKbCard(KbCard card) {
        card.uuid = UUID.randomUUID();
        card.lastModified = Utilities.currentTimeMillis();
        database.kbCardDao().updateCard(card);
    }

    /**
     * Writes the type 11 deletion record, then deletes the row, then removes the card's images
     * with true.
     */
    public static void deleteKbCard(KbCard item) {
        addDeletion(11, "" + item.cardId);
        database.kbCardDao().deleteCard(item);
        ImageDelegator.removeImages(11, item.cardId, true);
    }

    /**
     * Loads the card, fills its list fields from four other DAOs, and then loads each checklist's
     * items with one query per checklist. A missing card returns null before any further query
     * runs.
     */
    public static KbCard getKbCard(long cardId) {
        KbCard card = database.kbCardDao().findById(cardId);
        if (card == null) {
            return null;
        }
        card.comments = database.kbLabelDao().getByCardId(cardId);
        card.images = database.kbCommentDao().getByCardId(cardId);
        card.checklists = database.kbChecklistDao().getByCardId(cardId);
        for (KbChecklist checklist : card.checklists) {
            checklist.items = database.checklistItemDao().getByChecklistId(checklist.id);
        }
        return card;
    }

    public static void addKbCardIfNewer(KbCard card) {
        KbCard localCard = database.kbCardDao().findById(card.cardId);
        if (localCard == null || localCard.lastModified < card.lastModified) {
            database.kbCardDao().upsertCard(card);
            database.syncCacheDao().insertRecord(11, card.cardId, 1);
        }
    }

    public static void deleteKbCardLog(KbCardLog log) {
        addDeletion(25, "" + log.recordId);
        database.kbCardLogDao().delete(log);
    }

    public static void addKbCardLogIfNewer(KbCardLog log) {
        KbCardLog localLog = database.kbCardLogDao().getById(log.recordId);
        if (localLog == null || localLog.modifiedAt < log.modifiedAt) {
            database.kbCardLogDao().upsert(log);
            database.syncCacheDao().insertRecord(25, log.recordId, 1);
        }
    }

    /**
     * Card reminders stamp modifiedAt, which is the field addKbCardReminderIfNewer compares.
     */
    public static void addKbCardReminder(KbCardReminder reminder) {
        reminder.modifiedAt = Utilities.currentTimeMillis();
        database.kbCardReminderDao().insert(reminder);
    }

    public static void deleteKbCardReminder(KbCardReminder reminder) {
        addDeletion(24, "" + reminder.recordId);
        database.kbCardReminderDao().delete(reminder);
    }

    public static void addKbCardReminderIfNewer(KbCardReminder reminder) {
        KbCardReminder localReminder = database.kbCardReminderDao().getById(reminder.recordId);
        if (localReminder == null || localReminder.modifiedAt < reminder.modifiedAt) {
            database.kbCardReminderDao().upsert(reminder);
            database.syncCacheDao().insertRecord(24, reminder.recordId, 1);
        }
    }

    public static void addKbChecklist(KbChecklist checklist) {
        checklist.lastModified = Utilities.currentTimeMillis();
        database.kbChecklistDao().insert(checklist);
    }

    public static void updateKbChecklist(KbChecklist checklist) {
        checklist.uuid = UUID.randomUUID();
        checklist.lastModified = Utilities.currentTimeMillis();
        // The DAO update runs while the log message is being built. Java evaluates the argument
        // before logDebug is called, so the update happens even when debug output is off.
        Logger.logDebug("AppDbManager", "updateKbChecklist: count = " + database.kbChecklistDao().update(checklist));
    }

    public static void deleteKbChecklist(KbChecklist checklist) {
        addDeletion(12, "" + checklist.id);
        database.kbChecklistDao().delete(checklist);
    }

    public static void addKbChecklistIfNewer(KbChecklist checklist) {
        KbChecklist localChecklist = database.kbChecklistDao().findById(checklist.id);
        if (localChecklist == null || localChecklist.lastModified < checklist.lastModified) {
            database.kbChecklistDao().upsert(checklist);
            database.syncCacheDao().insertRecord(12, checklist.id, 1);
        }
    }

    /**
     * Unlike the other add methods here, inserting a checklist item also gives it a new random
     * uuid. updateKbChecklistItem keeps the existing one.
     */
    public static void addKbChecklistItem(ChecklistItem item) {
        item.uuid = UUID.randomUUID();
        item.lastModified = Utilities.currentTimeMillis();
        database.checklistItemDao().insertItem(item);
    }

    public static void updateKbChecklistItem(ChecklistItem item) {
        item.lastModified = Utilities.currentTimeMillis();
        database.checklistItemDao().updateItem(item);
    }

    public static void deleteKbChecklistItem(ChecklistItem item) {
        addDeletion(13, "" + item.itemId);
        database.checklistItemDao().deleteItem(item);
    }

    public static void addKbChecklistItemIfNewer(ChecklistItem item) {
        ChecklistItem localItem = database.checklistItemDao().findById(item.itemId);
        if (localItem == null || localItem.lastModified < item.lastModified) {
            database.checklistItemDao().upsertItem(item);
            database.syncCacheDao().insertRecord(13, item.itemId, 1);
        }
    }

    public static void deleteKbChecklistItemLog(KbChecklistItemLog log) {
        addDeletion(27, "" + log.logId);
        database.kbChecklistItemLogDao().delete(log);
    }

    public static void addKbChecklistItemLogIfNewer(KbChecklistItemLog log) {
        KbChecklistItemLog localLog = database.kbChecklistItemLogDao().getById(log.logId);
        if (localLog == null || localLog.lastUpdated < log.lastUpdated) {
            database.kbChecklistItemLogDao().upsert(log);
            database.syncCacheDao().insertRecord(27, log.logId, 1);
        }
    }

    /**
     * Checklist-item reminders are stamped in modifiedAt. The matching IfNewer method compares
     * that field and stores through insertOrReplace.
     */
    public static void addKbChecklistItemReminder(KbChecklistItemReminder reminder) {
        reminder.modifiedAt = Utilities.currentTimeMillis();
        database.kbChecklistItemReminderDao().insert(reminder);
    }

    public static void deleteKbChecklistItemReminder(KbChecklistItemReminder reminder) {
        addDeletion(26, "" + reminder.recordId);
        database.kbChecklistItemReminderDao().delete(reminder);
    }

    public static void addKbChecklistItemReminderIfNewer(KbChecklistItemReminder reminder) {
        KbChecklistItemReminder localReminder = database.kbChecklistItemReminderDao().getById(reminder.recordId);
        if (localReminder == null || localReminder.modifiedAt < reminder.modifiedAt) {
            database.kbChecklistItemReminderDao().insertOrReplace(reminder);
            database.syncCacheDao().insertRecord(26, reminder.recordId, 1);
        }
    }

    public static void addKbComment(KbComment comment) {
        comment.lastModified = Utilities.currentTimeMillis();
        database.kbCommentDao().insert(comment);
    }

    public static void updateKbComment(KbComment comment) {
        comment.uuid = UUID.randomUUID();
        comment.lastModified = Utilities.currentTimeMillis();
        database.kbCommentDao().update(comment);
    }

    public static void deleteKbComment(KbComment comment) {
        addDeletion(14, "" + comment.id);
        database.kbCommentDao().delete(comment);
    }

    public static void addKbCommentIfNewer(KbComment comment) {
        KbComment localComment = database.kbCommentDao().getById(comment.id);
        if (localComment == null || localComment.lastModified < comment.lastModified) {
            database.kbCommentDao().upsert(comment);
            database.syncCacheDao().insertRecord(14, comment.id, 1);
        }
    }

    public static void addKbList(KbList list) {
        list.lastModified = Utilities.currentTimeMillis();
        database.kbListDao().insert(list);
    }

    public static void updateKbList(KbList list) {
        list.uuid = UUID.randomUUID();
        list.lastModified = Utilities.currentTimeMillis();
        database.kbListDao().update(list);
    }

    public static void deleteKbList(KbList list) {
        addDeletion(10, "" + list.listId);
        database.kbListDao().delete(list);
    }

    public static void addKbListIfNewer(KbList list) {
        KbList localList = database.kbListDao().findById(list.listId);
        if (localList == null || localList.lastModified < list.lastModified) {
            database.kbListDao().save(list);
            database.syncCacheDao().insertRecord(10, list.listId, 1);
        }
    }

    /**
     * Labels have no uuid refresh on update. updateKbLabel and deleteKbLabel return the DAO's int
     * result to the caller.
     */
    public static void addKbLabel(KbLabel label) {
        label.lastModified = Utilities.currentTimeMillis();
        database.kbLabelDao().insert(label);
    }

    public static int updateKbLabel(KbLabel label) {
        label.lastModified = Utilities.currentTimeMillis();
        return database.kbLabelDao().update(label);
    }

    public static int deleteKbLabel(KbLabel label) {
        addDeletion(15, "" + label.id);
        return database.kbLabelDao().delete(label);
    }

    public static void addKbLabelIfNewer(KbLabel label) {
        KbLabel localLabel = database.kbLabelDao().getById(label.id);
        if (localLabel == null || localLabel.lastModified < label.lastModified) {
            database.kbLabelDao().upsert(label);
            database.syncCacheDao().insertRecord(15, label.id, 1);
        }
    }

    public static List<PopCategory> getAllPopItems() {
        return database.reminderEntryDao().findAll();
    }

    public static List<PopCategory> getPopItemsInRange(long rangeStart, long rangeEnd) {
        return database.reminderEntryDao().findModifiedBetween(rangeStart, rangeEnd);
    }

    public static List<PopCategory> getPopItemsBetween(long from, long to) {
        return database.reminderEntryDao().findBetween(from, to);
    }

    public static List<PopCategory> getPopItemsOverlapping(long from, long to) {
        return database.reminderEntryDao().findActiveBetween(from, to);
    }

    /**
     * Single (non-repeating) pops dated in [rangeStart, rangeEnd) that are neither achieved nor
     * switched off.
     */
    public static List<PopCategory> getBoardsByStatus(long rangeStart, long rangeEnd) {
        return database.reminderEntryDao().findUnsyncedBetween(rangeStart, rangeEnd);
    }

    /**
     * Repeating pops, not achieved nor switched off, whose series starts before rangeEnd. Series
     * that start before rangeStart are kept: their later occurrences may fall in the range.
     */
    public static List<PopCategory> getBoardsPage(long rangeStart, long rangeEnd) {
        return database.reminderEntryDao().findPendingBetween(0, rangeEnd);
    }

    /**
     * Pops use syncTime as their change stamp. addPopItemIfNewer compares this same field.
     */
    public static void updatePopItem(PopCategory item) {
        item.syncTime = Utilities.currentTimeMillis();
        database.reminderEntryDao().update(item);
    }

    /**
     * Items with status 1 skip the recurrence cleanup. For every other status, each PopRecurrence
     * of the pop is removed, each with its own type 5 deletion record.
     */
    public static void deletePopItem(PopCategory item) {
        addDeletion(4, "" + item.id);
        database.reminderEntryDao().delete(item);
        if (item.status != 1) {
            deleteRecurringEntries(item.id);
        }
    }

    public static void addPopItemIfNewer(PopCategory item) {
        PopCategory localItem = database.reminderEntryDao().findById(item.id);
        if (localItem == null || localItem.syncTime < item.syncTime) {
            database.reminderEntryDao().upsert(item);
            database.syncCacheDao().insertRecord(4, item.id, 1);
        }
    }

    /**
     * Reports three numbers, where the third is the sum of the active-between count and the
     * habit-event count. The callback runs on the worker thread.
     */
    public static void countTasksAsync(long rangeStart, long rangeEnd, ThreeCountCallback callback) {
        BackgroundExecutor.getInstance().execute(
                () -> {
                    int cntOpen = getDatabase().reminderEntryDao().countBetween(rangeStart, rangeEnd);
                    int cntDone = getDatabase().reminderEntryDao().countUnsyncedBetween(rangeStart, rangeEnd);
                    int cntPending = getDatabase().reminderEntryDao().countActiveBetween(rangeStart, rangeEnd);
                    int cntRecurring = getDatabase().habitEventDao().count(rangeStart, rangeEnd);
                    callback.onCounts(cntOpen, cntDone, cntPending + cntRecurring);
                }
        );
    }

    public static List<PopCategory2> getPopCategoriesInRange(long rangeStart, long rangeEnd) {
        return database.popCategoryDao().getChanged(rangeStart, rangeEnd);
    }

    public static void addPopCategoryIfNewer(PopCategory2 category) {
        PopCategory2 localCategory = database.popCategoryDao().getById(category.id);
        if (localCategory == null || localCategory.lastModified < category.lastModified) {
            database.popCategoryDao().upsert(category);
            database.syncCacheDao().insertRecord(3, category.id, 1);
        }
    }

    public static List<PopRecurrence> getRecurringEntries(long popId) {
        return database.habitEventDao().getAllForHabit(popId);
    }

    public static List<PopRecurrence> queryRecurringEntries(long popId, long from, long to) {
        return database.habitEventDao().getInRangeExcluding(popId, from, to);
    }

    /**
     * Returns the first matching recurrence, or null when the query returns no rows.
     */
    public static PopRecurrence findRecurringEntry(long popId, long targetId, long createdAt) {
        List<PopRecurrence> items = database.habitEventDao().getInRange(popId, targetId, createdAt);
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    public static void addPopRecurrenceIfNewer(PopRecurrence item) {
        // Lookup is by popId and date only, while the dirty key also includes createdAt.
        PopRecurrence localItem = database.habitEventDao().findOne(item.popId, item.date);
        if (localItem == null || localItem.lastModified < item.lastModified) {
            database.habitEventDao().insert(item);
            // The named key joins the three numbers with no separator, so popId 12, date 345 and
            // createdAt 6 give "123456". The type 5 deletion key from deleteRecurringEntries uses
            // commas instead.
            database.syncCacheDao().insertNamedRecord(
                    5,
                    "" + item.popId + item.date + item.createdAt,
                    1
            );
        }
    }

    /**
     * Writes one deletion record per recurrence before that row is deleted. The key
     * popId,date,createdAt is the form processDeletion type 5 splits.
     */
    public static void deleteRecurringEntries(long popId) {
        List<PopRecurrence> allItems = database.habitEventDao().getAllForHabit(popId);
        for (PopRecurrence item : allItems) {
            addDeletion(5, item.popId + "," + item.date + "," + item.createdAt);
            database.habitEventDao().delete(item);
        }
    }

    /**
     * Turns free text into an OR expression of prefix matches: operators and quotes become spaces,
     * runs of whitespace separate tokens, and each token gets a trailing asterisk. For example,
     * cat -dog "fish" becomes cat* OR dog* OR fish*. Input made only of removed characters gives
     * an empty string, and null input throws.
     */
    public static String sanitizeKeywords(String origKey) {
        StringBuilder buffer = new StringBuilder();
        // replace query operators and quotes with spaces
        String blanked = origKey.replaceAll("\\*", " ").replaceAll("\"", " ").replaceAll("'", " ")
                .replaceAll("-", " ").replaceAll(" AND ", " ")
                .replaceAll(" OR ", " ").replaceAll(" NOT ", " ");
        String[] keywords = blanked.split("[\\s]+");
        String keyword;
        for (int i = 0; i < keywords.length; i++) {
            keyword = keywords[i];
            if (!TextUtils.isEmpty(keyword)) {
                // Only the first non-empty token goes without an " OR " prefix.
                if (buffer.length() == 0) {
                    buffer.append(keyword + "*");
                } else {
                    buffer.append(" OR " + keyword + "*");
                }
            }
        }
        Logger.logInfo("AppDbManager", "sanitizeKeywords: matching => '" + buffer + "'");
        return buffer.toString();
    }

    public interface Callback {
    }

    /**
     * Receives the four counts from countPlanStatusAsync on the executor thread.
     */
    public interface FourCountCallback {
        void onCounts(int ongoing, int done, int paused, int missed);
    }

    /**
     * Receives countTasksAsync results. The third value already combines the active pops and the
     * recurrences.
     */
    public interface ThreeCountCallback {
        void onCounts(int open, int done, int reminders);
    }
}
