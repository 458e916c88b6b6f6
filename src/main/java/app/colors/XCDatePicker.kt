/*
 * Shows a Material 3 date picker dialog preselected to a given day, with OK and Cancel buttons
 * styled by the theme. The incoming Date is converted into the picker's millis, and the chosen
 * millis are converted back before being passed to onConfirm. The dialog buttons and the embedded
 * DatePicker share one remembered state, which is how the confirm button reads the selection.
 */
package app.colors

import com.selnoza.supermemory.R
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun XCDatePicker(
    date: Date = Date().startOfDay(),
    dates: SelectableDates = DatePickerDefaults.AllDates,
    onCancel: () -> Unit,
    onConfirm: (Long) -> Unit,
) {
    val context = LocalContext.current
    // The date is passed through utcToSystemZone going in, and the mirror systemToUtc is applied
    // going out, so the two conversions pair up. The dates argument restricts which days can be
    // picked.
    val state = rememberDatePickerState(initialSelectedDateMillis = date.toLocalDateTime().utcToSystemZone().toDate().time, selectableDates = dates)

    DatePickerDialog(
        onDismissRequest = {
            onCancel()
        },
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let {
                    // A confirm with nothing selected, where selectedDateMillis is null, falls
                    // through to onCancel, so the caller never receives a value that does not
                    // exist.
                    onConfirm(Date(it).toLocalDateTime().systemToUtc().toDate().time)
                } ?: onCancel()
            }) {
                Text(
                    context.getString(R.string.ok),
                    color = ThemeColors.getOutlineColor(context),
                    fontSize = ThemeDimens.textSize(),
                    fontWeight = FontWeight.Normal
                )
            }
        },
        dismissButton = {
            TextButton(onClick = {
                onCancel()
            }) {
                Text(
                    context.getString(R.string.cancel),
                    color = ThemeColors.getOutlineColor(context),
                    fontSize = ThemeDimens.textSize(),
                    fontWeight = FontWeight.Normal
                )
            }
        },
        colors = DatePickerDefaults.colors(containerColor = ThemeColors.getDividerColor(context)),

    ) {
        // Uses the same state object as the confirm button, so a tap here updates what OK will
        // report.
        DatePicker(state = state, colors = datePickerColors())
    }
}
