/*
 * Declares data access for focus records: lookups, tag and name searches, counts, inserts,
 * updates, category renames and deletes. It also provides a paging helper that builds its SQL with
 * a query builder and runs it through the raw query method. To page through changes, a caller
 * passes the last record of each page back in as the cursor for the next call.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface FocusRecordDao {

    List<FocusRecord> getAll();

    List<FocusRecord.FocusOption> getAllActive();

    List<String> getTags();

    FocusRecord getById(long id);

    List<FocusRecord.FocusOption> findByName(String name);

    List<FocusRecord> getChanged(long startTime, long endTime);

    // Keyset-paged query ordered by LastModified and Id, skipping records pending deletion in SyncCaches
    default List<FocusRecord> getChangedPage(long startTime, long endTime, FocusRecord lastRecord, int limit) {
        // A null lastRecord gives the key (0, 0), so the first page starts at the beginning of the
        // time window. For example, if a page ends with lastModified 500 and id 12, the next page
        // takes rows with LastModified > 500, or with LastModified = 500 and Id > 12.
        long lastModified = lastRecord == null ? 0 : lastRecord.lastModified;
        long id = lastRecord == null ? 0 : lastRecord.id;

        QueryBuilder qb = new QueryBuilder("FocusRecords");
        qb.orderBy("LastModified", true);
        qb.orderBy("Id", true);
        qb.limit(limit);
        qb.gt("LastModified", startTime);
        qb.and();
        qb.lt("LastModified", endTime);
        qb.and();
        // SQLite identifiers are case-insensitive, so rAction, rId and rType match the RAction,
        // RId and RType columns that the 18-to-20 migration defines on SyncCaches.
        qb.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1 " +
                " AND rId = Id AND rType = 7) ");
        qb.and();
        // In SQL, AND binds tighter than OR. The group keeps the OR inside it, so it cannot split
        // the whole WHERE clause and let rows outside the time window or the SyncCaches filter
        // through.
        qb.openGroup();
        qb.gt("LastModified", lastModified);
        qb.or();
        qb.eq("LastModified", lastModified);
        qb.and();
        qb.gt("Id", id);
        qb.closeGroup();

        return this.query(new SimpleSQLiteQuery(qb.build()));
    }

    int countChanged(long startTime, long endTime);

    int count();

    // Raw SQL query method
    List<FocusRecord> query(SupportSQLiteQuery query);

    void insert(FocusRecord FocusRecord);

    void update(FocusRecord FocusRecord);

    void delete(FocusRecord FocusRecord);

    int renameCategory(String oldCategory, String newCategory, long lastModified);

    void deleteById(long id);

    void save(FocusRecord record);
}
