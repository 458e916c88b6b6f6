/*
 * Turns timestamps, ranges and durations into display strings and converts compact UTC text to
 * local time. It also offers small helpers for quoting, previews, week start, sheet padding and
 * delayed callbacks. formatTimeRange is built on formatTimestamp and formatDateRange on
 * formatDate, so pattern changes carry into the ranges. Every formatter makes a new
 * SimpleDateFormat per call in the default locale, and nothing is kept between calls.
 */
package app.colors

import com.selnoza.supermemory.R
import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Suppress("unused")
object DateTimeUtils {
    private const val TAG = "KtUtils"

    /**
     * Doubles each single quote, as SQL string literals need: it's becomes it''s.
     */
    fun escapeSingleQuotes(s: String): String {
        return s.replace("'", "''")
    }

    fun formatDate(
        millis: Long, format: String,
    ): String {
        // A bad pattern makes SimpleDateFormat throw; it is caught and logged, and an empty string
        // comes back.
        try {
            val sdf =
                SimpleDateFormat(format, Locale.getDefault())
            return sdf.format(Date(millis))
        } catch (e: Exception) {
            Logger.d(TAG, "getDateString() - Failed.", e)
            return ""
        }
    }

    /**
     * 開始日與結束日
     */
    fun formatDateRange(
        context: Context,
        startUtc: Long, endUtc: Long,
    ): String {
        val startDate = Date(startUtc)
        val endDate = Date(endUtc)
        var startEndDateTime = ""
        // A start of 0 gives an empty result even when an end is set; an end of 0 leaves just the
        // start date.
        if (startUtc != 0L) {
            startEndDateTime = formatDate(startUtc, "yyyy/MM/dd")

            if (endUtc != 0L) {
                startEndDateTime += " - "

                startEndDateTime += formatDate(endUtc, "yyyy/MM/dd")
            }
        }

        return startEndDateTime
    }

    /**
     * @param timestamp The timestamp (Unix time in millis).
     */
    fun formatTimestamp(
        context: Context, timestamp: Long,
        relativeToYesterday: Boolean = true,
        includeYear: Boolean = false,
        includeTime: Boolean = true,
    ): String {
        if (timestamp <= 0) {
            return ""
        }

        val date = Date(timestamp)
        val today = startOfDay(Date())
        val yesterday = addCalendarField(today, Calendar.DAY_OF_YEAR, 1)
        val dateTime1Format =
            SimpleDateFormat((if (includeYear) "yyyy/" else "") + "MM/dd" + (if (includeTime) " HH:mm" else ""),
                Locale.getDefault())
        val dateTime2Format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Only a date at or after today and before yesterday, as computed above, takes this
        // branch; others use the month/day pattern, with year and time added as the flags say.
        if ((date >= today) && (date < yesterday)) { // Today
            if (relativeToYesterday) {
                return context.getString(R.string.today,
                    if (includeTime) {
                        dateTime2Format.format(date)
                    } else {
                        ""
                    })
            } else { // Only the time.
                return dateTime2Format
                    .format(date)
            }
        }

        return dateTime1Format
            .format(date)
    }

    /**
     * @param startMillis The start timestamp (Unix time in millis).
     * @param endMillis The end timestamp (Unix time in millis).
     */
    fun formatTimeRange(
        context: Context,
        startMillis: Long,
        endMillis: Long, includeTime: Boolean,
    ): String {
        val startTime = formatTimestamp(context, startMillis, includeTime = includeTime)
        val endTime = formatTimestamp(context, endMillis, includeTime = includeTime)
        // Equal strings collapse to one, so two non-positive timestamps give an empty string; a
        // start of 0 with a valid end gives the end prefixed by a dash.
        if ((startTime == endTime)) {
            return startTime
        }

        return "$startTime-$endTime"
    }

    /**
     * @param minutes The minutes of a duration.
     */
    fun formatDurationMinutes(context: Context, minutes: Int): String {
        // Hours are whole: 150 minutes gives 150 / 60 = 2, dropping 30; 45 gives the minutes
        // string, and 0 or less gives an empty one.
        if (minutes >= 60) {
            val hoursStringFormat = context.resources.getString(R.string.hrs_duration_time)
            return String.format(hoursStringFormat, minutes / 60)
        } else if (minutes > 0) {
            return context.resources.getString(R.string.mins_duration_time, minutes)
        }
        return ""
    }

    val isLayoutlibPreview: Boolean
        get() {
            return (android.os.Build.FINGERPRINT.contains("layoutlib"))
        }

    fun startsOnSunday(): Boolean {
        val dayOfWeek = java.time.temporal.WeekFields.of(Locale.getDefault()).getFirstDayOfWeek()
        return (dayOfWeek == java.time.DayOfWeek.SUNDAY)
    }

    @Composable
    fun modalBottomSheetTopPadding(): Float {
        // This inner return exits with the top system bar inset on API 35 and above, so the outer
        // .value only applies to 80.dp, giving 80f; both results are dp, not pixels.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return WindowInsets.systemBars.asPaddingValues().calculateTopPadding().value
        } else {
            // Below API 35, leave a fixed space at the top.
            80.dp
        }).value
    }

    fun parseUtcToLocal(
        isoUtc: String, format: String = "yyyyMMdd'T'HHmmss'Z'",
    ): LocalDateTime {
        val formatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern(format)
        val ldt = LocalDateTime.parse(isoUtc, formatter)
        // The parsed wall time is taken as UTC and moved to the system zone: 12:00:00 in UTC
        // becomes 14:00:00 in UTC+2. Text not matching the pattern throws DateTimeParseException.
        return ZonedDateTime.of(ldt, ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
    }

    fun launchAfterDelay(
        scope: CoroutineScope,
        delay: Long,
        callback: () -> Unit,
    ) {
        scope.launch {
            // The wait runs on Default and the callback is launched as a new child of scope on
            // Main, so cancelling scope during the delay stops the callback.
            withContext(Dispatchers.Default) {
                kotlinx.coroutines.delay(delay)
                // Run the callback on the main thread, in the given scope.
                scope.launch(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }
}
