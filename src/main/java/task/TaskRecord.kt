/*
 * Declares a mutable task record, with a companion helper that copies its fields from one record
 * to another.
 */
package task

import java.util.Date

interface TaskRecord {
    var note: String
    var createdAt: Long
    var label: String
    var start: Long
    var updatedAt: Long
    var title: String
    var end: Long
    var priority: Long
    var duration: Long
    val id: Long

    fun isDueBefore(date: Date): Boolean

    companion object {
        /**
         * Copies every var but not id, which is a val, so the target keeps its own identity.
         */
        fun copyFields(from: TaskRecord, to: TaskRecord) {
            to.start = from.start
            to.note = from.note
            to.end = from.end
            to.priority = from.priority
            to.duration = from.duration
            to.updatedAt = from.updatedAt
            to.title = from.title
            to.label = from.label
            to.createdAt = from.createdAt
        }
    }
}
