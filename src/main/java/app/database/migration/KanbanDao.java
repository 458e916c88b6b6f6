/*
 * Declares board queries and builds a keyset-paged query for boards changed within a time window
 * that are not yet recorded in SyncCaches. queryUnsynced passes its SQL to query, so the
 * implementation of query decides how rows are mapped.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface KanbanDao {
    void insertKanban(Kanban kanban);

    void deleteById(long kanbanId);

    Kanban getById(long kanbanId);

    String getNameById(long kanbanId);

    List<Kanban> getChanged(long startTime, long endTime);

    int countChanged(long startTime, long endTime);

    int count();

    int countCompleted(long startTime, long endTime);

    List<Kanban> getPage(int offset, long startTime, int limit);

    List<Kanban> getByTypeAfter(int offset, long startTime, int limit);

    List<CardLogs.Payload> search(String query, long minId, int limit);

    void saveKanban(Kanban kanban);

    List<Kanban> getTemplates();

    List<Kanban> getAllKanbans();

    List<Kanban> query(SupportSQLiteQuery query);

    int countDeleted(long taskId, long startTime);

    List<Kanban> getPageByType(int pageSize, long config, int type);

    void updateKanban(Kanban kanban);

    void removeKanban(Kanban kanban);

    /**
     * 按 (LastModified, Id) 游标分页查询指定时间范围内的看板
     */
    default List<Kanban> queryUnsynced(long startTime, long endTime, Kanban lastCard, int limit) {
        // A null lastCard starts from (0, 0), which gives the first page; otherwise pass the last
        // row of the previous page.
        long after_lastModified = (lastCard == null) ? 0 : lastCard.lastModified;
        long after_id = (lastCard == null) ? 0 : lastCard.id;

        QueryBuilder builder = new QueryBuilder("KbKanbans");

        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(limit);

        builder.whereGreaterThan("LastModified", startTime);
        builder.and();
        builder.whereLessOrEqual("LastModified", endTime);
        builder.and();

        // 过滤掉 SyncCaches 中已有对应记录的数据
        builder.whereRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 9) ");
        builder.and();

        // 条件
        builder.beginGroup();
        // SQL gives AND priority over OR, so the group reads LastModified > a OR (LastModified = a
        // AND Id > b), which matches the ORDER BY. Example: a page that ended at LastModified 500,
        // Id 7 resumes at rows with LastModified 500 and Id 8 or more, or any later LastModified.
        builder.whereGreaterThan("LastModified", after_lastModified);
        builder.or();
        builder.whereEqual("LastModified", after_lastModified);
        builder.and();
        builder.whereGreaterThan("Id", after_id);
        builder.endGroup();

        String sql = builder.build();
        return query(new SimpleSQLiteQuery(sql));
    }

    int countCreated(long startTime, long endTime);
}
