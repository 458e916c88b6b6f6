/*
 * Lays out a scrolling form over a private copy of a recurrence model, and returns the edited copy
 * only when the rule can be built from it. Each field is a flow on the copy: the form collects
 * them as Compose state and writes changes straight back to the flow, so every edit recomposes the
 * form. The visibility of the date pickers and the repeat menu is kept in fields of the copy,
 * while the two time pickers and the reminder menu use local state. All pickers are drawn after
 * the column, so they overlay it. PickerRow and DateTimeText give each row a label on the left and
 * clickable values on the right.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.selnoza.supermemory.kotlin.common.recur

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.colors.MonthDayPicker
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.WeekdayPicker
import app.colors.XCDatePicker
import app.colors.XCTimePickerDialog
import app.colors.withTimeOf
import com.selnoza.supermemory.R
import task.RecurType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Edits a copy of [recurData]: whether a date is set, start and end, the repeat rule, its end and
 * the reminder. Save applies the copy to its rule and hands it to [onSave]; the caller's model is
 * left unchanged, so it can be compared with the result.
 */
@Composable
fun DateTimeRecurPicker(
    recurData: RecurDataModel,
    onSave: (RecurDataModel) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on recurData: the same model across recompositions keeps the edits, while a different
    // model object starts a fresh copy and drops them. Because only the copy is written, Cancel
    // needs no rollback.
    val model = remember(recurData) { RecurDataModel().apply { copyFrom(recurData) } }

    // Reading these delegated values subscribes the composition. The form never assigns them; it
    // writes the matching flow on the model and picks up the new value on the next recomposition.
    val allDay by model.allDay.collectAsState()
    val startDate by model.startDate.collectAsState()
    val endDate by model.endDate.collectAsState()
    val endInclusive by model.endInclusive.collectAsState()
    val frequency by model.frequency.collectAsState()
    val weeklyDays by model.weeklyDays.collectAsState()
    val monthlyDays by model.monthlyDays.collectAsState()
    val untilDate by model.untilDate.collectAsState()
    val hasNoEnd by model.hasNoEnd.collectAsState()
    val reminder by model.reminder.collectAsState()
    val customTime by model.customTime.collectAsState()

    // These three flags belong to this composition and reset to false when it leaves, unlike the
    // date picker flags kept on the copied model.
    var showStartTimePicker by remember { mutableStateOf(false) }
    var showEndTimePicker by remember { mutableStateOf(false) }
    var showReminderMenu by remember { mutableStateOf(false) }

    // Remembered so each formatter is built once, with the default locale of the first
    // composition. Dates read year/month/day with a four-digit year, and times use the 24-hour
    // clock, so half past nine at night shows as 21:30.
    val dateFormat = remember { SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val textColor = ThemeColors.getTextColor(context)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = ThemeDimens.horizontalPadding, vertical = ThemeDimens.verticalPadding),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing)
    ) {
        PickerRow(context.getString(R.string.repeat_all_day)) {
            Switch(checked = allDay, onCheckedChange = { model.allDay.value = it })
        }

        // With all day on, only this switch and the buttons remain; the hidden fields keep their
        // values on the copy.
        if (!allDay) {
            PickerRow(context.getString(R.string.recur_picker_whole_days)) {
                Switch(checked = endInclusive, onCheckedChange = { model.endInclusive.value = it })
            }
            PickerRow(context.getString(R.string.recur_picker_start)) {
                DateTimeText(dateFormat.format(startDate), textColor) { model.showStartPicker = true }
                // With whole days on, start and end show only their date. The time texts and their
                // pickers become unreachable, while the stored time of day stays unchanged.
                if (!endInclusive) {
                    DateTimeText(timeFormat.format(startDate), textColor) { showStartTimePicker = true }
                }
            }
            PickerRow(context.getString(R.string.recur_picker_end)) {
                DateTimeText(dateFormat.format(endDate), textColor) { model.showEndPicker = true }
                if (!endInclusive) {
                    DateTimeText(timeFormat.format(endDate), textColor) { showEndTimePicker = true }
                }
            }

            PickerRow(context.getString(R.string.repeat)) {
                Box {
                    Box(modifier = Modifier.clickable { model.showRepeatPicker = true }) {
                        RecurTypeLabelContent(frequency, context)
                    }
                    DropdownMenu(
                        expanded = model.showRepeatPicker,
                        onDismissRequest = { model.showRepeatPicker = false }
                    ) {
                        // Only these four types are offered, in this order, and picking one also
                        // closes the menu in the same click.
                        listOf(RecurType.NONE, RecurType.DAILY, RecurType.WEEKLY_FIXED, RecurType.MONTHLY_FIXED).forEach { type ->
                            DropdownMenuItem(
                                text = { RecurTypeLabelContent(type, context) },
                                onClick = {
                                    model.frequency.value = type
                                    model.showRepeatPicker = false
                                }
                            )
                        }
                    }
                }
            }

            if (frequency == RecurType.WEEKLY_FIXED) {
                // The list is copied before the toggled index is replaced, so the flow receives a
                // new list unequal to the old one and emits it. Changing the collected list in
                // place would leave the flow holding the same object.
                WeekdayPicker(selectedDays = weeklyDays) { index, selected ->
                    model.weeklyDays.value = weeklyDays.toMutableList().also { it[index] = selected }
                }
            }
            if (frequency == RecurType.MONTHLY_FIXED) {
                // Uses the same copy-then-replace as the weekdays, with the index given by the
                // month day picker.
                MonthDayPicker(selections = monthlyDays) { index, selected ->
                    model.monthlyDays.value = monthlyDays.toMutableList().also { it[index] = selected }
                }
            }

            // A repeat end only matters once something repeats. Choosing NONE hides both rows but
            // keeps hasNoEnd and untilDate as they were.
            if (frequency != RecurType.NONE) {
                PickerRow(context.getString(R.string.recur_picker_no_end)) {
                    Checkbox(checked = hasNoEnd, onCheckedChange = { model.hasNoEnd.value = it })
                }
                if (!hasNoEnd) {
                    PickerRow(context.getString(R.string.recur_picker_until)) {
                        DateTimeText(dateFormat.format(untilDate), textColor) { model.showEndDatePicker = true }
                    }
                }
            }

            PickerRow(context.getString(R.string.reminder)) {
                Box {
                    Box(modifier = Modifier.clickable { showReminderMenu = true }) {
                        ReminderLabelContent(reminder, context)
                    }
                    DropdownMenu(
                        expanded = showReminderMenu,
                        onDismissRequest = { showReminderMenu = false }
                    ) {
                        // Every ReminderType is listed in declaration order, from NONE to one hour
                        // before.
                        ReminderType.entries.forEach { type ->
                            DropdownMenuItem(
                                text = { ReminderLabelContent(type, context) },
                                onClick = {
                                    model.reminder.value = type
                                    showReminderMenu = false
                                }
                            )
                        }
                    }
                }
                // Only the custom reminder needs its own time. It is shown beside the label and
                // edited in a separate dialog that changes customTime alone.
                if (reminder == ReminderType.CUSTOM_TIME) {
                    DateTimeText(timeFormat.format(customTime), textColor) { model.showTimePicker = true }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Cancel closes without calling onSave, so the edits on the copy are discarded and
            // recurData is never touched.
            TextButton(onClick = onDismiss) {
                Text(context.getString(R.string.cancel), color = textColor, fontSize = ThemeDimens.textSize)
            }
            TextButton(onClick = {
                // A rule that cannot be built keeps the sheet open.
                if (model.applyToRule()) {
                    // The copy is handed over before the sheet closes, after applyToRule has
                    // already run on it.
                    onSave(model)
                    onDismiss()
                }
            }) {
                Text(context.getString(R.string.save), color = textColor, fontSize = ThemeDimens.textSize)
            }
        }
    }

    // The date pickers keep the time of day of the value they change.
    if (model.showStartPicker) {
        // Confirming a new start also passes it to selectWeekday and selectMonthDay, whatever the
        // current frequency. Those calls read model.startDate.value after it has been set.
        XCDatePicker(
            date = startDate,
            onCancel = { model.showStartPicker = false },
            onConfirm = { millis ->
                model.startDate.value = startDate.withTimeOf(Date(millis))
                model.selectWeekday(model.startDate.value)
                model.selectMonthDay(model.startDate.value)
                model.showStartPicker = false
            }
        )
    }
    if (model.showEndPicker) {
        // Unlike the start, a new end date leaves the weekday and month day selections alone.
        XCDatePicker(
            date = endDate,
            onCancel = { model.showEndPicker = false },
            onConfirm = { millis ->
                model.endDate.value = endDate.withTimeOf(Date(millis))
                model.showEndPicker = false
            }
        )
    }
    if (model.showEndDatePicker) {
        // Edits untilDate, which can only be reached while a repeat is chosen and hasNoEnd is off.
        XCDatePicker(
            date = untilDate,
            onCancel = { model.showEndDatePicker = false },
            onConfirm = { millis ->
                model.untilDate.value = untilDate.withTimeOf(Date(millis))
                model.showEndDatePicker = false
            }
        )
    }
    if (showStartTimePicker) {
        // The time dialogs are given the whole current date, and their result replaces it
        // outright, so unlike the date pickers they do not go through withTimeOf.
        XCTimePickerDialog(
            date = startDate,
            onCancel = { showStartTimePicker = false },
            onConfirm = { date ->
                model.startDate.value = date
                showStartTimePicker = false
            }
        )
    }
    if (showEndTimePicker) {
        XCTimePickerDialog(
            date = endDate,
            onCancel = { showEndTimePicker = false },
            onConfirm = { date ->
                model.endDate.value = date
                showEndTimePicker = false
            }
        )
    }
    if (model.showTimePicker) {
        // Edits the reminder time and is opened only from the custom reminder row; its flag lives
        // on the model like the date picker flags.
        XCTimePickerDialog(
            date = customTime,
            onCancel = { model.showTimePicker = false },
            onConfirm = { date ->
                model.customTime.value = date
                model.showTimePicker = false
            }
        )
    }
}

/**
 * Lays out every labelled row: label text on the left in the theme text colour, and the row's
 * controls packed right, 10 dp apart, all centred vertically.
 */
@Composable
private fun PickerRow(label: String, content: @Composable () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = ThemeColors.getTextColor(context), fontSize = ThemeDimens.textSize)
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * The click area is the text itself, so each date or time value opens its own picker.
 */
@Composable
private fun DateTimeText(text: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Text(
        text,
        color = color,
        fontSize = ThemeDimens.textSize,
        modifier = Modifier.clickable { onClick() }
    )
}
