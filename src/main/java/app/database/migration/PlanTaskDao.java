/*
 * Declares plan task storage, lookup, counting and sync queries, and builds one keyset-paged sync
 * query in a default method. queryTasksForSync selects tasks whose LastModified lies in
 * (startTime, endTime] and skips tasks that have a SyncCaches row with action 1 and type 18. It
 * orders the rest by LastModified then Id, resumes after the last task of the previous page, and
 * runs the SQL through query.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface PlanTaskDao {
    // 基本增删改查
    void insertTask(PlanTask task);
    void insertOrReplaceTask(PlanTask task);
    void insertAllTasks(PlanTask... tasks);
    void deleteTask(PlanTask task);
    int updateTask(PlanTask task);
    void updateAll(PlanTask... tasks);
    void deleteById(long taskId);
    void deleteByPlanId(long planId);
    List<PlanTask> getScheduledBetween(long start, long end);
    List<PlanTask> getDueSchedulesBetween(long start, long end);
    List<PlanTask> getDueRemindersBetween(long start, long end);
    int countActiveRemindersBetween(long start, long end);
    PlanTask findById(long taskId);
    PlanTask findFirstById(long taskId);
    List<PlanTask> getAllById(long taskId);
    List<PlanTask> getTasksInDateRange(long start, long end);
    List<PlanTask> getAllByPlanId(long planId);
    List<Long> getTaskIds(long planId);
    int countScheduledInWindow(long start, long from, long to);
    int countFinishedOnTime(long start, long end);
    int countFinishedOverdue(long start, long end);
    int countTasksInRange(long lowerId, long upperId);
    PlanTask getFirstPendingTask(long planId);
    int countItemsInRange(long start, long end);
    Integer maxScheduleId();
    int countChanged(long start, long end);
    long sumMillis(long start, long end);
    List<PlanTask> getUnsyncedModifiedBetween(long start, long end, int perPage);
    List<PlanTask> getOrphanedTasks();
    List<PlanTask> query(SupportSQLiteQuery query);

    default List<PlanTask> queryTasksForSync(long startTime, long endTime, PlanTask lastTask, int limit) {
        // The cursor pair comes from lastTask's lastModified and taskId. When lastTask is null it
        // is (0, 0), which starts at the first page.
        long after_lastModified = (lastTask == null) ? 0 : lastTask.lastModified;
        long after_id = (lastTask == null) ? 0 : lastTask.taskId;

        QueryBuilder builder = new QueryBuilder("PlanTasks");

        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(limit);

        // Example: with startTime 100 and endTime 200, a task modified at 200 is kept but one
        // modified at 100 is not.
        builder.whereGreaterThan("LastModified", startTime);
        builder.and();
        builder.whereLessOrEqual("LastModified", endTime);
        builder.and();

        // 过滤掉 SyncCaches 中已有对应记录的数据
        builder.whereRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 18) ");
        builder.and();

        // 条件
        builder.beginGroup();
        // AND binds tighter than OR, so this reads LastModified > a OR (LastModified = a AND Id >
        // b). Rows that share a timestamp are therefore split across pages by Id, without repeats
        // or gaps.
        builder.whereGreaterThan("LastModified", after_lastModified);
        builder.or();
        builder.whereEqual("LastModified", after_lastModified);
        builder.and();
        builder.whereGreaterThan("Id", after_id);
        builder.endGroup();

        String sql = builder.build();
        return query(new SimpleSQLiteQuery(sql));
    }
}
