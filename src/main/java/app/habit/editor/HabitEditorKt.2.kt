package app.habit.editor

import com.selnoza.supermemory.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ComponentColors
import app.colors.ThemeColors
import app.colors.XCDropdownMenu
import app.colors.clickableNoRipple
import app.colors.formatDate
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel

/**
 * Edits go straight to editorVm: endMode picks the segment, endDate and endCount hold the values.
 * Open/closed state of the two menus is kept locally and is lost when this leaves composition.
 */
@Composable
fun EndAtConditionView(editorVm: HabitEditorViewModel) {
    val ct = LocalContext.current
    val options =
        listOf(ct.resources.getString(R.string.end_condition_date), editorVm.getFrequencyLabel(ct))
    val showDatePicker = remember { mutableStateOf(false) }
    val showCountPicker = remember { mutableStateOf(false) }
    // 上方分段区域,填满整行宽度
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        // The segment index is the end mode itself, so options must stay in this order: index 0 is
        // the date option and index 1 is the frequency-based count option.
        options.forEachIndexed { index, label ->
            SegmentedButton(
                selected = index == editorVm.endMode,
                onClick = {
                    editorVm.endMode = index
                },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                colors = ComponentColors.segmentedButtonColors(),
                label = { SegmentedButtonLabel(label) }
            )
        }
    }
    // 下方分区:当 endMode == 0(按日期结束)展示「结束日期」,否则展示「结束次数」
    // 左右 15dp、上下 10dp 留白
    Row(
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, start = 15.dp, end = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only mode 0 means "end by date"; any other endMode value, not just 1, shows the count
        // picker.
        val isDate = editorVm.endMode == 0
        Text(
            text = if (isDate) ct.resources.getString(R.string.habit_config_end_date)
            else ct.resources.getString(R.string.habit_config_end_count),
            fontSize = AppTheme.textSize()
        )
        // The weighted spacer pushes the value and chevron to the right edge of the padded row.
        Spacer(modifier = Modifier.weight(1f))
        if (isDate) {
            //结束日期
            Box(contentAlignment = Alignment.TopStart) {
                // A tap toggles the menu, so tapping the value again while it is open closes it.
                Row(
                    modifier = Modifier.defaultMinSize(minWidth = 100.dp).padding(vertical = 5.dp)
                        .clickableNoRipple { showDatePicker.value = !showDatePicker.value },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    Text(
                        text = editorVm.endDate?.let {
                            formatDate(
                                it,
                                "yyyy/MM/dd"
                            )
                        } ?: ct.resources.getString(R.string.label_one_timestamp),
                        color = ThemeColors.getOutlineColor(ct),
                        fontSize = AppTheme.textSize(),
                        fontWeight = FontWeight.Bold
                    )
                    Icon(
                        imageVector = ImageVector.vectorResource(R.mipmap.ic_chevron_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(AppTheme.iconSize()),
                        tint = ThemeColors.getOutlineColor(ct)
                    )
                    // The menu stays in the tree whenever date mode is shown; only the expanded
                    // flag controls whether it is visible.
                    XCDropdownMenu(
                        expanded = showDatePicker.value,
                        onDismissRequest = {
                            showDatePicker.value = false
                        }
                    ) {
                        // Clearing sets endDate to null, which brings back the placeholder text
                        // above.
                        DropdownMenuItem(
                            text = { ClearEndDateLabel() },
                            onClick = {
                                editorVm.endDate = null
                                showDatePicker.value = false
                            }
                        )
                        // This item never assigns endDate; it only closes the menu and sets
                        // editorVm.showScheduleError.
                        DropdownMenuItem(
                            text = { PickEndDateLabel() },
                            onClick = {
                                showDatePicker.value = false
                                editorVm.showScheduleError = true
                            }
                        )
                    }
                }
            }
        } else {
            //结束次数
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier.defaultMinSize(minWidth = 100.dp).padding(vertical = 5.dp)
                        .clickableNoRipple { showCountPicker.value = !showCountPicker.value },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    Text(
                        text = "${editorVm.endCount}",
                        color = ThemeColors.getOutlineColor(ct),
                        fontSize = AppTheme.textSize()
                    )
                    Icon(
                        imageVector = ImageVector.vectorResource(R.mipmap.ic_chevron_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(AppTheme.iconSize()),
                        tint = ThemeColors.getOutlineColor(ct)
                    )
                    // Unlike the date menu, every item here closes the menu after writing its
                    // value.
                    XCDropdownMenu(
                        expanded = showCountPicker.value,
                        onDismissRequest = { showCountPicker.value = false }
                    ) {
                        // The count can only be chosen from 1 to 31 inclusive. Zero, negative and
                        // larger counts cannot be picked here, but the label prints whatever
                        // editorVm.endCount already holds.
                        for (i in 1..31) {
                            DropdownMenuItem(
                                text = { DayLabel(i) },
                                onClick = {
                                    editorVm.endCount = i
                                    showCountPicker.value = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
