package app.habit.editor

import com.selnoza.supermemory.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.XCDropdownMenuBody
import app.colors.XCTimePickerDialog
import app.colors.clickableNoRipple
import app.colors.toDateToday
import app.colors.toLocalDateTime2
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import custom.textfield.XCButton
import custom.textfield.XCLabel
import task.RecurType
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
fun ReminderListView(vm: HabitEditorViewModel) {
    val context = LocalContext.current

    // Nothing is drawn when the habit is exempt from reminders or they are locked.
    if (!vm.habit.isReminderExempt() && !vm.habit.isReminderLocked()) {
        // Flexible weekly and monthly frequencies get no reminder list at all.
        if (vm.frequency != RecurType.WEEKLY_FLEX && vm.frequency != RecurType.MONTHLY_FLEX) {
            Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    XCLabel(R.drawable.ic_reminder, text = context.resources.getString(R.string.multiple_reminder_title), modifier = Modifier.weight(1f))
                    // Adding a time first goes through checkReminderPermission instead of opening
                    // the picker directly.
                    XCButton(
                        modifier = Modifier.height(AppTheme.buttonHeight()),
                        text = context.resources.getString(R.string.add_button_title),
                        onClick = { checkReminderPermission(context, vm) }
                    )
                }

                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier
                        .defaultMinSize(minHeight = 50.dp)
                        .fillMaxWidth()
                        .background(ThemeColors.getTintColor(context), RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                ) {
                    vm.reminderTimes.forEachIndexed { index, time ->
                        Box(contentAlignment = Alignment.Center) {
                            // Each chip keeps its own open-menu flag, remembered per position in
                            // the loop, so opening one chip's menu leaves the others closed.
                            var isTimeSelected by remember { mutableStateOf(false) }
                            Text(time.format(DateTimeFormatter.ofPattern("HH:mm")), fontSize = AppTheme.textSize(), modifier = Modifier
                                .background(ThemeColors.getHintColor(context), RoundedCornerShape(10.dp))
                                .padding(horizontal = 15.dp, vertical = 8.dp)
                                .clickableNoRipple { isTimeSelected = true })

                            XCDropdownMenuBody(isTimeSelected, onDismiss = { isTimeSelected = false }) {
                                // The index passed here is the chip's position in reminderTimes,
                                // so the menu acts on that entry; it goes stale if the list
                                // changes while the menu is open.
                                reminderTimeMenu(vm, context, index, isTimeSelected)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ReminderTimePicker(model: HabitEditorViewModel) {
    val context = LocalContext.current
    // The dialog is shown only while selectedTime is non-null, and both dismiss and pick set it
    // back to null so the dialog closes. Reading it twice relies on nothing clearing it between
    // the check and the call.
    if (model.selectedTime != null) {
        XCTimePickerDialog(initialDateTime = toDateToday(model.selectedTime!!),
            onDismiss = { model.selectedTime = null },
            onTimePicked = {
                model.selectedTime = null
                val time = it.toLocalDateTime2().toLocalTime()
                val t = LocalTime.of(time.hour, time.minute)
                model.addReminderTime(context, t)
            })
    }
}
