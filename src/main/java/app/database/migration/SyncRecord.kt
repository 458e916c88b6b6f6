package app.database.migration

import java.util.Date
import java.util.UUID

/**
 * SyncRecord - Base class for all sync-enabled data records
 * 
 * Provides:
 * - UUID for unique identification
 * - Timestamp-based system (modifiedAt)
 * - Dirty state tracking
 */
abstract class SyncRecord {
    // Unique identifier
    private var uuid: UUID = UUID.randomUUID()
    
    // Dirty flag for tracking modifications
    private var dirty: Boolean = false
    
    /**
     * Get the UUID for this record
     */
    fun getUuid(): UUID = uuid
    
    /**
     * Get the modified timestamp. Must be implemented by subclasses.
     */
    abstract fun getModifiedAt(): Long
    
    /**
     * Check if this record needs sync
     * 
     * A record needs sync if:
     * - modifiedAt > 0 (has been modified)
     * - dirty == true (has unsaved changes)
     */
    fun needsSync(): Boolean {
        // Both conditions must hold. A dirty record whose modifiedAt is still 0 does not need
        // sync.
        return getModifiedAt() > 0 && dirty
    }
    
    /**
     * Regenerate the UUID for this record
     */
    fun regenerateUuid() {
        // Gives the record a new random identity. recordId and the dirty flag are left as they
        // are.
        uuid = UUID.randomUUID()
    }
    
    /**
     * Mark this record as having unsaved changes
     */
    fun markDirty() {
        dirty = true
    }
    
    /**
     * Set the dirty flag
     */
    fun setDirty(dirty: Boolean) {
        // This is the only way shown to clear dirty; markDirty can only set it.
        this.dirty = dirty
    }
    
    /**
     * lastTimestamp is one process-wide value shared by every subclass, with no synchronization.
     */
    companion object {
        /** Name of the column a record's last-updated time is stored in. */
        const val lastUpdatedCol = "LastModified"

        // Shared timestamp generator that ensures uniqueness
        private var lastTimestamp: Long = -1L
        
        fun getLastTimestamp(): Long {
            return lastTimestamp
        }
        
        fun setLastTimestamp(timestamp: Long) {
            lastTimestamp = timestamp
        }
        
        /**
         * Results strictly increase for calls made one after another. With last 1000 and
         * previousTime 1000 or 900, the result is 1001. With previousTime 1500, the result is
         * 1500. Starting from -1, the first clock value is returned unchanged.
         */
        fun nextTimestamp(previousTime: Long = Date().time): Long {
            // Equal values also bump, so two calls in the same millisecond still get distinct
            // values.
            val result = if (previousTime <= getLastTimestamp())
                getLastTimestamp() + 1
            else
                previousTime
            setLastTimestamp(result)
            return result
        }
    }
}
