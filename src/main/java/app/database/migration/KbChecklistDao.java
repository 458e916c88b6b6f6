/*
 * Declares Room access to the KbChecklists table: fixed queries, raw queries whose SQL
 * QueryBuilder assembles at run time, writes, and name searches. findChanged pages through changed
 * rows for sync, using a LastModified and Id cursor. countDoneByCard builds a count query that
 * countRaw runs.
 */
package app.database.migration;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

@Dao
public interface KbChecklistDao {
    @androidx.room.Query("SELECT * FROM KbChecklists")
    List<KbChecklist> getAll();

    @androidx.room.Query("SELECT * FROM KbChecklists WHERE Id=:id LIMIT 1")
    public KbChecklist findById(long id);

    /**
     * BETWEEN includes both ends; the findChanged scan below uses strict bounds instead.
     */
    @androidx.room.Query("SELECT * FROM KbChecklists WHERE LastModified BETWEEN :from AND :to")
    List<KbChecklist> getChanged(long from, long to);

    @androidx.room.Query("SELECT COUNT(1) FROM KbChecklists WHERE LastModified BETWEEN :from AND :to")
    int countChanged(long from, long to);

    @androidx.room.Query("SELECT * FROM KbChecklists WHERE CardId=:cardId")
    List<KbChecklist> getByCardId(long cardId);

    @androidx.room.Query("SELECT Name FROM KbChecklists WHERE Id=:id LIMIT 1")
    String getNameById(long id);

    @androidx.room.RawQuery
    List<KbChecklist> query(SupportSQLiteQuery query);

    /**
     * observedEntities names KbChecklist as the table this raw query reads, since Room cannot
     * learn that from SQL it only sees at run time.
     */
    @androidx.room.RawQuery(observedEntities = {KbChecklist.class})
    public int countRaw(SupportSQLiteQuery sqLiteQuery);
    
    // Pages through rows modified in the given time range, ordered by LastModified and Id,
    // continuing after lastCluster and skipping rows with an rAction 1 entry in SyncCaches.
    default public List<KbChecklist> findChanged(long lastServerTime, long thisRunTime, KbChecklist lastCluster, int limit) {
        // A null lastCluster starts the first page, with both cursor values at 0.
        long lastModified = 0L;
        if(lastCluster == null) {
            lastModified = 0L;
        } else {
            lastModified = lastCluster.lastModified;
        }

        long lastId = 0L;
        if(lastCluster == null) {
            lastId = 0L;
        } else {
            lastId = lastCluster.id;
        }

        QueryBuilder builder = new QueryBuilder("KbChecklists");

        // Rows are sorted by LastModified ascending, with ties broken by Id ascending; the bracket
        // below continues from exactly this order.
        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(limit);

        // Both bounds are strict, so rows stamped exactly lastServerTime or thisRunTime are left
        // out.
        builder.greaterThan("LastModified", lastServerTime);
        builder.and();
        builder.lessThan("LastModified", thisRunTime);
        builder.and();
        builder.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 12) ");
        builder.and();

        // Example: if the last row had LastModified 500 and Id 7, the next page takes rows with
        // LastModified above 500, or exactly 500 with Id above 7.
        builder.openBracket();
        builder.greaterThan("LastModified", lastModified);
        builder.or();
        builder.equalTo("LastModified", lastModified);
        builder.and();
        builder.greaterThan("Id", lastId);
        builder.closeBracket();

        String queryString = builder.buildQuery();
        return query(new SimpleSQLiteQuery(queryString));
    }

    /**
     * A null status counts every checklist of the card. Any status other than 1 or 2 falls through
     * the switch and counts the same way. For example, a checklist with 3 items and 3 done is
     * counted under status 1 but not under status 2.
     */
    default public int countDoneByCard(long cardId, Integer status) {
        QueryBuilder qb = new QueryBuilder("KbChecklists");

        qb.equalTo("CardId", cardId);

        // Status 1 and 2 add a comparison of the item count with the done count.
        if(status != null) {
            switch(status) {
                case 1:
                    qb.and();
                    qb.columnsEqual("ChecklistItemCount", "ChecklistItemDoneCount");
                    break;
                case 2:
                    qb.and();
                    qb.columnsNotEqual("ChecklistItemCount", "ChecklistItemDoneCount");
                    break;
            }
        }

        return countRaw(new SimpleSQLiteQuery(qb.buildCountQuery()));
    }

    /**
     * Returns the number of rows Room updated, which is 0 when no row has the item's Id.
     */
    @Update
    int update(KbChecklist item);

    /**
     * REPLACE makes upsert overwrite a row with the same Id, while insert below aborts on it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(KbChecklist item);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insert(KbChecklist item);

    @Delete
    public int delete(KbChecklist item);


    @androidx.room.Query("DELETE FROM KbChecklists WHERE Id=:id")
    void deleteById(long id);


    /**
     * searchLikeValue goes to LIKE unchanged, so the caller must supply any % wildcards; both
     * searches map rows to WrappedKeyHolder.Wrapper.
     */
    @androidx.room.Query("SELECT * from KbChecklists WHERE KanbanId = :kanbanId AND Name LIKE :searchLikeValue")
    List<WrappedKeyHolder.Wrapper> searchInKanban(String searchLikeValue, long kanbanId);

    /**
     * Passing the last Id already returned as lastId limits the results to rows above it, at most
     * limitCount of them.
     */
    @androidx.room.Query("SELECT * from KbChecklists WHERE Id > :lastId AND Name LIKE :searchLikeValue LIMIT :limitCount")
    List<WrappedKeyHolder.Wrapper> search(String searchLikeValue, long lastId, int limitCount);
}
