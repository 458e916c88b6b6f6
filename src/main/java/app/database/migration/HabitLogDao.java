/*
 * Declares the HabitLogs queries used for saving and syncing logs, and gives getModifiedPage a
 * static body in DefaultImpls. That body builds its SQL with QueryBuilder and runs it through the
 * interface's own query method, so paging works on any implementation of query.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import kotlin.coroutines.Continuation;
import sql.QueryBuilder;

/**
 * DAO for the HabitLogs table; implemented by HabitLogRoomDao. A log's Id column is held in
 * habitId and its LastModified column in lastUpdated.
 */
public interface HabitLogDao {
    void insert(HabitLog log);

    void insertOrReplace(HabitLog habitLog);

    void update(HabitLog log);

    void delete(HabitLog log);

    void deleteById(long id);

    int countChangedLogs(long ltAfter, long before);

    List<HabitLog> getChangedLogs(long ltAfter, long before);

    List<HabitLog> getAll();

    HabitLog getById(long id);

    int countRaw(SupportSQLiteQuery query);

    /** Keyset paging over (LastModified, Id) after lastKnown, in the range (after, until]. */
    Object getModifiedPage(long after, long until, HabitLog lastKnown, int limit, Continuation<? super List<HabitLog>> continuation);

    List<HabitLog> query(SupportSQLiteQuery query);

    abstract class DefaultImpls {
        public static Object getModifiedPage(HabitLogDao dao, long after, long until, HabitLog lastKnown, int limit, Continuation continuation) {
            // With no lastKnown, the cursor starts at (0, 0), so the first page is bounded only by
            // after and until.
            long lastModified = lastKnown != null ? lastKnown.lastUpdated : 0L;
            long lastId = lastKnown != null ? lastKnown.habitId : 0L;
            QueryBuilder query = new QueryBuilder("HabitLogs");
            query.orderBy("LastModified", true);
            query.orderBy("Id", true);
            query.limit(limit);
            query.greaterThan("LastModified", after);
            query.and();
            query.lessOrEqual("LastModified", until);
            query.and();
            // Rows waiting in SyncCaches (rAction 1, rType 22) are left out.
            query.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 22) ");
            query.and();
            // The bracketed test resumes right after the last row of the previous page. For
            // example, after a row with LastModified 500 and Id 7, the next page holds rows at 500
            // with an Id above 7, then rows above 500, matching the ORDER BY.
            query.openGroup();
            query.greaterThan("LastModified", lastModified);
            query.or();
            query.equalTo("LastModified", lastModified);
            query.and();
            query.greaterThan("Id", lastId);
            query.closeGroup();
            // The query runs synchronously, and the list itself is returned as the result.
            return dao.query(new SimpleSQLiteQuery(query.build()));
        }
    }
}
