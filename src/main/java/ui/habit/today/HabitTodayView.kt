/*
 * Builds the habit "today" screen in Jetpack Compose: a header with a title menu and action
 * buttons, a swipeable week strip, the habit grid, a floating add button, and four overlays. A
 * single HabitTodayViewModel is created in HabitTodayView and passed down to every part. The
 * overlays open and close only by reading and writing its fields (showCategoryPicker,
 * selectedHabit, showHelpDialog, showBuyVipDialog), so any composable can open one by setting that
 * field. Data comes back in three ways: sync events handed to ReloadHabitsCollector, results
 * returned from the habit editor route, and habit updates from the checker sheet. Adding a habit
 * goes through NavigateToHabitEditor, which may show the purchase dialog instead of navigating.
 */
package ui.habit.today

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.checker.HabitChecker
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import com.selnoza.supermemory.kotlin.sync.SyncViewModel
import app.navigation.consumeResult
import config.AppConfig
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.XCMaterialTheme
import app.colors.XCDropdownMenu
import app.colors.DateTimeUtils
import app.colors.clickableNoRipple
import app.habit.ui.HabitCategoryPicker
import app.habit.ui.HabitScreen
import app.calendar.CalendarDay
import app.calendar3.CalendarWeek
import app.database.migration.AppDbManager
import habit.help.HabitTodayHelpView
import app.util.Utilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the category picker while vm.showCategoryPicker is true, and dismissing the sheet clears
 * that flag. Picking a category reloads the habits only when its id differs from vm.categoryId, so
 * picking the current category again does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HabitCategoryPickerDialog(vm: HabitTodayViewModel) {
    // This scope belongs to the composition, so a reload started from it ends if this composable
    // leaves the composition.
    val scope = rememberCoroutineScope()
    // With skipPartiallyExpanded = false this sheet can rest half open, while the checker and help
    // sheets below pass true.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    if (vm.showCategoryPicker) {
        // Fills the height below the shared top padding, the same sheet shape used by the other
        // sheets in this file.
        val sheetModifier = Modifier
            .fillMaxHeight()
            .padding(top = DateTimeUtils.modalBottomSheetTopPadding().dp, bottom = 0.dp)
        val surfaceColor = ThemeColors.getWindowBackgroundColor(LocalContext.current)
        ModalBottomSheet(
            onDismissRequest = { vm.showCategoryPicker = false },
            modifier = sheetModifier,
            sheetState = bottomSheetState,
            containerColor = surfaceColor,
        ) {
            val currentCategory = vm.categoryId
            HabitCategoryPicker(
                currentCategory,
                true,
                { vm.showCategoryPicker = false },
                { selectedCategory ->
                    val newId = selectedCategory.id
                    if (vm.categoryId != newId) {
                        // The new id is stored before the reload is launched, so the view model
                        // already holds the new category when loadHabits starts.
                        vm.categoryId = newId
                        scope.launch { vm.loadHabits(false) {} }
                    }
                }
            )
        }
    }
}

/**
 * The checker sheet is shown exactly while todayVm.selectedHabit is non-null. Dismissing the sheet
 * sets that field back to null, and an updated habit coming back from HabitChecker is written into
 * the list at its old index.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HabitCheckerDialog(
    navController: NavController,
    todayVm: HabitTodayViewModel
) {
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (todayVm.selectedHabit != null) {
        val sheetModifier = Modifier
            .fillMaxHeight()
            .padding(top = DateTimeUtils.modalBottomSheetTopPadding().dp, bottom = 0.dp)
        val surfaceColor = ThemeColors.getSurfaceColor(LocalContext.current)
        ModalBottomSheet(
            onDismissRequest = { todayVm.selectedHabit = null },
            modifier = sheetModifier,
            sheetState = bottomSheetState,
            containerColor = surfaceColor,
        ) {
            // The !! depends on the non-null check that wraps this sheet.
            val checkingHabit = todayVm.selectedHabit!!
            HabitChecker(
                navController,
                checkingHabit,
                { habit ->
                    habit?.let {
                        // The updated habit is matched by id against the current list, which may
                        // have been reloaded while the sheet was open; a habit no longer listed is
                        // dropped instead of being inserted.
                        val index = todayVm.habits.indexOfFirst { h -> h.recordId == it.recordId }
                        if (index != -1) {
                            // The update is launched on the view model's scope, not the sheet's,
                            // so it is not cancelled when the sheet closes. The card is counted
                            // again from the stored logs and put back in its slot.
                            todayVm.viewModelScope.launch(Dispatchers.Main) {
                                HabitCardReplacer(todayVm, index, it).replace()
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Entry point of the screen. It creates or reuses the view model and subscribes to sync events
 * while the screen is in the composition. It lays out the content with the add button in the
 * bottom-end corner, then places the four overlays, which stay hidden until their flags are set.
 */
@Composable
fun HabitTodayView(
    navController: NavController,
    habitVm: HabitViewModel
) {
    val scope = rememberCoroutineScope()
    // viewModel { } runs this factory only when no view model is stored for the current owner.
    // This means initWeeks and the delayed day selection run once, not on each recomposition.
    val todayVm: HabitTodayViewModel = viewModel {
        HabitTodayViewModel().apply {
            initWeeks()
            // Today is selected after 100 ms on viewModelScope. The delay is tied to the view
            // model's lifetime rather than the composition's.
            DateTimeUtils.launchAfterDelay(this.viewModelScope, 100L) {
                this@apply.selectDay(CalendarDay.today())
            }
        }
    }
    // The Unit key starts the collection once when the view enters the composition, and the
    // collection is cancelled when the view leaves it.
    LaunchedEffect(Unit) {
        SyncViewModel.syncEvents.collect(ReloadHabitsCollector(todayVm))
    }

    XCMaterialTheme {
        Surface {
            Box(modifier = Modifier.fillMaxSize()) {
                RootView(navController, habitVm, todayVm)
                FloatingActionButton(
                    onClick = { NavigateToHabitEditor(scope, navController, todayVm) },
                    modifier = Modifier.align(Alignment.BottomEnd)
                ) {
                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                }
            }
            // The overlays sit outside the Box so they don't take part in its layout, and each one
            // decides for itself whether to show.
            HabitCategoryPickerDialog(todayVm)
            HabitCheckerDialog(navController, todayVm)
            HelpDialog(todayVm)
            BuyVipDialog(todayVm)
        }
    }
    // A result stored under the editor route's class name is passed to handlePopBackBundle, and a
    // null result is skipped.
    navController.consumeResult(
        NavHabitEditor.javaClass.name
    ) {
        it?.let { todayVm.handlePopBackBundle(it) }
    }
}



/**
 * Header row with the title menu on the left. The weight(1f) spacer pushes the icon buttons to the
 * right end. The refresh button is removed from the row while a refresh is running, so it can't be
 * tapped a second time until the refresh finishes.
 */
@Composable
private fun HeaderView(navController: NavController,
               habitVm: HabitViewModel,
               todayVm: HabitTodayViewModel
) {

    val scope = rememberCoroutineScope()
    // Local copy of todayVm.isRefreshing that decides whether the refresh button is drawn.
    var isRefreshing by remember { mutableStateOf(false) }
    // The constant key starts the snapshotFlow collection once per entry into the composition.
    // snapshotFlow emits only when the value actually changes.
    LaunchedEffect(true) {
        snapshotFlow { todayVm.isRefreshing }.collect { refreshing ->
                isRefreshing = refreshing
        }
    }

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(
                start = ThemeDimens.horizontalPadding(),
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            )
    ) {
        TitleDropDownMenu(navController, habitVm)
        Spacer(Modifier.weight(1f))
        Row {
            if(!isRefreshing) {
                IconButton(
                    onClick = {
                        scope.launch {
                            todayVm.refreshWithCallback {}
                        }
                    },
                    modifier = Modifier.Companion.size(ThemeDimens.iconButtonSize())
                ) {
                    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                }
            }

            // This MoreVert button opens the category picker sheet, not an overflow menu.
            IconButton(
                onClick = {
                    todayVm.showCategoryPicker = true
                },
                modifier = Modifier.Companion.size(ThemeDimens.iconButtonSize())
            ) {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
            }

            IconButton(
                onClick = {
                    todayVm.showHelpDialog = true
                },
                modifier = Modifier.Companion.size(ThemeDimens.iconButtonSize())
            ) {
                Icon(imageVector = Icons.Default.Info, contentDescription = null)
            }
        }
    }
}




/**
 * The help sheet opens straight to full height because skipPartiallyExpanded is true, and
 * dismissing it clears vm.showHelpDialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpDialog(
    vm: HabitTodayViewModel
){
    // The flag is read on each recomposition, so toggling it in the view model shows or hides the
    // sheet.
    // 个人日常说明dialog
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (vm.showHelpDialog) {
        // 使用 Modifier 控制 Sheet 高度
        val sheetModifier = Modifier
            .fillMaxHeight()
            .padding(top= DateTimeUtils.modalBottomSheetTopPadding().dp, bottom=0.dp)
        // 定义自定义背景色
        // 其他颜色属性保持默认（contentColor使用主题默认）
        val surfaceColor = ThemeColors.getWindowBackgroundColor(LocalContext.current)
        ModalBottomSheet(
            onDismissRequest = {
                vm.showHelpDialog = false
            },
            modifier = sheetModifier,
            sheetState = bottomSheetState,
            containerColor = surfaceColor,
        ) {
            // Sheet 内部使用 Compose 编写
            HabitTodayHelpView()
        }
    }
}

/**
 * Stacks the header, the week strip and the habit grid in a column using the theme spacing between
 * them.
 */
@Composable
internal fun RootView(
    navController: NavController,
    habitVm: HabitViewModel,
    todayVm: HabitTodayViewModel
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These short weekday names become the label row in WeekView. Each label and each day cell
    // takes weight 1, so labels line up with days when both have the same number of entries.
    val weekDays = Utilities.getWeekdayShortNames(LocalContext.current)

    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacing()),
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(navController, habitVm, todayVm)
        WeekView(todayVm, weekDays, todayVm.weeks)
        HabitGridListView(navController, todayVm)
    }
}

/**
 * Tapping the title toggles the menu without a ripple. Its one item switches the parent
 * HabitViewModel to HABIT_LIST and then closes the menu.
 */
@Composable
private fun TitleDropDownMenu(navController: NavController, habitVm: HabitViewModel) {
    val context = LocalContext.current
    // The expanded flag lives only in this composable, so it resets to closed whenever the header
    // leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .clickableNoRipple { expanded = !expanded },
        contentAlignment = Alignment.TopStart
    ) {
        // 主标题内容
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.person_memo), // 使用 stringResource 获取字符串
                fontSize = ThemeDimens.titleFontSize(),
                style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.arrow_down_24px),
                contentDescription = null,
                modifier = Modifier.Companion
                    .size(ThemeDimens.iconButtonSize())
                    .padding(4.dp),
                tint = ThemeColors.getOutlineColor(LocalContext.current)
            )
        }
        // 下拉菜单（包含 Icon）
        XCDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            DropdownMenuItem(
                text = { Text(text = stringResource(id = R.string.person_memo)) },
                onClick = {
                    habitVm.selectScreen(HabitScreen.HABIT_LIST)
                    expanded = false
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Menu,
                        contentDescription = null,
                        tint = ThemeColors.getOutlineColor(context)
                    )
                }
            )
        }
    }
}


/**
 * Draws nothing until todayVm.pagerState is set. After that it shows a weekday label row above a
 * HorizontalPager whose pages are weeks.
 */
@Composable
private fun WeekView(
    todayVm: HabitTodayViewModel,
    texts: Array<String>,
    weeks: List<CalendarWeek?>
) {
    val pagerState = todayVm.pagerState
    // 添加滑动状态的监听
    if(pagerState != null) {
        // Keyed on the pager state object, so a new state restarts the collection.
        // PagerSettledCollector receives each change of isScrollInProgress, and only a change,
        // because snapshotFlow drops repeated values.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.isScrollInProgress }.collect(PagerSettledCollector(pagerState, todayVm))
        }
        Column (
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ){
            // Header row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                texts.forEach { text ->
                    Text(
                        text = "$text",
                        modifier = Modifier.weight(1f),
                        fontSize = ThemeDimens.smallFontSize(),
                        color = Color.Gray,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // PagerSnapDistance.atMost(1) limits a fling to one page, so even a fast swipe moves
            // by a single week.
            HorizontalPager(
                state = pagerState,
                flingBehavior = PagerDefaults.flingBehavior(
                    state = pagerState,
                    pagerSnapDistance = PagerSnapDistance.atMost(1)
                )
            ) { page ->
                val boxModifier = Modifier.weight(1f)
                // The page count comes from pagerState, not from this list. getOrNull turns a page
                // with no matching entry, or a null entry, into an empty row instead of an
                // exception.
                val week = weeks.getOrNull(page)
                Box(
                    modifier = boxModifier,
                    contentAlignment = Alignment.Center
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        // Each day cell gets an equal share of the width, matching the label row
                        // above.
                        week?.days?.forEach { day ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                ,
                                contentAlignment = Alignment.Center
                            ) {
                                HabitDayView(day, todayVm)
                            }
                        }
                    }
                }
            }
        }
    }
}


// Opens the habit editor; when required, the stored habit count is read first off the main thread
internal fun NavigateToHabitEditor(scope: CoroutineScope, navController: NavController, todayVm: HabitTodayViewModel) {
    // The stored habit count is checked only when isMembershipValid returns true. Otherwise the
    // editor opens at once with -1.
    if (AppConfig.isMembershipValid()) {
        scope.launch(Dispatchers.IO) {
            // A null DAO counts as zero habits, so in that case the editor opens.
            val habitCount = AppDbManager.getDb().habitDao()?.count() ?: 0
            // Switching back to Main before touching navigation or view model state keeps those
            // calls on the UI thread. This is a new coroutine in the same scope, not a context
            // switch of the IO one.
            scope.launch(Dispatchers.Main) {
                // A count equal to VIP_USER_HABIT_COUNT already shows the dialog, so the editor
                // opens only while the count is below the limit. For example, with a limit of 5,
                // four habits open the editor and five show the dialog.
                if (habitCount >= AppConfig.VIP_USER_HABIT_COUNT) {
                    todayVm.showBuyVipDialog = true
                } else {
                    navController.navigate(NavHabitEditor(-1L))
                }
            }
        }
    } else
        navController.navigate(NavHabitEditor(-1))
}

/**
 * Confirm dialog driven by todayVm.showBuyVipDialog. Both buttons clear the flag, and confirm also
 * starts BuyVipActivity from the composition's context.
 */
@Composable
internal fun BuyVipDialog(todayVm: HabitTodayViewModel) {
    val context = LocalContext.current
    ShowConfirmDialog(
        showDialog = todayVm.showBuyVipDialog,
        onDismiss = {
            todayVm.showBuyVipDialog = false
        },
        onConfirm = {
            todayVm.showBuyVipDialog = false
            context.startActivity(Intent(context, BuyVipActivity::class.java))
        },
        title = context.resources.getString(R.string.buy_vip),
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacing()),
                horizontalAlignment = Alignment.Start
            ) {
                // VIP_USER_HABIT_COUNT is passed as the format argument of select_more_count, so
                // the message shows the same limit that NavigateToHabitEditor compares against.
                Text(text = context.resources.getString(R.string.select_more_count, AppConfig.VIP_USER_HABIT_COUNT), fontSize = ThemeDimens.bodyFontSize())
                Text(
                    text = context.resources.getString(R.string.need_buy_vip),
                    fontSize = ThemeDimens.bodyFontSize()
                )
            }
        }
    )
}
