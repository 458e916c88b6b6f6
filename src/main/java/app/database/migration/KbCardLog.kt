/*
 * Holds a synced log entry for a kanban card, writes its ten fields to a positional JSON array,
 * reads them back in the same order and saves itself through the card log dao. Every field except
 * recordId and modifiedAt sits behind a setter that marks the record dirty only on a real change.
 * saveRecord checks needsSync, which needs both a positive modifiedAt and the dirty flag, to
 * choose between update and insert, and it stamps modifiedAt with the current time in either
 * branch. The companion's create maps card-oriented parameter names onto the generic time fields.
 */
package app.database.migration

import app.util.Logger
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * KbCardLog - Kanban per-card status/priority/time tracking
 * 
 * Extends SyncRecord for UUID and dirty state tracking.
 */

class KbCardLog : SyncRecord(), JsonConvertible {
    override fun getModifiedAt(): Long {
        return modifiedAt
    }
    
    override fun toJsonArray(): JSONArray? {
        try {
            val rec = JSONArray()
            
            // Field order must match fromJsonArray
            rec.put(recordId)          // 0: id
            rec.put(getStartTime())    // 1: start time
            rec.put(getRepeatCount())  // 2: repeat count
            rec.put(getStatus())       // 3: status
            rec.put(getInterval())     // 4: interval
            rec.put(getDueTime())      // 5: due time
            rec.put(getDescription())  // 6: description
            rec.put(getPriority())     // 7: priority
            rec.put(getColorIndex())   // 8: color index
            rec.put(modifiedAt)        // 9: modified time
            
            return rec
        } catch (e: Exception) {
            Logger.d("KbCardLog", "toJsonArray: e = $e", e)
            // Any exception while building is logged and gives null instead of a partly filled
            // array.
            return null
        }
    }
    
    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var i = 0
            
            // Each slot is read only if the array is long enough, so an 8-element array fills
            // fields up to priority and leaves colorIndex and modifiedAt unchanged.
            if (i < rec.length()) recordId = rec.getLong(i++)
            if (i < rec.length()) setStartTime(rec.getLong(i++))
            if (i < rec.length()) setRepeatCount(rec.getInt(i++))
            if (i < rec.length()) setStatus(rec.getInt(i++))
            if (i < rec.length()) setInterval(rec.getLong(i++))
            if (i < rec.length()) setDueTime(rec.getLong(i++))
            if (i < rec.length()) setDescription(rec.getString(i++))
            if (i < rec.length()) setPriority(rec.getInt(i++))
            if (i < rec.length()) setColorIndex(rec.getInt(i++))
            if (i < rec.length()) modifiedAt = rec.getLong(i++)
        } catch (e: Exception) {
            // A slot of the wrong type ends parsing there; earlier fields stay set and the method
            // still returns true.
            Logger.d("KbCardLog", "fromJsonArray: e = $e", e)
        }
        
        return true
    }
    
    // Getters
    fun getStartTime(): Long = startTime
    fun getDueTime(): Long = dueTime
    fun getInterval(): Long = interval
    fun getRepeatCount(): Int = repeatCount
    fun getDescription(): String = description
    fun getStatus(): Int = status
    fun getPriority(): Int = priority
    fun getColorIndex(): Int = colorIndex
    
    
    // Setters with dirty tracking
    fun setStartTime(value: Long) {
        // Equal values are ignored, so setting a field to its current value does not flag the
        // record; every setter below repeats this check.
        if (startTime != value) {
            startTime = value
            markDirty()
        }
    }
    
    fun setDueTime(value: Long) {
        if (dueTime != value) {
            dueTime = value
            markDirty()
        }
    }
    
    fun setInterval(value: Long) {
        if (interval != value) {
            interval = value
            markDirty()
        }
    }
    
    fun setRepeatCount(value: Int) {
        if (repeatCount != value) {
            repeatCount = value
            markDirty()
        }
    }
    
    fun setDescription(value: String) {
        if (description != value) {
            description = value
            markDirty()
        }
    }
    
    fun setStatus(value: Int) {
        if (status != value) {
            status = value
            markDirty()
        }
    }
    
    fun setPriority(value: Int) {
        if (priority != value) {
            priority = value
            markDirty()
        }
    }
    
    fun setColorIndex(value: Int) {
        if (colorIndex != value) {
            colorIndex = value
            markDirty()
        }
    }
    
    suspend fun saveRecord() {
        withContext(Dispatchers.IO) {
            // A record made by create has modifiedAt 0, so needsSync is false and it is inserted
            // with dirty left set; the time stamped here then sends the next save to update, which
            // clears dirty.
            if (needsSync()) {
                setDirty(false)
                modifiedAt = Date().time
                AppDbManager.getDb().kbCardLogDao().update(this@KbCardLog)
            } else {
                modifiedAt = Date().time
                AppDbManager.getDb().kbCardLogDao().insert(this@KbCardLog)
            }
        }
    }
    
    // Fields
    @JvmField var recordId: Long = 0L
    
    private var startTime: Long = 0L
    private var dueTime: Long = 0L
    private var interval: Long = 0L
    private var repeatCount: Int = 0
    
    private var status: Int = DEFAULT_STATUS
    private var description: String = DEFAULT_DESCRIPTION
    private var priority: Int = 0
    private var colorIndex: Int = DEFAULT_COLOR_INDEX
    @JvmField var modifiedAt: Long = 0L
    
    companion object {
        // Defaults
        const val DEFAULT_START_TIME = 0L
        const val DEFAULT_DUE_TIME = 0L
        const val DEFAULT_INTERVAL = 0L
        const val DEFAULT_REPEAT_COUNT = 0
        const val DEFAULT_STATUS = 0
        const val DEFAULT_DESCRIPTION = ""
        const val DEFAULT_PRIORITY = 0
        const val DEFAULT_COLOR_INDEX = 0
        
        // Status constants
        const val STATUS_ACTIVE = 1
        const val STATUS_ARCHIVED = 2
        /**
         * STATUS_LOG equals the default 0, so a record created without a status carries this
         * value, distinct from active 1 and archived 2.
         */
        const val STATUS_LOG = DEFAULT_STATUS
        
        /**
         * The parameter names differ from the fields they fill: kbCardId goes to startTime,
         * targetDate to interval and actionTime to dueTime.
         */
        fun create(
            recordId: Long = nextTimestamp(),
            kbCardId: Long = DEFAULT_START_TIME,
            repeatCount: Int = DEFAULT_REPEAT_COUNT,
            status: Int = DEFAULT_STATUS,
            targetDate: Long = DEFAULT_INTERVAL,
            actionTime: Long = DEFAULT_DUE_TIME,
            description: String = DEFAULT_DESCRIPTION,
            priority: Int = DEFAULT_PRIORITY,
            colorIndex: Int = DEFAULT_COLOR_INDEX,
            modifiedAt: Long = 0L
        ): KbCardLog {
            val log = KbCardLog()
            log.recordId = recordId
            // Each setter flags dirty when its argument differs from the field's default, so
            // create(kbCardId = 7) returns a dirty record while create() with all defaults does
            // not.
            log.setStartTime(kbCardId)
            log.setRepeatCount(repeatCount)
            log.setStatus(status)
            log.setInterval(targetDate)
            log.setDueTime(actionTime)
            log.setDescription(description)
            log.setPriority(priority)
            log.setColorIndex(colorIndex)
            // modifiedAt defaults to 0, so needsSync stays false until saveRecord stamps a time.
            log.modifiedAt = modifiedAt
            return log
        }
    }
}
