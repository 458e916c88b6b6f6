/*
 * Room migration that goes straight from schema 5 to 7. It adds a Category column to FocusRecords
 * and creates an icon table keyed by Name, with an index and a full-text table.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To7 extends Migration {

  public Migration5To7() {
    super(5, 7);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `FocusRecords` ADD COLUMN `Category` TEXT DEFAULT ''");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '',"
            + " `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
    // An FTS4 table with external content, indexing Name and Description from XCIcons and
    // tokenized with ICU.
    database.execSQL(
        "CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT,"
            + " `Description` TEXT, tokenize=icu, content=`XCIcons`)");
  }
}
