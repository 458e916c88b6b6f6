/*
 * Upgrades the Room-managed SQLite schema from version 13 to version 20 in one migrate call that
 * runs a fixed sequence of SQL statements and reads nothing back. It first creates the habit,
 * habit log and reminder, image keeper, card and checklist-item log and reminder tables with their
 * indexes, plus several FTS4 full-text tables. It then rebuilds Plans, the Kb tables, PlanTasks
 * and SyncCaches by copying rows into a `_new_` table, dropping the old table and renaming the
 * copy. Indexes are recreated after each rename, and the two full-text tables whose content tables
 * are rebuilt are refilled with the FTS4 'rebuild' command once those tables are final.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds no state, so every call to migrate runs the same statements against the database Room
 * passes in, and the result depends only on what the version 13 schema already contains.
 */
public final class DatabaseMigration13To20 extends Migration {
    public DatabaseMigration13To20() {
        // Start version 13 and end version 20 let Room take a version 13 database to 20 with this
        // single migration when it is registered with the database builder.
        super(13, 20);
    }

    /**
     * After this returns, Room compares the resulting tables and indexes with what its entity
     * definitions expect. Column types, NOT NULL flags, defaults and index names written here must
     * therefore match those entities exactly, or opening the database fails. Any execSQL that
     * throws, for example a SELECT naming a column the old table lacks, propagates out of migrate
     * and the upgrade stops there.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 建立习惯行为类别表
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, " +
                "`CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // CREATE TABLE IF NOT EXISTS is a no-op when the table already exists, so an existing
        // table keeps its old definition rather than taking this one. Index names follow the
        // index_<Table>_<Columns> pattern, and Room checks them by name.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // Ordering by CustomOrder and then Id gives a total order: Id breaks ties between rows
        // that share the same CustomOrder.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // 建立习惯类别全文检索表
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', " +
                "tokenize=icu, content=`HabitCategories`, order=DESC)");
        // 建立习惯表
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` " +
                "(`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, " +
                "`Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, " +
                "`Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, " +
                "`IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, " +
                "`DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, " +
                "`FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, " +
                "`FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // The external-content FTS4 table created just above stores only the full-text index and
        // reads Name from HabitCategories by rowid. Id is an INTEGER primary key, which makes it
        // the rowid, so FTS docids equal category Ids. No rebuild is issued for it, and a newly
        // created HabitCategories has no rows to index. tokenize=icu selects the ICU tokenizer for
        // word breaking, and order=DESC tunes the table for results returned in descending docid
        // order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        // Together, the (CustomOrder, Id) and (LastModified, Id) indexes give two ordered scans
        // over habits, one by custom order and one by modification time, each tie-broken by Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // 建立习惯全文检索表
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, " +
                "`Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        // 建立习惯提醒表
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, " +
                "`AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, " +
                "`NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // HabitFts, created above, indexes Title and Desc of Habits. Its column names must equal
        // the Habits column names, because an external-content FTS4 table fetches values from the
        // content table by those names. Desc is an SQL keyword, which is why it is backtick-quoted
        // in every statement.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // The (HabitId, RemindTime) index keeps each habit's reminders together and sorted by
        // time, so a lookup by HabitId can read them in order without a separate sort. The schema
        // declares no foreign keys, so deleting a habit row does not remove its reminders.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        // 建立习惯日志表
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, " +
                "`Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, " +
                "`SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, " +
                "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // HabitLogs has the same columns as KbCardLogs and KbChecklistItemLogs below, except for
        // the owner column: HabitId, KbCardId or KbChecklistItemId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // Within one HabitId, logs are ordered by TargetDate, and Id orders several logs that fall
        // on the same date.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // 建立计划全文检索表
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', " +
                "`Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        // 建立计划任务全文检索表
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, " +
                "`Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        // 建立图片保留表
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        // The primary key is the triple (Type, Id, Name), so one Id may have several rows as long
        // as Type or Name differs. Inserting an existing triple fails with a constraint error
        // unless the insert uses a conflict clause. LastModified has DEFAULT 0 here, so inserts
        // that omit it store 0.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
        // 建立卡片记录表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, " +
                "`Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, " +
                "`SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // KbCardLogs mirrors HabitLogs, with KbCardId as the owning row.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
        // The logs of one card are ordered by TargetDate, with Id as the tie-breaker.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");
        // 建立卡片提醒表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, " +
                "`RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, " +
                "`NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // KbCardReminders has the same layout as HabitReminders, keyed to a card through KbCardId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
        // A lookup by KbCardId returns that card's reminders already ordered by RemindTime.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");
        // 建立任务项目记录表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, " +
                "`Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, " +
                "`Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, " +
                "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // KbChecklistItemLogs repeats the log layout, with KbChecklistItemId as the owner.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");
        // 建立任务项目提醒表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, " +
                "`RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, " +
                "`NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // KbChecklistItemReminders repeats the reminder layout, with KbChecklistItemId as the
        // owner.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
        // As with the other reminder tables, rows for one checklist item come back ordered by
        // RemindTime.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");

        // 更新计划表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, " +
                "`Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, " +
                "`NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, " +
                "`ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, " +
                "`AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "PRIMARY KEY(`Id`))");
        // SQLite's ALTER TABLE cannot change an existing column's NOT NULL flag or default, so the
        // new definition only takes effect by copying rows into a fresh table. The SELECT names
        // all fourteen columns, including AverageRate, Material and CustomOrder, so the old Plans
        // must already have each one; a missing column makes the statement fail. An explicit NULL
        // copied into a NOT NULL column such as AverageRate is rejected, because DEFAULT applies
        // only when a column is left out of the INSERT.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`," +
                "`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`," +
                "`AverageRate`,`Material`,`CustomOrder`) " +
                "SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`," +
                "`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`," +
                "`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // Copying Id keeps every row's rowid, since the INTEGER primary key column is the rowid,
        // so PlanFts docids and stored plan Ids still match after the swap. The drop must follow
        // the copy: dropping first would lose the rows, and renaming before dropping would clash
        // with the existing Plans.
        database.execSQL("DROP TABLE `Plans`");
        // After the rename, the table has the name that the entity and PlanFts's content option
        // both refer to.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // Dropping Plans also dropped its indexes, so all five are created again on the renamed
        // table; IF NOT EXISTS finds nothing to skip.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // Inserting 'rebuild' into the FTS table's hidden column of the same name makes FTS4
        // discard its index and re-read every row of the content table. Existing plans thus become
        // searchable by Title and Description. PlanFts was created earlier in this method, before
        // Plans was rebuilt; as an external-content table it holds no copy of the text, so only
        // its index needs rebuilding, and that runs once Plans exists again under its final name.
        database.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");

        // 更新看板表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, " +
                "`TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', " +
                "`Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, " +
                "`Archived` INTEGER NOT NULL DEFAULT 0, " +
                "`StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, " +
                "`BoardDrawableName` TEXT DEFAULT '', " +
                "`FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, " +
                "`RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', " +
                "`EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', " +
                "PRIMARY KEY(`Id`))");
        // All eighteen columns of the new KbKanbans are copied, so the defaults in its definition
        // affect only later inserts that omit a column. For example, CustomOrder defaults to
        // 2147483647 (Integer.MAX_VALUE), so a kanban inserted without an order sorts after every
        // other in ascending CustomOrder.
        database.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`," +
                "`Description`,`Status`,`Archived`," +
                "`StartDate`,`EndDate`,`BoardDrawableName`," +
                "`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`," +
                "`EventId`,`ReminderId`,`CustomOrder`," +
                "`LastModified`,`NotificationUUID`) " +
                "SELECT `Id`,`TemplateType`,`Name`," +
                "`Description`,`Status`,`Archived`," +
                "`StartDate`,`EndDate`,`BoardDrawableName`," +
                "`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`," +
                "`EventId`,`ReminderId`,`CustomOrder`," +
                "`LastModified`,`NotificationUUID` FROM `KbKanbans`");
        // The drop is placed after the copy and before the rename, as with Plans, so no rows are
        // lost and the name is free for the new table.
        database.execSQL("DROP TABLE `KbKanbans`");
        database.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");

        // 更新看板栏表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', " +
                "`HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, " +
                "`HeadImageRscName` TEXT DEFAULT '', " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        // All nine KbLists columns are copied. Status defaults to 1 rather than 0, and that
        // default only applies to later inserts that leave Status out.
        database.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`," +
                "`HeadColor`,`BodyColor`,`HeadImageRscName`," +
                "`CustomOrder`,`LastModified`,`Status`) " +
                "SELECT `Id`,`KanbanId`,`Name`," +
                "`HeadColor`,`BodyColor`,`HeadImageRscName`," +
                "`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        database.execSQL("DROP TABLE `KbLists`");
        database.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        // The four indexes are recreated because dropping the old KbLists removed its indexes.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");

        // 更新卡片表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                "`Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', " +
                "`FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, " +
                "`HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, " +
                "`ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, " +
                "`StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, " +
                "`RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', " +
                "`EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, " +
                "`DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, " +
                "`DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, " +
                "`Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', " +
                "`ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, " +
                "`Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy lists 25 of the new table's 34 columns. DoneDate, DtStart, DtEnd, LastDate,
        // Duration, RDate, ExDate, InstanceCount and Archived are omitted, so each copied card
        // takes their defaults: for example, a card with RemindTime 1000 keeps it, but ends with
        // DoneDate 0, RDate '', InstanceCount 1 and Archived 0. All 25 listed columns must exist
        // in the old KbCards.
        database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`," +
                "`Name`,`Description`,`FrameColor`," +
                "`BoardColor`,`HeadIconRscName`,`Status`," +
                "`ListCount`,`ListDoneCount`,`CommentCount`," +
                "`ImageCount`,`StartDate`,`EndDate`," +
                "`RemindTime`,`Rrule`,`EventId`," +
                "`ReminderId`,`CustomOrder`,`LastModified`," +
                "`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`) " +
                "SELECT `Id`,`KanbanId`,`ListId`," +
                "`Name`,`Description`,`FrameColor`," +
                "`BoardColor`,`HeadIconRscName`,`Status`," +
                "`ListCount`,`ListDoneCount`,`CommentCount`," +
                "`ImageCount`,`StartDate`,`EndDate`," +
                "`RemindTime`,`Rrule`,`EventId`," +
                "`ReminderId`,`CustomOrder`,`LastModified`," +
                "`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId` FROM `KbCards`");
        database.execSQL("DROP TABLE `KbCards`");
        database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        // Indexes are built after the copy, so they cover every migrated card. Right after the
        // copy, DoneDate is 0 in every row, so the DoneDate index starts as a single run ordered
        // by Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // (ListId, CustomOrder, Id) returns the cards of one list in their custom order without a
        // separate sort.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");
        // 更新任务分组表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                "`CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', " +
                "`ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, " +
                "`ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // All ten KbChecklists columns exist in both tables and are copied, so only future inserts
        // see the defaults.
        database.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`," +
                "`CardId`,`Name`,`ChecklistItemCount`," +
                "`ChecklistItemDoneCount`,`Priority`," +
                "`LastModified`,`CustomOrder`) " +
                "SELECT `Id`,`KanbanId`,`ListId`," +
                "`CardId`,`Name`,`ChecklistItemCount`," +
                "`ChecklistItemDoneCount`,`Priority`," +
                "`LastModified`,`CustomOrder` FROM `KbChecklists`");
        database.execSQL("DROP TABLE `KbChecklists`");
        database.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Within one card, checklists are read in CustomOrder and then Id order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");
        // 更新任务表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                "`CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, " +
                "`Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, " +
                "`Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`RemindTime` INTEGER NOT NULL DEFAULT -1, " +
                "`Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, " +
                "`ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`AlarmId` INTEGER NOT NULL DEFAULT 0, " +
                "`DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, " +
                "`DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, " +
                "`Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', " +
                "`ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, " +
                "`Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy lists 17 of the new table's 26 columns. The same nine fields omitted for
        // KbCards, DoneDate through Archived, take their defaults: 0 for the numeric ones, '' for
        // RDate and ExDate, and 1 for InstanceCount. Status (default 1) and RemindTime (default
        // -1) are copied, so their defaults only reach later inserts.
        database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`," +
                "`CardId`,`ChecklistId`,`Name`," +
                "`Status`,`Priority`,`RemindTime`," +
                "`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`," +
                "`NotificationUUID`,`CostSeconds`,`AlarmId`) " +
                "SELECT `Id`,`KanbanId`,`ListId`," +
                "`CardId`,`ChecklistId`,`Name`," +
                "`Status`,`Priority`,`RemindTime`," +
                "`Rrule`,`EventId`,`ReminderId`," +
                "`CustomOrder`,`LastModified`," +
                "`NotificationUUID`,`CostSeconds`,`AlarmId` FROM `KbChecklistItems`");
        database.execSQL("DROP TABLE `KbChecklistItems`");
        database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // This index follows the full KanbanId, ListId, CardId, ChecklistId path, so a query
        // filtering on any leading part of that path, such as KanbanId alone or KanbanId with
        // ListId, can use it.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        // 更新注记表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                "`CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', " +
                "`Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // All eight KbComments columns are copied unchanged; Content stays nullable with default
        // ''.
        database.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`," +
                "`CardId`,`Content`,`Color`," +
                "`Priority`,`LastModified`) " +
                "SELECT `Id`,`KanbanId`,`ListId`," +
                "`CardId`,`Content`,`Color`," +
                "`Priority`,`LastModified` FROM `KbComments`");
        database.execSQL("DROP TABLE `KbComments`");
        database.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        // Comments can be looked up by kanban alone, by card alone, or by the KanbanId, ListId,
        // CardId prefix through the three indexes created here.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // 更新标签表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, " +
                "`OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, " +
                "`Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // All seven KbLabels columns are copied. Type defaults to 0 and CustomOrder to
        // Integer.MAX_VALUE for inserts that omit them.
        database.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`," +
                "`Name`,`Color`,`CustomOrder`," +
                "`LastModified`) " +
                "SELECT `Id`,`OwnerId`,`Type`," +
                "`Name`,`Color`,`CustomOrder`," +
                "`LastModified` FROM `KbLabels`");
        database.execSQL("DROP TABLE `KbLabels`");
        database.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        // The (OwnerId, Id) index groups labels by their owning row.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        // 更新计划任务表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, " +
                "`DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, " +
                "`EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, " +
                "`NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, " +
                "`NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, " +
                "`MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, " +
                "PRIMARY KEY(`Id`))");
        // Comment and NotificationUUID stay nullable, and Material is nullable with DEFAULT ''.
        // Rate and MillisecondsUsed are NOT NULL DEFAULT 0 but are copied explicitly, so old NULLs
        // in them would be rejected rather than turned into 0.
        database.execSQL("INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`," +
                "`Comment`,`Material`,`ScheduleId`," +
                "`EventId`,`ReminderId`,`NotificationUUID`," +
                "`NotifyEarlier`,`NotifyLater`," +
                "`NotifyLaterCount`,`Rate`,`MillisecondsUsed`," +
                "`LastModified`) " +
                "SELECT `Id`,`PlanId`,`DateTime`," +
                "`Comment`,`Material`,`ScheduleId`," +
                "`EventId`,`ReminderId`,`NotificationUUID`," +
                "`NotifyEarlier`,`NotifyLater`," +
                "`NotifyLaterCount`,`Rate`,`MillisecondsUsed`," +
                "`LastModified` FROM `PlanTasks`");
        database.execSQL("DROP TABLE `PlanTasks`");
        database.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // The (PlanId, DateTime) index returns the tasks of one plan ordered by their DateTime.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // Refills PlanTaskFts from the renamed PlanTasks, reading Comment and Material by name.
        // Because Id was copied, rowids and therefore FTS docids still equal task Ids.
        database.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
        // 更新同步缓存表
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, " +
                "`RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
        // UId is an AUTOINCREMENT primary key, and copying it explicitly keeps each queued entry's
        // id. SQLite's AUTOINCREMENT never hands out a value at or below the largest one already
        // stored, so if the largest copied UId is 57, the next automatic UId is at least 58. The
        // -1 and 0 defaults for RType, RId and RAction only apply to inserts that omit those
        // columns.
        database.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`," +
                "`RIdString`,`RAction`) " +
                "SELECT `UId`,`RType`,`RId`," +
                "`RIdString`,`RAction` FROM `SyncCaches`");
        database.execSQL("DROP TABLE `SyncCaches`");
        // SyncCaches gets no secondary index; lookups by UId go through the rowid directly, since
        // UId is the INTEGER primary key.
        database.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
    }
}
