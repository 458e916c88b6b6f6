/*
 * Declares the Room database. The entity list fixes the tables of schema version 20, and the
 * autoMigrations list names each from/to pair for which Room generates upgrade code at compile
 * time. The abstract accessors are implemented by a generated subclass that hands out DAOs working
 * on those tables. Room builds each auto migration by diffing the exported schema JSON of its two
 * versions, so exportSchema has to stay true and every listed version needs its schema file. Pairs
 * that name a spec also run the hooks of that AppDbUpgradeHelper class, and one spec class serves
 * several start versions. On open, Room chains these migrations, plus any given to the builder,
 * from the stored version up to 20.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.database.migration.HabitDao;
import app.database.migration.ChecklistItem;
import app.database.migration.Period;
import app.database.migration.PeriodRecord;
import app.database.migration.ChecklistItemDao;
import app.database.migration.PeriodDao;
import app.database.migration.SyncCacheDao;
import database.HabitEntity;
import app.database.migration.HabitLog;
import app.database.migration.BlobHolder;
import app.database.migration.Plan;
import app.database.migration.HabitLogDao;
import app.database.migration.KbChecklistItemLog;
import app.database.migration.PlanCategory;
import app.database.migration.XCIcon;
import app.database.migration.KbChecklistItemLogDao;
import app.database.migration.PlanCategoryDao;
import app.database.migration.LookupDao;
import app.database.migration.HabitReminder;
import app.database.migration.HabitReminderDao;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.PlanDao;
import app.database.migration.EntityHolder;
import app.database.migration.ChecklistReminderDao;
import app.database.migration.ManualEntry;
import app.database.migration.ImageKeeper;
import app.database.migration.CloneableBase;
import app.database.migration.ImageKeeperDao;
import app.database.migration.KbCardStore;
import app.database.migration.KbComment;
import app.database.migration.TimeUpdateListener;
import app.database.migration.KbCommentDao;
import app.database.migration.BlobHolders;
import app.database.migration.PlanCategory2;
import app.database.migration.KbCard;
import app.database.migration.ImageHolders;
import app.database.migration.DeletionDao;
import app.database.migration.KbCardDao;
import app.database.migration.BlobHolder2;
import app.database.migration.PlanTask;
import app.database.migration.Kanban;
import app.database.migration.PlanTaskDao;
import app.database.migration.FocusRecord;
import app.database.migration.ContentHolder;
import app.database.migration.KanbanDao;
import app.database.migration.FocusRecordDao;
import app.database.migration.KbCardLog;
import database.PlanEntity;
import app.database.migration.KbCardLogDao;
import app.database.migration.CardLogs;
import app.database.migration.PopCategory;
import app.database.migration.GeneralItem;
import app.database.migration.KbLabel;
import app.database.migration.PopCategory2;
import app.database.migration.GeneralDao;
import app.database.migration.KbCardReminder;
import app.database.migration.KbLabelDao;
import app.database.migration.PopCategoryDao;
import app.database.migration.CardReminderDao;
import app.database.migration.Habit;
import database.ReminderEntity;
import app.database.migration.ReminderEntryDao;
import app.database.migration.HabitCategory;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;
import app.database.migration.HabitCategoryDao;
import app.database.migration.KbChecklistDao;
import app.database.migration.KbListDao;
import app.database.migration.PopRecurrence;
import app.database.migration.HabitEventDao;
import database.HabitEventEntity;
import app.database.migration.WrappedKeyHolder;
import app.database.migration.WrappedKeyHolderV2;

/**
 * Each listed class becomes a table in version 20, so changing any of them needs a new version
 * number and pairs that reach it. When upgrading, Room starts at the stored version and repeatedly
 * takes the migration with the highest end version not past the target. From 2 it runs 2->8, then
 * 8->15 (the highest end reachable from 8), then 15->20. From 12 it runs 12->20 in one step, and
 * from 4 it runs 4->13, then 13->20. A start version with no listed pair, such as 1, leaves Room
 * without a path, and opening then fails unless the builder allows destructive migration.
 */
@Database(entities = {
        Plan.class,
        CloneableBase.class,
        PlanCategory.class,
        PopCategory2.class,
        PopCategory.class,
        PopRecurrence.class,

        PlanCategory2.class,

        GeneralItem.class,

        FocusRecord.class,
        Period.class,

        XCIcon.class,

        EntityHolder.class,

        // Kanban
        Kanban.class,
        CardLogs.class,

        KbList.class,
        WrappedKeyHolderV2.class,

        KbCard.class,
        ContentHolder.class,
        KbChecklist.class,
        WrappedKeyHolder.class,
        ChecklistItem.class,
        BlobHolder.class,
        KbComment.class,
        BlobHolder2.class,
        KbLabel.class,
        ReminderEntity.class,
        ManualEntry.class,
        BlobHolders.class,
        PlanTask.class,
        PeriodRecord.class,

        // Habits
        HabitCategory.class,
        HabitEventEntity.class,
        Habit.class,
        HabitEntity.class,
        HabitReminder.class,
        HabitLog.class,

        ImageHolders.class,
        PlanEntity.class,
        ImageKeeper.class,

        // Kanban logs
        KbCardLog.class,
        KbCardReminder.class,

        KbChecklistItemLog.class,
        KbChecklistItemReminder.class,
}, exportSchema = true, version = 20, autoMigrations = {
        // V2 -> V3
        @AutoMigration(from = 2, to = 3),

        // V2 -> V4
        @AutoMigration(from = 2, to = 4),

        // V3 -> V4
        @AutoMigration(from = 3, to = 4),

        // 2 -> 5, 3 -> 5, 4 -> 5
        @AutoMigration(from = 2, to = 5, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_5.class),
        @AutoMigration(from = 3, to = 5, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_5.class),
        @AutoMigration(from = 4, to = 5, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_5.class),

        // 2 -> 6, 3 -> 6, 4 -> 6
        @AutoMigration(from = 2, to = 6, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_6.class),
        @AutoMigration(from = 3, to = 6, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_6.class),
        @AutoMigration(from = 4, to = 6, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_6.class),
        @AutoMigration(from = 5, to = 6, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_5_6.class),

        // 2 -> 7
        @AutoMigration(from = 2, to = 7),
        @AutoMigration(from = 3, to = 7),
        @AutoMigration(from = 4, to = 7),
        @AutoMigration(from = 5, to = 7),
        @AutoMigration(from = 6, to = 7),

        // X -> 8
        @AutoMigration(from = 2, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_8.class),
        @AutoMigration(from = 3, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_8.class),
        @AutoMigration(from = 4, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_8.class),
        @AutoMigration(from = 5, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_8.class),
        @AutoMigration(from = 6, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_8.class),
        @AutoMigration(from = 7, to = 8, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_7_8.class),

        // 8 -> 9, 10
        @AutoMigration(from = 8, to = 9, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_8_9.class),
        @AutoMigration(from = 8, to = 10, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_8_9.class),

        // 9 -> 10
        @AutoMigration(from = 9, to = 10),

        // 4 -> 12, 5 -> 12, 6 -> 12, 7 -> 12, 8 -> 12
        @AutoMigration(from = 4, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_4_12.class),
        @AutoMigration(from = 5, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_4_12.class),
        @AutoMigration(from = 6, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_4_12.class),
        @AutoMigration(from = 7, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_4_12.class),
        @AutoMigration(from = 8, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_4_12.class),

        @AutoMigration(from = 9, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_10_12.class),
        @AutoMigration(from = 10, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_10_12.class),
        @AutoMigration(from = 11, to = 12, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_10_12.class),

        // 4 -> 13, 5 -> 13, 6 -> 13, 7 -> 13, 8 -> 13, 9 -> 13, 10 -> 13, 11 -> 13, 12 -> 13
        @AutoMigration(from = 4, to = 13),
        @AutoMigration(from = 5, to = 13),
        @AutoMigration(from = 6, to = 13),
        @AutoMigration(from = 7, to = 13),
        @AutoMigration(from = 8, to = 13),
        @AutoMigration(from = 9, to = 13),
        @AutoMigration(from = 10, to = 13),
        @AutoMigration(from = 11, to = 13),
        @AutoMigration(from = 12, to = 13),

        // 8 -> 14, 9 -> 14, 10 -> 14, 11 -> 14, 12 -> 14, 13 -> 14
        @AutoMigration(from = 8, to = 14),
        @AutoMigration(from = 9, to = 14),
        @AutoMigration(from = 10, to = 14),
        @AutoMigration(from = 11, to = 14),
        @AutoMigration(from = 12, to = 14),
        @AutoMigration(from = 13, to = 14),

        // 8 -> 15, 9 -> 15, 10 -> 15, 11 -> 15, 12 -> 15, 13 -> 15, 14 -> 15
        @AutoMigration(from = 8, to = 15),
        @AutoMigration(from = 9, to = 15),
        @AutoMigration(from = 10, to = 15),
        @AutoMigration(from = 11, to = 15),
        @AutoMigration(from = 12, to = 15),
        @AutoMigration(from = 13, to = 15),
        @AutoMigration(from = 14, to = 15),

        // X -> 16
        @AutoMigration(from = 10, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),
        @AutoMigration(from = 11, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),
        @AutoMigration(from = 12, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),
        @AutoMigration(from = 13, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),
        @AutoMigration(from = 14, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),
        @AutoMigration(from = 15, to = 16, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_16.class),

        // X -> 17
        @AutoMigration(from = 10, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 11, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 12, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 13, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 14, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 15, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),
        @AutoMigration(from = 16, to = 17, spec = AppDbUpgradeHelper.MyAutoMigrationSpec_X_17.class),

        // X -> 18
        @AutoMigration(from = 10, to = 18),
        @AutoMigration(from = 11, to = 18),
        @AutoMigration(from = 12, to = 18),
        @AutoMigration(from = 13, to = 18),
        @AutoMigration(from = 14, to = 18),
        @AutoMigration(from = 15, to = 18),
        @AutoMigration(from = 16, to = 18),
        @AutoMigration(from = 17, to = 18),

        // X -> 19
        @AutoMigration(from = 10, to = 19),
        @AutoMigration(from = 11, to = 19),
        @AutoMigration(from = 12, to = 19),
        @AutoMigration(from = 13, to = 19),
        @AutoMigration(from = 14, to = 19),
        @AutoMigration(from = 15, to = 19),
        @AutoMigration(from = 16, to = 19),
        @AutoMigration(from = 17, to = 19),
        @AutoMigration(from = 18, to = 19),

        // X -> 20
        @AutoMigration(from = 10, to = 20),
        @AutoMigration(from = 11, to = 20),
        @AutoMigration(from = 12, to = 20),
        @AutoMigration(from = 13, to = 20),
        @AutoMigration(from = 14, to = 20),
        @AutoMigration(from = 15, to = 20),
        @AutoMigration(from = 16, to = 20),
        @AutoMigration(from = 17, to = 20),
        @AutoMigration(from = 18, to = 20),
        @AutoMigration(from = 19, to = 20),
})
public abstract class AppDb extends RoomDatabase {
    // Room's generated subclass of AppDb implements every abstract no-argument accessor in this
    // class. Each of them must return a type Room accepts as a DAO, or the build fails. The
    // returned object runs its queries on this database.
    public abstract PlanDao planDao();

    public abstract PlanCategoryDao planCategoryDao();

    public abstract PopCategoryDao popCategoryDao();

    public abstract GeneralDao generalDao();

    public abstract FocusRecordDao focusRecordDao();

    public abstract PeriodDao periodDao();

    public abstract LookupDao lookupDao();

    public abstract DeletionDao deletionDao();

    // Although the type is named as a listener, it still has to be a Room DAO, because it is
    // declared as one of these abstract accessors. It is obtained from the database like the
    // others.
    public abstract TimeUpdateListener timeUpdateListener();

    public abstract ImageKeeperDao imageKeeperDao();

    // Cards are reached through two accessors, this one and kbCardDao below, which have different
    // return types. A method added to one type cannot be called through the other.
    public abstract KbCardStore kbCardStore();

    public abstract KbCardDao kbCardDao();

    public abstract KanbanDao kanbanDao();

    public abstract KbListDao kbListDao();

    public abstract KbLabelDao kbLabelDao();

    public abstract KbCommentDao kbCommentDao();

    public abstract ReminderEntryDao reminderEntryDao();

    // The method name carries a kb prefix that its return type, CardReminderDao, lacks. Callers
    // reach this DAO by the method name, so renaming the type does not change call sites.
    public abstract CardReminderDao kbCardReminderDao();

    public abstract KbChecklistItemLogDao kbChecklistItemLogDao();

    // Same pattern as kbCardReminderDao: the method name says kbChecklistItemReminder while the
    // type is ChecklistReminderDao.
    public abstract ChecklistReminderDao kbChecklistItemReminderDao();

    public abstract PlanTaskDao planTaskDao();

    public abstract HabitCategoryDao habitCategoryDao();

    public abstract HabitDao habitDao();

    public abstract HabitEventDao habitEventDao();

    public abstract HabitReminderDao habitReminderDao();

    public abstract HabitLogDao habitLogDao();

    public abstract KbChecklistDao kbChecklistDao();

    public abstract ChecklistItemDao checklistItemDao();

    public abstract SyncCacheDao syncCacheDao();

    public abstract KbCardLogDao kbCardLogDao();
}
