/*
 * Declares data access for plan categories. A default method pages through categories modified
 * within a time window by building SQL with QueryBuilder and running it through the interface's
 * own query method. The implementing class supplies every abstract method; getModifiedPage relies
 * only on query, so its rows are mapped the same way query maps them.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import sql.QueryBuilder;

public interface PlanCategoryDao {

    int countUnsyncedBetween(long fromTime, long toTime);

    void deleteById(long id);

    List<PlanCategory> getModifiedBetween(long fromTime, long toTime);

    List<PlanCategory> getAll();

    PlanCategory getById(long id);

    void delete(PlanCategory category);

    void insert(PlanCategory newCategory);

    void update(PlanCategory category);

    /**
     * Keyset paging by LastModified, then Id. Pass null for the first page, then the last category
     * of each page. For example, a last category at LastModified 500 with Id 7 yields rows after
     * 500, or at 500 with Id above 7, up to pageSize rows.
     */
    default List<PlanCategory> getModifiedPage(long after, long until, PlanCategory lastCategory, int pageSize) {
        long minExcludeLastModified = lastCategory == null ? 0 : lastCategory.lastModified;
        long minExcludeId = lastCategory == null ? 0 : lastCategory.id;

        QueryBuilder q = new QueryBuilder("PlanCategories");
        q.orderBy("LastModified", true);
        q.orderBy("Id", true);
        q.limit(pageSize);

        q.greater("LastModified", after);
        q.and();
        q.less("LastModified", until);
        q.and();
        // Leaves out categories that have a SyncCaches entry with rAction 1 and rType 1 for their
        // Id.
        q.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 1) ");
        q.and();
        q.openGroup();
        q.greater("LastModified", minExcludeLastModified);
        q.or();
        //include same LastModified, but with Ids greater
        q.equal("LastModified", minExcludeLastModified);
        q.and();
        q.greater("Id", minExcludeId);
        q.closeGroup();

        String sql = q.selectSql();
        return query(new SimpleSQLiteQuery(sql));
    }

    void upsert(PlanCategory category);

    List<PlanCategory> query(SupportSQLiteQuery query);

}
