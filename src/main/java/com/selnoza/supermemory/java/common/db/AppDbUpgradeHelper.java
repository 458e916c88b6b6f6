/*
 * Holds the database upgrade steps that Room's generated migrations lack. The static migrate
 * methods create missing tables for old versions, the spec classes give the auto-migrations in
 * AppDb a hook for their post-migration work, and the insert and upgrade methods write built-in
 * rows. Flags in AppConfig decide whether built-in data still needs writing and record success,
 * and a flag is set only after the work it guards has finished, so a failed run is repeated at the
 * next chance.
 */
package com.selnoza.supermemory.java.common.db;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;

import android.content.Context;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnoza.supermemory.java.common.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import app.database.migration.DefaultData;
import app.database.migration.KanbanSeeder;
import app.database.migration.ManualEntry;
import app.database.migration.PlanCategory;
import app.util.Logger;
import config.AppConfig;

/**
 * Schema and data upgrades that Room's generated migrations do not cover: the hand-written steps
 * from version 1, the auto-migration specs named by AppDb, and the built-in records a fresh or
 * upgraded database gets.
 */
public abstract class AppDbUpgradeHelper {
    /**
     * Log tag for the errors below.
     */
    private static final String TAG = "AppDbUpgradeHelper";

    /** The version of the built-in board templates that KanbanSeeder.migrateAll writes. */
    public static final int KANBAN_TEMPLATES_VERSION = 7;

    // Auto-migration specs named in AppDb. The SQL of each step is in the matching Migration
    // class; a spec adds only its post-migration work.
    public static class MyAutoMigrationSpec_X_5 implements AutoMigrationSpec {
    }

    /**
     * These spec classes add no behavior; they exist so the auto-migrations declared in AppDb have
     * a class to name.
     */
    public static class MyAutoMigrationSpec_X_6 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_5_6 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_X_8 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_7_8 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_8_9 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_4_12 implements AutoMigrationSpec {
    }

    public static class MyAutoMigrationSpec_10_12 implements AutoMigrationSpec {
    }

    /**
     * Version 16 adds PlanFts and PlanTaskFts over the Plans and PlanTasks rows that already exist;
     * external-content FTS tables start empty, so their indexes are rebuilt from the content.
     */
    public static class MyAutoMigrationSpec_X_16 implements AutoMigrationSpec {
        @Override
        public void onPostMigrate(SupportSQLiteDatabase db) {
            // SQLite's rebuild command refills a full-text index from its content table, here
            // Plans and PlanTasks, so rows written before the upgrade become searchable; each
            // table is rebuilt on its own.
            db.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
            db.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
        }
    }

    /**
     * Empty spec, named by the auto-migration to version 17.
     */
    public static class MyAutoMigrationSpec_X_17 implements AutoMigrationSpec {
    }

    /**
     * Version 1 to 2: creates the version-2 tables (and their two indexes) that a version-1 file
     * lacks; tables already there are kept as they are.
     */
    public static void migrateV1ToV2(SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table with its current columns untouched, so running
        // this on a file that already has some tables adds only the missing ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // The key (PlanId, DateTime) allows at most one entry per plan at one instant.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanEntries` (`PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`PlanId`, `DateTime`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanEntries_PlanId_DateTime` ON `PlanEntries` (`PlanId`, `DateTime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `IconTint` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PopCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Pops` (`Id` INTEGER NOT NULL, `Date` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `Priority` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `Comment` TEXT, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `RepeatCount` INTEGER NOT NULL, `RepeatInterval` INTEGER NOT NULL, `Achieved` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Selected` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PopRecurs` (`PopId` INTEGER NOT NULL, `RemindDay` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`PopId`, `RemindDay`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PopRecurs_PopId_RemindDay` ON `PopRecurs` (`PopId`, `RemindDay`)");
        // Deletions is keyed by DeletionDate alone, so two deletion rows with the same
        // DeletionDate conflict even when their Type or Id differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Deletions` (`Type` INTEGER NOT NULL, `Id` TEXT NOT NULL, `DeletionDate` INTEGER NOT NULL, PRIMARY KEY(`DeletionDate`))");
        // Generals keys each row by a text Id and keeps sixteen untyped text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Generals` (`Id` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, `F1` TEXT, `F2` TEXT, `F3` TEXT, `F4` TEXT, `F5` TEXT, `F6` TEXT, `F7` TEXT, `F8` TEXT, `F9` TEXT, `F10` TEXT, `F11` TEXT, `F12` TEXT, `F13` TEXT, `F14` TEXT, `F15` TEXT, `F16` TEXT, PRIMARY KEY(`Id`))");
    }

    /** Version 1 to 3: the version-2 tables plus FocusRecords, which version 3 added. */
    public static void migrateV1ToV3(SupportSQLiteDatabase db) {
        // Running the version-2 step first makes the version-3 result a superset of it; both steps
        // are repeatable because every statement uses IF NOT EXISTS.
        migrateV1ToV2(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    }

    /**
     * Writes the built-in records of a fresh install: the default plan category, the habit
     * categories and sample habit, and the template boards. Fixed ids make a second run overwrite
     * (boards, habit categories) or keep (plan category) the rows instead of adding copies.
     * Runs once per new database: the create callback in AppDbManager clears the inserted mark,
     * and a later call (BaseActivity's fresh-install path) finds it set and returns.
     */
    public static void insertDefaultRecordsOnCreate(Context context, SupportSQLiteDatabase db) {
        // The flag is cleared when the database is created, so it is false only for a database
        // that has not yet received its built-in rows.
        if (AppConfig.isDbBuiltinInserted()) {
            return;
        }
        // CONFLICT_IGNORE keeps an existing category row with the same id, so any user edits to it
        // survive a second run.
        db.insert("PlanCategories", CONFLICT_IGNORE, PlanCategory.createDefault(context).toContentValues());
        DefaultData.insertHabitCategories(context, db);
        DefaultData.insertDefaultHabit(context, db);
        insertBuiltinKanbanTemplates(context, db);
        // The flag is set last: if any insert above throws, it stays false and a later call writes
        // everything again, and the fixed ids keep that second pass from adding copies.
        AppConfig.setDbBuiltinInserted(true);
    }

    /** Rewrites the built-in template boards; KanbanSeeder.migrateAll records their version. */
    public static void insertBuiltinKanbanTemplates(Context context, SupportSQLiteDatabase db) {
        // The version check is left to callers: this always rewrites the boards.
        KanbanSeeder.migrateAll(context, db);
    }

    /**
     * Brings the built-in data of an existing database up to this app version after an update:
     * template boards older than KANBAN_TEMPLATES_VERSION are rewritten. Marks the upgrade done.
     */
    public static void upgrade(Context context, SupportSQLiteDatabase db) {
        // For example, a stored template version of 5 is below 7, so the boards are rewritten; a
        // stored 7 skips straight to marking the upgrade done.
        if (AppConfig.getKanbanTemplatesVersion() < KANBAN_TEMPLATES_VERSION) {
            try {
                insertBuiltinKanbanTemplates(context, db);
            } catch (Exception e) {
                Logger.error(TAG, "upgrade: failed to update builtin templates.", e);
                // Returning here skips setDbUpgradeDone, so the upgrade is attempted again on the
                // next start.
                return;
            }
        }
        AppConfig.setDbUpgradeDone(true);
    }

    /**
     * Help manual data of the given version. With force, topics of any other version are removed,
     * so that only topics of this version remain. The topics shipped in assets/manual.json (title,
     * body, category, version) are then inserted with ids 1, 2, ... in their order there.
     */
    public static void upgrade(SupportSQLiteDatabase db, int version, boolean force) {
        if (force) {
            // The version is a bound argument; with version 3 and force, rows of versions 1, 2 and
            // 4 are removed and rows of version 3 stay.
            db.delete("XCManual", "Version != ?", new Object[]{version});
        }
        // Reads the asset through MyApp.appContext, so MyApp.onCreate must already have run.
        try (InputStream in = MyApp.appContext.getAssets().open("manual.json")) {
            // The delimiter \A, the start of input, makes next return the whole file as one token;
            // an empty file makes next throw, which the catch below logs.
            JSONArray topics = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                // The id comes from the position in the file and the version from the topic
                // itself, not from the version argument, so the file order fixes each topic's id.
                new ManualEntry(i + 1, topic.getString("title"), topic.getString("body"),
                        topic.getInt("category"), topic.getInt("version")).insert(db);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown; the loop stops at the first bad topic, and
            // topics before it have already been passed to insert.
            Logger.error(TAG, "upgrade: failed to load the manual topics for version " + version, e);
        }
    }
}
