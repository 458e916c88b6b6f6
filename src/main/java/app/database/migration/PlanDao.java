/*
 * Declares the plan data access operations, plus one default method that pages through changed
 * plans by building a SQL string with QueryBuilder and passing it to query. That default method
 * relies on query alone, so its result depends on query running raw SQL against Plans and mapping
 * each row to a Plan.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface PlanDao {

    List<Plan> queryPlans(SupportSQLiteQuery supportSQLiteQuery);
    /**
     * Runs arbitrary SQL; getPlansModifiedSince relies on it to return the rows of its built
     * SELECT as Plan objects.
     */
    List<Plan> query(SupportSQLiteQuery supportSQLiteQuery);
    void insertPlan(Plan plan);
    void upsertPlan(Plan plan);
    Plan getPlanById(long planId);
    void deletePlan(long id);
    void changeCategory(long oldId, long newId);
    void updatePlan(Plan plan);
    void removePlan(Plan plan);
    int count();
    List<ImageHolders.Image> searchPlanTasks(String keyword, long afterId, int limit);
    List<Plan> searchPlansDesc(String keyword, long categoryId, long afterId, long timeRangeStart, long timeRangeEnd, int limit);
    List<Plan> searchPlansAsc(String keyword, long categoryId, long afterId, long timeRangeStart, long timeRangeEnd, int limit);
    List<Plan> searchPlanTasksByText(String query, long categoryId, long afterId, int limit, long timeRangeStart, long timeRangeEnd);
    List<Plan> searchCategories(String keyword, long categoryId, long afterId, long fromTime, long toTime, int limit);
    List<Plan> getNotifiableDuePlans(String keyword, long categoryId, long afterId, int limit, long fromTime, long toTime);
    List<Plan> searchDescending(String keyword, long categoryId, long afterId, long timeRangeStart, long timeRangeEnd, int limit);
    List<Plan> searchReminders(String keyword, long categoryId, long afterId, int limit, long fromTime, long toTime);
    List<Plan> searchHabits(String keyword, long categoryId, long afterId, long fromTime, long toTime, int limit);
    List<Plan> searchHabitsAsc(String keyword, long categoryId, long afterId, long fromTime, long toTime, int limit);
    List<Plan> searchNotifiablePlansAsc(String keyword, long categoryId, long afterId, long timeRangeStart, long timeRangeEnd, int limit);
    int countModifiedHabits(long timeRangeStart, long timeRangeEnd);
    int countHabits(long fromId, long toId);
    int countArchived(long fromId, long toId);
    int countPending(long timeRangeStart, long timeRangeEnd);
    List<Plan> getTasksForPlan(long timeRangeStart, long timeRangeEnd, int limit);
    int countFinished(long timeRangeStart, long timeRangeEnd);
    int countUnfinished(long timeRangeStart, long timeRangeEnd);
    int countUnsyncedSince(long timeRangeStart, long timeRangeEnd);
    List<Plan> searchUnnotifiedPlansAsc(String keyword, long categoryId, long afterId, long timeRangeStart, long timeRangeEnd, int limit);
    List<Plan> getPlansDueInRange(String keyword, long categoryId, long afterId, int limit, long scheduledTimeStart, long scheduledTimeEnd, long unscheduledTimeStart, long unscheduledTimeEnd);
    List<Plan> getHabitsSince(long timeRangeStart, long timeRangeEnd, int limit);

    // Pages through plans modified in [lastModifiedAfter, lastModifiedBefore), continuing after lastItem
    // by (LastModified, Id) and skipping plans that have a SyncCaches entry with action 1.
    default List<Plan> getPlansModifiedSince(long lastModifiedAfter, long lastModifiedBefore, Plan lastItem, int maxCount) {
        // A null lastItem gives the cursor (0, 0), which starts the first page; to continue, pass
        // the last plan of the previous page.
        final var lastModified = lastItem == null ? 0 : lastItem.lastModified;
        final var planId = lastItem == null ? 0 : lastItem.planId;
        final var builder = new QueryBuilder("Plans");
        // The sort keys must match the cursor comparison below, LastModified then Id, or pages
        // would skip or repeat plans; Id breaks ties so plans sharing one LastModified value can
        // be split across pages without loss.
        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(maxCount);
        // The range test and the cursor test are both needed: the range fixes the sync window,
        // while the cursor only moves the page start inside it.
        builder.greaterThan("LastModified", lastModifiedAfter);
        builder.and();
        builder.lessThan("LastModified", lastModifiedBefore);
        builder.and();
        // SyncCaches has no Id column, so the unqualified Id in this subquery refers to the outer
        // Plans row, while rId, rType and rAction match RId, RType and RAction because SQLite
        // column names ignore case.
        builder.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1 " + " AND rId = Id AND rType = 2) ");
        builder.and();
        // Example: with lastItem at LastModified 500 and Id 7, a plan at (500, 8) or (501, 3)
        // passes this group, while (500, 7) and (499, 9) do not.
        builder.beginGroup();
        builder.greaterThan("LastModified", lastModified);
        builder.or();
        builder.equalTo("LastModified", lastModified);
        builder.and();
        builder.greaterThan("Id", planId);
        builder.endGroup();
        return query(new SimpleSQLiteQuery(builder.build()));
    }
}
