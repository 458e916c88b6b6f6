/*
 * Lets the user pick a time of day on a 24-hour picker and returns it as a Date. The picker starts
 * at the hour and minute that date has in the default time zone. On confirm, the picked hour and
 * minute are joined to date's calendar day, and the result is passed to onConfirm. Cancel only
 * calls onCancel.
 */
package app.colors

import com.selnoza.supermemory.R
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import custom.textfield.ButtonColorTheme
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Calendar
import java.util.Date

// Shows a `TimePicker` inside a material `AlertDialog`; confirming keeps the day of `date`
// and replaces its time with the picked hour and minute.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun XCTimePickerDialog(
    date: Date = Date(),
    onCancel: () -> Unit,
    onConfirm: (Date) -> Unit,
) {
    val localContext = LocalContext.current

    var state: TimePickerState
    // Calendar.getInstance uses the default time zone, so the hour and minute are read as local
    // wall-clock time. For example, a date at 14:35 local opens the picker at 14:35.
    val calendar = Calendar.getInstance()
    calendar.time = date

    // The remembered state keeps the user's choice across recompositions. The initial hour and
    // minute apply only on first composition, so a later change to date does not move the picker.
    state = rememberTimePickerState(
        is24Hour = true,
        initialHour = calendar.get(Calendar.HOUR_OF_DAY),
        initialMinute = calendar.get(Calendar.MINUTE),
    )

    // Dismiss requests are ignored, so tapping outside the dialog or pressing back does not close
    // it. Only the two buttons report a result, and the caller decides when to stop showing the
    // dialog. On confirm, LocalDateTime.of leaves seconds and nanoseconds at zero; picking 9:05
    // gives date's day at 09:05:00.
    AlertDialog(
        onDismissRequest = { doNothing() },
        confirmButton = {
            ButtonColorTheme.ThemedButton(
                text = localContext.resources.getString(R.string.i_MaterialTimePicker_Confirm),
                onClick = {
                    val t = LocalTime.of(state.hour, state.minute)
                    val todayDate = date.toLocalDateTime().toLocalDate()
                    val selectedDateTime =
                        LocalDateTime.of(
                            todayDate.year,
                            todayDate.month,
                            todayDate.dayOfMonth,
                            t.hour,
                            t.minute
                        )
                    onConfirm(selectedDateTime.toDate())
                }
            )
        },
        dismissButton = {
            ButtonColorTheme.ThemedButton(
                text = localContext.resources.getString(R.string.i_MaterialTimePicker_Cancel),
                onClick = onCancel
            )
        },
        text = {
            TimePicker(
                colors = timePickerColors(),
                state = state,
                ) },
        containerColor = ThemeColors.getDividerColor(localContext),
    )
}

/**
 * An empty handler for onDismissRequest, which keeps dismiss requests from doing anything.
 */
private fun doNothing() {
}
