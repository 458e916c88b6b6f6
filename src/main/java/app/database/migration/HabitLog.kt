/*
 * A Room entity for one habit log row that tracks its own sync state: each data setter calls
 * markDirty() only on a real change, while the key and lastUpdated are written without marking.
 * Records travel as positional JSON arrays whose order toJsonArray and fromJsonArray must keep in
 * step. The suspend helpers run on Dispatchers.IO and stamp lastUpdated before writing through
 * habitLogDao, or record a deletion before removing the row.
 */
package app.database.migration

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.Date

@Entity
class HabitLog : SyncRecord(), JsonConvertible {

    /**
     * Callers supply the key; create defaults it to nextTimestamp().
     */
    @PrimaryKey(autoGenerate = false)
    @JvmField var habitId: Long = 0

    var date: Long = 0L
        set(value) {
            // Because equal values skip markDirty(), create passing a default such as date 0
            // leaves that field clean.
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var count: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var status: Int = defaultStatus
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var startTime: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var endTime: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var note: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var goal: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var streak: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    @JvmField var lastUpdated: Long = 0

    /**
     * The sync time is lastUpdated; within this class save() and toggleActive() set it to the
     * current time, while create and fromJsonArray copy it from their input.
     */
    override fun getModifiedAt(): Long {
        return lastUpdated
    }

    override fun toJsonArray(): JSONArray? {
        try {
            val json = JSONArray()
            // Position fixes meaning, from 0 for habitId to 9 for lastUpdated; fromJsonArray reads
            // back in this same order, so both lists must change together.
            json.put(habitId)
            json.put(date)
            json.put(count)
            json.put(status)
            json.put(startTime)
            json.put(endTime)
            json.put(note)
            json.put(goal)
            json.put(streak)
            json.put(lastUpdated)
            return json
        } catch (e: Exception) {
            Logger.d("HabitLog", "toJsonArray: e = $e", e)
            return null
        }
    }

    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var i = 0
            // Each read is guarded by the array length, so a shorter array fills only its leading
            // fields and leaves the rest as they were; a 4-element array sets habitId, date, count
            // and status only.
            if (i < rec.length()) habitId = rec.getLong(i++)
            if (i < rec.length()) date = rec.getLong(i++)
            if (i < rec.length()) count = rec.getInt(i++)
            if (i < rec.length()) status = rec.getInt(i++)
            if (i < rec.length()) startTime = rec.getLong(i++)
            if (i < rec.length()) endTime = rec.getLong(i++)
            if (i < rec.length()) note = rec.getString(i++)
            if (i < rec.length()) goal = rec.getInt(i++)
            if (i < rec.length()) streak = rec.getInt(i++)
            if (i < rec.length()) lastUpdated = rec.getLong(i)
        } catch (e: Exception) {
            Logger.d("HabitLog", "fromJsonArray: e = $e", e)
        }
        // True is returned even after a caught exception; fields read before the failing index
        // keep their new values, and their setters have already marked changes dirty.
        return true
    }

    suspend fun deleteFromDatabase() = withContext(Dispatchers.IO) {

        // Add to deletions
        AppDbManager.addDeletion(22, habitId.toString())

        AppDbManager.getDb().habitLogDao()?.deleteById(habitId)
    }

    /** The log's own id, the Id column (kept in habitId, see the DAO's column mapping). */
    val recordId: Long
        get() = habitId

    /** Stores this log, replacing a stored one with the same id. */
    suspend fun save() = withContext(Dispatchers.IO) {
        lastUpdated = Date().time
        AppDbManager.getDb().habitLogDao()?.insertOrReplace(this@HabitLog)
    }

    fun isFinished(): Boolean {
        return status == STATUS_FINISHED
    }

    fun isNotPaused(): Boolean {
        // Every status other than STATUS_PAUSED, including the default 0, counts as not paused.
        return status != STATUS_PAUSED
    }

    companion object {

        const val MAX_LEN = 8

        var defaultStatus = 0

        var STATUS_ACTIVE: Int = 1
        var STATUS_PAUSED: Int = 2
        var STATUS_FINISHED: Int = 3

        /**
         * An omitted habitId evaluates nextTimestamp() anew on each call; the other fields go
         * through their setters, so any argument differing from the field's initial value, e.g.
         * count = 3, marks the new log dirty.
         */
        fun create(	// Factory method
                        habitId: Long = nextTimestamp(),
                        date: Long = 0L,
                        count: Int = 0,
                        status: Int = defaultStatus,
                        startTime: Long = 0L,
                        endTime: Long = 0L,
                        desc: String = "",
                        goal: Int = 0,
                        streak: Int = 0,
                        lastUpdated: Long = 0L
        ): HabitLog {
            val habitLog = HabitLog()

            habitLog.habitId = habitId
            habitLog.date = date
            habitLog.count = count
            habitLog.status = status
            habitLog.startTime = startTime
            habitLog.endTime = endTime
            habitLog.note = desc
            habitLog.goal = goal
            habitLog.streak = streak
            habitLog.lastUpdated = lastUpdated

            return habitLog
        }

    }

    /**
     * A record that needs syncing has its dirty flag cleared and is deleted; otherwise it is
     * inserted. In both cases lastUpdated is set to the current wall-clock time first.
     */
    suspend fun toggleActive() = withContext(Dispatchers.IO) {
        if (needsSync()) {
            setDirty(false)
            lastUpdated = Date().time
            AppDbManager.getDb().habitLogDao()?.delete(this@HabitLog)
        }
        else {
            lastUpdated = Date().time
            AppDbManager.getDb().habitLogDao()?.insert(this@HabitLog)
        }
    }
}
