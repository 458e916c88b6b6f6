/*
 * Declares Room queries and writes for the HabitCategories table, plus a paged change scan for
 * sync. findChanged passes its arguments to the static queryChanged, which builds a WHERE clause
 * with QueryBuilder and runs it through the raw query method. Room cannot check that SQL when it
 * compiles, because the text only exists at run time. Callers page through results by passing back
 * the last row of the previous page as lastCluster, or null for the first page.
 */
package app.database.migration;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.Continuation;
import sql.QueryBuilder;

import java.util.List;

@Dao
public interface HabitCategoryDao {

    @androidx.room.Query("SELECT * FROM HabitCategories")
    public List<HabitCategory> getAll();

    @androidx.room.Query("SELECT * FROM HabitCategories WHERE Id=:id LIMIT 1")
    public HabitCategory findById(long id);

    /**
     * BETWEEN includes both ends, so rows stamped exactly from or to are returned; countBetween
     * uses the same bounds.
     */
    @androidx.room.Query("SELECT * FROM HabitCategories WHERE LastModified BETWEEN :from AND :to")
    public List<HabitCategory> findBetween(long from, long to);

    @androidx.room.Query("SELECT COUNT(1) FROM HabitCategories WHERE LastModified BETWEEN :from AND :to")
    public int countBetween(long from, long to);

    @androidx.room.RawQuery
    public List<HabitCategory> query(SupportSQLiteQuery query);

    /**
     * The Continuation is passed through, but queryChanged runs the query directly and returns the
     * list itself as the Object result.
     */
    default public Object findChanged(long lastServerTime, long thisRunTime, HabitCategory lastCluster, int limit, Continuation<? super List<HabitCategory>> continuation) {
        return HabitCategoryQueries.queryChanged(this, lastServerTime, thisRunTime, lastCluster, limit, continuation);
    }

    /**
     * ABORT makes an insert with an existing Id fail; insertIfAbsent below uses IGNORE and skips
     * that row silently.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insert(HabitCategory habitCategory);

    @Update
    public void update(HabitCategory habitCategory);

    @Delete
    public void delete(HabitCategory habitCategory);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insertIfAbsent(HabitCategory habitCategory);

    @androidx.room.Query("DELETE FROM HabitCategories WHERE Id=:id")
    public void deleteById(long id);

    public abstract class HabitCategoryQueries {
        // Pages through rows modified in the given time range, ordered by LastModified and Id,
        // continuing after lastCluster and skipping rows with an rAction 1 entry in SyncCaches.
        public static Object queryChanged(HabitCategoryDao thisDao, long lastServerTime, long thisRunTime, HabitCategory lastCluster, int limit, Continuation continuation) {
            // A null lastCluster means the first page: both cursor values stay 0.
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

            QueryBuilder builder = new QueryBuilder("HabitCategories");

            QueryBuilder.orderBy$default(builder, "LastModified", false, 2, null);
            QueryBuilder.orderBy$default(builder, "Id", false, 2, null);
            builder.limit(limit);

            // Both bounds are strict here, unlike findBetween, so a row stamped exactly
            // lastServerTime or thisRunTime is left out.
            builder.greaterThan("LastModified", Boxing.boxLong(lastServerTime));
            builder.and();
            builder.lessThan("LastModified", Boxing.boxLong(thisRunTime));
            builder.and();

            // SyncCaches has no Id column, so Id in this subquery resolves to the outer
            // HabitCategories row.
            builder.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 20) ");
            builder.and();

            // Keyset cursor: if a page ends at LastModified 500 and Id 7, the next page takes rows
            // with LastModified above 500, or exactly 500 with Id above 7.
            builder.openBracket();
            builder.greaterThan("LastModified", Boxing.boxLong(lastModified));
            builder.or();
            builder.equalTo("LastModified", Boxing.boxLong(lastModified));
            builder.and();
            builder.greaterThan("Id", Boxing.boxLong(lastId));
            builder.closeBracket();

            String queryString = builder.buildQuery();
            return thisDao.query(new SimpleSQLiteQuery(queryString));
        }
    }
}
