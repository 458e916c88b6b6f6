/*
 * Upgrades a Room database directly from schema version 4 to version 8 in one step. Room passes
 * the open database to migrate, which first adds a Category column to FocusRecords and creates the
 * Periods table. It then creates the icon table and a set of Kb tables, each followed by its index
 * and an FTS4 search table that reads from it. Finally it hands the same database to the spec's
 * onPostMigrate. Every statement has to leave the schema exactly as Room expects for version 8, or
 * Room's schema check rejects the database when it is opened.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Because one object covers the whole range from 4 to 8, Room can reach version 8 from 4 without
 * separate 5, 6 or 7 steps.
 */
public final class Migration4To8 extends Migration {
    /**
     * The spec is built once in the constructor and is final, so every run of migrate calls
     * onPostMigrate on the same instance.
     */
    public final AutoMigrationSpec autoMigrationSpec;

    public Migration4To8() {
        // Room matches these two numbers against the database's current and target versions when
        // it chooses which migrations to run.
        super(4, 8);
        autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_8();
    }

    /**
     * Room runs migrate inside a transaction, so if any statement throws, the whole upgrade rolls
     * back and the database stays at version 4.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        // ADD COLUMN has no IF NOT EXISTS form, so this throws if Category is already present.
        // Existing rows read the default empty string rather than null.
        db.execSQL("ALTER TABLE `FocusRecords` ADD COLUMN `Category` TEXT DEFAULT ''");
        // Id is the INTEGER primary key, so SQLite assigns it when an insert leaves it out.
        // LastModified has no DEFAULT, so each insert must supply it, while the other NOT NULL
        // columns fall back to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        // Name is the text primary key, so each name can appear at most once, and inserting a
        // duplicate fails unless the insert uses a conflict clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // content=`XCIcons` makes this an external-content FTS4 table: it stores only the search
        // index and reads column text from XCIcons by rowid, so the index must be kept in step
        // with writes to XCIcons. tokenize=icu splits words with the ICU tokenizer.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // CustomOrder defaults to 2147483647, which is Integer.MAX_VALUE, so in an ascending sort
        // a row inserted without an order lands after every row given an explicit one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        // order=DESC makes FTS4 keep its doclists in descending docid order, which favours queries
        // that return the highest docid first. The same pattern of content table, index and FTS
        // table repeats for each Kb table below.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // KanbanId leads the index, so a query for every list of one kanban can use it, and Id
        // then orders the rows within that kanban.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");
        // Status defaults to 1 here, while kanbans, cards and checklists default to 0 or have no
        // Status column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // This index serves queries that fix a leading prefix of KanbanId, ListId, CardId,
        // ChecklistId, for example KanbanId alone or KanbanId with ListId. It does not help a
        // query on ChecklistId alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        // This is the last statement before onPostMigrate, so the spec's hook sees every table,
        // index and FTS table created above.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");

        /* execute onPostMigrate of autoMigrationSpec */
        autoMigrationSpec.onPostMigrate(db);
    }
}
