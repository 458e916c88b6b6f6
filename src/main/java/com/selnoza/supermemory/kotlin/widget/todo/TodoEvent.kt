package com.selnoza.supermemory.kotlin.widget.todo

import android.content.Context
import app.calendar2.ItemType
import app.colors.DateTimeUtils
import app.colors.isStartOfDay
import app.database.migration.AppDbManager
import app.database.migration.ChecklistItem
import app.database.migration.KbCard
import app.database.migration.PlanTask
import app.util.Logger
import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem
import java.util.Date

class TodoEvent(
    /**
     * The event type.
     */
    var type: ItemType = ItemType.None,

    /**
     * The event id.
     */
    var id: Long = -1,

    /**
     * The event title.
     */
    var title: String = "",

    /**
     * The event description.
     */
    var desc: String = "",

    /**
     * The event time key for sorting.
     */
    var timeKey: Long = 0,

    /**
     * The event color.
     */
    var color: Int = 0
) {

    private val tag = "TodoEvent"

    /**
     * Fills this instance from a PlanTask, KbCard or ChecklistItem and returns this, or null when
     * the input is another type or a plan, category or card lookup fails; fields set before a
     * failure stay set, so a null result leaves the instance partly filled.
     */
    suspend fun fromTask(task: Any): TodoEvent? {
        if (task is PlanTask) {
            // ----- PlanTask -----
            type = ItemType.PlanTask
            id = task.taskId
            timeKey = task.dateTime

            val plan = AppDbManager.getPlan(task.planId)
            if (plan == null) {
                Logger.w(tag, "fromTask() - Did NOT find plan = ${task.planId}")
                // A task whose plan is missing is passed to deletePlanEntry before being skipped,
                // so this failed lookup also changes the database.
                AppDbManager.deletePlanEntry(task)
                return null
            }

            // Use plan title and selected task description
            title = plan.title
            // The task comment wins; the plan description is used only when the comment display is
            // empty.
            desc = task.getCommentDisplay()
            if (desc.isEmpty()) {
                desc = plan.description
            }

            val category = AppDbManager.findCategoryById(plan.categoryId)
            if (category == null) {
                Logger.w(tag, "fromTask() - Did NOT find plan category = ${plan.categoryId}")
                return null
            }
            // Plan tasks take their category's icon tint, while cards and checklist items take a
            // card frame color.
            color = category.iconTint
        } else if (task is KbCard) {
            // ----- KbCard -----
            type = ItemType.KbCard
            id = task.id
            title = task.name
            desc = task.description
            timeKey = task.getEffectiveDate()
            color = task.frameColor
        } else if (task is ChecklistItem) {
            // ----- ChecklistItem -----
            type = ItemType.KbChecklistItem
            id = task.id
            title = task.name
            desc = ""
            timeKey = task.getEffectiveStart()

            // A checklist item has no color of its own, so its parent card is loaded for the frame
            // color, and a missing card drops the item.
            val card = AppDbManager.getKbCard(task.cardId)
            if (card == null) {
                Logger.w(tag, "fromTask() - Did NOT find card = ${task.cardId}")
                return null
            }
            color = card.frameColor
        } else {
            Logger.w(tag, "fromTask() - The task type is not valid.")
            return null
        }
        return this
    }

    /**
     * Formats time key.
     *
     * @return The formatted time key.
     */
    fun formatTime(context: Context): String {
        // The last argument is false only when timeKey falls exactly at the start of a day, such
        // as a midnight value, and true for any other time.
        return DateTimeUtils.formatTimestamp(context, timeKey, true, false,
            !(Date(timeKey).isStartOfDay()))
    }

    /**
     * Combines the same six fields that equals compares, multiplying by 31 at each step, so equal
     * events produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + timeKey.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    override fun toString(): String {
        return "TodoEvent(type=$type, id=$id, title=$title, desc=$desc, timeKey=$timeKey, color=$color)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TodoEvent) return false

        if (type != other.type) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (timeKey != other.timeKey) return false
        return color == other.color
    }

    companion object {

        suspend fun toTodoEvents(list: List<CalendarItem>): List<TodoEvent> {
            val events: MutableList<TodoEvent> = ArrayList()

            for (t in list) {
                // A fresh event per item is needed because fromTask mutates and returns the same
                // instance.
                val event = TodoEvent()
                // Items whose conversion returns null are skipped, so the result can be shorter
                // than the input but keeps its order.
                val e = event.fromTask(t.event) ?: continue
                events.add(e)
            }
            return events
        }
    }
}
