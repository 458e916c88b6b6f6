/*
 * Holds a synced reminder for a kanban card: its id, start and due times, status, interval, snooze
 * time, notification uuid and modifiedAt. Its JSON form is an eight-slot positional array, written
 * and read in the same order. Each field except recordId and modifiedAt changes through a setter
 * that marks the record dirty only when the value differs, and needsSync later checks that flag.
 * create builds an instance through those same setters.
 */
package app.database.migration

import app.util.Logger
import org.json.JSONArray

/**
 * KbCardReminder - Reminders for Kanban cards
 * 
 * Extends SyncRecord for UUID and dirty state tracking.
 */

class KbCardReminder : SyncRecord(), JsonConvertible {
    override fun getModifiedAt(): Long {
        return modifiedAt
    }
    
    override fun toJsonArray(): JSONArray? {
        try {
            val rec = JSONArray()
            
            // Field order must match fromJsonArray
            rec.put(recordId)                    // 0: id
            rec.put(getStartTime())              // 1: start time
            rec.put(getDueTime())                // 2: due time
            rec.put(getStatus())                 // 3: status
            rec.put(getInterval())               // 4: interval
            rec.put(getSnoozeUntil())            // 5: snooze until
            rec.put(getNotificationUuid())       // 6: notification uuid
            rec.put(modifiedAt)                  // 7: modified time
            
            return rec
        } catch (e: Exception) {
            Logger.d("KbCardReminder", "toJsonArray: e = $e", e)
            // Errors while building are logged and turned into a null result.
            return null
        }
    }
    
    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var i = 0
            
            // Slots are read in order with a length check before each, so an empty array changes
            // nothing and a 6-element array stops after snoozeUntil.
            if (i < rec.length()) recordId = rec.getLong(i++)
            if (i < rec.length()) setStartTime(rec.getLong(i++))
            if (i < rec.length()) setDueTime(rec.getLong(i++))
            if (i < rec.length()) setStatus(rec.getInt(i++))
            if (i < rec.length()) setInterval(rec.getLong(i++))
            if (i < rec.length()) setSnoozeUntil(rec.getLong(i++))
            if (i < rec.length()) setNotificationUuid(rec.getString(i++))
            if (i < rec.length()) modifiedAt = rec.getLong(i++)
        } catch (e: Exception) {
            // A type mismatch stops reading at that slot; earlier assignments remain and true is
            // still returned.
            Logger.d("KbCardReminder", "fromJsonArray: e = $e", e)
        }
        
        return true
    }
    
    // Getters
    fun getRecordId(): Long = recordId
    fun getStartTime(): Long = startTime
    fun getDueTime(): Long = dueTime
    fun getInterval(): Long = interval
    fun getSnoozeUntil(): Long = snoozeUntil
    fun getStatus(): Int = status
    fun getNotificationUuid(): String = notificationUuid
    
    
    // Setters with dirty tracking
    fun setStartTime(value: Long) {
        // Skipping equal values keeps repeated loads of identical data from marking the record
        // dirty; the other setters do the same.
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
    
    fun setSnoozeUntil(value: Long) {
        if (snoozeUntil != value) {
            snoozeUntil = value
            markDirty()
        }
    }
    
    fun setStatus(value: Int) {
        if (status != value) {
            status = value
            markDirty()
        }
    }
    
    fun setNotificationUuid(value: String) {
        if (notificationUuid != value) {
            notificationUuid = value
            markDirty()
        }
    }
    
    
    // Fields
    @JvmField var recordId: Long = 0L
    
    private var startTime: Long = 0L
    private var dueTime: Long = 0L
    private var interval: Long = 0L
    private var snoozeUntil: Long = 0L
    
    private var status: Int = DEFAULT_STATUS
    
    private var notificationUuid: String = DEFAULT_NOTIFICATION_UUID
    @JvmField var modifiedAt: Long = 0L
    
    companion object {
        // Defaults
        const val DEFAULT_START_TIME = 0L
        const val DEFAULT_DUE_TIME = 0L
        const val DEFAULT_INTERVAL = 0L
        const val DEFAULT_SNOOZE_UNTIL = 0L
        const val DEFAULT_STATUS = 0
        const val DEFAULT_NOTIFICATION_UUID = ""
        
        var unsetValue = -1
        var earliestDue = Int.MAX_VALUE
        
        fun create(
            recordId: Long = nextTimestamp(),
            startTime: Long = DEFAULT_START_TIME,
            dueTime: Long = DEFAULT_DUE_TIME,
            status: Int = DEFAULT_STATUS,
            interval: Long = DEFAULT_INTERVAL,
            snoozeUntil: Long = DEFAULT_SNOOZE_UNTIL,
            notificationUuid: String = DEFAULT_NOTIFICATION_UUID,
            modifiedAt: Long = 0L
        ): KbCardReminder {
            val reminder = KbCardReminder()
            // recordId is assigned directly and does not mark dirty; when omitted it comes from
            // nextTimestamp, which never repeats a value: after 1000 is issued, a call at time 999
            // returns 1001.
            reminder.recordId = recordId
            // With all defaults none of these setters changes a value, so the record starts clean;
            // any non-default argument leaves it dirty.
            reminder.setStartTime(startTime)
            reminder.setDueTime(dueTime)
            reminder.setStatus(status)
            reminder.setInterval(interval)
            reminder.setSnoozeUntil(snoozeUntil)
            reminder.setNotificationUuid(notificationUuid)
            // A zero modifiedAt keeps needsSync false however dirty the record is.
            reminder.modifiedAt = modifiedAt
            return reminder
        }
    }
}
