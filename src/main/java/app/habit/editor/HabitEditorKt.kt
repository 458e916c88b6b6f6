/*
 * Builds the Compose form of the habit editor on top of HabitEditorViewModel, which holds all
 * shared state. editorScreen enters RootView, which stacks the scrolling form from contentView
 * under overlays for permission, start date, end date, reminder time, emoji and category. The
 * form's buttons only set view-model flags or values, and each overlay reads them on
 * recomposition. Picker callbacks write their results back into the view model and clear the flag,
 * which hides the overlay and shows the new value. Menu state that lasts only a moment sits in
 * remember, and saving runs from HeaderView through handleSave or saveHabit.
 */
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
import app.emoji.EmojiPickerView
import task.RecurType
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import com.selnoza.supermemory.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import app.colors.segmentedButtonColors
import app.colors.textFieldColors
import app.colors.XCDropdownMenu
import app.colors.formatDate
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import app.colors.ShowConfirmDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.colors.ThemeDimens
import custom.textfield.XCLabel
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.draw.scale
import app.colors.MonthDayPicker
import app.colors.WeekdayPicker
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import app.colors.XCTimePickerDialog
import app.colors.toDateToday
import app.colors.toLocalDateTime
import custom.textfield.XCButton
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.colors.DateTimeUtils
import app.colors.XCDatePicker
import app.colors.addCalendarField
import app.colors.startOfDay
import app.habit.ui.HabitCategoryPicker
import custom.textfield.ButtonColorTheme
import java.util.Calendar
import java.util.Date
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.IconButton
import androidx.compose.ui.text.TextStyle
import com.selnoza.supermemory.kotlin.navigation.NavHabitChart
import ui.habit.today.AmountUnit
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextField
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import android.content.pm.PackageManager
import androidx.compose.ui.layout.positionInRoot
import androidx.core.content.ContextCompat
import app.colors.roundToInterval
import app.colors.TextFieldLimits
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.positionInParent
import app.widget.PermissionRequester
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import custom.textfield.XCTextField
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the recurrence part of the form either collapsed, as RecurSummaryView, or expanded, as
 * RecurSettingsView plus the amount editors. A toggle row underneath flips between the two.
 * Because expanded lives in remember, the group reopens collapsed whenever this view leaves
 * composition and comes back.
 */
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
                // Once the habit has an archive date, the whole expanded block is drawn at 0.8
                // alpha. This is only a visual fade; nothing in this block stops edits to an
                // archived habit.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (!vm.habit.hasArchiveDate()) 1.0f else 0.8f),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.itemSpacing())
                ) {
                    RecurSettingsView(vm)
                    // Only the fixed schedules get the daily total and incremental amount editors.
                    // For example, switching from DAILY to WEEKLY_FLEX drops both views from
                    // composition on the next pass, while the values they wrote stay in vm.
                    when (vm.frequency) {
                        RecurType.NONE,
                        RecurType.DAILY,
                        RecurType.EVERY_N_DAYS,
                        RecurType.WEEKLY_FIXED,
                        RecurType.MONTHLY_FIXED -> {
                            DailyTotalAmountView(vm)
                            incrementalAmountView(vm)
                        }
                        // Flexible schedules have no extra settings here.
                        RecurType.WEEKLY_FLEX,
                        RecurType.MONTHLY_FLEX -> {}
                    }
                }
            }
        } else {
            RecurSummaryView(vm)
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 25.dp, vertical = 15.dp)
                .clickableNoRipple {
                    // The summary is worked out again before the flip, so it is current whichever
                    // way the group turns.
                    vm.refreshRecurSettingsSummary(context)
                    expanded = !expanded
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label text and the icon each choose between two resources by expanded, so both
            // switch together with the tap that flips it.
            Text(
                text = context.resources.getString(if (expanded) 2131952134 else 2131952785),
                color = ThemeColors.getOutlineColor(LocalContext.current),
                fontSize = AppTheme.textSize(),
                fontWeight = FontWeight.Bold
            )
            Icon(
                imageVector = ImageVector.vectorResource(if (expanded) 2131231015 else 2131231010),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(AppTheme.iconSize()),
                tint = ThemeColors.getOutlineColor(LocalContext.current)
            )
        }
    }
}

/**
 * Bottom sheet for choosing the habit's emoji and its circle colour, shown only while
 * vm.showIconPicker is true; dismissing the sheet clears that flag. setPickerVisible, called from
 * the icon circle in iconTitleView, is what raises it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiPicker(vm: HabitEditorViewModel) {
    // skipPartiallyExpanded is false, so the sheet may rest half open until the user drags it
    // fully open.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    if (vm.showIconPicker) {
        ModalBottomSheet(
            onDismissRequest = { vm.showIconPicker = false },
            modifier = Modifier.fillMaxHeight(),
            sheetState = sheetState
        ) {
            // The colour callback converts the picked Color to a packed ARGB Int for vm.iconColor
            // and leaves the sheet open. Several colours can therefore be tried while the circle
            // in iconTitleView repaints.
            EmojiPickerView(
                {
                    // The picked emoji becomes the habit's icon, and the picker closes.
                    vm.icon = it
                    vm.showIconPicker = false
                },
                { vm.iconColor = it.toArgb() }
            )
        }
    }
}

/**
 * Lets the user end a recurrence either by a date or by a count. The tapped segment's index is
 * written straight into editorVm.endMode, and the row below reads that same value to decide which
 * editor to show, so the segments and the row always agree.
 */
@Composable
fun EndAtConditionView(editorVm: HabitEditorViewModel) {
    val ct = LocalContext.current
    // The order of this list matters. Index 0 is stored as endMode 0, which the row below treats
    // as ending by date. Index 1 is the count mode, labelled by recurPeriodLabel. Reordering the
    // list would swap the meaning of a stored endMode.
    val options =
        listOf(ct.resources.getString(R.string.end_condition_date), editorVm.recurPeriodLabel(ct))
    // There are two local flags, one per dropdown. They live in remember, so an open menu closes
    // if this view leaves composition.
    val showDatePicker = remember { mutableStateOf(false) }
    val showCountPicker = remember { mutableStateOf(false) }
    // 上方分段区域,填满整行宽度
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        options.forEachIndexed { index, label ->
            SegmentedButton(
                selected = index == editorVm.endMode,
                onClick = {
                    editorVm.endMode = index
                },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                colors = segmentedButtonColors(),
                label = { Text(text = label, fontSize = AppTheme.textSize()) }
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
        // Any endMode other than 0 counts as the count mode, so 1, or any larger value, shows the
        // count editor.
        val isDate = editorVm.endMode == 0
        Text(
            text = if (isDate) ct.resources.getString(R.string.habit_config_end_date)
            else ct.resources.getString(R.string.habit_config_end_count),
            fontSize = AppTheme.textSize()
        )
        Spacer(modifier = Modifier.weight(1f))
        if (isDate) {
            //结束日期
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier.defaultMinSize(minWidth = 100.dp).padding(vertical = 5.dp)
                        .clickableNoRipple { showDatePicker.value = !showDatePicker.value },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // With no end date the fallback string is shown. A set date is formatted as
                    // yyyy/MM/dd: a four-digit year, then two-digit month and day, separated by
                    // slashes.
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
                    // The menu sits inside the clickable row, so it opens anchored at the end date
                    // text. Tapping the row again flips showDatePicker and closes the menu.
                    XCDropdownMenu(
                        expanded = showDatePicker.value,
                        onDismissRequest = {
                            showDatePicker.value = false
                        }
                    ) {
                        // Clear puts endDate back to null. The text above then falls back to the
                        // placeholder string, and UntilDatePicker preselects its default day the
                        // next time it opens.
                        DropdownMenuItem(
                            text = { Text(text = ct.resources.getString(R.string.clear), fontSize = AppTheme.textSize()) },
                            onClick = {
                                editorVm.endDate = null
                                showDatePicker.value = false
                            }
                        )
                        // This item never assigns endDate; it only closes the menu and opens the
                        // end date picker (editorVm.showUntilDatePicker).
                        DropdownMenuItem(
                            text = { Text(text = ct.resources.getString(R.string.pick_date), fontSize = AppTheme.textSize()) },
                            onClick = {
                                showDatePicker.value = false
                                editorVm.showUntilDatePicker = true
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
                    // endCount is shown as a bare number, with no unit beside it.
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
                    XCDropdownMenu(
                        expanded = showCountPicker.value,
                        onDismissRequest = { showCountPicker.value = false }
                    ) {
                        // Only counts 1 through 31 are offered. Picking 12, say, stores endCount =
                        // 12 and closes the menu; there is no entry for 0 or for values above 31.
                        for (i in 1..31) {
                            DropdownMenuItem(
                                text = { Text(text = "$i", fontSize = AppTheme.textSize()) },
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

/**
 * Confirm dialog driven by viewModel.showNotificationDialog, which checkReminderPermission sets
 * when the notification permission is missing. Confirming hands off to
 * requestNotificationPermission, and dismissing hands off to dismissNotificationDialog. Both clear
 * the flag, so the dialog closes after either button. The grant result arrives in whatever
 * callback the caller attached to launcher.
 */
@Composable
fun NotificationPermReqDialog(
    viewModel: HabitEditorViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    val context = LocalContext.current
    val showDialog = viewModel.showNotificationDialog
    ShowConfirmDialog(
        showDialog = showDialog,
        onDismiss = {
            dismissNotificationDialog(viewModel)
        },
        onConfirm = {
            requestNotificationPermission(viewModel, launcher)
        },
        title = context.resources.getString(R.string.notifications)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.contentSpacing()),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = context.resources.getString(R.string.notification_permission_required_msg),
                fontSize = AppTheme.contentFontSize(),
            )
        }
    }
}

/**
 * The flag is cleared before launching, so the confirm dialog is already gone when the system
 * permission prompt appears. The launcher takes a permission name and reports back a Boolean grant
 * result.
 */
fun requestNotificationPermission(
    viewModel: HabitEditorViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    viewModel.showNotificationDialog = false
    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
}

/**
 * Nothing records the refusal. If the permission is still missing, the next tap on the reminder
 * add button runs checkReminderPermission and raises the dialog again.
 */
fun dismissNotificationDialog(viewModel: HabitEditorViewModel) {
    viewModel.showNotificationDialog = false
}

/**
 * Card with the frequency selector at the top, the per-frequency detail from FrequencyDetailView
 * in the middle and the end condition from EndAtConditionView at the bottom. Every choice writes
 * to vm directly, so all three sections read the same settings.
 */
@Composable
fun RecurSettingsView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    // This flag only controls the frequency dropdown below. It lives in
    // remember, so it resets to closed whenever this view leaves and re-enters composition.
    var frequencyMenuExpanded by remember { mutableStateOf(false) }
    XCLabel(
        iconRes = R.drawable.ic_time,
        text = context.getString(R.string.duration)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacing()),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(Color.Gray.copy(alpha = 0.05f), RoundedCornerShape(25f))
                .padding(10.dp)
        ) {
            // Tapping the frequency row toggles the frequency picker
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipple { frequencyMenuExpanded = !frequencyMenuExpanded }, contentAlignment = Alignment.Center) {
                Row(modifier = Modifier
                    .background(Color.Gray.copy(alpha = 0.1f), RoundedCornerShape(25f))
                    .fillMaxWidth()
                    .padding(5.dp), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The button label follows vm.frequency, so it changes as soon as a dropdown
                    // item assigns a new type.
                    Text(
                        text = vm.frequency.label(context),
                        fontSize = ThemeDimens.textSize(),
                        fontWeight = FontWeight.Bold
                    )
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_down),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(ThemeDimens.iconSize())
                    )
                }
                // Choosing a type assigns vm.frequency, refreshes the summary text and closes the
                // menu, in that order. The detail view below then recomposes with the new type's
                // picker.
                XCDropdownMenu(frequencyMenuExpanded, onDismissRequest = { frequencyMenuExpanded = false }) {
                    // One item per kind of recurrence; a one-off habit is not offered.
                    RecurType.entries.filter { it != RecurType.NONE }.forEach { type ->
                        DropdownMenuItem(modifier = Modifier.fillMaxWidth(), leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_repeat),
                                contentDescription = null,
                                modifier = Modifier.size(ThemeDimens.iconSize())
                            )
                        }, text = {
                            Text(text = type.label(context), color = Color.Unspecified)
                        }, onClick = {
                            vm.frequency = type
                            vm.refreshRecurSettingsSummary(context)
                            frequencyMenuExpanded = false
                        }
                        )
                    }
                }
            }

            FrequencyDetailView(vm)

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                EndAtConditionView(vm)
            }
        }
    }
}

/**
 * Read-only view of vm.summaryText, which is only as fresh as the last refreshRecurSettingsSummary
 * call. The frequency, every-N-days and flex count pickers make that call, but the weekday and
 * month-day toggles do not. The toggle row in MoreSettingsGroupView refreshes it before each
 * expand or collapse, so the collapsed summary includes those toggles too.
 */
@Composable
fun RecurSummaryView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    XCLabel(
        iconRes = R.drawable.ic_target,
        text = context.getString(R.string.summary)
    ) {
        Text(
            text = vm.summaryText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp, vertical = 5.dp),
            fontSize = ThemeDimens.textSize(),
            textAlign = TextAlign.Center
        )
    }
}

// Draws the frequency detail section of the habit editor:
// the summary label, the divider and the per-frequency pickers with their dropdown menus.
@Composable
fun FrequencyDetailView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    // Each flag is read only by the dropdown in its own branch of the when below, so only the menu
    // for the current frequency can be showing.
    var everyNDayPickerDialog by remember {mutableStateOf(false) }
    var weeklyFlexPickerDialog by remember {mutableStateOf(false) }
    var monthlyFlexPickerDialog by remember {mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        //=== 频次标题 ===
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top)
        {
            // The heading shows the type's displayName, drawn at 90% size and 0.8 alpha.
            XCLabel(2131231328, text = vm.frequency.displayName(context), modifier = Modifier
                    .scale(0.9f)
                    .alpha(0.8f))
        }
        // NONE and DAILY have empty branches below, so the divider is skipped for them and drawn
        // only above an actual picker.
        if (vm.frequency != RecurType.NONE && vm.frequency != RecurType.DAILY)
            HorizontalDivider(modifier = Modifier.padding( start = 75.dp, bottom = 10.dp, end = 75.dp), thickness = 1.dp,color = Color.Gray.copy(alpha = 0.3f))
        //=== Fixed/Flex详细选择器 ===
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top)
        {
            when (vm.frequency) {
                //=== 可选 ===
                RecurType.NONE ->{}
                RecurType.DAILY ->{}
                //=== 每N天 ===
                RecurType.EVERY_N_DAYS -> {
                    // Tapping anywhere on this row, whether the prefix, the number or the suffix,
                    // toggles the menu.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top,
                        modifier = Modifier
                                .padding(bottom = 15.dp)
                                .clickableNoRipple { everyNDayPickerDialog = !everyNDayPickerDialog }
                        ) {
                        Text(text = context.resources.getString(R.string.every_n_days_prefix),fontSize = ThemeDimens.textSize())
                        Box( modifier = Modifier, contentAlignment = Alignment.Center){
                            Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                                Text(text = vm.everyNDays.toString(),color= ThemeColors.getOutlineColor(context), fontSize = ThemeDimens.valueSize())
                                Icon(modifier = Modifier.padding(start = 5.dp).size(ThemeDimens.iconSize()), imageVector =ImageVector.vectorResource(R.drawable.xc_dropdown), contentDescription = null, tint=ThemeColors.getOutlineColor(context))
                            }
                            XCDropdownMenu(expanded = everyNDayPickerDialog, onDismissRequest = { everyNDayPickerDialog = false }) {
                                // Intervals run 2 through 31. Choosing 3, for example, closes the
                                // menu, stores everyNDays = 3 and refreshes the summary, all in
                                // one click handler.
                                for (n in 2..31) {
                                    val current = n
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { everyNDayPickerDialog = false; vm.everyNDays = current; vm.refreshRecurSettingsSummary(context) })
                                }
                            }
                        }
                        Text(text = context.resources.getString(R.string.day),fontSize = ThemeDimens.textSize())
                    }
                }
                //=== 周模式 ===
                RecurType.WEEKLY_FIXED -> {
                    // Weekday toggles write straight into vm.weeklyFlags through setDayFlag, using
                    // the index the picker reports. They do not refresh the summary.
                    Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 15.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
                    { WeekdayPicker(selectedDays = vm.weeklyFlags) { idx, nc -> setDayFlag(vm, idx, nc) } }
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
                            XCDropdownMenu(expanded = weeklyFlexPickerDialog, onDismissRequest = { weeklyFlexPickerDialog = false }) {
                                // Counts run 1 through 7. Picking 4 stores weeklyFlexCount = 4,
                                // closes the menu and refreshes the summary.
                                for (n in 1..7) {
                                    val current = n
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { weeklyFlexPickerDialog = false; vm.weeklyFlexCount = current; vm.refreshRecurSettingsSummary(context) })
                                }
                            }
                        }
                        Text(text = context.resources.getString(R.string.time_per_week),fontSize = ThemeDimens.textSize())
                    }
                }
                //=== 月模式 ===
                RecurType.MONTHLY_FIXED -> {
                    // Month days follow the same pattern: MonthDayPicker's toggles land in
                    // vm.monthlyFlags through setDayOption, again without a summary refresh.
                    Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 15.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
                        { MonthDayPicker(selections = vm.monthlyFlags) { idx, nc -> setDayOption(vm, idx, nc) } }
                }
                RecurType.MONTHLY_FLEX -> {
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
                            XCDropdownMenu(expanded = monthlyFlexPickerDialog, onDismissRequest = { monthlyFlexPickerDialog = false }) {
                                // Monthly flex counts run 1 through 31, with the same close, store
                                // and refresh sequence as the other count menus.
                                for (n in 1..31) {
                                    val current = n
                                    DropdownMenuItem(text = { Text(text = current.toString()) }, onClick = { monthlyFlexPickerDialog = false; vm.monthlyFlexCount = current; vm.refreshRecurSettingsSummary(context) })
                                }
                            }
                        }
                        Text(text = context.resources.getString(R.string.time_per_month),fontSize = ThemeDimens.textSize())
                    }
                }
            }
        }
    }
}

/**
 * Reminder chips with an add button, shown only for a habit with no archive date and a frequency
 * other than the two flex types. Adding goes through checkReminderPermission, which either asks
 * for a permission or sets vm.selectedTime to open ReminderTimePicker. Deleting goes through a
 * menu on each chip.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReminderListView(vm: HabitEditorViewModel) {
    val context = LocalContext.current

    // Nothing is drawn for an archived habit, which gets no reminders.
    if (!vm.habit.hasArchiveDate()) {
        // Flex schedules fall through here, so WEEKLY_FLEX and MONTHLY_FLEX habits show no
        // reminder section at all, even when vm.reminderTimes already holds entries.
        if (vm.frequency != RecurType.WEEKLY_FLEX && vm.frequency != RecurType.MONTHLY_FLEX) {
            Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    XCLabel(R.drawable.ic_reminder, text = context.resources.getString(R.string.multiple_reminder_title), modifier = Modifier.weight(1f))
                    // The add button never adds a time by itself. A time only reaches
                    // vm.reminderTimes when the picker dialog is confirmed.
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
                    // The delete item passes this loop index to removeReminderAt, so it has to
                    // match the entry's position in vm.reminderTimes at the moment of the tap.
                    vm.reminderTimes.forEachIndexed { index, time ->
                        Box(contentAlignment = Alignment.Center) {
                            // Each chip keeps its own menu flag in remember, held at that chip's
                            // place in the loop.
                            var isTimeSelected by remember { mutableStateOf(false) }
                            // HH:mm is a 24-hour clock with leading zeros, so a reminder at five
                            // past seven in the evening reads 19:05.
                            Text(time.format(DateTimeFormatter.ofPattern("HH:mm")), fontSize = AppTheme.textSize(), modifier = Modifier
                                .background(ThemeColors.getHintColor(context), RoundedCornerShape(10.dp))
                                .padding(horizontal = 15.dp, vertical = 8.dp)
                                .clickableNoRipple { isTimeSelected = true })

                            XCDropdownMenu(isTimeSelected, onDismissRequest = { isTimeSelected = false }) {
                                // Delete closes the menu, then removes the entry at index through
                                // the view model, which also receives the context.
                                DropdownMenuItem(
                                    text = { Text(text = context.resources.getString(R.string.delete), fontSize = AppTheme.textSize()) },
                                    onClick = {
                                        isTimeSelected = false
                                        vm.removeReminderAt(context, index)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Time picker shown while model.selectedTime is non-null, opened on that time placed on today's
 * date. Cancel only clears selectedTime. Confirm clears it too, then keeps just the hour and
 * minute, so a picked 08:15:42 becomes 08:15 before addReminderTime gets it.
 */
@Composable
fun ReminderTimePicker(model: HabitEditorViewModel) {
    val context = LocalContext.current
    if (model.selectedTime != null) {
        // selectedTime is a mutable view-model property, so Kotlin cannot smart-cast it after the
        // null check. The check on the line above is what keeps the !! from throwing.
        XCTimePickerDialog(date = toDateToday(model.selectedTime!!),
            onCancel = { model.selectedTime = null },
            onConfirm = {
                model.selectedTime = null
                val time = it.toLocalDateTime().toLocalTime()
                val t = LocalTime.of(time.hour, time.minute)
                model.addReminderTime(context, t)
            })
    }
}

/**
 * The overlays follow contentView in the same Box, so they draw on top of the form. Five of them
 * test their own flag or value before showing anything. The notification dialog instead passes its
 * flag to ShowConfirmDialog.
 */
@Composable
private fun RootView(
    controller: NavController,
    model: HabitEditorViewModel,
    notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
  ) {
  Box(contentAlignment = Alignment.TopStart) {
    contentView(controller, model)
    NotificationPermReqDialog(model, notificationPermissionLauncher)
    StartDatePicker(model)
    UntilDatePicker(model)
    ReminderTimePicker(model)
    EmojiPicker(model)
    HabitCategoryPickerDialog(model)
  }
}

/**
 * Bottom sheet for choosing the habit's category, shown while vm.showRepeatError is true.
 * CategoryView's button sets that flag, and the picker's onDismiss clears it. Selecting a category
 * does not close the sheet by itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HabitCategoryPickerDialog(
  vm: HabitEditorViewModel
) {
  val coroutineScope = rememberCoroutineScope()
  // The argument is skipPartiallyExpanded = true, so this sheet opens straight to full height,
  // unlike the emoji sheet.
  val sheetState = rememberModalBottomSheetState(true)
  if (vm.showRepeatError) {
    // Top padding from DateTimeUtils leaves a gap between the sheet and the top of the screen, and
    // containerColor follows the theme tint.
    ModalBottomSheet(
      onDismissRequest = { hideCategoryPicker(vm) },
      modifier = Modifier
        .fillMaxHeight()
        .padding(top = DateTimeUtils.modalBottomSheetTopPadding().dp),
      sheetState = sheetState,
      containerColor = ThemeColors.getTintColor(LocalContext.current),
    ) {
      // The picker gets the current category id. onSelect assigns only when the id differs, so
      // tapping the current category leaves vm.category as the same object.
      HabitCategoryPicker(
        vm.category.id,
        onDismiss = { vm.showRepeatError = false },
        onSelect = {
          if (vm.category.id != it.id)
            vm.category = it
        },
      )
    }
  }
}

/**
 * Start date picker, shown while showStartDatePicker is true. It preselects today when
 * habit.startTime is 0, meaning no start yet, and otherwise the stored start day. Both are cut to
 * start of day, so a start stored at 14:30 preselects that same day at midnight.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StartDatePicker(model: HabitEditorViewModel) {
  if (model.showStartDatePicker) {
    val now = startOfDay(Date())
    val selected = if (model.habit.startTime == 0L)
      now
    else
      startOfDay(Date(model.habit.startTime))
    XCDatePicker(
      selected,
      onCancel = { dismissStartDatePicker(model) },
      onConfirm = { onStartDateSelected(model, it) }
    )
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UntilDatePicker(model: HabitEditorViewModel) {
  if (model.showUntilDatePicker) {
    // min is the start of the habit's start day, and max is one calendar day later. A start at
    // 14:30, for example, gives min at 00:00 that day and max at 00:00 the next day.
    val min = startOfDay(Date(model.habit.startTime))
    val max = addCalendarField(min, Calendar.DAY_OF_YEAR, 1)
    // With no endDate chosen yet, the picker opens on max, the day after the start day.
    val selected = model.endDate ?: max
    // onDateSelected receives max along with the picked millis.
    XCDatePicker(
      selected,
      onCancel = { dismissUntilDatePicker(model) },
      onConfirm = { onDateSelected(max, model, it) }
    )
  }
}

/**
 * Label plus button. The button only raises showStartDatePicker, and StartDatePicker in RootView
 * shows the dialog from that flag.
 */
@Composable
fun StartDateView(vm: HabitEditorViewModel) {
  val context = LocalContext.current
  val text = context.resources.getString(2131952812)
  XCLabel(2131231030, text = text) {
    val colors = ButtonColorTheme.buttonColors()
    Button(
      onClick = { vm.showStartDatePicker = true },
      modifier = Modifier.defaultMinSize(minWidth = 150.dp),
      colors = colors,
    ) {
      StartDateButtonContent(vm, context)
    }
  }
}

/**
 * Text inside the start date button. It reads model.startTime, the copy that onStartDateSelected
 * keeps in step with habit.startTime, and treats any value of 0 or less as unset.
 */
@Composable
private fun StartDateButtonContent(
  model: HabitEditorViewModel,
  context: Context
) {
  // A start time of 0 means no start date is set yet.
  val isSet = model.startTime > 0L
  val text = if (isSet) {
    formatDate(Date(model.startTime), "yyyy/MM/dd")
  } else {
    stringResource(R.string.start_set_message)
  }

  // The unset placeholder is black at 0.1 alpha, so it is far fainter than a real date.
  Text(
    modifier = if (!isSet) {
      Modifier.alpha(0.1f)
    } else {
      Modifier
    },
    text = text,
    color = Color.Black,
    fontWeight = FontWeight.Normal,
    fontSize = AppTheme.textSize(),
  )
}

/**
 * Closes the picker first, then writes only when the millis differ, so picking the stored day
 * again writes nothing. On a change, the habit is updated first and model.startTime is copied from
 * it; StartDateButtonContent displays that copy.
 */
fun onStartDateSelected(model: HabitEditorViewModel, millis: Long) {
  model.showStartDatePicker = false
  if (millis != model.habit.startTime) {
    model.habit.startTime = millis
    model.startTime = model.habit.startTime
  }
}

/**
 * Each dismiss helper only clears its picker flag and leaves any chosen date untouched.
 */
fun dismissStartDatePicker(model: HabitEditorViewModel) {
  model.showStartDatePicker = false
}

fun dismissUntilDatePicker(model: HabitEditorViewModel) {
  model.showUntilDatePicker = false
}

/**
 * The index comes from WeekdayPicker and is used as is, with no range check here, so the picker's
 * indexes must line up with vm.weeklyFlags.
 */
fun setDayFlag(model: HabitEditorViewModel, index: Int, value: Boolean) {
  model.weeklyFlags[index] = value
}

/**
 * The same applies to month days: the index from MonthDayPicker goes unchecked into
 * vm.monthlyFlags.
 */
fun setDayOption(model: HabitEditorViewModel, index: Int, value: Boolean) {
  model.monthlyFlags[index] = value
}

/**
 * These helpers work on any MutableState<Boolean>. The clear variants set false and the toggle
 * variants flip the current value, all through setStateValue and getStateValue.
 */
fun clearFlag(state: MutableState<Boolean>) {
  setStateValue(state, false)
}

fun togglePickerFlag(state: MutableState<Boolean>) {
  setStateValue(state, !getStateValue(state))
}

fun clearPickerFlag(state: MutableState<Boolean>) {
  setStateValue(state, false)
}

fun toggleCategoryPicker(state: MutableState<Boolean>) {
  setStateValue(state, !getStateValue(state))
}

fun hideCategoryPicker(state: MutableState<Boolean>) {
  setStateValue(state, false)
}

/**
 * One menu item per AmountUnit entry, labelled with displayName. A click calls onClose and then
 * assigns vm.repeatUnit, both in the same handler.
 */
@Composable
fun AmountUnitMenuItems(vm: HabitEditorViewModel, onClose: () -> Unit) {
    for (thisItem in AmountUnit.entries) {
        DropdownMenuItem(
            onClick = {
                onClose()
                vm.repeatUnit = thisItem
            },
            text = {
                Text(
                    text = thisItem.displayName(LocalContext.current),
                    fontSize = AppTheme.itemTextSize()
                )
            }
        )
    }
}

/**
 * Top bar of the editor. The left group acts as back and goes through handleSave. The right side
 * shows either a create button for a new habit, which calls saveHabit directly, or, for an
 * existing habit, a chart button that navigates to NavHabitChart with the habit's recordId.
 */
@Composable
fun HeaderView(
    navController: NavController,
    habitEditorViewModel: HabitEditorViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val safeInsets = WindowInsets.systemBars.asPaddingValues()
    Row(modifier = Modifier
        .fillMaxWidth()
        // Keeps the header below the status bar
        .padding(AppTheme.contentPadding(top = safeInsets.calculateTopPadding())),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For a new habit this back tap leaves without saving, because handleSave only saves an
        // existing habit with a non-blank title.
        Row(modifier = Modifier.clickableNoRipple {
            handleSave(context,
                navController,
                habitEditorViewModel,
                scope
            )
        },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.back_icon),
                contentDescription = null,
                tint = ThemeColors.getOutlineColor(LocalContext.current)
            )
            Text(
                context.resources.getString(R.string.header_title),
                fontSize = AppTheme.titleTextSize(),
                style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
            )
        }
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isNew.value picks the right-hand control, and only the create button in this branch
            // saves a new habit.
            if (habitEditorViewModel.isNew.value) {
                ButtonColorTheme.ActionButton(
                    titleKey = context.resources.getString(R.string.new_activity_button),
                    onClick = {
                        saveHabit(context,
                            navController,
                            habitEditorViewModel,
                            scope
                        )
                    })
            } else {
                IconButton(modifier = Modifier.size(AppTheme.iconButtonSize()),
                    onClick = {
                        navController.navigate(
                            NavHabitChart(
                                habitEditorViewModel.habit.recordId
                            )
                        )
                    }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.chart_icon),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Shows the current category name on a button. Tapping it sets vm.showRepeatError, the flag
 * HabitCategoryPickerDialog uses to open the category sheet.
 */
@Composable
fun CategoryView(
    vm: HabitEditorViewModel
) {
    val context = LocalContext.current
    val categoryStr = context.resources.getString(R.string.category_edit_label)
    XCLabel(iconRes = R.drawable.folder_24px, text = categoryStr) {
        Button(
            modifier = Modifier.defaultMinSize(minWidth = 150.dp),
            colors = ButtonColorTheme.buttonColors(),
            onClick = {
                vm.showRepeatError = true
            }
        ) {
            Text(text = vm.category.name, fontSize = AppTheme.textSize())
        }
    }
}

/**
 * Scaffold with HeaderView as its top bar, reached through showContent. The Scaffold's inner
 * padding is applied to the column, so the form starts below the header rather than under it.
 */
@Composable
fun contentView(controller: NavController, model: HabitEditorViewModel) {
    Scaffold(
        topBar = {
            showContent(controller, model)
        },
        content = { padding ->
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                contentViewBuilder(controller, model)
            }
        }
    )
}

/**
 * Top row of the form: a tappable icon circle on the left and a title field filling the rest of
 * the width.
 */
@Composable
fun iconTitleView(model: HabitEditorViewModel) {
    val context = LocalContext.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier =
                Modifier
                    .size(60.dp)
                    .background(
                        // Faded grey circle until a colour has been chosen
                        if (model.iconColor == 0) {
                            Color.Gray.copy(alpha = 0.2f)
                        } else {
                            // A non-zero iconColor is used as a packed ARGB Int, so the value
                            // must carry its alpha bits or the circle may draw transparent.
                            Color(model.iconColor)
                        },
                        CircleShape
                    )
                    .clickableNoRipple {
                        // Tapping the circle only sets showIconPicker to true; it changes no
                        // colour, and the background still reads iconColor.
                        setPickerVisible(model)
                    },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is drawn as text at 30.sp, so model.icon holds a string such as an emoji
            // rather than an image.
            Text(text = model.icon, fontSize = 30.sp)
        }
        // The field registers model.titleFocus and stores its root-relative position in
        // model.titleFocusOffset after each layout, so the view model holds both a handle to focus
        // the field and its place on screen. Edits go through onTitleChanged, showTitleError
        // drives the error look, and text wraps to at most two visible lines.
        TextField(
            modifier =
                Modifier
                    .padding(start = 10.dp)
                    .weight(1f)
                    .focusRequester(model.titleFocus)
                    .onGloballyPositioned {
                        model.titleFocusOffset = it.positionInRoot()
                    },
            value = model.title,
            onValueChange = { onTitleChanged(model, it) },
            textStyle = LocalTextStyle.current.copy(fontSize = AppTheme.textSize()),
            placeholder = { Text(text = context.resources.getString(R.string.inputs_name), color = Color.Gray, fontSize = AppTheme.textSize()) },
            isError = model.showTitleError,
            singleLine = false,
            maxLines = 2,
            shape = RoundedCornerShape(75.dp),
            colors = textFieldColors()
        )
    }
}

/**
 * Forwards to HeaderView for the Scaffold's topBar slot.
 */
@Composable
fun showContent(controller: NavController, model: HabitEditorViewModel) {
    HeaderView(controller, model)
}

/**
 * Forwards to ReminderTimePicker.
 */
@Composable
fun reminderTimePicker(model: HabitEditorViewModel, flags: Int) {
    ReminderTimePicker(model)
}

/**
 * Forwards to contentView with the same arguments.
 */
@Composable
fun contentViewUpdated(controller: NavController, model: HabitEditorViewModel) {
    contentView(controller, model)
}

/**
 * Raises showIconPicker, which EmojiPicker watches; the icon circle in iconTitleView calls this.
 */
fun setPickerVisible(model: HabitEditorViewModel) { model.showIconPicker = true }

/**
 * Reads the state through getStateValue.
 */
fun isStateTrue(state: MutableState<Boolean>): Boolean = getStateValue(state)

/**
 * The form body, in display order. It scrolls with model.scrollState, so the scroll position lives
 * in the view model rather than in this composable. The final divider and actions section are
 * added only for an existing habit.
 */
@Composable
fun contentViewBuilder(controller: NavController, model: HabitEditorViewModel) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = AppTheme.horizontalPadding())
                .verticalScroll(model.scrollState),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
        horizontalAlignment = Alignment.Start
    ) {
        iconTitleView(model)
        descriptionView(model)
        StartDateView(model)
        CategoryView(model)
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        ReminderListView(model)
        MoreSettingsGroupView(model)
        if (!model.isNew.value) {
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            ActionsView(controller, model)
        }
    }
}

/**
 * 重复次数视图：输入次数并选择重复单位
 */
@Composable
internal fun incrementalAmountView(model: HabitEditorViewModel) {

    val context = LocalContext.current

    //打开频率选项浮窗
    val showFrequency = remember { mutableStateOf(false) }

    // Kept in remember so it is built once. The pattern needs one or more digits and nothing else:
    // "12" passes, while "-3", "1.5" and " 7" fail. Empty text is let through separately by the
    // isEmpty check below.
    val numberRegex = remember { Regex("^\\d+$") }  // 只允许非负整数

    XCLabel(iconRes = R.drawable.flag,
            text = context.resources.getString(R.string.NumberOfRepetitions)) {
        Row(
                verticalAlignment = Alignment.CenterVertically
        ) {
            XCTextField(

                    value = model.repeatText,
                    onValueChange = { text ->
                        // 仅接受空字符串或“非负整数”，否则忽略
                        if (text.isEmpty() || numberRegex.matches(text)) {
                            // An accepted edit clears the error flag and stores the text. Rejected
                            // input changes nothing, so the field keeps showing its previous text.
                            model.showRepeatCountError = false
                            model.repeatText = text
                            // 同步计算用的 Int（非负），无法解析时保持原值
                            try {
                                // toInt throws for "" and for digit strings beyond Int.MAX_VALUE,
                                // such as "3000000000". The catch then keeps the old repeatCount
                                // while repeatText holds the new text, so the two can differ until
                                // a parsable value is typed.
                                model.repeatCount = text.toInt()
                            } catch (e: Exception) {
                            }
                            // Validation runs only for accepted input, after both repeatText and
                            // repeatCount are updated.
                            model.validateRepeatOnDone()
                        }
                    },

                    alignment = Alignment.Center,
                    label = "",
                    isError = model.showRepeatCountError,
                    textStyle = LocalTextStyle.current.copy(fontSize = ThemeDimens.fontSize(), textAlign = TextAlign.Center),
                    singleLine = true,
                    maxLines = 10,

                    modifier = Modifier.weight(0.6f)
                            .focusRequester(model.repeatFocus)
                            .onGloballyPositioned { coords ->
                                model.repeatFocusOffset = coords.positionInRoot()
                            })

            Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(0.4f)) {
                // Read once per composition to drive the menu below; the row above flips the same
                // state.
                val isExpanded= getStateValue(showFrequency)
                Row(
                        modifier = Modifier.fillMaxWidth().clickableNoRipple {
                            // Tapping the unit text or its arrow toggles the menu.
                            setStateValue(showFrequency, !getStateValue(showFrequency) )
                        }, horizontalArrangement = Arrangement.Center,

                        verticalAlignment = Alignment.CenterVertically, ) {
                    Text(
                            text = model.repeatUnit.label(context),
                            fontSize = ThemeDimens.fontSize(),
                            color =  ThemeColors.getOutlineColor(context)
                    )


                    Icon(imageVector = ImageVector.vectorResource(R.drawable.arrow_drop_down),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 5.dp).size(ThemeDimens.iconSize()),
                            tint = ThemeColors.getOutlineColor(context)
                    )

                }

                // Dismissal flips the flag rather than setting it to false, which closes the menu
                // when it is open.
                XCDropdownMenu(
                        expanded = isExpanded,
                        onDismissRequest = {  setStateValue(showFrequency, !getStateValue(showFrequency) ) }
                ) {
                    // dropdownContent receives the same state so that its items can close the
                    // menu.
                    dropdownContent(model, showFrequency)
                }
            }
        }
    }
}

/**
 * One item per AmountUnit entry, labelled with label(context), the same text the closed row shows
 * for model.repeatUnit.
 */
@Composable
private fun dropdownContent(model: HabitEditorViewModel, showFrequency: MutableState<Boolean>) {
    val context = LocalContext.current
    AmountUnit.entries.forEach {
        DropdownMenuItem(
                text = { Text(text = it.label(context)) },
                onClick = {
                    // Picking a unit clears showNotificationDialog and closes the menu at once.
                    model.repeatUnit= it
                    model.showNotificationDialog= false
                    setStateValue(showFrequency, false)
                }
        )
    }
}

/**
 * Entry point of the editor screen. The caller owns the permission launcher, whose result callback
 * decides what happens after the notification prompt.
 */
@Composable
internal fun editorScreen(
        controller: NavController,
        model: HabitEditorViewModel,
        notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    RootView(controller, model, notificationPermissionLauncher)
}

/**
 * setStateValue and getStateValue are plain wrappers over MutableState.value, so writes through
 * them trigger recomposition of readers just like direct writes.
 */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value= value

}

fun getStateValue(state: MutableState<Boolean>): Boolean {
    return  state.value
}

/**
 * Runs before any reminder is added. From API level S, missing exact alarm access is checked
 * first: it opens that setting and returns, so the notification check waits for a later tap.
 * Otherwise, from TIRAMISU, a missing POST_NOTIFICATIONS grant raises the explanation dialog. Only
 * when both checks pass is selectedTime seeded, which opens ReminderTimePicker. Below TIRAMISU the
 * notification branch is never taken.
 */
fun checkReminderPermission(context: Context, model: HabitEditorViewModel) {

    val sdk= android.os.Build.VERSION.SDK_INT
    //不满足闹钟要求
    if( sdk >= android.os.Build.VERSION_CODES.S && !PermissionRequester.isExactAlarmAllowed(context) ) {
        PermissionRequester.requestExactAlarmSetting(context)
        return
    } else {
        //不满足通知要求
        if ( sdk >= android.os.Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context.applicationContext,
                        "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)  {

            // Missing notification permission is reported through showNotificationDialog; no
            // time is selected in this case.
            model.showNotificationDialog = true

        } else {
               // The current time goes through roundToInterval before being cut to a LocalTime, so
               // the picker opens on that rounded time of day.
               val now = Date().roundToInterval().toLocalDateTime().toLocalTime()
                model.selectedTime =  now
        }
    }

}

/**
 * Performs the same write as setStateValue.
 */
fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value= value

}

/**
 * Back handling. A new habit is left unsaved, and so is an existing one with a blank title; only
 * an existing habit with a title reaches saveHabit. For a new habit, the header's create button is
 * the only path here that saves.
 */
fun handleSave(context: Context, controller: NavController, model: HabitEditorViewModel, scope: CoroutineScope) {

    if (model.isNew.value) {
        controller.popBackStack()
        return
    }
    // A habit without a title is also discarded by popping back without saving.
    if (model.title.isBlank()) {
        controller.popBackStack()
        return
    }

    //设置任务数据
    saveHabit(context, controller, model, scope)
}

/**
 * 标题视图
 */
@Composable
fun descriptionView(model: HabitEditorViewModel) {
    val context = LocalContext.current

    // The placeholder is a random quote picked once and kept in remember, so it stays fixed while
    // the user types instead of changing on every recomposition.
    val placeholder = remember { mutableStateOf(HabitViewModel.randomQuote(context) ) }
    XCLabel(iconRes = R.drawable.check_box, text = context.resources.getString(R.string.Description)) {
        // The quote is passed as the field's label. minLines 8 keeps the box tall even when empty,
        // and it can grow to 10 lines.
        XCTextField(
                value = model.description,
                onValueChange = { it ->
                    model.description = it
                },
                label = placeholder.value,
                textStyle = LocalTextStyle.current.copy(fontSize = ThemeDimens.bodySize()),
                minLines = 8,
                maxLines = 10
                )
    }
}
