package app.colors

import android.content.Context
import android.icu.util.Calendar
import android.widget.Toast

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import app.util.Logger

import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Date

/***************************************************************
 *  KT/XC functions
 *
 * Day of Week Extensions:
 *  - dayOfWeekNumber()           – Returns numeric day of week.
 *
 * Date to Date Compare Extensions:
 *  - isStartOfDay()            – Check if this date is start of a day
 *
 * Date to Triple:
 *  - toCalendarDate            – Converts Date to a (year, month, day) Triple
 *
 * Date Formatting Extensions:
 *  - formatDate(pattern)         – Formats a Date using SimpleDateFormat.
 *  - formatDateInUtc(format)     – Formats a Date after converting it to UTC.
 *
 * LocalDateTime Formatting Extensions:
 *  - toDisplayString()           – Yr/Mo/Day-Hr:Min:Sec
 *  - toEpochMillis()             – long
 *
 * Conversion Extensions:
 *  - toDate()                    – Converts LocalDateTime to Date.
 *  - toLocalDateTime()          – Converts Date to LocalDateTime.
 *  - Context.showToast             – Shows a Toast configured by string.
 *  - toPx                          – Converts dp to px.
 *  - sp2dp                         – Converts sp to Dp.
 *  - addToTextSize                 – Adds a float to a text size
 *
 * Month Extensions:
 *  - startOfMonth()              – Start of this date's month (00:00:00).
 *  - endOfMonth()                – End of this date's month (23:59:59.999).
 *  - monthsBetween                 – Number of months between two dates
 *
 ****************************************************************/

// --- Util (additions)
/**
 * Returns this [TextUnit] with [textSizeDelta] added to its value.
 */
fun TextUnit.addToTextSize(textSizeDelta: Float): TextUnit {
    return TextUnit(value= this.value + textSizeDelta, type = this.type)
}

fun Date.monthsBetween(other: Date): Long {
    val fromDate = this.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
    val toDate = other.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
    // Compares local dates only, so time of day is ignored. ChronoUnit.MONTHS counts complete
    // months: Jan 31 to Feb 28 gives 0. The result is negative when other is earlier.
    return java.time.temporal.ChronoUnit.MONTHS.between(fromDate, toDate)
}

fun Date.daysBetween(other: Date): Long {
    val fromDate = this.toLocalDateTime()
    val toDate = other.toLocalDateTime()
    // Duration counts whole 24-hour periods, so across a daylight-saving change or with differing
    // times of day this can be one less than the calendar-day difference. Example: 10:00 on one
    // day to 09:00 two days later gives 1.
    return Duration.between(fromDate, toDate).toDays()
}

@Suppress("unused")
fun Date.addCalendarField(calendarField: Int, amount: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(calendarField, amount)
    return calendar.time
}

@JvmName("addCalendarFieldOf")
fun addCalendarField(date: Date, calendarField: Int, amount: Int): Date = date.addCalendarField(calendarField, amount)
fun Date.isStartOfDay() : Boolean {
    // Exact millisecond comparison, so any time other than local midnight gives false. On a day
    // whose midnight falls in a daylight-saving gap, atStartOfDay gives the first valid time,
    // which is what this compares against.
    return this.time == this.startOfDay().time
}

/**
 * Returns a new Date moved forward to the next interval boundary.
 *
 * @param to30MinutesOtherwiseHour
 *    - true  → 30 minute intervals
 *    - false → hour intervals
 */
fun Date.roundToInterval(to30MinutesOtherwiseHour: Boolean = true): Date {
    // Interval length in milliseconds: 30 minutes or 1 hour
    val base = if (to30MinutesOtherwiseHour) 1_800_000L else 3_600_000L
    val timeMs = this.time
    // Adds a full interval before truncating, so the result is always strictly later, even when
    // already on a boundary. Example with base 1_800_000: 3_600_000 gives 5_400_000, and 3_700_000
    // gives 5_400_000. Boundaries are counted from the epoch in UTC, so in zones with a
    // non-half-hour offset they are not local half-hours.
    val rounded = ((timeMs.toDouble() + base) / base).toLong() * base
    return Date(rounded)
}

fun Date.withDateOf(to: Date): Date {
    // date   -> to
    // time   -> this
    val thisDate = this.toLocalDateTime()
    val otherDate = to.toLocalDateTime()
    // Seconds are kept but milliseconds are dropped, so the result may be up to 999 ms earlier in
    // time of day than this.
    val newDateTime = LocalDateTime.of(
        otherDate.year, otherDate.month, otherDate.dayOfMonth,  // determines the date
        thisDate.hour, thisDate.minute, thisDate.second    // determines the time
    )
    return newDateTime.toDate()
}

fun Date.withTimeOf(from: Date): Date {
    // date   -> from
    // time   -> this
    val sourceDate = from.toLocalDateTime()
    val thisDate = this.toLocalDateTime()
    // Takes the date from from and the time of day from this. Milliseconds are dropped.
    val newDateTime = LocalDateTime.of(
        sourceDate.year, sourceDate.month, sourceDate.dayOfMonth,  // determines the date
        thisDate.hour, thisDate.minute, thisDate.second         // determines the time
    )
    return newDateTime.toDate()
}

@Composable
fun sp2dp(sp: TextUnit): Dp {
    return with(LocalDensity.current) { sp.toDp() }
}

/**
 * Converts a dp value to a pixel (px) value based on the current screen density.
 *
 * @param  dp The value in density-independent pixels (dp) to be converted.
 * @return The equivalent value in pixels (px) as a Float.
 */
@Composable
fun toPx(dp: Dp): Float {
    return with(LocalDensity.current) { dp.toPx() }
}

/**
 * Converts a [Date] to a (year, month, day) [Triple] using the device's default time zone.
 * The month is zero-based as in [Calendar]. The time portion of the [Date] is ignored.
 *
 * @receiver The [Date] to convert.
 * @return A [Triple] holding the year, month and day in the default time zone.
 */

fun Date.toCalendarDate(): Triple<Int, Int, Int> {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar.MONTH is zero-based, so January is 0, unlike java.time months.
    return Triple(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH))
}

@Suppress("unused")
fun LocalDateTime.systemToUtc(): LocalDateTime {
    return LocalDateTime.ofInstant(
        ZonedDateTime.of(this, ZoneId.systemDefault()).toInstant(),
        ZoneId.of("UTC")
    )
}

fun LocalDateTime.formatInUtc(format: String): String {

    // The local time is read in the system zone. Gap or overlap times are resolved by
    // ZonedDateTime.of.
    val utcDateTime = ZonedDateTime.of(this, ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("UTC"))
    val formatter = DateTimeFormatter.ofPattern(format)
    // Formats the UTC wall-clock time, but attaches the system zone to it, so zone-based pattern
    // letters print the local zone, not UTC. The default pattern of formatDateInUtc adds a literal
    // 'Z' instead.
    return utcDateTime.toLocalDateTime().atZone(ZoneId.systemDefault()).format(formatter)
}

fun Date.formatDateInUtc(format: String = "yyyyMMdd'T'HHmmss'Z'"): String {
    return this.toLocalDateTime().formatInUtc(format)
}

fun Date.formatDate(pattern: String): String {
    // The default locale and time zone are used on each call. A new formatter is built each time,
    // so nothing is shared between threads.
    return SimpleDateFormat(pattern).format(this)
}

@JvmName("formatDateOf")
fun formatDate(date: Date, pattern: String): String = date.formatDate(pattern)

fun LocalDateTime.utcToSystemZone() : LocalDateTime {
    // The receiver is taken as UTC wall-clock time and converted to the system zone.
    return  LocalDateTime.ofInstant(
        this.atZone(ZoneId.of("UTC")).toInstant(),
        ZoneId.systemDefault()
    )
}

fun Date.dayOfWeekNumber(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar numbering: SUNDAY is 1 and SATURDAY is 7, regardless of locale, unlike DayOfWeek
    // where Monday is 1.
    return calendar.get(Calendar.DAY_OF_WEEK)
}

fun Date.weeksBetween(other: Date): Long {
    val fromDate = this.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
    val toDate = other.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()

    // Counts complete 7-day weeks between local dates. Six days apart gives 0, and the result is
    // negative when other is earlier.
    return java.time.temporal.ChronoUnit.WEEKS.between(fromDate, toDate)

}

fun LocalTime.toDateToday(): Date {
    // Uses today's date in the system zone at the moment of the call.
    return LocalDateTime.of(LocalDate.now(), this).toDate()
}

@JvmName("toDateTodayOf")
fun toDateToday(time: LocalTime): Date = time.toDateToday()


// --- LocalDateTime
fun LocalDateTime.toDisplayString(): String {
    // Fields are not zero-padded and the month prints as its enum name, for example
    // 2024/MARCH/5-9:7:3.
    return "${this.year}/${this.month}/${this.dayOfMonth}-${this.hour}:${this.minute}:${this.second}"
}

fun LocalDateTime.toEpochMillis(): Long {
    val epochMillis = this
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()
    return epochMillis
}

fun epochMillisToLocalTime(epochMillis: Long): LocalTime {
    return Instant.ofEpochMilli(epochMillis)
        .atZone(ZoneId.systemDefault())
        .toLocalTime()
}

// --- LocalDateTime <-> Date-Time
fun LocalDateTime.toDate(): Date =
    Date.from(this.atZone(ZoneId.systemDefault()).toInstant())

fun Date.toLocalDateTime(): LocalDateTime = this.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

// --- Date Month Conversion

fun Date.dayOfMonth(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH)
}

// -- Month Boundaries

// get start of month
fun LocalDateTime.startOfMonthLocal(): LocalDateTime {
    return LocalDateTime.of(
        toLocalDate().with(TemporalAdjusters.firstDayOfMonth()),
        LocalTime.MIN
    )
}

fun Date.startOfMonth(): Date {
    return this.toLocalDateTime().startOfMonthLocal().toDate()
}

// get end of month
fun LocalDateTime.endOfMonthLocal(): LocalDateTime {
    return LocalDateTime.of(
        toLocalDate().with(TemporalAdjusters.lastDayOfMonth()),
        LocalTime.MAX
    )
}

fun Date.endOfMonth(): Date {
    return this.toLocalDateTime().endOfMonthLocal().toDate()
}

// --- WeekDay Boundaries
// get start of week
fun LocalDateTime.startOfWeekLocal(): LocalDateTime {
    // 1. Convert LocalDateTime to LocalDate
    val localDate = this.toLocalDate()

    // 2. Move it backwards to the start of the week (Mon or Sun)
    val startOfWeek = localDate.with(
        TemporalAdjusters.previousOrSame(if (DateTimeUtils.startsOnSunday()) DayOfWeek.SUNDAY else DayOfWeek.MONDAY)
    )

    // 3. Set time to start of day
    return LocalDateTime.of(startOfWeek, LocalTime.MIN)
}


fun Date.startOfWeek(): Date {
    return this.toLocalDateTime().startOfWeekLocal().toDate()
}

// get end of week
fun LocalDateTime.endOfWeekLocal(): LocalDateTime {
    // 1. Convert LocalDateTime to LocalDate
    val localDate = this.toLocalDate()

    // 2. Move it forward to the end of the week (Sat or Sun)
    val endOfWeek = localDate.with(
        TemporalAdjusters.nextOrSame(
            if (DateTimeUtils.startsOnSunday()) DayOfWeek.SATURDAY else DayOfWeek.SUNDAY)
    )

    // 3. Set time to the end of the day
    return LocalDateTime.of(endOfWeek, LocalTime.MAX)
}

fun Date.endOfWeek(): Date {
    return this.toLocalDateTime().endOfWeekLocal().toDate()
}

// -- Individual bounds

fun LocalDateTime.startOfDayLocal(): LocalDateTime {
    // Convert to LocalDate, set time to start of day
    return this.toLocalDate().atStartOfDay()
}

fun Date.startOfDay(): Date {
    return this.toLocalDateTime().startOfDayLocal().toDate()
}

@JvmName("startOfDayOf")
fun startOfDay(date: Date): Date = date.startOfDay()


fun LocalDateTime.endOfDayLocal(): LocalDateTime {
    // Convert to LocalDate, set time to end of day
    return LocalDateTime.of(this.toLocalDate(), LocalTime.MAX)
}

fun Date.endOfDay(): Date {
    return this.toLocalDateTime().endOfDayLocal().toDate()
}

// -- Range
fun LongRange.overlaps(other: LongRange) = other.last > this.first && other.first < this.last

// -- Toast
fun Context.showToast(text: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, length).show()
}

fun String.codePointToString(): String {
    // The receiver is parsed as hex without a prefix, for example "1F600". Input that is malformed
    // or not a valid code point returns an empty string and is logged.
    return try {
        // Convert hex string to Unicode symbol.
        String(Character.toChars(Integer.parseInt(this, 16)))
    } catch (e: Exception) {
        this.toCharArray()
        Logger.log("String", "codePoint2Unicode() - failed with $e")
        ""
    }
}

// --- Composables

/**
 * A wrapper for Material 3 [DropdownMenu] composable.
 *
 */
@Composable
fun XCDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    scrollState: ScrollState = rememberScrollState(),
    shape: Shape = RoundedCornerShape(10.dp),
    containerColor: Color = MenuDefaults.containerColor,
    tonalElevation: Dp = MenuDefaults.TonalElevation,
    shadowElevation: Dp = 15.dp,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
        scrollState = scrollState,
        shape = shape,
        containerColor = containerColor,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
        border = border,
        content = content
    )
}

/**
 * Adds necessary changes to composable to remove ripple effect.
 *
 */
inline fun Modifier.clickableNoRipple(
    crossinline onClick: () -> Unit,
): Modifier {
    // The interaction source is remembered per composition so it survives recomposition. A null
    // indication is what removes the ripple.
    return this.composed {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                onClick()
            }
        )
    }
}
