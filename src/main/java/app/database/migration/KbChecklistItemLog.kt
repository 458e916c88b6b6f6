/*
 * A Room entity for one checklist item log that tracks its sync state through setters calling
 * markDirty() only on a real change, while logId and lastUpdated are set directly. toJsonArray and
 * fromJsonArray share one positional field order. toggleActive stamps lastUpdated and writes
 * through kbChecklistItemLogDao on Dispatchers.IO.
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
class KbChecklistItemLog : SyncRecord(), JsonConvertible {

    /**
     * Room does not generate this key, so the caller or create supplies it; create defaults it to
     * nextTimestamp().
     */
    @PrimaryKey(autoGenerate = false)
    @JvmField var logId: Long = 0L

    var itemId: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var position: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var state: Int = defaultStatus
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var timestamp: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var date: Long = 0L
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

    var order: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    var priority: Int = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    @JvmField var lastUpdated: Long = 0

    override fun getModifiedAt(): Long {
        return lastUpdated
    }

    override fun toJsonArray(): JSONArray? {
        try {
            val json = JSONArray()
            // Positions 0 to 9 run logId, itemId, position, state, timestamp, date, note, order,
            // priority, lastUpdated, matching the reads in fromJsonArray.
            json.put(logId)
            json.put(itemId)
            json.put(position)
            json.put(state)
            json.put(timestamp)
            json.put(date)
            json.put(note)
            json.put(order)
            json.put(priority)
            json.put(lastUpdated)

            return json
        } catch (e: Exception) {
            Logger.d("KbChecklistItemLog", "toJsonArray: e = $e", e)
            return null
        }
    }

    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var i = 0
            // A short array sets only its leading fields, e.g. length 3 sets logId, itemId and
            // position; the rest keep their values.
            if (i < rec.length()) logId = rec.getLong(i++)
            if (i < rec.length()) itemId = rec.getLong(i++)
            if (i < rec.length()) position = rec.getInt(i++)
            if (i < rec.length()) state = rec.getInt(i++)
            if (i < rec.length()) timestamp = rec.getLong(i++)
            if (i < rec.length()) date = rec.getLong(i++)
            if (i < rec.length()) note = rec.getString(i++)
            if (i < rec.length()) order = rec.getInt(i++)
            if (i < rec.length()) priority = rec.getInt(i++)
            if (i < rec.length()) lastUpdated = rec.getLong(i)

        } catch (e: Exception) {
            Logger.d("KbChecklistItemLog", "fromJsonArray: e = $e", e)
        }
        // Returns true whether or not a read threw; an exception stops the reads at that index and
        // is only logged.
        return true
    }

    companion object {

        const val MAX_LEN = 8

        var defaultStatus = 0

        var STATUS_ACTIVE: Int = 1
        var STATUS_PAUSED: Int = 2
        var STATUS_FINISHED: Int = 3

        fun create( // Factory method
                    kbId: Long = nextTimestamp(),
                    itemId: Long = 0L,
                    position: Int = 0,
                    state: Int = defaultStatus,
                    timestamp: Long = 0L,
                    date: Long = 0L,
                    desc: String = "",
                    order: Int = 0,
                    priority: Int = 0,
                    lastUpdated: Long = 0L
        ): KbChecklistItemLog {
            val kbLog = KbChecklistItemLog()

            // The kbId argument becomes logId and desc becomes note; the other fields go through
            // their setters and mark the log dirty when they differ from the initial values.
            kbLog.logId = kbId
            kbLog.itemId = itemId
            kbLog.position = position
            kbLog.state = state
            kbLog.timestamp = timestamp
            kbLog.date = date
            kbLog.note = desc
            kbLog.order = order
            kbLog.priority = priority
            kbLog.lastUpdated = lastUpdated

            return kbLog
        }
    }

    suspend fun toggleActive() = withContext(Dispatchers.IO) {
        // Opposite to HabitLog.toggleActive, a record that needs sync is cleared and updated in
        // place, while one that does not is deleted.
        if (needsSync()) {
            setDirty(false) // Remove dirty
            // Setting lastUpdated does not call markDirty(), so it cannot undo the setDirty(false)
            // above.
            lastUpdated = Date().time
            AppDbManager.getDb().kbChecklistItemLogDao()?.update(this@KbChecklistItemLog)
        }
        else {
            lastUpdated = Date().time
            AppDbManager.getDb().kbChecklistItemLogDao()?.delete(this@KbChecklistItemLog)
        }
    }
}
