/*
 * Room data-access interface for the Habits table. It covers generated single-row reads and
 * writes, and counts over a time window. It has a toggle that deletes or stores a row depending on
 * its sync state, and a paged read of unsynced rows that builds raw SQL and runs it through the
 * @RawQuery method query().
 */
package app.database.migration

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import sql.QueryBuilder

@Dao
interface HabitDao{

    @RawQuery
    fun query(query: SupportSQLiteQuery): MutableList<Habit>

    @Update
    fun update(row: Habit)

    @Query("SELECT * FROM Habits WHERE Id = :id")
    fun getById(id: Long): Habit?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(row: Habit)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(row: Habit)

    @Delete
    fun delete(row: Habit)

    @Query("DELETE FROM Habits WHERE Id = :id")
    fun deleteById(id: Long)

    // The record represents the on-screen toggled state
    @Transaction
    fun toggle(habit: Habit): Boolean {
        // Both writes run inside the @Transaction; false means the row was deleted, true that it
        // was stored, replacing any row with the same key.
        return if (habit.needsSync()) {
            delete(habit)
            false
        } else {
            save(habit)
            true
        }
    }

    /**
     * Both bounds are exclusive; the lower one tests Habit.lastModifiedCol and the upper one
     * SyncRecord.lastUpdatedCol.
     */
    @Query("SELECT * FROM Habits WHERE ${Habit.lastModifiedCol} > :from AND ${SyncRecord.lastUpdatedCol} < :to")
    fun getModifiedBetween(from: Long, to: Long): MutableList<Habit>

    @Query("SELECT COUNT(*) FROM Habits WHERE ${Habit.lastModifiedCol} > :from AND ${SyncRecord.lastUpdatedCol} < :to")
    fun countModifiedBetween(from: Long, to: Long): Int

    @Query("SELECT COUNT(*) FROM Habits")
    fun count(): Int

    suspend fun findUnsynced(from: Long, to: Long, after: Habit?, limit: Int): List<Habit> {
        val lastModifiedTime: Long = after?.lastModified ?: 0L
        val lastId: Long = after?.recordId ?: 0L

        // Rows are ordered by LastModified then Id to match the cursor group: after at
        // LastModified 500 and Id 7 yields rows at 500 with Id above 7, then later rows; a null
        // after uses 0 and 0, so paging starts at the window's oldest rows.
        val queryBuilder = QueryBuilder("Habits")
            .orderBy("LastModified")
            .orderBy("Id")
            .limit(limit)
            .greaterThan("LastModified", from)    // >  from
            .and()
            .lessThan("LastModified", to)     // <  to
            .and()
            // NOT EXISTS subquery – raw SQL fragment
            .addRaw(
                " NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 19) "
            ).and()
            .openParen()
            .greaterThan("LastModified", lastModifiedTime)
            .or().equalTo(
                "LastModified",
                lastModifiedTime
            )
            .and().greaterThan("Id", lastId)
            .closeParen()
        val q: String = queryBuilder.toSql()
        val query: SupportSQLiteQuery = SimpleSQLiteQuery(q)
        return query(query)
    }
}
