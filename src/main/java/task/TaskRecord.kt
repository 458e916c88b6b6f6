package task

import java.util.Date

/**
 * Times and durations are plain Long values with no unit stated here.
 */
interface TaskRecord {
    var markup: String
    var readid: Long
    var label: String
    var lastuse: Long
    var timestart: Long
    var title: String
    var timeactivetimer: Long
    var activetimerrunbefore: Long
    var duration: Long
    val id: Long

    fun isExpired(other: Date?): Boolean

    companion object {
        /**
         * Copies every field except id, so the target keeps its own identity.
         */
        fun copyFields(from: TaskRecord, to: TaskRecord) {
            to.lastuse = from.lastuse
            to.markup = from.markup
            to.timeactivetimer = from.timeactivetimer
            to.activetimerrunbefore = from.activetimerrunbefore
            to.duration = from.duration
            to.timestart = from.timestart
            to.title = from.title
            to.label = from.label
            to.readid = from.readid
        }
    }
}
