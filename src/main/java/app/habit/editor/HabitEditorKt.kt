package app.habit.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import emoji.EmojiPanel
import task.RecurType
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.clickableNoRipple

@Composable
fun MoreSettingsGroupView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    var expanded by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.itemSpacing()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (expanded) {
            Box(modifier = Modifier.wrapContentSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (vm.isActive.value) 1.0f else 0.8f),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.itemSpacing())
                ) {
                    ExpandedSettingsHeader(vm)
                    // Only fixed schedules get the extra settings; flexible ones leave the header
                    // alone in the expanded column.
                    when (vm.recurType) {
                        RecurType.NONE,
                        RecurType.DAILY,
                        RecurType.EVERY_N_DAYS,
                        RecurType.WEEKLY_FIXED,
                        RecurType.MONTHLY_FIXED -> {
                            FixedScheduleSettings(vm)
                            FixedScheduleExtras(vm)
                        }
                        // Flexible schedules have no extra settings here.
                        RecurType.WEEKLY_FLEX,
                        RecurType.MONTHLY_FLEX -> {}
                    }
                }
            }
        } else {
            CollapsedSettingsSummary(vm)
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 25.dp, vertical = 15.dp)
                .clickableNoRipple {
                    // Runs the view model's click handler before the flip, so it acts on the old
                    // value of expanded.
                    vm.onMoreSettingsClick(context)
                    // The expanded state is local to this composable, so it is not kept in the
                    // view model and resets whenever this group leaves the composition.
                    expanded = !expanded
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = context.resources.getString(if (expanded) 2131952134 else 2131952785),
                color = ThemeColors.contentColor(LocalContext.current),
                fontSize = AppTheme.textSize(),
                fontWeight = FontWeight.Bold
            )
            Icon(
                imageVector = ImageVector.vectorResource(if (expanded) 2131231015 else 2131231010),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(AppTheme.iconSize()),
                tint = ThemeColors.contentColor(LocalContext.current)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiPicker(vm: HabitEditorViewModel) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // The sheet state is remembered outside this check, so it stays the same instance across shows
    // of the picker.
    if (vm.isEmojiPickerShown) {
        ModalBottomSheet(
            onDismissRequest = { vm.showEmojiPicker(false) },
            modifier = Modifier.fillMaxHeight(),
            sheetState = sheetState
        ) {
            EmojiPanel(
                {
                    // Writes the emoji to the habit before telling the view model, so
                    // onEmojiSelected sees the new value already set.
                    vm.habit.setEmoji(it)
                    vm.onEmojiSelected(it)
                },
                vm::onEmojiQuery
            )
        }
    }
}
