/*
 * Declares data access for Period rows. One default method pages through periods changed in a time
 * window; it mirrors ChecklistItemDao.getChangedItems but runs against Periods and sync type 8.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface PeriodDao {

    List<Period> findBetween(long kanbanId, long checklistItemId);

    Period findById(long id);

    Period findLatest();

    List<Period> findInRange(long fromDate, long toDate);

    int countInRange(long fromDate, long toDate);

    void insertOrReplace(Period item);

    void insertPeriod(Period item);

    void updatePeriod(Period item);

    void deletePeriod(Period item);

    void deleteById(long kanbanId);

    List<Period> query(SupportSQLiteQuery sql);

    /**
     * Returns up to limit rows whose LastModified lies in (fromDate, toDate], ordered by
     * LastModified then Id. Rows must come after the cursor and must not have a SyncCaches entry
     * with action 1 and type 8. Pass the last row of a page as the cursor for the next page, or
     * null to start from the beginning.
     */
    default List<Period> getChangedPeriods(long fromDate, long toDate, Period cursor, int limit) {
        long cursorModified = cursor == null ? 0 : cursor.lastModified;
        long cursorPeriodId = cursor == null ? 0 : cursor.periodId;
        QueryBuilder qb = new QueryBuilder("Periods");
        qb.orderBy("LastModified", true);
        qb.orderBy("Id", true);
        qb.limit(limit);
        qb.greaterThan("LastModified", fromDate);
        qb.and();
        qb.lessOrEqual("LastModified", toDate);
        qb.and();
        qb.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 8) ");
        qb.and();
        qb.openGroup();
        qb.greaterThan("LastModified", cursorModified);
        qb.or();
        qb.equalTo("LastModified", cursorModified);
        qb.and();
        qb.greaterThan("Id", cursorPeriodId);
        qb.closeGroup();
        return query(new SimpleSQLiteQuery(qb.build()));
    }

}
