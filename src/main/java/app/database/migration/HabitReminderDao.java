/*
 * Declares the reads and writes for HabitReminder rows, plus a static helper that builds one page
 * of a LastModified window query. The helper turns the window and a (modifiedAt, recordId) cursor
 * into SQL with QueryBuilder and runs it through the interface's own query method.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import kotlin.coroutines.Continuation;
import sql.QueryBuilder;

public interface HabitReminderDao {
    HabitReminder findById(long id);

    List<HabitReminder> getAll();

    List<HabitReminder> getModifiedSince(long modifiedAt);

    List<HabitReminder> getModifiedBetween(long modifiedAtFrom, long modifiedAtTo);

    List<HabitReminder> getModifiedInRange(long modifiedAtFrom, long modifiedAtTo);

    List<HabitReminder> query(SupportSQLiteQuery query);

    /**
     * In Java form this is a Kotlin suspend function. The continuation receives the list, and the
     * Object return carries either the result or the coroutine suspension marker.
     */
    Object loadModifiedPage(long rangeStartMs, long rangeEndMs, HabitReminder cursor, int limit, Continuation<? super List<HabitReminder>> continuation);

    abstract class HabitReminderQueries {
        /**
         * A null cursor becomes (0, 0), so the first page takes LastModified above 0, or equal to
         * 0 with Id above 0. With cursor modifiedAt 500 and recordId 7, it takes LastModified
         * above 500, or exactly 500 with Id above 7, so rows that tie on time continue by Id.
         */
        public static Object buildPageQuery(HabitReminderDao dao, long rangeStartMs, long rangeEndMs, HabitReminder cursor, int limit, Continuation<? super List<HabitReminder>> continuation) {
            long cursorLastModified = cursor != null ? cursor.modifiedAt : 0L;
            long cursorRecordId = cursor != null ? cursor.recordId : 0L;
            QueryBuilder query = new QueryBuilder("HabitReminders");
            QueryBuilder.orderBy$default(query, "LastModified", false, 2, null);
            QueryBuilder.orderBy$default(query, "Id", false, 2, null);
            query.limit(limit);
            query.greaterThan("LastModified", rangeStartMs);
            query.and();
            query.lessOrEqual("LastModified", rangeEndMs);
            query.and();
            // Excludes any reminder whose Id has a SyncCaches row with rAction 1 and rType 21. The
            // rId = Id term ties the subquery to the outer row.
            query.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 21) ");
            query.and();
            // Only rows after the cursor, ordered by (LastModified, Id)
            query.openGroup();
            query.greaterThan("LastModified", cursorLastModified);
            query.or();
            query.equalTo("LastModified", cursorLastModified);
            query.and();
            query.greaterThan("Id", cursorRecordId);
            query.closeGroup();
            return dao.query(new SimpleSQLiteQuery(query.build()));
        }
    }

    int countModifiedBetween(long modifiedAtFrom, long modifiedAtTo);

    Integer getMaxId();

    void insert(HabitReminder record);

    void upsert(HabitReminder record);

    void update(HabitReminder record);

    void delete(HabitReminder record);

    void deleteById(long recordId);
}
