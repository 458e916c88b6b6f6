/*
 * Holds a synced habit reminder and moves its fields between a positional JSON array, a database
 * row and setters that track changes. Each tracked setter marks the record dirty only when the
 * value really changes. persist checks that flag and modifiedAt through needsSync to choose
 * between update and upsert. fromJsonArray and create use the same setters, so loading or building
 * a record with non-default values leaves it dirty. recordId and modifiedAt are plain fields and
 * never touch the dirty flag.
 */
package app.database.migration

import app.util.Logger
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class HabitReminder : SyncRecord(), JsonConvertible {
    override fun getModifiedAt(): Long {
        return modifiedAt
    }
    
    override fun toJsonArray(): JSONArray? {
        try {
            val rec = JSONArray()
            
            // Field order must match fromJsonArray
            rec.put(recordId)                    // 0: id
            rec.put(getStartTime())              // 1: start time
            rec.put(dueTime)                     // 2: due time
            rec.put(status)                      // 3: status
            rec.put(getInterval())               // 4: interval
            rec.put(getSnoozeUntil())            // 5: snooze until
            rec.put(getNotificationUuid())       // 6: notification uuid
            rec.put(modifiedAt)                  // 7: modified time
            
            return rec
        } catch (e: Exception) {
            Logger.d("HabitReminder", "toJsonArray: e = $e", e)
            // Any failure while building the array is logged, and the caller gets null instead of
            // a partial array.
            return null
        }
    }
    
    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var i = 0
            
            // Fields are read by position, and each read checks the array length first, so a
            // shorter array fills only its leading fields: a 3-element array sets recordId,
            // startTime and dueTime and leaves the rest as they were.
            if (i < rec.length()) recordId = rec.getLong(i++)
            if (i < rec.length()) setStartTime(rec.getLong(i++))
            if (i < rec.length()) dueTime = rec.getLong(i++)
            if (i < rec.length()) status = rec.getInt(i++)
            if (i < rec.length()) setInterval(rec.getLong(i++))
            if (i < rec.length()) setSnoozeUntil(rec.getLong(i++))
            if (i < rec.length()) setNotificationUuid(rec.getString(i++))
            if (i < rec.length()) modifiedAt = rec.getLong(i++)
        } catch (e: Exception) {
            // A value of the wrong type stops reading at that index, fields read before it keep
            // their new values, and the method still returns true below.
            Logger.d("HabitReminder", "fromJsonArray: e = $e", e)
        }
        
        return true
    }
    
    suspend fun cancelNotification() = withContext(Dispatchers.IO) {
        // Records a deletion entry under code 21, keyed by the record id as text, then removes the
        // row with that id, both on the IO dispatcher.
        AppDbManager.addDeletion(21, recordId.toString())
        AppDbManager.getDb().habitReminderDao()?.deleteById(recordId)
    }
    
    fun clearFields() {
        // Only status, interval, snooze time and notification uuid are reset; recordId, startTime
        // and dueTime are kept, and each reset marks dirty only if the field was not already at
        // its default.
        status = DEFAULT_STATUS
        setInterval(DEFAULT_INTERVAL)
        setSnoozeUntil(DEFAULT_SNOOZE_UNTIL)
        setNotificationUuid(DEFAULT_NOTIFICATION_UUID)
    }
    
    // Getters
    fun getRecordId(): Long = recordId
    fun getStartTime(): Long = startTime
    fun getInterval(): Long = interval
    fun getSnoozeUntil(): Long = snoozeUntil
    fun getNotificationUuid(): String = notificationUuid
    
    
    // Setters with dirty tracking
    fun setStartTime(value: Long) {
        // Comparing first keeps a same-value assignment from flagging the record, so needsSync
        // stays false when nothing changed; the setters below follow the same rule.
        if (startTime != value) {
            startTime = value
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
    
    fun setNotificationUuid(value: String) {
        if (notificationUuid != value) {
            notificationUuid = value
            markDirty()
        }
    }
    
    /**
     * needsSync decides the branch. When it is true, dirty is cleared before the dao call.
     * modifiedAt is refreshed to the current time in both branches; a stored record is updated.
     */
    suspend fun persist() {
        withContext(Dispatchers.IO) { 
            // A record from create has modifiedAt 0, so needsSync is false and it goes to upsert
            // with dirty still set; that call stamps modifiedAt, so the next persist takes the
            // update branch and clears dirty.
            if (needsSync()) {
                setDirty(false)
                modifiedAt = Date().time
                AppDbManager.getDb().habitReminderDao().update(this@HabitReminder)
            } else {
                modifiedAt = Date().time
                AppDbManager.getDb().habitReminderDao().upsert(this@HabitReminder)
            }
        }
    }
    
    // Fields
    @JvmField var recordId: Long = 0L
    
    private var startTime: Long = 0L
    /**
     * A public property with a change-checking setter, so outside assignments, fromJsonArray and
     * create all mark dirty on a change.
     */
    var dueTime: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }
    private var interval: Long = 0L
    private var snoozeUntil: Long = 0L
    
    var status: Int = DEFAULT_STATUS
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }
    
    private var notificationUuid: String = DEFAULT_NOTIFICATION_UUID
    /**
     * needsSync returns false while this is 0, whatever the dirty flag says.
     */
    @JvmField var modifiedAt: Long = 0L
    
    companion object {
        // Defaults
        const val DEFAULT_START_TIME = 0L
        const val DEFAULT_DUE_TIME = 0L
        const val DEFAULT_INTERVAL = 0L
        const val DEFAULT_SNOOZE_UNTIL = 0L
        const val DEFAULT_STATUS = 0
        const val DEFAULT_NOTIFICATION_UUID = ""
        
        var earliestDue = Int.MAX_VALUE
        
        /**
         * recordId defaults to nextTimestamp, which returns the current time or one past the last
         * value it issued: two calls in the same millisecond 1000 give 1000 and 1001.
         */
        fun create(
            recordId: Long = nextTimestamp(),
            startTime: Long = DEFAULT_START_TIME,
            dueTime: Long = DEFAULT_DUE_TIME,
            status: Int = DEFAULT_STATUS,
            interval: Long = DEFAULT_INTERVAL,
            snoozeUntil: Long = DEFAULT_SNOOZE_UNTIL,
            notificationUuid: String = DEFAULT_NOTIFICATION_UUID,
            modifiedAt: Long = 0L
        ): HabitReminder {
            val reminder = HabitReminder()
            reminder.recordId = recordId
            reminder.setStartTime(startTime)
            reminder.dueTime = dueTime
            reminder.status = status
            reminder.setInterval(interval)
            reminder.setSnoozeUntil(snoozeUntil)
            reminder.setNotificationUuid(notificationUuid)
            reminder.modifiedAt = modifiedAt
            return reminder
        }

        /** A reminder of one habit: the habit id is kept in startTime and the alarm id in status. */
        fun create4(habitId: Long, dueTime: Long, alarmId: Int): HabitReminder =
            create(startTime = habitId, dueTime = dueTime, status = alarmId)
    }
}
