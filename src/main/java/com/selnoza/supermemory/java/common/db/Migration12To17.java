/*
 * Moves a Room-managed SQLite database straight from schema version 12 to version 17 in one Room
 * migration step. The migrate method runs a fixed sequence of SQL statements on the database it is
 * handed. It first creates the sync-cache table, the habit tables and the full-text tables, which
 * are new and start empty. It then rebuilds each existing plan and kanban table, copying its rows,
 * and recreates its indexes. Last, it hands the database to the auto-migration spec held in a
 * field, so that hook sees the finished schema.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room Migration whose version pair lets Room use this single step for a database at version 12
 * when the app expects 17, so versions 13 to 16 are never applied one by one here. The statements
 * must therefore leave exactly the version 17 schema. Room checks the migrated schema against the
 * one it expects and fails the open on a mismatch.
 */
public final class Migration12To17 extends Migration {

    /**
     * Created once with each instance and only used at the end of migrate. Its post-migrate hook
     * runs on the same database after every statement here has succeeded.
     */
    public final AutoMigrationSpec  autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_17();

    /**
     * Passes the start version and end version to Room's Migration. Room matches a migration path
     * on these two numbers, so changing either changes when this step is chosen.
     */
    public Migration12To17(){
        // 12 is the version the database must be at before migrate runs, and 17 is the version it
        // is stamped with afterwards.
        super( 12,
               17 );
    }

    /**
     * Runs every statement in order on the one database handle. Each execSQL throws on failure,
     * and the exception ends migrate, so later tables are not touched and the post-migrate hook is
     * skipped. The order within each rebuilt table is fixed: create the new table, copy the rows,
     * drop the old table, rename the new one, then index it.
     */
    @Override
    public void migrate( @NonNull SupportSQLiteDatabase database ) {
        // UId uses AUTOINCREMENT, so SQLite keeps the highest id in its sequence table and does
        // not hand out a deleted UId again. RType and RId fall back to -1 and RAction to 0 when an
        // insert leaves them out. RIdString has no default, so every insert has to supply it.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId`" +
                                  " INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)" );
        // A brand-new, empty table. Id is declared INTEGER and is the primary key, so SQLite makes
        // it the rowid. The full-text table below uses that rowid to fetch a category's Name.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER " +
                                  "NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)" );
        // The pair (CustomOrder, Id) lets a query sort categories by custom order, with Id
        // breaking ties between equal orders, by reading the index instead of sorting.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)" );
        // An FTS4 table over HabitCategories that uses an external content table: it keeps only
        // the search index and reads Name from HabitCategories by rowid when needed. order=DESC
        // tells FTS4 to store entries for queries that return newest docids first. The ICU
        // tokenizer splits text by locale-aware word rules.
        database.execSQL( "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, " +
                                  "content=`HabitCategories`, order=DESC)" );
        // A new, empty table in which every column is NOT NULL with no default. Any insert must
        // therefore give a value for each of the columns, or SQLite rejects the row.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT " +
                                  "NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER " +
                                  "NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT " +
                                  "NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, " +
                                  "`IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, " +
                                  "`Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY " +
                                  "KEY(`Id`))" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)" );
        // Ordering by LastModified with Id as a tie-break lets a reader page through habits
        // changed after a given time.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)" );
        // Searches Title and Desc of Habits through the external content table, with the same
        // rowid link and DESC docid order as the category search table.
        database.execSQL( "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL " +
                                  "DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)" );
        // Holds reminders for habits. Like Habits, it declares no defaults, so each insert must
        // carry every value, including a non-null NotificationUuid.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER" +
                                  " NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT" +
                                  " NULL, PRIMARY KEY(`Id`))" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)" );
        // Lets all reminders of one habit be read in RemindTime order.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)" );
        // A new, empty log table. Status, TargetDate and ActionTime are all required, so each log
        // row carries all three.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT" +
                                  " NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, " +
                                  "`Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)" );
        // Serves lookups of one habit's logs for a date or date range, ordered by TargetDate, with
        // Id keeping equal dates in a fixed order.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)" );
        // Created before Plans is rebuilt. The external content table is named, not bound to the
        // old table, so after the old Plans is dropped and _new_Plans takes its name, searches
        // read Title and Description from the rebuilt table by Id.
        database.execSQL( "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', " +
                                  "tokenize=icu, content=`Plans`, order=DESC)" );
        // Points at PlanTasks by name in the same way. The table it names is rebuilt at the end of
        // migrate, and the rebuilt layout still has the Comment and Material columns this index
        // reads.
        database.execSQL( "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', " +
                                  "tokenize=icu, " +
                                  "content=`PlanTasks`, order=DESC)" );
        // Existing tables are rebuilt: create the new layout, copy the rows, drop the old table, rename, re-index
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT " +
                                  "NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, " +
                                  "`Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, " +
                                  "`AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                                  "PRIMARY KEY(`Id`))" );
        // Copies every existing plan. INSERT ... SELECT pairs columns by position, so the two
        // lists must stay in the same order. Each listed column must exist in the old Plans table,
        // or the statement fails and the migration stops. A NULL read from the old table is
        // inserted as NULL and does not take the column default, so a NULL in a NOT NULL column
        // rejects the copy.
        database.execSQL( "INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`," +
                                  "`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`," +
                                  "`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`" +
                                  ",`AverageRate`,`Material`,`CustomOrder` FROM `Plans`" );
        // The old table must be dropped before the rename, because _new_Plans cannot take a name
        // that is still in use. Dropping a table in SQLite also deletes its indexes, which frees
        // their names for the statements below.
        database.execSQL( "DROP TABLE `Plans`" );
        // After this rename, code that names Plans, including the full-text table, reaches the
        // rebuilt table and its copied rows.
        database.execSQL( "ALTER TABLE `_new_Plans` RENAME TO `Plans`" );
        // Indexes are created only after the rename so they belong to the final table name.
        // Because the old indexes went with the dropped table, IF NOT EXISTS does not skip these
        // statements.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)" );

        // In the new kanban layout every column except Id has a default. CustomOrder defaults to
        // 2147483647, the largest 32-bit int. A board inserted without an explicit order therefore
        // sorts after boards that have one when ordering ascending.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', " +
                                  "`Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER " +
                                  "NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL " +
                                  "DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` " +
                                  "INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                                  "`LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))" );
        // Copies all 18 columns one-for-one, so a board keeps every stored value, for example
        // CustomOrder 3 stays 3. The defaults in the new layout only apply to rows inserted later
        // without those columns.
        database.execSQL( "INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`," +
                                  "`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) " +
                                  "SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`," +
                                  "`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`" );
        // Same drop-then-rename order as for Plans. This also removes the old kanban indexes, so
        // the indexes below are built fresh on the renamed table.
        database.execSQL( "DROP TABLE `KbKanbans`" );
        database.execSQL( "ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)" );

        // Unlike most Status columns here, a list's Status defaults to 1 rather than 0 when an
        // insert leaves it out.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', " +
                                  "`HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` " +
                                  "INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, " +
                                  "PRIMARY KEY(`Id`))" );
        // Copies all nine columns by position. Lists keep their Id, so KbCards and the other
        // kanban tables that store a ListId still match them after the rebuild.
        database.execSQL( "INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) " +
                                  "SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`" );
        database.execSQL( "DROP TABLE `KbLists`" );
        database.execSQL( "ALTER TABLE `_new_KbLists` RENAME TO `KbLists`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)" );
        // Each rebuilt kanban table gets a (LastModified, Id) index, supporting scans of the rows
        // changed since a given time.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)" );
        // The rebuilt card layout includes DoneDate, which defaults to 0, along with cost, alarm
        // and counter columns that also default to 0.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT " +
                                  "DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, " +
                                  "`HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, " +
                                  "`ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, " +
                                  "`StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, " +
                                  "`Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER " +
                                  "NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` " +
                                  "INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, " +
                                  "`DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))" );
        // The column list has 25 entries and leaves out DoneDate. Every copied card therefore gets
        // DoneDate 0 from the default, while all listed values, such as CostSeconds 120, carry
        // over unchanged.
        database.execSQL( "INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`," +
                                  "`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                                  "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`) " +
                                  "SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`," +
                                  "`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`," +
                                  "`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId` FROM `KbCards`" );
        database.execSQL( "DROP TABLE `KbCards`" );
        // The rename must follow the drop above; the card indexes are then built on the table
        // under its final name.
        database.execSQL( "ALTER TABLE `_new_KbCards` RENAME TO `KbCards`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)" );
        // Matches queries that filter by kanban and then list, using the index prefix (KanbanId)
        // or (KanbanId, ListId).
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)" );
        // Lets the cards of one list be read in CustomOrder order without a separate sort step.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)" );
        // Checklists store KanbanId, ListId and CardId, so they can be found from any level of the
        // board without joining through cards.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                                  "`CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` " +
                                  "INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` " +
                                  "INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))" );
        // Copies all ten columns by position from the old checklist table.
        database.execSQL( "INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`," +
                                  "`LastModified`,`CustomOrder`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`," +
                                  "`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`" );
        database.execSQL( "DROP TABLE `KbChecklists`" );
        database.execSQL( "ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)" );
        // Returns the checklists of one card in custom order, with Id as a tie-break.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)" );

        // A checklist item's Status defaults to 1, and the new layout gains DoneDate, which
        // defaults to 0.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                                  "`CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, " +
                                  "`Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT " +
                                  "NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` " +
                                  "INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT" +
                                  " NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))" );
        // DoneDate is not in the copy list, so every migrated item gets DoneDate 0. The other 17
        // columns keep their stored values.
        database.execSQL( "INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`," +
                                  "`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`) SELECT " +
                                  "`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
                                  "`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId` FROM `KbChecklistItems`" );
        database.execSQL( "DROP TABLE `KbChecklistItems`" );
        // Items keep their Id through the rebuild, and the indexes below are built on the renamed
        // table.
        database.execSQL( "ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)" );
        // Covers lookups that narrow from kanban to list to card to checklist, as long as they use
        // a leading prefix of these columns.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, " +
                                  "`CardId`, `ChecklistId`, `Id`)" );

        // Comments carry their own Color and Priority. Content defaults to an empty string rather
        // than NULL when an insert omits it.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, " +
                                  "`CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0," +
                                  " `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))" );
        // Copies all eight columns by position from the old comment table.
        database.execSQL( "INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) " +
                                  "SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`" );
        database.execSQL( "DROP TABLE `KbComments`" );
        database.execSQL( "ALTER TABLE `_new_KbComments` RENAME TO `KbComments`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)" );
        // Serves filters on (KanbanId), (KanbanId, ListId) or (KanbanId, ListId, CardId). The
        // separate CardId index above covers filters on CardId alone.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)" );

        // Labels are keyed by OwnerId together with a Type that defaults to 0. Nothing here ties
        // OwnerId to any one table.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, " +
                                  "`Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` " +
                                  "INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))" );
        // Copies all seven label columns by position.
        database.execSQL( "INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) " +
                                  "SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`" );
        database.execSQL( "DROP TABLE `KbLabels`" );
        database.execSQL( "ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)" );
        // Lets all labels of one owner be fetched through the index.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)" );

        // Comment and NotificationUUID stay nullable in the new task layout, while Rate and
        // MillisecondsUsed default to 0 for tasks inserted without them.
        database.execSQL( "CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, " +
                                  "`Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT " +
                                  "NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT" +
                                  " NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, " +
                                  "PRIMARY KEY(`Id`))" );
        // Copies all 15 columns by position, so scheduling, reminder and notification ids carry
        // over unchanged for each task.
        database.execSQL( "INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`," +
                                  "`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) SELECT `Id`,`PlanId`,`DateTime`," +
                                  "`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`," +
                                  "`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`" );
        // Dropping the old task table also drops its indexes. The full-text table created earlier
        // then reads from the table renamed on the next line.
        database.execSQL( "DROP TABLE `PlanTasks`" );
        database.execSQL( "ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)" );
        // Returns one plan's tasks ordered by DateTime, for example the task times of a single
        // plan in sequence.
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)" );
        database.execSQL( "CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)" );
        // Called last so the spec's post-migrate hook sees every table, rename and index created
        // above. If any earlier statement threw, this call is not reached.
        autoMigrationSpec.onPostMigrate( database );
    }
}
