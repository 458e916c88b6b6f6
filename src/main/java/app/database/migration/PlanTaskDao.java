package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

/**
 * DAO for the PlanTasks table; counterpart of KanbanDao with the same sync paging scheme.
 */
public interface PlanTaskDao {
    // 基本增删改查
    int insertTask(PlanTask task);

    void insertTasks(PlanTask... tasks);

    void updateTask(PlanTask task);

    void deleteTasks(PlanTask... tasks);

    void updateTaskUnused(PlanTask task);

    void deleteTaskUnused(PlanTask task);

    // 查询方法
    PlanTask getByRowId(long rowId);

    List<PlanTask> getByTaskId(long taskId);

    PlanTask getFirstByPlanId(long taskId);

    List<PlanTask> getAll();

    PlanTask getById(long id);

    List<PlanTask> getByScheduleId(long id);

    List<PlanTask> getByPlanId(long taskId);

    List<PlanTask> getByTimeRange(long startTime, long endTime);

    // 范围查询
    List<PlanTask> getInRange(long startTime, long endTime, int limit);

    List<PlanTask> getAllInRange(long startTime, long endTime);

    List<PlanTask> getAllInTimeSpan(long startTime, long endTime);

    // 带游标的查询方法
    default List<PlanTask> queryTasksForSync(long startTime, long endTime, PlanTask lastTask, int limit) {
        long after_lastModified = (lastTask == null) ? 0 : lastTask.lastModified;
        long after_id = (lastTask == null) ? 0 : lastTask.taskId;

        QueryBuilder builder = new QueryBuilder("PlanTasks");

        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(limit);

        builder.whereGreaterThan("LastModified", startTime);
        builder.and();
        builder.whereLessOrEqual("LastModified", endTime);
        builder.and();

        // 过滤掉 SyncCaches 中已有对应记录的数据
        builder.whereRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 18) ");
        builder.and();

        // 条件
        builder.beginGroup();
        builder.whereGreaterThan("LastModified", after_lastModified);
        builder.or();
        builder.whereEqual("LastModified", after_lastModified);
        builder.and();
        builder.whereGreaterThan("Id", after_id);
        builder.endGroup();

        String sql = builder.build();
        return query(new SimpleSQLiteQuery(sql));
    }

    int countBefore(long startTime, long endTime);

    int countAfter(long startTime, long endTime);

    // 带条件的查询
    List<PlanTask> query(SupportSQLiteQuery query);

    int countByPlan(long taskId, long startTime, long endTime);

    // 统计方法
    int countBetween(long startTime, long endTime);

    int countChanged(long startTime, long endTime);

    // 范围查询
    List<PlanTask> getByRange(long startTime, long endTime);

    // 删除特定计划的记录
    void deleteByPlanId(long taskId);

    void deleteById(long id);

    Integer maxId();

    long maxSequence(long startTime, long endTime);
}
