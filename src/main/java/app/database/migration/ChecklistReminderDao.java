/*
 * Declares the data-access operations for checklist-item reminder rows, plus two static query
 * builders that assemble SQL with QueryBuilder and run it through the DAO's own
 * query(SupportSQLiteQuery) method. buildPageQuery pages through rows modified inside a time
 * window, using a (LastModified, Id) anchor taken from the previous page's last row.
 * buildWithLimit pages by Id alone.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.Continuation;
import sql.QueryBuilder;

import java.util.List;

public interface ChecklistReminderDao {
    List<KbChecklistItemReminder> getWithLimit(Long afterId, Integer limit);

    List<KbChecklistItemReminder> getAll();

    Integer getMaxId();

    void insert(KbChecklistItemReminder record);

    void insertOrReplace(KbChecklistItemReminder record);

    void update(KbChecklistItemReminder record);

    void delete(KbChecklistItemReminder record);

    List<KbChecklistItemReminder> getByOwner(long ownerId);

    Object findChangedSince(long lastSyncTime, long syncUntil, KbChecklistItemReminder anchor, int limit, Continuation<? super List<KbChecklistItemReminder>> $completion);

    KbChecklistItemReminder getById(long id);

    int countBetween(long dueAfter, long dueBefore);

    void deleteById(long id);

    /**
     * Both static builders below end in this call, selecting rows of KbChecklistItemReminders.
     */
    List<KbChecklistItemReminder> query(SupportSQLiteQuery query);

    abstract class ChecklistReminderQueries {
        public static Object buildPageQuery(ChecklistReminderDao $this, long startDate, long endDate,
                                            KbChecklistItemReminder after, int limit, Continuation $completion) {
            // With no anchor both parts are 0, so the first page starts at rows with LastModified
            // above 0, or equal to 0 with Id above 0.
            long anchorDate = after != null ? after.modifiedAt : 0L;
            long anchorId = after != null ? after.recordId : 0L;
            QueryBuilder qb = new QueryBuilder("KbChecklistItemReminders");
            QueryBuilder.orderBy$default(qb, "LastModified", false, 2, null);
            QueryBuilder.orderBy$default(qb, "Id", false, 2, null);
            qb.limit(limit);
            // The lower bound is inclusive and the upper bound strict, so consecutive windows are
            // half-open, like the ranges in HabitReminderDaoImpl.
            qb.greaterOrEqual("LastModified", Boxing.boxLong(startDate));
            qb.and();
            qb.lessThan("LastModified", Boxing.boxLong(endDate));
            qb.and();
            // Leaves out any row whose Id has a SyncCaches entry with rAction 1 and rType 21.
            qb.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 21) ");
            qb.and();
            // only rows after the anchor, ordered by (LastModified, Id)
            qb.openGroup();
            // SQL binds AND tighter than OR, so the group reads LastModified > anchorDate OR
            // (LastModified = anchorDate AND Id > anchorId); anchor (500, 7) keeps (500, 8) and
            // (501, 1) but drops (500, 7).
            qb.greaterThan("LastModified", Boxing.boxLong(anchorDate));
            qb.or();
            qb.equalTo("LastModified", Boxing.boxLong(anchorDate));
            qb.and();
            qb.greaterThan("Id", Boxing.boxLong(anchorId));
            qb.closeGroup();
            String sql = qb.build();
            return $this.query(new SimpleSQLiteQuery(sql));
        }

        public static List buildWithLimit(ChecklistReminderDao $this, Long afterId, Integer limit) {
            QueryBuilder qb = new QueryBuilder("KbChecklistItemReminders");
            // A null limit becomes Integer.MAX_VALUE, which in practice returns every matching
            // row.
            qb.limit(limit != null ? limit : Integer.MAX_VALUE);
            qb.orderBy("Id", true);
            // A null afterId adds no Id filter, so the page starts at the beginning of the Id
            // order.
            if (afterId != null) {
                qb.greaterThan("Id", afterId);
            }

            String sql = qb.build();
            return $this.query(new SimpleSQLiteQuery(sql));
        }
    }
}
