package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface PlanDao {

    void insertPlan(Plan plan);
    void removePlan(Plan plan);
    void updatePlan(Plan plan);
    void upsertPlan(Plan entity);
    int count();
    List search(SupportSQLiteQuery query);
    List query(SupportSQLiteQuery query);
    void deletePlan(long planId);
    Plan getPlanById(long planId);
    int countUnsyncedSince(long lastModifiedAfter, long lastModifiedBefore);
    int countModifiedPlans(long lastModifiedAfter, long lastModifiedBefore);
    int countModifiedPlanEntries(long lastModifiedAfter, long lastModifiedBefore);
    int countModifiedPlanTasks(long lastModifiedAfter, long lastModifiedBefore);
    int countModifiedHabits(long lastModifiedAfter, long lastModifiedBefore);
    int countModifiedHabitLogs(long lastModifiedAfter, long lastModifiedBefore);
    void markSynced(long lastModified, long chunkSize);
    List getTasksForPlan(long planId, long offset, int maxCount);
    List searchPlanTasks(String query, long planId, int maxCount);

    // Pages through plans modified in [lastModifiedAfter, lastModifiedBefore), continuing after lastItem
    // by (LastModified, Id) and skipping plans that have a SyncCaches entry with action 1.
    default List getPlansModifiedSince(long lastModifiedAfter, long lastModifiedBefore, Plan lastItem, int maxCount) {
        // A null lastItem starts from the beginning: cursor (0, 0) admits every row with
        // LastModified > 0 or Id > 0 inside the window.
        final var lastModified = lastItem == null ? 0 : lastItem.lastModified;
        final var planId = lastItem == null ? 0 : lastItem.planId;
        final var builder = new QueryBuilder("Plans");
        // Ordering must match the cursor group below (LastModified, then Id, both ascending) or
        // pages would skip or repeat rows.
        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        // maxCount bounds one page; the caller passes the last returned plan back as lastItem to
        // fetch the next.
        builder.limit(maxCount);
        // Both window bounds are exclusive: a plan with LastModified exactly equal to
        // lastModifiedAfter or lastModifiedBefore is never returned.
        builder.greaterThan("LastModified", lastModifiedAfter);
        builder.and();
        builder.lessThan("LastModified", lastModifiedBefore);
        builder.and();
        // Column names are compared as written here; SQLite matches identifiers without regard to
        // case, so rAction and rId resolve to RAction and RId of SyncCaches.
        builder.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1 " + " AND rId = Id AND rType = 2) ");
        builder.and();
        // Keyset cursor: resume strictly after (lastModified, planId). Ties on LastModified fall
        // back to Id, so with cursor (500, 7) a row (500, 8) is next and (500, 7) is not repeated.
        builder.beginGroup();
        builder.greaterThan("LastModified", lastModified);
        builder.or();
        builder.equalTo("LastModified", lastModified);
        builder.and();
        builder.greaterThan("Id", planId);
        builder.endGroup();
        return query(new SimpleSQLiteQuery(builder.build()));
    }

    List searchPlanTasksByText(String text, long categoryId, long itemId, int planId, long lastModifiedAfter, long lastModifiedBefore);

    List searchPlanEntries(String text, long categoryId, long itemId, int maxCount, long lastModifiedAfter, long lastModifiedBefore);

    List searchHabitLogs(String text, long categoryId, long itemId, int maxCount, long lastModifiedAfter, long lastModifiedBefore);

    List searchAllItems(String text, long lastModifiedAfter, long newerThan, int maxCount, long maxDate, long itemId, long categoryId, long planId);

    List searchHabitTasks(String text, long lastModifiedAfter, long itemId, long categoryId, long olderThan, int maxCount);

    List searchPlans(String text, long categoryId, long itemId, long maxCount, long maxId, int planId);

    List searchTaskLogs(String text, long categoryId, long itemId, long planId, long lastModified, int maxCount);

    List searchCards(String text, long categoryId, long itemId, long maxCount, long newerThan, int cardId);

    List searchSchedules(String text, long lastModifiedAfter, long itemId, long newerThan, long dateLimit, int limit);

    List getHabitsSince(long maxDate, long id, int limit);

    List searchReminders(String text, long lastModifiedAfter, long itemId, long categoryId, long planId, int maxCount);

    List searchPlanReminders(String text, long categoryId, long itemId, long planId, long lastModifiedAfter, int maxCount);

    List searchPlanSchedules(String text, long categoryId, long itemId, long planId, long lastModifiedAfter, int maxCount);
}
