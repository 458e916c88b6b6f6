/*
 * Declares Room access to the KbLists table: lookups by id, by kanban and by change time, writes,
 * and name searches. findChanged builds its sync page with QueryBuilder and runs it through the
 * raw query method, using listId as the cursor's Id.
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
public interface KbListDao {

    @androidx.room.Query("SELECT * FROM KbLists")
    List<KbList> getAll();

    @androidx.room.Query("SELECT * FROM KbLists WHERE Id=:id LIMIT 1")
    public KbList findById(long id);

    @androidx.room.Query("SELECT * FROM KbLists WHERE LastModified BETWEEN :from AND :to")
    List<KbList> getChanged(long from, long to);

    @androidx.room.Query("SELECT COUNT(1) FROM KbLists WHERE LastModified BETWEEN :from AND :to")
    int countChanged(long from, long to);

    /**
     * Sorts by CustomOrder ascending, so lists left at the 2147483647 default come last.
     */
    @androidx.room.Query("SELECT * FROM KbLists WHERE KanbanId=:kanbanId ORDER BY CustomOrder")
    List<KbList> getByKanbanId(long kanbanId);

    @androidx.room.Query("SELECT Name FROM KbLists WHERE Id=:id LIMIT 1")
    String getNameById(long id);

    @androidx.room.RawQuery
    List<KbList> query(SupportSQLiteQuery query);

    // Pages through rows modified in the given time range, ordered by LastModified and Id,
    // continuing after lastCluster and skipping rows with an rAction 1 entry in SyncCaches.
    default public List<KbList> findChanged(long lastServerTime, long thisRunTime, KbList lastCluster, int limit) {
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
            // The cursor Id comes from listId, the field that KbList.toContentValues writes to the
            // Id column.
            lastId = lastCluster.listId;
        }

        QueryBuilder builder = new QueryBuilder("KbLists");

        builder.orderBy("LastModified", true);
        builder.orderBy("Id", true);
        builder.limit(limit);

        // Both bounds are strict, unlike getChanged, so rows stamped exactly lastServerTime or
        // thisRunTime are left out.
        builder.greaterThan("LastModified", lastServerTime);
        builder.and();
        builder.lessThan("LastModified", thisRunTime);
        builder.and();
        builder.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 10) ");
        builder.and();

        // Example: if the last row had LastModified 500 and Id 7, the next page takes rows with
        // LastModified above 500, or exactly 500 with Id above 7, which follows the ascending
        // order set above.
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
     * insert aborts on an existing Id, while save at the end replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insert(KbList item);

    @Update
    public void update(KbList item);

    @Delete
    public void delete(KbList item);

    @androidx.room.Query("DELETE FROM KbLists WHERE Id=:id")
    void deleteById(long id);

    /**
     * Both searches pass searchLikeValue to LIKE unchanged, so the caller must supply any
     * wildcards, and they map rows to WrappedKeyHolderV2.WrapperV2.
     */
    @androidx.room.Query("SELECT * from KbLists WHERE KanbanId = :kanbanId AND Name LIKE :searchLikeValue")
    List<WrappedKeyHolderV2.WrapperV2> searchInKanban(String searchLikeValue, long kanbanId);

    @androidx.room.Query("SELECT * from KbLists WHERE Id > :lastId AND Name LIKE :searchLikeValue LIMIT :limitCount")
    List<WrappedKeyHolderV2.WrapperV2> search(String searchLikeValue, long lastId, int limitCount);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(KbList item);

}
