/*
 * Upgrades a Room database from schema version 10 straight to 12 with hand-written SQL. The
 * migrate method adds columns to the plan and Kb tables, creates the PlanTasks table and its
 * index, and only then hands the database to the post-migrate hook of the 10-to-12 spec built in
 * the constructor.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AlertDialogHelper extends Migration {
    public final AutoMigrationSpec spec;

    public AlertDialogHelper() {
        // Room uses these two numbers to match this migration to an upgrade that starts at version
        // 10 and ends at version 12.
        super(10, 12);
        this.spec = new AppDbUpgradeHelper.MyAutoMigrationSpec_10_12();
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // A NOT NULL column added to a table that already has rows needs a default, so every
        // existing row gets 2147483647, which is Integer.MAX_VALUE. ADD COLUMN has no IF NOT
        // EXISTS form, so running this on a table that already has the column makes execSQL throw.
        db.execSQL("ALTER TABLE `Plans` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        db.execSQL("ALTER TABLE `KbKanbans` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbChecklists` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        db.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        // Create table `PlanTasks`
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // Runs last so the hook sees the new columns and the new table.
        this.spec.onPostMigrate(db);
    }
}
