package app.database.migration

import android.content.ContentValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.colors.codePointToString
import app.colors.startOfDay
import app.colors.toLocalDateTime
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.time.Duration
import java.util.Date
import ui.habit.today.AmountUnit

/**
 * The data entity class for a habit record.
 *
 */
class Habit: SyncRecord(), JsonConvertible {

    /* The unique record identifier */
    var recordId = 0L
        set(value) {
        // This setter never calls markDirty, so assigning an id, for example while loading a
        // record, does not flag the habit for sync.
        if (field != value) {
            field = value
            // recordId is not considered modified.
        }
    }

    /* Reference to the parent habit category */
    var categoryId = HabitCategory.getDefaultCategoryId()
        set(value) {
            if (field != value) {
                field = value
                // Each tracked setter calls markDirty only when the value really changes, so
                // assigning the same value again leaves the sync state as it was.
                markDirty()
            }
        }

    /* Date when the habit was set to archived, or 0 */
    var archiveDate = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The title of the habit */
    var title: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The description shown in detailed view */
    var description: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The start time (date) in milliseconds */
    var startTime = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The end time (date) in milliseconds */
    var endTime = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The end date for recurring appointments, 0 for no end date */
    var lastDate = 0L
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The default time duration */
    var duration = DEFAULT_DURATION
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Recurrence rule (RRULE) */
    var recurrenceRule: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Recurrence dates (RDATE) */
    var recurrenceDates: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Exception dates (EXDATE) */
    var exceptionDates: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Exception rule (EXRULE) */
    var exceptionRule: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The icon type: 1 = code point of single emoji; 2 = alternative glyph (icon) */
    var iconType = getDefaultIconType()
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The icon: code point (hex) of emoji or alternative glyph name */
    var icon: String = ""
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The optional custom icon color (ARGB), or 0 for none */
    var iconColor = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The amount unit for numeric measurements */
    var amountUnit = AmountUnit.TIMES.value
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The amount to be reached for this habit to be done */
    var dailyAmount = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The amount increment */
    var incrementAmount = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The check count */
    var checkCount = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The number of fail points */
    var failCount = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Time cost: approximate seconds spent on the habit */
    var secondsCost = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The rate (priority) of the habit */
    var rate = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* Fast check flag */
    var fastCheck = 0
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The custom sort order */
    var customOrder = getDefaultCustomOrder()
        set(value) {
            if (field != value) {
                field = value
                markDirty()
            }
        }

    /* The timestamp (in ms) of the last modification  */
    var lastModified = 0L
        // Not considered modified

    override fun getModifiedAt() = lastModified

    /** The associated category */
    var category: HabitCategory? = null

    /** List of associated "check marks" */
    var history: MutableList<HabitReminder> = mutableListOf()

    /** Optional target date for a habit used for displaying the number of remaining days */
    var targetDate: Date? = null

    /** Goal count in period */
    var goalCount: Int? = null

    /** Done count in period */
    var doneCount: Int? = null

    /** Skip count in period */
    var skipCount: Int? = null

    /** Miss count in period */
    var missCount: Int? = null

    /** A value of true means that the habit is "archived", i.e. not enabled */
    var archived: Boolean = false

    /**
     * This is true when no last date is set (lastDate is 0). Otherwise the comparison is strict,
     * so a date exactly equal to lastDate counts as not before it.
     */
    fun isBeforeLastDate(date: Date): Boolean {
        return hasNoLastDate() || date.time < lastDate
    }

    /**
     * Returns true if no last date (end of recurrence) is set
     */
    fun hasNoLastDate(): Boolean {
        // A value of 0 is the sentinel meaning the recurrence has no end date.
        return lastDate == 0L
    }

    /**
     * Returns true if no end time is set
     */
    fun hasNoEndTime(): Boolean {
        // A value of 0 is the sentinel meaning no end time is set.
        return endTime == 0L
    }

    /**
     * Checks whether the goal count is reached
     * or surpassed. Returns false if a parameter is null.
     */
    val isGoalReached: Boolean
        get() = if (goalCount == null || doneCount == null || missCount == null) false else goalCount!! <= doneCount!! + missCount!!

    /**
     * Returns this object's (doneCount / goalCount) ratio,
     * or 0.0 if a value is missing or goalCount is 0
     */
    val completionRatio: Float
        get() = if (goalCount == null || doneCount == null || goalCount == 0) 0f else doneCount!!.toFloat() / goalCount!!

    /**
     * Returns the ratio of missCount over goalCount,
     * or 0.0 if a value is missing or goalCount is 0
     */
    val goalRatio: Float
        get() = if (goalCount == null || missCount == null || goalCount == 0) 0f else missCount!!.toFloat() / goalCount!!

    /**
     * An integer division that truncates; for example missCount 7 with incrementAmount 2 gives 3.
     * A zero increment returns 0 instead of dividing by zero.
     */
    fun getMissRate(): Int {
        return if (incrementAmount == 0) 0 else (if (missCount == null) 0 else missCount!!) / incrementAmount
    }

    /**
     * Integer division as above; a null doneCount counts as 0, and a zero increment returns 0.
     */
    fun getDoneRate(): Int {
        return if (incrementAmount == 0) 0 else (if (doneCount == null) 0 else doneCount!!) / incrementAmount
    }

    /**
     * The position of each value is its only key, so the order here has to match fromJsonArray
     * exactly, and new fields have to be appended at the end.
     */
    override fun toJsonArray(): JSONArray? {
        try {
            val rec = JSONArray()
            rec.put(recordId)
            rec.put(categoryId)
            rec.put(archiveDate)
            rec.put(title)
            rec.put(description)
            rec.put(startTime)
            rec.put(endTime)
            rec.put(lastDate)
            rec.put(duration)
            rec.put(recurrenceRule)
            rec.put(recurrenceDates)
            rec.put(exceptionDates)
            rec.put(exceptionRule)
            rec.put(iconType)
            rec.put(icon)
            rec.put(iconColor)
            rec.put(amountUnit)
            rec.put(dailyAmount)
            rec.put(incrementAmount)
            rec.put(checkCount)
            rec.put(failCount)
            rec.put(secondsCost)
            rec.put(rate)
            rec.put(fastCheck)
            rec.put(customOrder)
            rec.put(lastModified)
            return rec
        } catch (e: Exception) {
            Logger.error("Habit", "toJsonArray: e = $e", e)
        }
        return null
    }

    /**
     * Fields are read in the fixed order written by toJsonArray; a shorter array leaves the
     * remaining fields at their current values, so records with fewer columns still load.
     */
    override fun fromJsonArray(rec: JSONArray): Boolean {
        try {
            var index = 0
            if (index < rec.length()) {
                recordId = rec.getLong(index++)
            }
            if (index < rec.length()) {
                categoryId = rec.getLong(index++)
            }
            if (index < rec.length()) {
                archiveDate = rec.getLong(index++)
            }
            if (index < rec.length()) {
                title = rec.getString(index++)
            }
            if (index < rec.length()) {
                description = rec.getString(index++)
            }
            if (index < rec.length()) {
                startTime = rec.getLong(index++)
            }
            if (index < rec.length()) {
                endTime = rec.getLong(index++)
            }
            if (index < rec.length()) {
                lastDate = rec.getLong(index++)
            }
            if (index < rec.length()) {
                duration = rec.getInt(index++)
            }
            if (index < rec.length()) {
                recurrenceRule = rec.getString(index++)
            }
            if (index < rec.length()) {
                recurrenceDates = rec.getString(index++)
            }
            if (index < rec.length()) {
                exceptionDates = rec.getString(index++)
            }
            if (index < rec.length()) {
                exceptionRule = rec.getString(index++)
            }
            if (index < rec.length()) {
                iconType = rec.getInt(index++)
            }
            if (index < rec.length()) {
                icon = rec.getString(index++)
            }
            if (index < rec.length()) {
                iconColor = rec.getInt(index++)
            }
            if (index < rec.length()) {
                amountUnit = rec.getInt(index++)
            }
            if (index < rec.length()) {
                dailyAmount = rec.getInt(index++)
            }
            if (index < rec.length()) {
                incrementAmount = rec.getInt(index++)
            }
            if (index < rec.length()) {
                checkCount = rec.getInt(index++)
            }
            if (index < rec.length()) {
                failCount = rec.getInt(index++)
            }
            if (index < rec.length()) {
                secondsCost = rec.getInt(index++)
            }
            if (index < rec.length()) {
                rate = rec.getInt(index++)
            }
            if (index < rec.length()) {
                fastCheck = rec.getInt(index++)
            }
            if (index < rec.length()) {
                customOrder = rec.getInt(index++)
            }
            if (index < rec.length()) {
                // The last column does not advance the index because nothing is read after it.
                lastModified = rec.getLong(index)
            }
        } catch (e: Exception) {
            Logger.error("Habit", "fromJsonArray: e = $e", e)
        }
        // This always returns true, even when a value had the wrong type and the catch block ran;
        // fields read before the failing index keep their new values.
        return true
    }

    /**
     * Sets the last modification time and stores the habit.
     * A habit that still needs sync is reset to clean first; either way it is passed to save().
     */
    suspend fun save() = withContext(Dispatchers.IO) {
        if (needsSync()) {
            setDirty(false)

            // Set last modified date
            lastModified = Date().time

            // The habitDao() result is null-checked, so when no DAO is available nothing is stored
            // and no error is raised.
            AppDbManager.getDb().habitDao()?.save(this@Habit)

        } else {
            // Set last modified now
            lastModified = Date().time

            AppDbManager.getDb().habitDao()?.save(this@Habit)
        }
    }

    /**
     * Registers the deletion for sync and removes the habit from the database.
     */
    suspend fun deleteHabit() = withContext(Dispatchers.IO) {

        // Register the deletion of this record (entity type 19)
        AppDbManager.addDeletion(19, recordId.toString())

        // Delete the habit record.
        AppDbManager.getDb().habitDao()?.deleteById(recordId)
    }

    fun getDisplayColor(): Color {
        // An iconColor equal to transparent (0, the "none" value) falls back to gray at 20%
        // opacity.
        return if (iconColor != Color.Transparent.toArgb()) Color(iconColor) else Color.Gray.copy(0.2f)
    }

    /**
     * The column keys here have to match the table schema; lastModified is written as stored, not
     * refreshed.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // The record id is included, so the same values can be used both to insert a new row and
        // to replace an existing one.
        values.put("Id", recordId)
        values.put("CategoryId", categoryId)
        values.put("ArchiveDate", archiveDate)
        values.put("Title", title)
        values.put("Desc", description)
        values.put("DtStart", startTime)
        values.put("DtEnd", endTime)
        values.put("LastDate", lastDate)
        values.put("Duration", duration)
        values.put("RRule", recurrenceRule)
        values.put("RDate", recurrenceDates)
        values.put("ExDate", exceptionDates)
        values.put("ExRule", exceptionRule)
        values.put("IconType", iconType)
        values.put("Icon", icon)
        values.put("IconColor", iconColor)
        values.put("AmountUnit", amountUnit)
        values.put("DailyAmount", dailyAmount)
        values.put("IncrementAmount", incrementAmount)
        values.put("CheckCount", checkCount)
        values.put("FailCount", failCount)
        values.put("SecondsCost", secondsCost)
        values.put("Rate", rate)
        values.put("FastCheck", fastCheck)
        values.put("CustomOrder", customOrder)
        values.put("LastModified", lastModified)
        return values
    }

    companion object Factory {

        /** Name of the Habits column that lastModified is stored in. */
        const val lastModifiedCol = "LastModified"

        private var DEFAULT_ICON_TYPE = 1

        private var ALT_ICON_TYPE = 2

        /**
         * With Int.MAX_VALUE as the default, habits without a custom order come after all
         * explicitly ordered ones in an ascending sort.
         */
        private var DEFAULT_CUSTOM_ORDER = Int.MAX_VALUE

        private var DEFAULT_DURATION = 600

        private var DEFAULT_RECURRENCE_RULE = "FREQ=DAILY"

        /** Creates a copy of a passed record. */
        fun copyHabit(source: Habit): Habit {
            val copy = Habit()
            // The copy is given a regenerated UUID but keeps the source recordId, so the two
            // objects share an id while differing in UUID.
            copy.regenerateUuid()
            copy.recordId = source.recordId
            copy.categoryId = source.categoryId
            copy.archiveDate = source.archiveDate
            copy.title = source.title
            copy.description = source.description
            copy.startTime = source.startTime
            copy.endTime = source.endTime
            copy.lastDate = source.lastDate
            copy.duration = source.duration
            copy.recurrenceRule = source.recurrenceRule
            copy.recurrenceDates = source.recurrenceDates
            copy.exceptionDates = source.exceptionDates
            copy.exceptionRule = source.exceptionRule
            copy.iconType = source.iconType
            copy.icon = source.icon
            copy.iconColor = source.iconColor
            copy.amountUnit = source.amountUnit
            copy.dailyAmount = source.dailyAmount
            copy.incrementAmount = source.incrementAmount
            copy.checkCount = source.checkCount
            copy.failCount = source.failCount
            copy.secondsCost = source.secondsCost
            copy.rate = source.rate
            copy.fastCheck = source.fastCheck
            copy.customOrder = source.customOrder
            // lastModified has a plain setter, so copying it does not mark the copy dirty; the
            // fields copied above it do, because each differs from its default.
            copy.lastModified = source.lastModified
            copy.category = source.category
            // The history list and the category are shared with the source, not duplicated, so
            // changing one of them affects both habits.
            copy.history = source.history
            copy.targetDate = source.targetDate
            copy.goalCount = source.goalCount
            copy.doneCount = source.doneCount
            copy.skipCount = source.skipCount
            copy.missCount = source.missCount
            copy.archived = source.archived
            return copy
        }

        fun getDefaultCustomOrder(): Int {
            return DEFAULT_CUSTOM_ORDER
        }

        fun getDefaultDuration(): Int {
            return DEFAULT_DURATION
        }

        fun getDefaultRecurrenceRule(): String {
            return DEFAULT_RECURRENCE_RULE
        }

        fun getDefaultIconType(): Int {
            return DEFAULT_ICON_TYPE
        }

        /**
         * This uses different defaults from the property initializers: dailyAmount and
         * incrementAmount start at 1, startTime is the start of today, and the recurrence rule is
         * daily. Because the setters run, a non-default argument marks the new habit dirty.
         */
        fun create(
            id: Long = SyncRecord.nextTimestamp(Date().time),
            categoryId: Long = HabitCategory.getDefaultCategoryId(),
            archiveDate: Long = 0,
            title: String = "",
            desc: String = "",
            startTime: Long = Date().startOfDay().time,
            endTime: Long = 0,
            lastDate: Long = 0,
            duration: Int = getDefaultDuration(),
            recurrenceRule: String = getDefaultRecurrenceRule(),
            recurrenceDates: String = "",
            exceptionDates: String = "",
            exceptionRule: String = "",
            iconType: Int = getDefaultIconType(),
            icon: String = "1F4A7".codePointToString(),
            iconColor: Int = 0,
            amountUnit: Int = AmountUnit.TIMES.value,
            dailyAmount: Int = 1,
            incrementAmount: Int = 1,
            checkCount: Int = 0,
            failCount: Int = 0,
            secondsCost: Int = 0,
            rate: Int = 0,
            fastCheck: Int = 0,
            customOrder: Int = getDefaultCustomOrder(),
            lastModified: Long = 0
        ): Habit {
            val habit = Habit()
            habit.recordId = id
            habit.categoryId = categoryId
            habit.archiveDate = archiveDate
            habit.title = title
            habit.description = desc
            habit.startTime = startTime
            habit.endTime = endTime
            habit.lastDate = lastDate
            habit.duration = duration
            habit.recurrenceRule = recurrenceRule
            habit.recurrenceDates = recurrenceDates
            habit.exceptionDates = exceptionDates
            habit.exceptionRule = exceptionRule
            habit.iconType = iconType
            habit.icon = icon
            habit.iconColor = iconColor
            habit.amountUnit = amountUnit
            habit.dailyAmount = dailyAmount
            habit.incrementAmount = incrementAmount
            habit.checkCount = checkCount
            habit.failCount = failCount
            habit.secondsCost = secondsCost
            habit.rate = rate
            habit.fastCheck = fastCheck
            habit.customOrder = customOrder
            habit.lastModified = lastModified
            return habit
        }
    }


    /**
     * Calculates the number of days remaining until target date
     * @return the number or remaining days, counted from the beginning of the start day,
     * or null if no target date was set
     */
    val daysUntilTarget: Int?
        get() {
            // The start is cut to the beginning of its day, so the time of day on startTime does
            // not change the count.
            val startDate = Date(startTime).startOfDay()
            if (targetDate == null) {
                Logger.warn("Habit", "insistDays() - targetDate is nil.")
                return null
            }
            // toDays truncates, and 1 is added so that the start day itself is counted; for
            // example a target date 2 days after the start midnight gives 3.
            return Duration.between(
                startDate.toLocalDateTime(),
                targetDate!!.toLocalDateTime()
            ).toDays().toInt() + 1
        }

    /**
     * Only positive values count as an archive date; 0 means the habit is not archived.
     */
    fun hasArchiveDate(): Boolean {
        return archiveDate > 0
    }

}
