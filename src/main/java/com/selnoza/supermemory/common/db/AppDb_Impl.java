/*
 * Implements the app's Room database: it tells Room how to create, drop, repair and check thirty
 * tables, which are twenty-one ordinary tables plus nine full-text search indexes, and it hands
 * out one lazily built DAO object per data access interface. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks run when the file is created, opened, migrated and
 * validated. createInvalidationTracker lists the same table names so Room can tell query observers
 * which tables a write touched. Every table name recurs in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and the sync triggers appear in
 * both createAllTables and onPostMigrate, so any schema change must be made in all of them. The
 * DAO accessors share the DAO fields and all lock on the database object itself.
 */
package com.selnoza.supermemory.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.AutoMigration1;
import data.AutoMigration2;
import data.AutoMigration3;
import data.AutoMigration11;
import data.AutoMigration12;
import data.AutoMigration13;
import data.AutoMigration14;
import data.AutoMigration15;
import data.AutoMigration24;
import data.AutoMigration33;
import data.AutoMigration34;
import data.AutoMigration35;
import data.AutoMigration36;
import data.AutoMigration37;
import data.AutoMigration38;
import data.AutoMigration39;
import data.AutoMigration40;
import data.AutoMigration41;
import data.DeletionDao;
import data.DeletionDao_Impl;
import data.FocusRecordDao;
import data.FocusRecordDao_Impl;
import data.GeneralDao;
import data.GeneralDao_Impl;
import data.KbCardDao;
import data.KbCardDao_Impl;
import data.KbChecklistDao;
import data.KbChecklistDao_Impl;
import data.KbChecklistItemDao;
import data.KbChecklistItemDao_Impl;
import data.KbCommentDao;
import data.KbCommentDao_Impl;
import data.KbKanbanDao;
import data.KbKanbanDao_Impl;
import data.KbLabelDao;
import data.KbLabelDao_Impl;
import data.KbListDao;
import data.KbListDao_Impl;
import data.PeriodDao;
import data.PeriodDao_Impl;
import data.PlanCategoryDao;
import data.PlanCategoryDao_Impl;
import data.PlanDao;
import data.PlanDao_Impl;
import data.PlanDraftDao;
import data.PlanDraftDao_Impl;
import data.PlanEntryDao;
import data.PlanEntryDao_Impl;
import data.PlanTaskDao;
import data.PlanTaskDao_Impl;
import data.PopDao;
import data.PopDao_Impl;
import data.PopRecurDao;
import data.PopRecurDao_Impl;
import data.SyncCacheDao;
import data.SyncCacheDao_Impl;
import data.XCIconDao;
import data.XCIconDao_Impl;
import data.XCManualDao;
import data.XCManualDao_Impl;

/**
 * Concrete database class. The DAO accessors at the bottom override methods declared higher up the
 * hierarchy, and the state used here (mCallbacks, mDatabase, the open helper and the transaction
 * methods) is inherited rather than declared in this class.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Cache for the PlanDao instance. It is null until planDao() first runs and is never reassigned
   * after that. Every DAO field below follows the same pattern, and volatile lets the unlocked
   * null check in each accessor see an instance that another thread has fully built.
   */
  public volatile PlanDao _planDao;

  public volatile PlanEntryDao _planEntryDao;

  public volatile PlanCategoryDao _planCategoryDao;

  public volatile PlanTaskDao _planTaskDao;

  public volatile PopDao _popDao;

  public volatile PopRecurDao _popRecurDao;

  public volatile GeneralDao _generalDao;

  public volatile KbKanbanDao _kbKanbanDao;

  public volatile KbListDao _kbListDao;

  public volatile FocusRecordDao _focusRecordDao;

  public volatile SyncCacheDao _syncCacheDao;

  public volatile DeletionDao _deletionDao;

  public volatile PeriodDao _periodDao;

  public volatile XCIconDao _xcIconDao;

  public volatile KbCardDao _kbCardDao;

  public volatile KbChecklistDao _kbChecklistDao;

  public volatile KbChecklistItemDao _kbChecklistItemDao;

  public volatile KbCommentDao _kbCommentDao;

  public volatile KbLabelDao _kbLabelDao;

  public volatile XCManualDao _xcManualDao;

  public volatile PlanDraftDao _planDraftDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection. The delegate's callbacks
   * below decide how an empty file becomes the current schema, how a migrated file is repaired and
   * checked, and what the listeners registered on the builder are told. The helper itself is made
   * by the factory that the configuration carries.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 13, which RoomOpenHelper compares with the version
    // stored in the file to choose between creation and a migration path. The two trailing strings
    // are identity hashes that Room checks on open. The first must equal the value that
    // createAllTables writes into room_master_table, so editing one without the other makes
    // opening fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Runs on a brand-new file and must produce exactly what onValidateSchema expects. Every
      // statement uses IF NOT EXISTS, so running it against a file where some objects already
      // exist skips those objects instead of failing. It never alters an existing table whose
      // columns differ, though, so a stale table would survive and be caught only by validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Plans is keyed by an INTEGER primary key Id, which is therefore also the rowid. Title,
        // Description and Material may be NULL, and every other column is NOT NULL. CustomOrder
        // defaults to 2147483647, the largest Java int, so in an ascending sort a row inserted
        // without an order value lands after every explicitly ordered row: orders 1, 2 and an
        // unset one sort as 1, 2, 2147483647.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // PlanEntries has no single id. Its primary key is the pair (PlanId, DateTime), so one
        // plan can hold many entries but only one per DateTime value; a second entry for plan 7 at
        // an existing DateTime collides with the first. Rate, MillisecondsUsed and Material carry
        // defaults, which fill in as 0, 0 and '' when an insert names no value for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlanEntries` (`PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', PRIMARY KEY(`PlanId`, `DateTime`))");
        // This index covers the same two columns as the primary key, in the same order.
        // onValidateSchema expects it under this exact name, so renaming it here alone breaks
        // validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanEntries_PlanId_DateTime` ON `PlanEntries` (`PlanId`, `DateTime`)");
        // PlanCategories stores a name, an icon name and an integer tint per Id. Only Name and
        // IconName may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlanCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `IconTint` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // PopCategories is the smallest table: an Id, a nullable Name and the LastModified stamp.
        // Seventeen of the twenty-one ordinary tables carry LastModified; Deletions, XCIcons,
        // XCManual and SyncCaches do not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PopCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Pops declares sixteen columns and no DEFAULT clauses. Every NOT NULL column (all except
        // Name, IconName and Comment) must therefore be supplied on insert, or SQLite rejects the
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pops` (`Id` INTEGER NOT NULL, `Date` INTEGER NOT NULL, `Name` TEXT, `IconName` TEXT, `Priority` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `Comment` TEXT, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `RepeatCount` INTEGER NOT NULL, `RepeatInterval` INTEGER NOT NULL, `Achieved` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Selected` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // PopRecurs is keyed by (PopId, RemindDay), so each pop can have at most one recurrence
        // row per RemindDay value. Each such row carries its own RemindTime and its own alarm,
        // event and reminder ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PopRecurs` (`PopId` INTEGER NOT NULL, `RemindDay` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`PopId`, `RemindDay`))");
        // Index over the same columns as the PopRecurs key, in the same order. Validation checks
        // both its name and its columns.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PopRecurs_PopId_RemindDay` ON `PopRecurs` (`PopId`, `RemindDay`)");
        // Deletions uses DeletionDate alone as its primary key, while Type and the TEXT Id are
        // ordinary NOT NULL columns. Two rows carrying the same DeletionDate value therefore
        // collide even if their Type and Id differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Deletions` (`Type` INTEGER NOT NULL, `Id` TEXT NOT NULL, `DeletionDate` INTEGER NOT NULL, PRIMARY KEY(`DeletionDate`))");
        // Generals is keyed by a TEXT Id and stores sixteen nullable TEXT columns, F1 to F16,
        // beside LastModified. SQLite enforces nothing about their content apart from the column
        // type affinity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Generals` (`Id` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, `F1` TEXT, `F2` TEXT, `F3` TEXT, `F4` TEXT, `F5` TEXT, `F6` TEXT, `F7` TEXT, `F8` TEXT, `F9` TEXT, `F10` TEXT, `F11` TEXT, `F12` TEXT, `F13` TEXT, `F14` TEXT, `F15` TEXT, `F16` TEXT, PRIMARY KEY(`Id`))");
        // In FocusRecords, Category is TEXT with DEFAULT '', while Comment has no default and so
        // reads back NULL when an insert does not supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Category` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // Periods gives StartDate, EndDate and AverageRate a default of 0 and gives RateList and
        // Comment a default of ''. An insert that names only Id and LastModified therefore still
        // succeeds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Single-column ascending index on StartDate. Validation expects exactly this name and
        // this one column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        // XCIcons is keyed by the TEXT Name, so unlike the INTEGER-keyed tables it still has a
        // separate hidden rowid. That rowid, not Name, is what the triggers below copy into the
        // search index as docid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        // Index on Name, the primary key column. Validation expects it under this name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // XCIconFts is an FTS4 external-content index over XCIcons. content=`XCIcons` makes it
        // store only the index and read Name and Description back from XCIcons by rowid.
        // tokenize=icu splits the text with the ICU tokenizer. The four triggers that follow keep
        // the index in step with XCIcons.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // Sync trigger, part one: before an XCIcons row changes, its index entry is removed using
        // the old rowid. This has to happen before the change, because an external-content FTS4
        // table needs the old column values, which are still in XCIcons at that moment, to find
        // the tokens to remove.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_UPDATE BEFORE UPDATE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        // The same removal runs before a delete, so a removed icon leaves no entry in the index
        // that points at a rowid which no longer exists.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_DELETE BEFORE DELETE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        // Sync trigger, part two: after an update, the row's current rowid, Name and Description
        // are indexed again. An update therefore acts as a delete of the old text followed by an
        // insert of the new. For example, renaming an icon drops its old Name tokens and adds the
        // new ones under the row's rowid.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_UPDATE AFTER UPDATE ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        // After an insert, the new row is indexed. Without this trigger, fresh icons would exist
        // in XCIcons but would never match a full-text query.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_INSERT AFTER INSERT ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        // KbKanbans gives every column except Id a default: numbers default to 0, text to '', and
        // CustomOrder to 2147483647. An insert that names only Id therefore succeeds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // Index on Id, which is already the primary key. It is part of the expected schema and has
        // to stay for validation to pass.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        // Unlike XCIconFts, this index also stores Id as a column. It adds order=DESC, an FTS4
        // option that makes full-text queries return matches in descending docid order by default.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");
        // Same four-trigger pattern as for XCIcons, here keyed on the KbKanbans rowid. That rowid
        // equals Id, because Id is the INTEGER primary key.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_UPDATE BEFORE UPDATE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_DELETE BEFORE DELETE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        // The update and insert triggers write Id along with Name and Description, so a search hit
        // can be mapped back to the board directly from the index.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_UPDATE AFTER UPDATE ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_INSERT AFTER INSERT ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // KbLists belong to a kanban through KanbanId, which has no default and no foreign key
        // constraint, so SQLite accepts any value there, including one that no KbKanbans row has.
        // Status defaults to 1 here, not to 0 as in KbKanbans and KbCards.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        // Composite index on (KanbanId, Id). A query that filters lists by kanban can seek on the
        // first column and read the matching ids from the index alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        // Search index over list names only, with Id stored alongside and with descending default
        // order.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_DELETE BEFORE DELETE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        // Only Id and Name are re-indexed on update, so a change that touches only colors or
        // CustomOrder still deletes and reinserts the same tokens.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_UPDATE AFTER UPDATE ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_INSERT AFTER INSERT ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbCards is the widest table, at twenty-five columns. Every column except Id, KanbanId
        // and ListId has a default, so a card insert must supply at least those three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The index is ordered KanbanId, ListId, Id. A lookup by KanbanId alone, or by KanbanId
        // and ListId, can use its leading columns; a lookup by ListId alone cannot seek on it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // KbCardFts declares Description with DEFAULT ''. The same statement text is passed to
        // onValidateSchema, which parses its options for comparison, so both copies must be edited
        // together.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_UPDATE BEFORE UPDATE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_DELETE BEFORE DELETE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        // Card triggers copy Id, Name and Description, which are exactly the three KbCardFts
        // columns. A column added to the index needs a matching value in both the update trigger
        // and the insert trigger.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_UPDATE AFTER UPDATE ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_INSERT AFTER INSERT ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // KbChecklists carry the full chain of their owning card (KanbanId, ListId, CardId), none
        // of which has a default. The counters ChecklistItemCount and ChecklistItemDoneCount are
        // plain columns that SQLite does not keep in step with KbChecklistItems.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Four-column index that follows the same kanban, list, card and id order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        // Checklist names are the only searchable text. The index gets Id and Name and nothing
        // else.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_INSERT AFTER INSERT ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbChecklistItems repeat the parent chain down to ChecklistId. Status defaults to 1, and
        // the reminder fields (RemindTime, Rrule, EventId, ReminderId, AlarmId, NotificationUUID)
        // default to 0 or ''.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Five-column index. A query must constrain KanbanId first to seek on it, so a filter on
        // ChecklistId alone cannot use it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        // Same two-column re-index as for checklists, keyed on the item's rowid, which equals its
        // Id.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_INSERT AFTER INSERT ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // KbComments store their text in Content, the column that the search index covers. Color
        // and Priority default to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Search index over comment Content. Like KbCardFts, it keeps DEFAULT '' in its FTS
        // declaration, which must match its copy in onValidateSchema.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_UPDATE BEFORE UPDATE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_DELETE BEFORE DELETE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        // On update, the comment's Content is re-indexed under its rowid, so edited text becomes
        // searchable immediately.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_UPDATE AFTER UPDATE ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_INSERT AFTER INSERT ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        // KbLabels attach to an OwnerId, with Type defaulting to 0. The table alone does not say
        // which table OwnerId refers to, and no constraint ties it to one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Index on (OwnerId, Id) for filtering labels by owner.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_DELETE BEFORE DELETE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        // Label triggers re-index Id and Name only; Color and Type changes still fire them.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_UPDATE AFTER UPDATE ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_INSERT AFTER INSERT ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // XCManual rows have a Topic and Content, which are searched through XCManualFts, plus
        // integer Category and Version columns that default to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `XCManual` (`Id` INTEGER NOT NULL, `Topic` TEXT DEFAULT '', `Content` TEXT DEFAULT '', `Category` INTEGER NOT NULL DEFAULT 0, `Version` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCManual_Id` ON `XCManual` (`Id`)");
        // The manual search index covers both Topic and Content, so one query can match either
        // field.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCManualFts` USING FTS4(`Id` INTEGER NOT NULL, `Topic` TEXT, `Content` TEXT, tokenize=icu, content=`XCManual`, order=DESC)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_UPDATE BEFORE UPDATE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_DELETE BEFORE DELETE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        // Both Topic and Content are copied on update and insert. Leaving either out would make
        // that field unsearchable after the first edit.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_UPDATE AFTER UPDATE ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_INSERT AFTER INSERT ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        // PlanTasks keys each task by its own Id and keeps PlanId as an ordinary column, so a plan
        // may hold several tasks with the same DateTime. PlanEntries, keyed by (PlanId, DateTime),
        // cannot.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // The (PlanId, Id) index groups each plan's tasks together in id order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // SyncCaches is the one table whose key SQLite assigns: UId is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so ids only grow and a deleted UId is not handed out again. RType and RId
        // default to -1, RAction defaults to 0, and RIdString has no default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
        // Room's bookkeeping table. It is created here, but dropAllTables does not drop it, so it
        // survives a destructive reset and is rewritten by the next createAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that RoomOpenHelper reads back on every later open. INSERT OR
        // REPLACE on a fixed id keeps a single row, so a rerun overwrites that row rather than
        // adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd241d1c1d350ba2def3305713218c72')");
      }

      // Used when Room resets the schema instead of migrating. Dropping an ordinary table also
      // removes its indexes and the sync triggers attached to it, so only tables are named here.
      // Each content table goes before its search index; this is harmless because the triggers
      // that write to the index go with the content table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Plans`");
        _db.execSQL("DROP TABLE IF EXISTS `PlanEntries`");
        _db.execSQL("DROP TABLE IF EXISTS `PlanCategories`");
        _db.execSQL("DROP TABLE IF EXISTS `PopCategories`");
        _db.execSQL("DROP TABLE IF EXISTS `Pops`");
        _db.execSQL("DROP TABLE IF EXISTS `PopRecurs`");
        _db.execSQL("DROP TABLE IF EXISTS `Deletions`");
        _db.execSQL("DROP TABLE IF EXISTS `Generals`");
        _db.execSQL("DROP TABLE IF EXISTS `FocusRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `Periods`");
        _db.execSQL("DROP TABLE IF EXISTS `XCIcons`");
        _db.execSQL("DROP TABLE IF EXISTS `XCIconFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbKanbans`");
        _db.execSQL("DROP TABLE IF EXISTS `KbKanbanFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbLists`");
        _db.execSQL("DROP TABLE IF EXISTS `KbListFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbCards`");
        _db.execSQL("DROP TABLE IF EXISTS `KbCardFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbChecklists`");
        _db.execSQL("DROP TABLE IF EXISTS `KbChecklistFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbChecklistItems`");
        _db.execSQL("DROP TABLE IF EXISTS `KbChecklistItemFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbComments`");
        _db.execSQL("DROP TABLE IF EXISTS `KbCommentFts`");
        _db.execSQL("DROP TABLE IF EXISTS `KbLabels`");
        _db.execSQL("DROP TABLE IF EXISTS `KbLabelFts`");
        _db.execSQL("DROP TABLE IF EXISTS `XCManual`");
        _db.execSQL("DROP TABLE IF EXISTS `XCManualFts`");
        _db.execSQL("DROP TABLE IF EXISTS `PlanTasks`");
        _db.execSQL("DROP TABLE IF EXISTS `SyncCaches`");
        // Only after every table is gone are the builder's callbacks told, in registration order,
        // that data was destroyed. A callback that throws stops the ones after it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a fresh file. It only forwards to the registered
      // callbacks, so any seed data they insert lands in tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether the file was just created, migrated or already current.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection before anything else, so code reached from the callbacks
        // below already sees an open database.
        mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection before any callback
        // runs, so the tracker is ready before callback code touches the data.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step runs, drops every trigger whose name carries Room's FTS sync
      // prefix. Steps that rebuild, rename or drop the content tables therefore do not fire, or
      // trip over, triggers bound to the old table shape.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // After the migration steps, recreates the thirty-six sync triggers, four for each of the
      // nine search indexes, against the migrated tables. The list must match createAllTables
      // statement for statement: a trigger added there but not here would exist on fresh installs
      // and be missing after an upgrade.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_UPDATE BEFORE UPDATE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_BEFORE_DELETE BEFORE DELETE ON `XCIcons` BEGIN DELETE FROM `XCIconFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_UPDATE AFTER UPDATE ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCIconFts_AFTER_INSERT AFTER INSERT ON `XCIcons` BEGIN INSERT INTO `XCIconFts`(`docid`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Name`, NEW.`Description`); END");
        // Board triggers, as in createAllTables: delete by old rowid before a change or delete,
        // reinsert Id, Name and Description after.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_UPDATE BEFORE UPDATE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_BEFORE_DELETE BEFORE DELETE ON `KbKanbans` BEGIN DELETE FROM `KbKanbanFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_UPDATE AFTER UPDATE ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbKanbanFts_AFTER_INSERT AFTER INSERT ON `KbKanbans` BEGIN INSERT INTO `KbKanbanFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // List triggers restored with the two-column Id and Name payload.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_BEFORE_DELETE BEFORE DELETE ON `KbLists` BEGIN DELETE FROM `KbListFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_UPDATE AFTER UPDATE ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbListFts_AFTER_INSERT AFTER INSERT ON `KbLists` BEGIN INSERT INTO `KbListFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // Card triggers restored. They must carry the same three values that KbCardFts declares.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_UPDATE BEFORE UPDATE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_BEFORE_DELETE BEFORE DELETE ON `KbCards` BEGIN DELETE FROM `KbCardFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_UPDATE AFTER UPDATE ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCardFts_AFTER_INSERT AFTER INSERT ON `KbCards` BEGIN INSERT INTO `KbCardFts`(`docid`, `Id`, `Name`, `Description`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`, NEW.`Description`); END");
        // Checklist triggers restored; the order of the four statements does not matter because
        // each is a separate object.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklists` BEGIN DELETE FROM `KbChecklistFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistFts_AFTER_INSERT AFTER INSERT ON `KbChecklists` BEGIN INSERT INTO `KbChecklistFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // Checklist item triggers restored, writing Id and Name.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_UPDATE BEFORE UPDATE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_BEFORE_DELETE BEFORE DELETE ON `KbChecklistItems` BEGIN DELETE FROM `KbChecklistItemFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_UPDATE AFTER UPDATE ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbChecklistItemFts_AFTER_INSERT AFTER INSERT ON `KbChecklistItems` BEGIN INSERT INTO `KbChecklistItemFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // Comment triggers restored; the searched column here is Content, not Name.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_UPDATE BEFORE UPDATE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_BEFORE_DELETE BEFORE DELETE ON `KbComments` BEGIN DELETE FROM `KbCommentFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_UPDATE AFTER UPDATE ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbCommentFts_AFTER_INSERT AFTER INSERT ON `KbComments` BEGIN INSERT INTO `KbCommentFts`(`docid`, `Id`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Content`); END");
        // Label triggers restored.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_UPDATE BEFORE UPDATE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_BEFORE_DELETE BEFORE DELETE ON `KbLabels` BEGIN DELETE FROM `KbLabelFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_UPDATE AFTER UPDATE ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_KbLabelFts_AFTER_INSERT AFTER INSERT ON `KbLabels` BEGIN INSERT INTO `KbLabelFts`(`docid`, `Id`, `Name`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Name`); END");
        // Manual triggers restored last, writing Id, Topic and Content.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_UPDATE BEFORE UPDATE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_BEFORE_DELETE BEFORE DELETE ON `XCManual` BEGIN DELETE FROM `XCManualFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_UPDATE AFTER UPDATE ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_XCManualFts_AFTER_INSERT AFTER INSERT ON `XCManual` BEGIN INSERT INTO `XCManualFts`(`docid`, `Id`, `Topic`, `Content`) VALUES (NEW.`rowid`, NEW.`Id`, NEW.`Topic`, NEW.`Content`); END");
      }

      // Checks that the file matches the entities; RoomOpenHelper calls it after migrations.
      // Tables are checked one at a time in a fixed order, and the method returns at the first
      // mismatch, so the failure message names only that table even when several differ. Success
      // is reported only when all thirty checks pass.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected Plans columns. TableInfo.Column takes the name, the declared type, the NOT NULL
        // flag, the position in the primary key (0 means not in it, 1 and up give the place in a
        // composite key), the DEFAULT expression as SQL text or null, and a marker saying the spec
        // comes from an entity. The map capacity of 14 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsPlans = new HashMap<String, TableInfo.Column>(14);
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
        // Defaults are compared as the SQL text of the DEFAULT clause: "0" for AverageRate, "''"
        // for Material and "2147483647" for CustomOrder. A spec whose text differs from what the
        // stored table declares fails validation.
        _columnsPlans.put("AverageRate", new TableInfo.Column("AverageRate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("Material", new TableInfo.Column("Material", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares a foreign key, so each expected foreign-key set is
        // empty. Adding one to a CREATE TABLE statement means adding it here as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlans = new HashSet<TableInfo.ForeignKey>(0);
        // Plans has no secondary index, so the expected index set is empty. A CREATE INDEX added
        // to Plans without updating this set would fail validation.
        final HashSet<TableInfo.Index> _indicesPlans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlans = new TableInfo("Plans", _columnsPlans, _foreignKeysPlans, _indicesPlans);
        final TableInfo _existingPlans = TableInfo.read(_db, "Plans");
        // equals compares the name, the columns (type affinity, NOT NULL, key position, default),
        // the foreign keys and the indices. Column order in the table does not matter, because
        // both sides are keyed by column name.
        if (!_infoPlans.equals(_existingPlans)) {
          // The message names the table and its entity class and prints both sides. RoomOpenHelper
          // turns an invalid result into an exception, so the database does not open with a
          // mismatched schema.
          return new RoomOpenHelper.ValidationResult(false, "Plans(com.selnoza.supermemory.common.db.Plan).\n"
                  + " Expected:\n" + _infoPlans + "\n"
                  + " Found:\n" + _existingPlans);
        }
        // The key positions trace the composite key: PlanId is 1 and DateTime is 2, because
        // PRIMARY KEY(`PlanId`, `DateTime`) lists them in that order. Swapping the two numbers
        // fails validation against the same table.
        final HashMap<String, TableInfo.Column> _columnsPlanEntries = new HashMap<String, TableInfo.Column>(14);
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
        // One expected index; the capacity of 1 matches the single add below.
        final HashSet<TableInfo.Index> _indicesPlanEntries = new HashSet<TableInfo.Index>(1);
        // Index spec: the name, a unique flag of false, the columns in order, and one sort order
        // per column. "ASC" is used because the CREATE INDEX statement gives no direction.
        _indicesPlanEntries.add(new TableInfo.Index("index_PlanEntries_PlanId_DateTime", false, Arrays.asList("PlanId", "DateTime"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPlanEntries = new TableInfo("PlanEntries", _columnsPlanEntries, _foreignKeysPlanEntries, _indicesPlanEntries);
        final TableInfo _existingPlanEntries = TableInfo.read(_db, "PlanEntries");
        if (!_infoPlanEntries.equals(_existingPlanEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanEntries(com.selnoza.supermemory.common.db.PlanEntry).\n"
                  + " Expected:\n" + _infoPlanEntries + "\n"
                  + " Found:\n" + _existingPlanEntries);
        }
        // PlanCategories: five columns, none with a default, matching its plain CREATE TABLE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsPlanCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsPlanCategories.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("IconName", new TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("IconTint", new TableInfo.Column("IconTint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanCategories.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanCategories = new TableInfo("PlanCategories", _columnsPlanCategories, _foreignKeysPlanCategories, _indicesPlanCategories);
        final TableInfo _existingPlanCategories = TableInfo.read(_db, "PlanCategories");
        if (!_infoPlanCategories.equals(_existingPlanCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanCategories(com.selnoza.supermemory.common.db.PlanCategory).\n"
                  + " Expected:\n" + _infoPlanCategories + "\n"
                  + " Found:\n" + _existingPlanCategories);
        }
        // PopCategories: three columns, with Id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsPopCategories = new HashMap<String, TableInfo.Column>(3);
        _columnsPopCategories.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopCategories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopCategories.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPopCategories = new TableInfo("PopCategories", _columnsPopCategories, _foreignKeysPopCategories, _indicesPopCategories);
        final TableInfo _existingPopCategories = TableInfo.read(_db, "PopCategories");
        if (!_infoPopCategories.equals(_existingPopCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "PopCategories(com.selnoza.supermemory.common.db.PopCategory).\n"
                  + " Expected:\n" + _infoPopCategories + "\n"
                  + " Found:\n" + _existingPopCategories);
        }
        // Pops: sixteen columns, each with a null default, because the table declares no DEFAULT
        // clauses.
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
        final TableInfo _existingPops = TableInfo.read(_db, "Pops");
        if (!_infoPops.equals(_existingPops)) {
          return new RoomOpenHelper.ValidationResult(false, "Pops(com.selnoza.supermemory.common.db.Pop).\n"
                  + " Expected:\n" + _infoPops + "\n"
                  + " Found:\n" + _existingPops);
        }
        // PopRecurs mirrors PlanEntries: PopId has key position 1 and RemindDay has position 2.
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
        // Expected index over the two key columns, both ascending.
        _indicesPopRecurs.add(new TableInfo.Index("index_PopRecurs_PopId_RemindDay", false, Arrays.asList("PopId", "RemindDay"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPopRecurs = new TableInfo("PopRecurs", _columnsPopRecurs, _foreignKeysPopRecurs, _indicesPopRecurs);
        final TableInfo _existingPopRecurs = TableInfo.read(_db, "PopRecurs");
        if (!_infoPopRecurs.equals(_existingPopRecurs)) {
          return new RoomOpenHelper.ValidationResult(false, "PopRecurs(com.selnoza.supermemory.common.db.PopRecur).\n"
                  + " Expected:\n" + _infoPopRecurs + "\n"
                  + " Found:\n" + _existingPopRecurs);
        }
        // Deletions shows that key position follows the key rather than column order: DeletionDate
        // is the third column yet has position 1, while Type and Id have 0.
        final HashMap<String, TableInfo.Column> _columnsDeletions = new HashMap<String, TableInfo.Column>(3);
        _columnsDeletions.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletions.put("Id", new TableInfo.Column("Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletions.put("DeletionDate", new TableInfo.Column("DeletionDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeletions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletions = new TableInfo("Deletions", _columnsDeletions, _foreignKeysDeletions, _indicesDeletions);
        final TableInfo _existingDeletions = TableInfo.read(_db, "Deletions");
        if (!_infoDeletions.equals(_existingDeletions)) {
          return new RoomOpenHelper.ValidationResult(false, "Deletions(com.selnoza.supermemory.common.db.Deletion).\n"
                  + " Expected:\n" + _infoDeletions + "\n"
                  + " Found:\n" + _existingDeletions);
        }
        // Generals: Id is TEXT, not null, with key position 1. F1 to F16 are nullable TEXT with no
        // default; sixteen of them plus Id and LastModified give the capacity of 18.
        final HashMap<String, TableInfo.Column> _columnsGenerals = new HashMap<String, TableInfo.Column>(18);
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
        final TableInfo _existingGenerals = TableInfo.read(_db, "Generals");
        if (!_infoGenerals.equals(_existingGenerals)) {
          return new RoomOpenHelper.ValidationResult(false, "Generals(com.selnoza.supermemory.common.db.General).\n"
                  + " Expected:\n" + _infoGenerals + "\n"
                  + " Found:\n" + _existingGenerals);
        }
        // FocusRecords: only Category carries a default ("''"); MinutesUsed and Rate are required
        // integers.
        final HashMap<String, TableInfo.Column> _columnsFocusRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsFocusRecords.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("MinutesUsed", new TableInfo.Column("MinutesUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("Rate", new TableInfo.Column("Rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusRecords.put("Category", new TableInfo.Column("Category", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFocusRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFocusRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFocusRecords = new TableInfo("FocusRecords", _columnsFocusRecords, _foreignKeysFocusRecords, _indicesFocusRecords);
        final TableInfo _existingFocusRecords = TableInfo.read(_db, "FocusRecords");
        if (!_infoFocusRecords.equals(_existingFocusRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "FocusRecords(com.selnoza.supermemory.common.db.FocusRecord).\n"
                  + " Expected:\n" + _infoFocusRecords + "\n"
                  + " Found:\n" + _existingFocusRecords);
        }
        // Periods: the default texts here must match the table's DEFAULT clauses exactly, for
        // example "0" for StartDate and "''" for RateList.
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
        // Expected single-column ascending index on StartDate.
        _indicesPeriods.add(new TableInfo.Index("index_Periods_StartDate", false, Arrays.asList("StartDate"), Arrays.asList("ASC")));
        final TableInfo _infoPeriods = new TableInfo("Periods", _columnsPeriods, _foreignKeysPeriods, _indicesPeriods);
        final TableInfo _existingPeriods = TableInfo.read(_db, "Periods");
        if (!_infoPeriods.equals(_existingPeriods)) {
          return new RoomOpenHelper.ValidationResult(false, "Periods(com.selnoza.supermemory.common.db.Period).\n"
                  + " Expected:\n" + _infoPeriods + "\n"
                  + " Found:\n" + _existingPeriods);
        }
        // XCIcons: the key column is TEXT, so key position 1 here marks Name rather than an
        // integer id.
        final HashMap<String, TableInfo.Column> _columnsXCIcons = new HashMap<String, TableInfo.Column>(3);
        _columnsXCIcons.put("Name", new TableInfo.Column("Name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXCIcons.put("IconName", new TableInfo.Column("IconName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsXCIcons.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXCIcons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXCIcons = new HashSet<TableInfo.Index>(1);
        _indicesXCIcons.add(new TableInfo.Index("index_XCIcons_Name", false, Arrays.asList("Name"), Arrays.asList("ASC")));
        final TableInfo _infoXCIcons = new TableInfo("XCIcons", _columnsXCIcons, _foreignKeysXCIcons, _indicesXCIcons);
        final TableInfo _existingXCIcons = TableInfo.read(_db, "XCIcons");
        if (!_infoXCIcons.equals(_existingXCIcons)) {
          return new RoomOpenHelper.ValidationResult(false, "XCIcons(com.selnoza.supermemory.common.db.XCIcon).\n"
                  + " Expected:\n" + _infoXCIcons + "\n"
                  + " Found:\n" + _existingXCIcons);
        }
        // Search indexes are checked differently. FtsTableInfo holds only the column names and the
        // CREATE statement, whose FTS options (tokenizer, content table, order) are parsed and
        // compared with those of the stored virtual table. Column types are not compared, and the
        // sync triggers are not checked at all.
        final HashSet<String> _columnsXCIconFts = new HashSet<String>(3);
        _columnsXCIconFts.add("Name");
        _columnsXCIconFts.add("Description");
        // This statement repeats the one in createAllTables. The two copies must be changed
        // together, or fresh files and validated files will disagree about the index options.
        final FtsTableInfo _infoXCIconFts = new FtsTableInfo("XCIconFts", _columnsXCIconFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        final FtsTableInfo _existingXCIconFts = FtsTableInfo.read(_db, "XCIconFts");
        if (!_infoXCIconFts.equals(_existingXCIconFts)) {
          return new RoomOpenHelper.ValidationResult(false, "XCIconFts(com.selnoza.supermemory.common.db.XCIconFts).\n"
                  + " Expected:\n" + _infoXCIconFts + "\n"
                  + " Found:\n" + _existingXCIconFts);
        }
        // KbKanbans: eighteen columns, and every one except Id carries a default text.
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
        _columnsKbKanbans.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbKanbans.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbKanbans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbKanbans = new HashSet<TableInfo.Index>(1);
        // Expected index on Id alone, matching index_KbKanbans_Id.
        _indicesKbKanbans.add(new TableInfo.Index("index_KbKanbans_Id", false, Arrays.asList("Id"), Arrays.asList("ASC")));
        final TableInfo _infoKbKanbans = new TableInfo("KbKanbans", _columnsKbKanbans, _foreignKeysKbKanbans, _indicesKbKanbans);
        final TableInfo _existingKbKanbans = TableInfo.read(_db, "KbKanbans");
        if (!_infoKbKanbans.equals(_existingKbKanbans)) {
          return new RoomOpenHelper.ValidationResult(false, "KbKanbans(com.selnoza.supermemory.common.db.KbKanban).\n"
                  + " Expected:\n" + _infoKbKanbans + "\n"
                  + " Found:\n" + _existingKbKanbans);
        }
        // KbKanbanFts expects three column names: Id, Name and Description.
        final HashSet<String> _columnsKbKanbanFts = new HashSet<String>(4);
        _columnsKbKanbanFts.add("Id");
        _columnsKbKanbanFts.add("Name");
        _columnsKbKanbanFts.add("Description");
        final FtsTableInfo _infoKbKanbanFts = new FtsTableInfo("KbKanbanFts", _columnsKbKanbanFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");
        final FtsTableInfo _existingKbKanbanFts = FtsTableInfo.read(_db, "KbKanbanFts");
        if (!_infoKbKanbanFts.equals(_existingKbKanbanFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbKanbanFts(com.selnoza.supermemory.common.db.KbKanbanFts).\n"
                  + " Expected:\n" + _infoKbKanbanFts + "\n"
                  + " Found:\n" + _existingKbKanbanFts);
        }
        // KbLists: the default text for Status is "1", the value the CREATE statement uses;
        // expecting "0" would fail validation.
        final HashMap<String, TableInfo.Column> _columnsKbLists = new HashMap<String, TableInfo.Column>(9);
        _columnsKbLists.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("HeadColor", new TableInfo.Column("HeadColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("BodyColor", new TableInfo.Column("BodyColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("HeadImageRscName", new TableInfo.Column("HeadImageRscName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLists.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbLists = new HashSet<TableInfo.Index>(1);
        // Index spec in KanbanId, Id order, the same order as the CREATE INDEX statement.
        _indicesKbLists.add(new TableInfo.Index("index_KbLists_KanbanId_Id", false, Arrays.asList("KanbanId", "Id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoKbLists = new TableInfo("KbLists", _columnsKbLists, _foreignKeysKbLists, _indicesKbLists);
        final TableInfo _existingKbLists = TableInfo.read(_db, "KbLists");
        if (!_infoKbLists.equals(_existingKbLists)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLists(com.selnoza.supermemory.common.db.KbList).\n"
                  + " Expected:\n" + _infoKbLists + "\n"
                  + " Found:\n" + _existingKbLists);
        }
        final HashSet<String> _columnsKbListFts = new HashSet<String>(3);
        _columnsKbListFts.add("Id");
        _columnsKbListFts.add("Name");
        final FtsTableInfo _infoKbListFts = new FtsTableInfo("KbListFts", _columnsKbListFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");
        final FtsTableInfo _existingKbListFts = FtsTableInfo.read(_db, "KbListFts");
        if (!_infoKbListFts.equals(_existingKbListFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbListFts(com.selnoza.supermemory.common.db.KbListFts).\n"
                  + " Expected:\n" + _infoKbListFts + "\n"
                  + " Found:\n" + _existingKbListFts);
        }
        // KbCards: twenty-five column specs, matching the capacity. KanbanId and ListId are NOT
        // NULL with no default.
        final HashMap<String, TableInfo.Column> _columnsKbCards = new HashMap<String, TableInfo.Column>(25);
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
        _columnsKbCards.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("Rrule", new TableInfo.Column("Rrule", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("CostSeconds", new TableInfo.Column("CostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("ChildrenCostSeconds", new TableInfo.Column("ChildrenCostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbCards.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbCards = new HashSet<TableInfo.Index>(1);
        // The index spec lists its three columns in the order they appear in the CREATE INDEX
        // statement; a different order counts as a different index for validation.
        _indicesKbCards.add(new TableInfo.Index("index_KbCards_KanbanId_ListId_Id", false, Arrays.asList("KanbanId", "ListId", "Id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoKbCards = new TableInfo("KbCards", _columnsKbCards, _foreignKeysKbCards, _indicesKbCards);
        final TableInfo _existingKbCards = TableInfo.read(_db, "KbCards");
        if (!_infoKbCards.equals(_existingKbCards)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCards(com.selnoza.supermemory.common.db.KbCard).\n"
                  + " Expected:\n" + _infoKbCards + "\n"
                  + " Found:\n" + _existingKbCards);
        }
        // Three FTS columns for cards. The DEFAULT '' on Description is part of the statement text
        // passed here.
        final HashSet<String> _columnsKbCardFts = new HashSet<String>(4);
        _columnsKbCardFts.add("Id");
        _columnsKbCardFts.add("Name");
        _columnsKbCardFts.add("Description");
        final FtsTableInfo _infoKbCardFts = new FtsTableInfo("KbCardFts", _columnsKbCardFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");
        final FtsTableInfo _existingKbCardFts = FtsTableInfo.read(_db, "KbCardFts");
        if (!_infoKbCardFts.equals(_existingKbCardFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCardFts(com.selnoza.supermemory.common.db.KbCardFts).\n"
                  + " Expected:\n" + _infoKbCardFts + "\n"
                  + " Found:\n" + _existingKbCardFts);
        }
        // KbChecklists: ten columns. The CustomOrder default text is "2147483647", as in the other
        // ordered tables.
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
        final HashSet<TableInfo.Index> _indicesKbChecklists = new HashSet<TableInfo.Index>(1);
        _indicesKbChecklists.add(new TableInfo.Index("index_KbChecklists_KanbanId_ListId_CardId_Id", false, Arrays.asList("KanbanId", "ListId", "CardId", "Id"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoKbChecklists = new TableInfo("KbChecklists", _columnsKbChecklists, _foreignKeysKbChecklists, _indicesKbChecklists);
        final TableInfo _existingKbChecklists = TableInfo.read(_db, "KbChecklists");
        if (!_infoKbChecklists.equals(_existingKbChecklists)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklists(com.selnoza.supermemory.common.db.KbChecklist).\n"
                  + " Expected:\n" + _infoKbChecklists + "\n"
                  + " Found:\n" + _existingKbChecklists);
        }
        // Checklist search index: the column names are Id and Name.
        final HashSet<String> _columnsKbChecklistFts = new HashSet<String>(3);
        _columnsKbChecklistFts.add("Id");
        _columnsKbChecklistFts.add("Name");
        final FtsTableInfo _infoKbChecklistFts = new FtsTableInfo("KbChecklistFts", _columnsKbChecklistFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");
        final FtsTableInfo _existingKbChecklistFts = FtsTableInfo.read(_db, "KbChecklistFts");
        if (!_infoKbChecklistFts.equals(_existingKbChecklistFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistFts(com.selnoza.supermemory.common.db.KbChecklistFts).\n"
                  + " Expected:\n" + _infoKbChecklistFts + "\n"
                  + " Found:\n" + _existingKbChecklistFts);
        }
        // KbChecklistItems: seventeen columns, with Status defaulting to "1".
        final HashMap<String, TableInfo.Column> _columnsKbChecklistItems = new HashMap<String, TableInfo.Column>(17);
        _columnsKbChecklistItems.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("KanbanId", new TableInfo.Column("KanbanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ListId", new TableInfo.Column("ListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CardId", new TableInfo.Column("CardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ChecklistId", new TableInfo.Column("ChecklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Priority", new TableInfo.Column("Priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("RemindTime", new TableInfo.Column("RemindTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("Rrule", new TableInfo.Column("Rrule", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("EventId", new TableInfo.Column("EventId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("ReminderId", new TableInfo.Column("ReminderId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("NotificationUUID", new TableInfo.Column("NotificationUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("CostSeconds", new TableInfo.Column("CostSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbChecklistItems.put("AlarmId", new TableInfo.Column("AlarmId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbChecklistItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbChecklistItems = new HashSet<TableInfo.Index>(1);
        // Five ascending columns, in the order KanbanId, ListId, CardId, ChecklistId, Id.
        _indicesKbChecklistItems.add(new TableInfo.Index("index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id", false, Arrays.asList("KanbanId", "ListId", "CardId", "ChecklistId", "Id"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoKbChecklistItems = new TableInfo("KbChecklistItems", _columnsKbChecklistItems, _foreignKeysKbChecklistItems, _indicesKbChecklistItems);
        final TableInfo _existingKbChecklistItems = TableInfo.read(_db, "KbChecklistItems");
        if (!_infoKbChecklistItems.equals(_existingKbChecklistItems)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItems(com.selnoza.supermemory.common.db.KbChecklistItem).\n"
                  + " Expected:\n" + _infoKbChecklistItems + "\n"
                  + " Found:\n" + _existingKbChecklistItems);
        }
        final HashSet<String> _columnsKbChecklistItemFts = new HashSet<String>(3);
        _columnsKbChecklistItemFts.add("Id");
        _columnsKbChecklistItemFts.add("Name");
        final FtsTableInfo _infoKbChecklistItemFts = new FtsTableInfo("KbChecklistItemFts", _columnsKbChecklistItemFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");
        final FtsTableInfo _existingKbChecklistItemFts = FtsTableInfo.read(_db, "KbChecklistItemFts");
        if (!_infoKbChecklistItemFts.equals(_existingKbChecklistItemFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbChecklistItemFts(com.selnoza.supermemory.common.db.KbChecklistItemFts).\n"
                  + " Expected:\n" + _infoKbChecklistItemFts + "\n"
                  + " Found:\n" + _existingKbChecklistItemFts);
        }
        // KbComments: eight columns keyed by Id; Content is the only TEXT column.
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
        final HashSet<TableInfo.Index> _indicesKbComments = new HashSet<TableInfo.Index>(1);
        _indicesKbComments.add(new TableInfo.Index("index_KbComments_KanbanId_ListId_CardId_Id", false, Arrays.asList("KanbanId", "ListId", "CardId", "Id"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoKbComments = new TableInfo("KbComments", _columnsKbComments, _foreignKeysKbComments, _indicesKbComments);
        final TableInfo _existingKbComments = TableInfo.read(_db, "KbComments");
        if (!_infoKbComments.equals(_existingKbComments)) {
          return new RoomOpenHelper.ValidationResult(false, "KbComments(com.selnoza.supermemory.common.db.KbComment).\n"
                  + " Expected:\n" + _infoKbComments + "\n"
                  + " Found:\n" + _existingKbComments);
        }
        // The comment search index covers Id and Content.
        final HashSet<String> _columnsKbCommentFts = new HashSet<String>(3);
        _columnsKbCommentFts.add("Id");
        _columnsKbCommentFts.add("Content");
        final FtsTableInfo _infoKbCommentFts = new FtsTableInfo("KbCommentFts", _columnsKbCommentFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");
        final FtsTableInfo _existingKbCommentFts = FtsTableInfo.read(_db, "KbCommentFts");
        if (!_infoKbCommentFts.equals(_existingKbCommentFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbCommentFts(com.selnoza.supermemory.common.db.KbCommentFts).\n"
                  + " Expected:\n" + _infoKbCommentFts + "\n"
                  + " Found:\n" + _existingKbCommentFts);
        }
        // KbLabels: Type, Name, Color, CustomOrder and LastModified carry defaults; OwnerId does
        // not.
        final HashMap<String, TableInfo.Column> _columnsKbLabels = new HashMap<String, TableInfo.Column>(7);
        _columnsKbLabels.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("OwnerId", new TableInfo.Column("OwnerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("Color", new TableInfo.Column("Color", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("CustomOrder", new TableInfo.Column("CustomOrder", "INTEGER", true, 0, "2147483647", TableInfo.CREATED_FROM_ENTITY));
        _columnsKbLabels.put("LastModified", new TableInfo.Column("LastModified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKbLabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKbLabels = new HashSet<TableInfo.Index>(1);
        _indicesKbLabels.add(new TableInfo.Index("index_KbLabels_OwnerId_Id", false, Arrays.asList("OwnerId", "Id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoKbLabels = new TableInfo("KbLabels", _columnsKbLabels, _foreignKeysKbLabels, _indicesKbLabels);
        final TableInfo _existingKbLabels = TableInfo.read(_db, "KbLabels");
        if (!_infoKbLabels.equals(_existingKbLabels)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLabels(com.selnoza.supermemory.common.db.KbLabel).\n"
                  + " Expected:\n" + _infoKbLabels + "\n"
                  + " Found:\n" + _existingKbLabels);
        }
        final HashSet<String> _columnsKbLabelFts = new HashSet<String>(3);
        _columnsKbLabelFts.add("Id");
        _columnsKbLabelFts.add("Name");
        final FtsTableInfo _infoKbLabelFts = new FtsTableInfo("KbLabelFts", _columnsKbLabelFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");
        final FtsTableInfo _existingKbLabelFts = FtsTableInfo.read(_db, "KbLabelFts");
        if (!_infoKbLabelFts.equals(_existingKbLabelFts)) {
          return new RoomOpenHelper.ValidationResult(false, "KbLabelFts(com.selnoza.supermemory.common.db.KbLabelFts).\n"
                  + " Expected:\n" + _infoKbLabelFts + "\n"
                  + " Found:\n" + _existingKbLabelFts);
        }
        // XCManual: five columns. Topic and Content are nullable with a default of "''".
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
        final TableInfo _existingXCManual = TableInfo.read(_db, "XCManual");
        if (!_infoXCManual.equals(_existingXCManual)) {
          return new RoomOpenHelper.ValidationResult(false, "XCManual(com.selnoza.supermemory.common.db.XCManual).\n"
                  + " Expected:\n" + _infoXCManual + "\n"
                  + " Found:\n" + _existingXCManual);
        }
        // The manual search index covers Id, Topic and Content.
        final HashSet<String> _columnsXCManualFts = new HashSet<String>(4);
        _columnsXCManualFts.add("Id");
        _columnsXCManualFts.add("Topic");
        _columnsXCManualFts.add("Content");
        final FtsTableInfo _infoXCManualFts = new FtsTableInfo("XCManualFts", _columnsXCManualFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `XCManualFts` USING FTS4(`Id` INTEGER NOT NULL, `Topic` TEXT, `Content` TEXT, tokenize=icu, content=`XCManual`, order=DESC)");
        final FtsTableInfo _existingXCManualFts = FtsTableInfo.read(_db, "XCManualFts");
        if (!_infoXCManualFts.equals(_existingXCManualFts)) {
          return new RoomOpenHelper.ValidationResult(false, "XCManualFts(com.selnoza.supermemory.common.db.XCManualFts).\n"
                  + " Expected:\n" + _infoXCManualFts + "\n"
                  + " Found:\n" + _existingXCManualFts);
        }
        // PlanTasks: key position 1 is on Id only. NotificationUUID is nullable TEXT with no
        // default here, unlike the columns of the same name in KbCards and KbChecklistItems, which
        // default to "''".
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
        final HashSet<TableInfo.Index> _indicesPlanTasks = new HashSet<TableInfo.Index>(1);
        _indicesPlanTasks.add(new TableInfo.Index("index_PlanTasks_PlanId_Id", false, Arrays.asList("PlanId", "Id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPlanTasks = new TableInfo("PlanTasks", _columnsPlanTasks, _foreignKeysPlanTasks, _indicesPlanTasks);
        final TableInfo _existingPlanTasks = TableInfo.read(_db, "PlanTasks");
        if (!_infoPlanTasks.equals(_existingPlanTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanTasks(com.selnoza.supermemory.common.db.PlanTask).\n"
                  + " Expected:\n" + _infoPlanTasks + "\n"
                  + " Found:\n" + _existingPlanTasks);
        }
        // SyncCaches: UId is the key (position 1) even though SQLite assigns its values.
        // AUTOINCREMENT itself is not part of what TableInfo compares.
        final HashMap<String, TableInfo.Column> _columnsSyncCaches = new HashMap<String, TableInfo.Column>(5);
        _columnsSyncCaches.put("UId", new TableInfo.Column("UId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RType", new TableInfo.Column("RType", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RId", new TableInfo.Column("RId", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RIdString", new TableInfo.Column("RIdString", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncCaches.put("RAction", new TableInfo.Column("RAction", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncCaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncCaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncCaches = new TableInfo("SyncCaches", _columnsSyncCaches, _foreignKeysSyncCaches, _indicesSyncCaches);
        final TableInfo _existingSyncCaches = TableInfo.read(_db, "SyncCaches");
        if (!_infoSyncCaches.equals(_existingSyncCaches)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncCaches(com.selnoza.supermemory.common.db.SyncCache).\n"
                  + " Expected:\n" + _infoSyncCaches + "\n"
                  + " Found:\n" + _existingSyncCaches);
        }
        // Reached only when every one of the thirty checks matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dd241d1c1d350ba2def3305713218c72", "04c2bef3a141e94ba0e9d1d151dc8447");
    // Opens the file named in the configuration with the callback built above; Room passes a null
    // name for an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder and decides which SQLite implementation is used; this
    // class supplies only the callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells Room which tables exist, so observers of queries can be notified when those tables
   * change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Maps each search index to its content table. A query that reads only XCIconFts is then also
    // tied to XCIcons, so writes to XCIcons, which reach the index only through triggers, still
    // notify that query's observers. Nine entries, matching the capacity.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(9);
    _shadowTablesMap.put("XCIconFts", "XCIcons");
    _shadowTablesMap.put("KbKanbanFts", "KbKanbans");
    _shadowTablesMap.put("KbListFts", "KbLists");
    _shadowTablesMap.put("KbCardFts", "KbCards");
    _shadowTablesMap.put("KbChecklistFts", "KbChecklists");
    _shadowTablesMap.put("KbChecklistItemFts", "KbChecklistItems");
    _shadowTablesMap.put("KbCommentFts", "KbComments");
    _shadowTablesMap.put("KbLabelFts", "KbLabels");
    _shadowTablesMap.put("XCManualFts", "XCManual");
    // No database views are defined, so the view map is empty.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All thirty table names, in the same order as in dropAllTables. An observer that names a
    // table left out of this list is rejected by the tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Plans","PlanEntries","PlanCategories","PopCategories","Pops","PopRecurs","Deletions","Generals","FocusRecords","Periods","XCIcons","XCIconFts","KbKanbans","KbKanbanFts","KbLists","KbListFts","KbCards","KbCardFts","KbChecklists","KbChecklistFts","KbChecklistItems","KbChecklistItemFts","KbComments","KbCommentFts","KbLabels","KbLabelFts","XCManual","XCManualFts","PlanTasks","SyncCaches");
  }

  /**
   * Empties every table but keeps the schema. It refuses the main thread, runs all the deletes in
   * one transaction, then checkpoints the write-ahead log and vacuums to reclaim space.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Gets the writable connection once; every statement below, including the checkpoint and
    // VACUUM, runs on it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods, so if the caller is already inside a
      // transaction these deletes join it.
      super.beginTransaction();
      // For the nine searched tables, deleting content rows fires their BEFORE DELETE triggers and
      // drops index entries row by row; each index is then also cleared directly by its own
      // DELETE.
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
      // DELETE does not reset the AUTOINCREMENT bookkeeping, so after clearing, the next
      // SyncCaches row still gets a UId above the highest one ever used.
      _db.execSQL("DELETE FROM `SyncCaches`");
      // Marks success only after all thirty deletes. If any of them throws, endTransaction rolls
      // everything back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed before the cleanup below.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's own outer
      // transaction is still open; in that case the freed space is not reclaimed here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the twenty-one DAO interfaces to the type converter classes its implementation
   * needs. Room uses the map when the database is initialized to check that the converters
   * registered on the builder cover them.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlanDao.class, PlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanEntryDao.class, PlanEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanCategoryDao.class, PlanCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanTaskDao.class, PlanTaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PopDao.class, PopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PopRecurDao.class, PopRecurDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeneralDao.class, GeneralDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbKanbanDao.class, KbKanbanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbListDao.class, KbListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FocusRecordDao.class, FocusRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncCacheDao.class, SyncCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeletionDao.class, DeletionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PeriodDao.class, PeriodDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(XCIconDao.class, XCIconDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbCardDao.class, KbCardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbChecklistDao.class, KbChecklistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbChecklistItemDao.class, KbChecklistItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbCommentDao.class, KbCommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KbLabelDao.class, KbLabelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(XCManualDao.class, XCManualDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanDraftDao.class, PlanDraftDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec object, so the set is empty and Room has nothing to instantiate
   * or to require from the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * The spec map that Room passes in goes unused, because no listed migration takes a spec.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns forty-one migration objects. Room indexes them by the start and end versions each
    // one declares, not by their position here, and chains them to get from the file's version to
    // the current one. Arrays.asList gives a fixed-size list, so callers cannot add or remove
    // entries.
    return Arrays.asList(new AutoMigration1(),
        new AutoMigration2(),
        new AutoMigration3(),
        new TemplateManager(),
        new AutoMigration5(),
        new AutoMigration6(),
        new AutoMigration7(),
        new AutoMigration8(),
        new AutoMigration9(),
        new AppSettings(),
        new AutoMigration11(),
        new AutoMigration12(),
        new AutoMigration13(),
        new AutoMigration14(),
        new AutoMigration15(),
        new ConfirmDialogs(),
        new AutoMigration17(),
        new AutoMigration18(),
        new AutoMigration19(),
        new AutoMigration20(),
        new AutoMigration21(),
        new AutoMigration22(),
        new AutoMigration23(),
        new AutoMigration24(),
        new AutoMigration25(),
        new AutoMigration26(),
        new AutoMigration27(),
        new AutoMigration28(),
        new AutoMigration29(),
        new AutoMigration30(),
        new CategoryManager(),
        new AutoMigration32(),
        new AutoMigration33(),
        new AutoMigration34(),
        new AutoMigration35(),
        new AutoMigration36(),
        new AutoMigration37(),
        new AutoMigration38(),
        new AutoMigration39(),
        new AutoMigration40(),
        new AutoMigration41());
  }

  /**
   * Double-checked lazy creation. The unlocked read returns the cached DAO on every call after the
   * first; only a caller that sees null takes the lock, and the second null check inside stops two
   * racing threads from each building an instance.
   */
  @Override
  public PlanDao planDao() {
    if (_planDao != null) {
      return _planDao;
    } else {
      // Locks on the database object itself, which every accessor below shares, so two threads
      // asking for different DAOs at the same moment briefly wait on each other.
      synchronized(this) {
        if(_planDao == null) {
          // The DAO receives this database and runs its queries through it. It is built at most
          // once per database object.
          _planDao = new PlanDao_Impl(this);
        }
        // Returned inside the lock, so a thread that lost the race gets the instance the winner
        // stored.
        return _planDao;
      }
    }
  }

  /**
   * Same pattern for PlanEntryDao. Each accessor guards only its own field, so creating one DAO
   * never creates another.
   */
  @Override
  public PlanEntryDao planEntryDao() {
    if (_planEntryDao != null) {
      return _planEntryDao;
    } else {
      synchronized(this) {
        if(_planEntryDao == null) {
          _planEntryDao = new PlanEntryDao_Impl(this);
        }
        return _planEntryDao;
      }
    }
  }

  /**
   * PlanCategoryDao: created on first request, then reused for the life of this database object.
   */
  @Override
  public PlanCategoryDao planCategoryDao() {
    if (_planCategoryDao != null) {
      return _planCategoryDao;
    } else {
      synchronized(this) {
        if(_planCategoryDao == null) {
          _planCategoryDao = new PlanCategoryDao_Impl(this);
        }
        return _planCategoryDao;
      }
    }
  }

  /**
   * PlanTaskDao: the unlocked check reads a volatile field, which guarantees that a thread seeing
   * a non-null value also sees the fully constructed DAO.
   */
  @Override
  public PlanTaskDao planTaskDao() {
    if (_planTaskDao != null) {
      return _planTaskDao;
    } else {
      synchronized(this) {
        if(_planTaskDao == null) {
          _planTaskDao = new PlanTaskDao_Impl(this);
        }
        return _planTaskDao;
      }
    }
  }

  /**
   * PopDao follows the same lock-then-recheck steps. Without the inner check, two threads that
   * both saw null would each build an instance and one would overwrite the other.
   */
  @Override
  public PopDao popDao() {
    if (_popDao != null) {
      return _popDao;
    } else {
      synchronized(this) {
        if(_popDao == null) {
          _popDao = new PopDao_Impl(this);
        }
        return _popDao;
      }
    }
  }

  /**
   * PopRecurDao: built lazily and cached in _popRecurDao.
   */
  @Override
  public PopRecurDao popRecurDao() {
    if (_popRecurDao != null) {
      return _popRecurDao;
    } else {
      synchronized(this) {
        if(_popRecurDao == null) {
          _popRecurDao = new PopRecurDao_Impl(this);
        }
        return _popRecurDao;
      }
    }
  }

  /**
   * GeneralDao: same double-checked creation under the shared lock.
   */
  @Override
  public GeneralDao generalDao() {
    if (_generalDao != null) {
      return _generalDao;
    } else {
      synchronized(this) {
        if(_generalDao == null) {
          _generalDao = new GeneralDao_Impl(this);
        }
        return _generalDao;
      }
    }
  }

  /**
   * KbKanbanDao: the first call builds it under the shared lock; later calls skip the lock
   * entirely.
   */
  @Override
  public KbKanbanDao kbKanbanDao() {
    if (_kbKanbanDao != null) {
      return _kbKanbanDao;
    } else {
      synchronized(this) {
        if(_kbKanbanDao == null) {
          _kbKanbanDao = new KbKanbanDao_Impl(this);
        }
        return _kbKanbanDao;
      }
    }
  }

  /**
   * KbListDao: one instance per database object.
   */
  @Override
  public KbListDao kbListDao() {
    if (_kbListDao != null) {
      return _kbListDao;
    } else {
      synchronized(this) {
        if(_kbListDao == null) {
          _kbListDao = new KbListDao_Impl(this);
        }
        return _kbListDao;
      }
    }
  }

  /**
   * FocusRecordDao: created on demand by the same pattern.
   */
  @Override
  public FocusRecordDao focusRecordDao() {
    if (_focusRecordDao != null) {
      return _focusRecordDao;
    } else {
      synchronized(this) {
        if(_focusRecordDao == null) {
          _focusRecordDao = new FocusRecordDao_Impl(this);
        }
        return _focusRecordDao;
      }
    }
  }

  /**
   * SyncCacheDao: created lazily. Nothing in this class ever clears the field, so the cached
   * instance stays for as long as this database object exists.
   */
  @Override
  public SyncCacheDao syncCacheDao() {
    if (_syncCacheDao != null) {
      return _syncCacheDao;
    } else {
      synchronized(this) {
        if(_syncCacheDao == null) {
          _syncCacheDao = new SyncCacheDao_Impl(this);
        }
        return _syncCacheDao;
      }
    }
  }

  /**
   * DeletionDao: same lazy, locked creation.
   */
  @Override
  public DeletionDao deletionDao() {
    if (_deletionDao != null) {
      return _deletionDao;
    } else {
      synchronized(this) {
        if(_deletionDao == null) {
          _deletionDao = new DeletionDao_Impl(this);
        }
        return _deletionDao;
      }
    }
  }

  /**
   * PeriodDao: cached after its first construction.
   */
  @Override
  public PeriodDao periodDao() {
    if (_periodDao != null) {
      return _periodDao;
    } else {
      synchronized(this) {
        if(_periodDao == null) {
          _periodDao = new PeriodDao_Impl(this);
        }
        return _periodDao;
      }
    }
  }

  /**
   * XCIconDao: built once, with this database as its connection source.
   */
  @Override
  public XCIconDao xcIconDao() {
    if (_xcIconDao != null) {
      return _xcIconDao;
    } else {
      synchronized(this) {
        if(_xcIconDao == null) {
          _xcIconDao = new XCIconDao_Impl(this);
        }
        return _xcIconDao;
      }
    }
  }

  /**
   * KbCardDao: same double-checked pattern.
   */
  @Override
  public KbCardDao kbCardDao() {
    if (_kbCardDao != null) {
      return _kbCardDao;
    } else {
      synchronized(this) {
        if(_kbCardDao == null) {
          _kbCardDao = new KbCardDao_Impl(this);
        }
        return _kbCardDao;
      }
    }
  }

  /**
   * KbChecklistDao: lazily created and then reused.
   */
  @Override
  public KbChecklistDao kbChecklistDao() {
    if (_kbChecklistDao != null) {
      return _kbChecklistDao;
    } else {
      synchronized(this) {
        if(_kbChecklistDao == null) {
          _kbChecklistDao = new KbChecklistDao_Impl(this);
        }
        return _kbChecklistDao;
      }
    }
  }

  /**
   * KbChecklistItemDao: same lazy, locked creation.
   */
  @Override
  public KbChecklistItemDao kbChecklistItemDao() {
    if (_kbChecklistItemDao != null) {
      return _kbChecklistItemDao;
    } else {
      synchronized(this) {
        if(_kbChecklistItemDao == null) {
          _kbChecklistItemDao = new KbChecklistItemDao_Impl(this);
        }
        return _kbChecklistItemDao;
      }
    }
  }

  /**
   * KbCommentDao: built on the first call and cached afterwards.
   */
  @Override
  public KbCommentDao kbCommentDao() {
    if (_kbCommentDao != null) {
      return _kbCommentDao;
    } else {
      synchronized(this) {
        if(_kbCommentDao == null) {
          _kbCommentDao = new KbCommentDao_Impl(this);
        }
        return _kbCommentDao;
      }
    }
  }

  /**
   * KbLabelDao: same pattern; a null field means it has not been requested yet.
   */
  @Override
  public KbLabelDao kbLabelDao() {
    if (_kbLabelDao != null) {
      return _kbLabelDao;
    } else {
      synchronized(this) {
        if(_kbLabelDao == null) {
          _kbLabelDao = new KbLabelDao_Impl(this);
        }
        return _kbLabelDao;
      }
    }
  }

  /**
   * XCManualDao: lazily created under the shared lock.
   */
  @Override
  public XCManualDao xcManualDao() {
    if (_xcManualDao != null) {
      return _xcManualDao;
    } else {
      synchronized(this) {
        if(_xcManualDao == null) {
          _xcManualDao = new XCManualDao_Impl(this);
        }
        return _xcManualDao;
      }
    }
  }

  /**
   * PlanDraftDao: created on the first call and then reused, like every other DAO here.
   */
  @Override
  public PlanDraftDao planDraftDao() {
    if (_planDraftDao != null) {
      return _planDraftDao;
    } else {
      synchronized(this) {
        if(_planDraftDao == null) {
          _planDraftDao = new PlanDraftDao_Impl(this);
        }
        return _planDraftDao;
      }
    }
  }
}
