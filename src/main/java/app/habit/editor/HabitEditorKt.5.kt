package app.habit.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.colors.MonthDaySelector
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.WeekdayPicker
import app.colors.XCDropdownMenuBody
import app.colors.clickableNoRipple
import task.RecurType
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import custom.textfield.XCLabel

// Draws the frequency detail section of the habit editor:
// the summary label, the divider and the per-frequency pickers with their dropdown menus.
// Members used here and declared in other parts of the file:
// fun onWeekdayToggled(model: HabitEditorViewModel, index: Int, checked: Boolean): Unit
// fun onMonthlyDayToggled(model: HabitEditorViewModel, index: Int, checked: Boolean): Unit
@Composable
fun FrequencyDetailView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    // Each flexible mode keeps its own open flag, so switching frequency does not reuse another
    // mode's menu state; the flags survive recomposition through remember.
    var everyNDayPickerDialog by remember {mutableStateOf(false) }
    var weeklyFlexPickerDialog by remember {mutableStateOf(false) }
    var monthlyFlexPickerDialog by remember {mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        //=== 频次标题 ===
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top)
        {
            // The label shows the localized name of the current frequency, drawn slightly shrunk
            // and faded so it reads as a caption above the picker.
            XCLabel(2131231328, text = vm.frequency.displayName(context), fontSize = 100,  modifier = Modifier
                    .scale(0.9f)
                    .alpha(0.8f))
        }
        // The divider only appears when a picker follows below; NONE and DAILY render no detail
        // row, so a divider would sit over empty space.
        if (vm.frequency != RecurType.NONE && vm.frequency != RecurType.DAILY)
            HorizontalDivider(modifier = Modifier.padding( start = 75.dp, bottom = 10.dp, end = 75.dp), thickness = 1.dp,color = Color.Gray.copy(alpha = 0.3f))
        //=== Fixed/Flex详细选择器 ===
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top)
        {
            // NONE and DAILY deliberately draw nothing, but are listed so every RecurType case
            // stays covered by the when.
            when (vm.frequency) {
                //=== 可选 ===
                RecurType.NONE ->{}
                RecurType.DAILY ->{}
                //=== 每N天 ===
                RecurType.EVERY_N_DAYS -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top,
                        modifier = Modifier
                                .padding(bottom = 15.dp)
                                .clickableNoRipple { everyNDayPickerDialog = !everyNDayPickerDialog }
                        ) {
                        Text(text = context.resources.getString(R.string.every_n_days_prefix),fontSize = ThemeDimens.textSize())
                        // The Box anchors the dropdown to the value and icon, so the menu opens
                        // under the number rather than under the whole row.
                        Box( modifier = Modifier, contentAlignment = Alignment.Center){
                            Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                                Text(text = vm.everyNDays.toString(),color= ThemeColors.getOutlineColor(context), fontSize = ThemeDimens.valueSize())
                                Icon(modifier = Modifier.padding(start = 5.dp).size(ThemeDimens.iconSize()), imageVector =ImageVector.vectorResource(R.drawable.xc_dropdown), contentDescription = null, tint=ThemeColors.getOutlineColor(context))
                            }
                            XCDropdownMenuBody(expanded = everyNDayPickerDialog, onDismissRequest = { everyNDayPickerDialog = false }) {
                                // Offers intervals from 2 to 31 days; 1 is left out here, since
                                // the daily interval is covered by RecurType.DAILY.
                                for (n in 2..31) {
                                    // Copies the loop value into a local so each onClick lambda
                                    // keeps its own day count when the item is chosen.
                                    val current = n
                                    // Closes the menu before storing the value, so a pick both
                                    // hides the dropdown and updates the view model in one click.
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { everyNDayPickerDialog = false; vm.setEveryNDays(current) })
                                }
                            }
                        }
                        Text(text = context.resources.getString(R.string.day),fontSize = ThemeDimens.textSize())
                    }
                }
                //=== 周模式 ===
                RecurType.WEEKLY_FIXED -> {
                    Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 15.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
                    { WeekdayPicker(flags = vm.weeklyFlags) { idx, nc -> onWeekdayToggled(vm, idx, nc) } }
                }
                RecurType.WEEKLY_FLEX -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top,
                        modifier = Modifier
                                .padding(bottom = 15.dp)
                                .clickableNoRipple{ weeklyFlexPickerDialog = !weeklyFlexPickerDialog })
                    {
                        Text(text = context.resources.getString(R.string.weekly_flex_prefix),fontSize = ThemeDimens.textSize())
                        Box( modifier = Modifier, contentAlignment = Alignment.Center){
                            Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                                Text(text = vm.weeklyFlexCount.toString(),color= ThemeColors.getOutlineColor(context), fontSize = ThemeDimens.valueSize())
                                Icon(modifier = Modifier.padding(start = 5.dp).size(ThemeDimens.iconSize()), imageVector =ImageVector.vectorResource(R.drawable.xc_dropdown), contentDescription = null, tint=ThemeColors.getOutlineColor(context))
                            }
                            XCDropdownMenuBody(expanded = weeklyFlexPickerDialog, onDismissRequest = { weeklyFlexPickerDialog = false }) {
                                // Offers 1 to 7 times per week; 7 means every day of the week.
                                for (n in 1..7) {
                                    val current = n
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { weeklyFlexPickerDialog = false; vm.setWeeklyFlexCount(current) })
                                }
                            }
                        }
                        Text(text = context.resources.getString(R.string.time_per_week),fontSize = ThemeDimens.textSize())
                    }
                }
                //=== 月模式 ===
                RecurType.MONTHLY_FIXED -> {
                    Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 15.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
                        { MonthDaySelector(flags = vm.monthlyFlags) { idx, nc -> onMonthlyDayToggled(vm, idx, nc) } }
                }
                RecurType.MONTHLY_FLEX -> {
                    // This row uses 20 dp spacing, unlike the 10 dp of the other flexible rows.
                    Row( horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top,
                        modifier = Modifier
                                .padding(bottom = 15.dp)
                                .clickableNoRipple{monthlyFlexPickerDialog = !monthlyFlexPickerDialog})
                    {
                        Text(text = context.resources.getString(R.string.monthly_flex_prefix),fontSize = ThemeDimens.textSize())
                        Box( modifier = Modifier, contentAlignment = Alignment.Center){
                            Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                                Text(text = vm.monthlyFlexCount.toString(),color= ThemeColors.getOutlineColor(context), fontSize = ThemeDimens.valueSize())
                                Icon(modifier = Modifier.padding(start = 5.dp).size(ThemeDimens.iconSize()), imageVector =ImageVector.vectorResource(R.drawable.xc_dropdown), contentDescription = null, tint=ThemeColors.getOutlineColor(context))
                            }
                            XCDropdownMenuBody(expanded = monthlyFlexPickerDialog, onDismissRequest = { monthlyFlexPickerDialog = false }) {
                                // Offers 1 to 31 times per month, so the choice never exceeds the
                                // largest number of days a month can have.
                                for (n in 1..31) {
                                    val current = n
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { monthlyFlexPickerDialog = false; vm.setMonthlyFlexCount(current) })
                                }
                            }
                        }
                        // Labels the monthly count with the same per-week string resource used by
                        // the weekly flex row.
                        Text(text = context.resources.getString(R.string.time_per_week),fontSize = ThemeDimens.textSize())
                    }
                }
            }
        }
    }
}
