/*
 * Moves a Room database from schema version 14 straight to version 17 in a single migration. It
 * first creates four FTS4 full-text tables that index text columns of existing tables, then
 * rebuilds thirteen tables with the same copy-and-swap steps: create `_new_X` with the target
 * column definitions, copy every row column by column, drop the old table, rename the copy, and
 * recreate its indexes. Each table's steps must stay in that order, because dropping before the
 * copy would lose its rows. When all tables have their final shape, the database is passed to the
 * auto-migration spec's onPostMigrate so that its work sees the finished schema.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room matches a migration to a database by its start and end versions, so this class is used when
 * the stored version is 14 and the target is 17. It replaces the steps in between rather than
 * running them in sequence.
 */
public final class Migration14To17 extends Migration {
    /**
     * Created once per migration object; migrate calls its onPostMigrate as the very last step,
     * after every table below has been rebuilt and re-indexed.
     */
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_17();

    public Migration14To17() {
        // Sets startVersion to 14 and endVersion to 17, the pair Room reads when it looks for a
        // path from the stored version to the target one.
        super(14, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // content= makes this an external-content FTS4 table: it stores only the full-text index
        // and reads the `Name` text from `HabitCategories` by name. The link still holds after
        // that table is dropped and rebuilt below, because the rebuilt table ends up with the same
        // name. tokenize=icu splits words with ICU rules, which also break text that has no spaces
        // between words, and order=DESC returns matches in descending docid order by default. IF
        // NOT EXISTS makes a repeated run of this statement harmless.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        // Title and Desc are NOT NULL here, as they are in the rebuilt `Habits` table, whereas the
        // two Plan FTS tables below allow NULL, as `Plans.Title`, `Plans.Description` and
        // `PlanTasks.Comment` do.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");

        // Plans
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `_new_Plans` (" +
                        "`Id` INTEGER NOT NULL, " +
                        "`Category` INTEGER NOT NULL, " +
                        "`Title` TEXT, " +
                        "`EntryTotalNumber` INTEGER NOT NULL, " +
                        "`EntryDoneNumber` INTEGER NOT NULL, " +
                        "`NotifyEnabled` INTEGER NOT NULL, " +
                        "`NextEventDateTime` INTEGER NOT NULL, " +
                        "`Description` TEXT, " +
                        "`ImageCount` INTEGER NOT NULL, " +
                        "`TimeConsumed` INTEGER NOT NULL, " +
                        "`LastModified` INTEGER NOT NULL, " +
                        "`AverageRate` INTEGER NOT NULL DEFAULT 0, " +
                        "`Material` TEXT DEFAULT '', " +
                        "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                        "PRIMARY KEY(`Id`))");
        // Both column lists name the same fields in the same order, and each SELECT value fills
        // the INSERT column at the same position. If two entries are swapped in one list, data
        // lands in the wrong column without any error. The old `Plans` table must already have
        // every listed column, or the statement fails and the whole upgrade rolls back. A NULL in
        // any column that is NOT NULL in the new table, such as `TimeConsumed`, also aborts the
        // copy.
        db.execSQL(
                "INSERT INTO `_new_Plans` (" +
                        "`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`," +
                        "`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`," +
                        "`AverageRate`,`Material`,`CustomOrder`) " +
                        "SELECT " +
                        "`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`," +
                        "`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`," +
                        "`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // The copy is complete at this point, so the old table can go. It has to be dropped before
        // the rename, because the name `Plans` must be free for `_new_Plans` to take it. Dropping
        // it also drops its old indexes, which is why they are recreated below.
        db.execSQL("DROP TABLE `Plans`");
        db.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // 添加必要的索引
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        // Serves listing plans by `CustomOrder` and then `Id`. The column default 2147483647 is
        // the largest 32-bit signed int, so a later insert that omits `CustomOrder` sorts after
        // every explicitly ordered plan in ascending order. The rows copied above keep their
        // stored values.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");

        // KbKanbans
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, " +
                "`Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, " +
                "`Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, " +
                "`EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', " +
                "`FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, " +
                "`Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', " +
                "PRIMARY KEY(`Id`))");

        // Copies all eighteen columns, so the DEFAULT clauses in the new table only affect rows
        // inserted after the migration. For example, a new kanban inserted without `Archived` gets
        // 0.
        db.execSQL(
        "INSERT INTO `_new_KbKanbans` (" +
                "`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`," +
                "`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID`) " +
                "SELECT " +
                "`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`," +
                "`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`");

        // The same drop-then-rename swap as for `Plans`. Every rebuilt table repeats it, so the
        // rule about dropping only after the copy applies to each one.
        db.execSQL("DROP TABLE `KbKanbans`");
        db.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        // These indexes were lost when the old table was dropped, so they are recreated on the
        // renamed table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");

        // KbLists
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, " +
                "`BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        // `Status` defaults to 1 in this table but to 0 in `KbKanbans` and `KbCards`, so code that
        // inserts rows without a status gets different starting values per table. The copied rows
        // keep their own values.
        db.execSQL(
        "INSERT INTO `_new_KbLists` (" +
                "`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`," +
                "`LastModified`,`Status`) " +
                "SELECT " +
                "`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`," +
                "`LastModified`,`Status` FROM `KbLists`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbLists`");
        db.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        // Serves fetching the lists of one kanban. `KanbanId` is the leading column, so a lookup
        // by kanban alone can use this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");

        // KbCards
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', " +
                "`FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, " +
                "`HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, " +
                "`ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, " +
                "`StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, " +
                "`RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', " +
                "`EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, " +
                "`DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // There are twenty-six columns on each side. When a column is added to the entity, it has
        // to be added to the CREATE statement, to this INSERT list and to this SELECT list at the
        // matching position, unless it is left out of both lists so that its DEFAULT fills old
        // rows.
        db.execSQL(
        "INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`," +
                "`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`," +
                "`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`," +
                "`AlarmId`,`DoneDate`) " +
                "SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`," +
                "`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`," +
                "`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`," +
                "`AlarmId`,`DoneDate` FROM `KbCards`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbCards`");
        db.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        // Leading with `RemindTime` lets a range query on reminder times use this index.
        // `DoneDate` gets the same treatment in the next index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // Matches loading the cards of one list in custom order: equality on `ListId`, then rows
        // already sorted by `CustomOrder`, with `Id` breaking ties.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");

        // KbChecklists
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', " +
                "`ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Ten columns are copied one to one. `Priority` and the two item counters keep their
        // stored values, and the 0 defaults apply only to new rows.
        db.execSQL(
        "INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`," +
                "`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) " +
                "SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`," +
                "`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbChecklists`");
        db.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Serves loading the checklists of one card in custom order, in the same way that the
        // `KbCards` index serves the cards of one list.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");

        // KbChecklistItems
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, " +
                "`Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', " +
                "`EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`Id`))");
        // Eighteen columns are copied in matching order. As in `KbLists`, `Status` defaults to 1
        // here, unlike `KbCards`.
        db.execSQL(
        "INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`," +
                "`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate`) " +
                "SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`," +
                "`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate` FROM `KbChecklistItems`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbChecklistItems`");
        db.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // The column order mirrors the hierarchy kanban, list, card, checklist, so a query fixing
        // only a leading prefix, such as `KanbanId` alone, can still use this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

        // KbComments
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', " +
                "`Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Eight columns are copied. `Content` is the only text column and stays nullable, with an
        // empty-string default for new rows.
        db.execSQL(
        "INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`," +
                "`Priority`,`LastModified`) " +
                "SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbComments`");
        db.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        // Comments can be looked up by kanban alone, by card alone, or along the full hierarchy,
        // so each access path gets its own index below.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");

        // KbLabels
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, " +
                "`Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`Id`))");
        // `OwnerId` and `Type` are copied as stored. The new table has no foreign-key constraint
        // on `OwnerId`.
        db.execSQL(
        "INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`," +
                "`CustomOrder`,`LastModified`) " +
                "SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `KbLabels`");
        db.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");

        // PlanTasks
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, " +
                "`DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, " +
                "`EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, " +
                "`NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, " +
                "`NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, " +
                "`MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, " +
                "PRIMARY KEY(`Id`))");
        // Apart from `Material`, `Rate` and `MillisecondsUsed`, the NOT NULL columns here have no
        // default, so every later insert must supply them. An old row holding NULL in one of them,
        // such as `NotifyLater`, would make this copy fail.
        db.execSQL(
        "INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`," +
                "`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`," +
                "`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) " +
                "SELECT `Id`,`PlanId`,`DateTime`,`Comment`,`Material`," +
                "`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`," +
                "`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`");
        // Drop then rename, as above. `PlanTaskFts` keeps pointing at the name `PlanTasks`, which
        // the rebuilt table takes back.
        db.execSQL("DROP TABLE `PlanTasks`");
        db.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // Unlike the other composites, this one ends in `DateTime` rather than `Id`, which serves
        // reading a plan's tasks in date order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");

        // HabitCategories
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, " +
                "`Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, " +
                "PRIMARY KEY(`Id`))");
        // Every column is NOT NULL with no default, so old rows must hold a value in all five, and
        // later inserts must supply each one.
        db.execSQL(
        "INSERT INTO `_new_HabitCategories` (`Id`,`Name`,`Color`,`CustomOrder`," +
                "`LastModified`) " +
                "SELECT `Id`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `HabitCategories`");
        // Drop then rename, as above. `HabitCategoryFts` reads `Name` from this table by name, so
        // it resolves to the rebuilt table.
        db.execSQL("DROP TABLE `HabitCategories`");
        db.execSQL("ALTER TABLE `_new_HabitCategories` RENAME TO `HabitCategories`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");

        // Habits
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, " +
                "`ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, " +
                "`DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, " +
                "`Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, " +
                "`ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, " +
                "`Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, " +
                "`DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, " +
                "`CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, " +
                "`SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, " +
                "`CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Twenty-six columns are copied. The recurrence text columns `RRule`, `RDate`, `ExDate`
        // and `ExRule` are NOT NULL here, so an old row with NULL in any of them aborts the copy
        // rather than being converted.
        db.execSQL(
        "INSERT INTO `_new_Habits` (`Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`," +
                "`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`," +
                "`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`," +
                "`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified`) " +
                "SELECT `Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`," +
                "`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`," +
                "`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`," +
                "`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified` FROM `Habits`");
        // Drop then rename, as above. `HabitFts` reads `Title` and `Desc` from the rebuilt table.
        db.execSQL("DROP TABLE `Habits`");
        db.execSQL("ALTER TABLE `_new_Habits` RENAME TO `Habits`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");

        // HabitReminders
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, " +
                "`RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, " +
                "`ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, " +
                "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Eight columns are copied. All are NOT NULL with no default, including
        // `NotificationUuid`.
        db.execSQL(
        "INSERT INTO `_new_HabitReminders` (`Id`,`HabitId`,`RemindTime`,`AlarmId`," +
                "`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) " +
                "SELECT `Id`,`HabitId`,`RemindTime`,`AlarmId`," +
                "`EventId`,`ReminderId`,`NotificationUuid`,`LastModified` FROM `HabitReminders`");
        // Drop then rename, as above.
        db.execSQL("DROP TABLE `HabitReminders`");
        db.execSQL("ALTER TABLE `_new_HabitReminders` RENAME TO `HabitReminders`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Serves reading one habit's reminders ordered by time, with `HabitId` as the equality
        // prefix and `RemindTime` as the sort column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

        // HabitLogs
        db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_new_HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, " +
                "`Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, " +
                "`ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, " +
                "`Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Ten columns are copied as stored. `Archived` and `Status` are NOT NULL here with no
        // default, so an old row with NULL in either of them aborts the copy.
        db.execSQL(
        "INSERT INTO `_new_HabitLogs` (`Id`,`HabitId`,`Archived`,`Status`,`TargetDate`," +
                "`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) " +
                "SELECT `Id`,`HabitId`,`Archived`,`Status`,`TargetDate`," +
                "`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified` FROM `HabitLogs`");
        // Drop then rename, as above. This is the last table swap before the post-migration hook.
        db.execSQL("DROP TABLE `HabitLogs`");
        db.execSQL("ALTER TABLE `_new_HabitLogs` RENAME TO `HabitLogs`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // Serves reading one habit's log entries by target date, with `Id` as a tie-break for
        // entries on the same date.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");

        // Runs only after every table and index above exists in its final form, and within the
        // same migrate call, so a failure here also rolls back the upgrade.
        autoMigrationSpec.onPostMigrate(db);
    }

}
