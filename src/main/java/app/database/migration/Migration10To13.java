/*
 * Room migration from schema version 10 straight to 13: it adds columns to existing plan and
 * kanban tables and creates the PlanTasks and SyncCaches tables.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

//10升级到13版本的数据库的改变
public final class Migration10To13 extends Migration {
  public Migration10To13() {
    // Room uses this object only for a jump from exactly 10 to 13; a database at 11 or 12 needs
    // some other migration.
    super(10, 13);
  }

  /**
   * The statements run in order, and migrate does not catch anything, so an SQL error thrown by
   * execSQL stops the upgrade.
   */
  @Override
  public void migrate(SupportSQLiteDatabase database) {
    //+ 添加自定义的排序参数
    database.execSQL("ALTER TABLE `Plans` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
    //+ 看板事件提醒
    database.execSQL("ALTER TABLE `KbKanbans` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
    // Rows that already exist get '' in the new nullable TEXT columns, not null.
    database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
    // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so each NOT
    // NULL column here declares one for existing rows to take.
    database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
    // 2147483647 is Integer.MAX_VALUE, so every checklist present before the upgrade gets the
    // same, largest order value.
    database.execSQL("ALTER TABLE `KbChecklists` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
    database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
    //+ 新增计划任务表
    database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    // Serves lookups of one plan's tasks ordered by Id; Migration15To18 creates the same index
    // name again after it rebuilds PlanTasks.
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
    //+ 新增同步缓存表
    database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
  }
}
