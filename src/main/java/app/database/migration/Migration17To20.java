/*
 * Upgrades a Room database from schema version 17 to 20. It creates five tables: image keepers,
 * plus logs and reminders for both kanban cards and checklist items. It then rebuilds KbCards,
 * KbChecklistItems and SyncCaches. Each rebuild runs in a fixed order: create a _new_ table, copy
 * the old rows, drop the old table, rename the new one, then recreate indexes. Columns missing
 * from an old table are filled from the defaults declared on its replacement.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration17To20 extends Migration {

    /**
     * Room applies this step only to a database at version 17 being opened at a version reachable
     * through 20.
     */
    public Migration17To20() { super(17, 20); }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The primary key spans (Type, Id, Name), so the same triple can be stored only once. One
        // Type and Id pair can still hold many rows that differ by Name.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");

        // KbCardLogs has the same ten columns as HabitLogs, with KbCardId in place of HabitId.
        // None has a default, so every insert must supply all ten.
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
        // KbCardId leads this index, so one card's logs are read in TargetDate order, with Id
        // breaking ties.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");

        // KbCardReminders has the same eight columns as HabitReminders, keyed to a card through
        // KbCardId. No foreign key ties it to KbCards.
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");

        // KbChecklistItemLogs repeats the log layout for checklist items, linked only by the
        // KbChecklistItemId value.
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");

        // KbChecklistItemReminders repeats the reminder layout for checklist items, with the same
        // (owner id, RemindTime) index created below.
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");

        // Rebuild KbCards with the recurrence and archive columns, then recreate its indexes
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy names 26 columns, including AlarmId and DoneDate, which Migration11To15 adds,
        // so the old table must have them. The other eight columns are left out, so every copied
        // card gets their defaults: DtStart, DtEnd, LastDate, Duration and Archived get 0, RDate
        // and ExDate get '', and InstanceCount gets 1.
        database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate` FROM `KbCards`");
        // Dropping first frees the name KbCards for the rename. It also removes the old table's
        // indexes, which are rebuilt after the rename.
        database.execSQL("DROP TABLE `KbCards`");
        database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // (ListId, CustomOrder, Id) lets the cards in one list be read in their custom order
        // straight from the index.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");

        // Checklist items get the same rebuild. Status defaults to 1 here rather than 0 as on
        // KbCards, but the copy below carries existing Status values, so the default affects only
        // later inserts.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // This copy names 18 columns. The same eight recurrence and archive columns as on KbCards
        // take their defaults, so each existing item starts with InstanceCount 1 and Archived 0.
        database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate` FROM `KbChecklistItems`");
        // Dropping before the rename is required for the same reason as with KbCards. The six
        // indexes are recreated afterwards.
        database.execSQL("DROP TABLE `KbChecklistItems`");
        database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // KanbanId leads this five-column index, so a query filtering on any leading prefix, such
        // as KanbanId and ListId, can use it.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

        // Rebuild SyncCaches with RIdString as a TEXT column
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
        // Copying UId keeps every queued entry's id. RIdString now has TEXT affinity, so SQLite
        // converts integers written by the old INTEGER column to text as they are inserted; for
        // example, 42 becomes '42'.
        database.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");
        database.execSQL("DROP TABLE `SyncCaches`");
        // SyncCaches has no secondary indexes, so nothing needs recreating after the rename.
        database.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
    }
}
