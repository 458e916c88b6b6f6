/*
 * Shows the day's habits as a two-column grid of cards and connects each card to the view model.
 * HabitGridListView collects the model's refresh and selected-day flows, and each emission starts
 * an IO load through launchModelRefresh. RootView then reads model.habits, isRefreshing and
 * loading to draw the grid, a progress indicator or an empty placeholder. A tap on a card either
 * selects the habit or checks it. A long press opens a menu with edit, chart, quick-check toggle,
 * archive and delete. Delete only sets model.habitToDelete, which DeleteHabitDialog watches to
 * confirm, delete and then drop the item from model.habits.
 */
package ui.habit.today

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.UnavailableView
import app.colors.XCDropdownMenu
import app.database.migration.AppDbManager
import app.database.migration.Habit
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitChart
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 表现层 —— 使用 LazyVerticalGrid 实现双列网格展示每日习惯。
 *
 * @param navController 导航控制器，用于跳转编辑和图表页
 */
@Composable
fun HabitGridListView(
    navController: NavController,
    todayVm: HabitTodayViewModel
) {
    // Loads started by both flow collectors run in this composition-bound scope, so they are
    // cancelled when HabitGridListView leaves the composition.
    val scope = rememberCoroutineScope()

    // Each refreshFlow emission launches a separate load, and nothing cancels an earlier one, so a
    // quick burst of emissions can leave several loadHabits calls running at once.
    LaunchedEffect(todayVm) {
        todayVm.refreshFlow.collect {
            launchModelRefresh(scope, todayVm)
        }
    }

    // Keyed on the flow object itself, this effect restarts only if selectedDayFlow is replaced by
    // another instance. Each day the flow emits triggers the same reload as refreshFlow.
    LaunchedEffect(todayVm.selectedDayFlow) {
        todayVm.selectedDayFlow.collect {
            launchModelRefresh(scope, todayVm)
        }
    }

    // The dialog is composed after RootView in a shared Box, so when it is shown it sits above the
    // grid.
    Box(contentAlignment = Alignment.TopStart) {
        RootView(navController, todayVm)
        DeleteHabitDialog(todayVm)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RootView(navController: NavController, model: HabitTodayViewModel) {
    val context = LocalContext.current
    val pullRefreshState = rememberPullToRefreshState()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // The grid has two fixed columns with 10dp gaps both ways. The two alpha modifiers
        // multiply, so an empty list stays fully transparent even while refreshing, and a
        // non-empty list fades to 0.6. Pulling calls refreshWithCallback with an empty callback;
        // the indicator and the offset both follow model.isRefreshing rather than the pull state.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (model.habits.isEmpty()) 0f else 1f)
                .alpha(if (model.isRefreshing) 0.6f else 1f)
                .padding(start = AppTheme.spacing(), end = AppTheme.spacing())
                // 刷新时整体下移，为进度指示器留出位置
                .offset {
                    // The offset lambda returns raw pixels, not dp, so the shift of 150 px looks
                    // smaller on denser screens.
                    IntOffset(0, if (model.isRefreshing) 150 else 0)
                }
                .pullToRefresh(
                    isRefreshing = model.isRefreshing,
                    state = pullRefreshState,
                    onRefresh = {
                        model.refreshWithCallback {
                        }
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The grid's own scope is passed in as gridScope, and all items are added through that
            // parameter.
            buildGridItems(model, navController, this)
        }

        if (model.isRefreshing) {
            // The indicator is drawn at the top centre of the outer Box, in the space the grid
            // frees by moving down while refreshing.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(35.dp)
                    .background(Color.Gray.copy(alpha = 0.1f), shape = CircleShape)
                    .padding(5.dp),
                color = ThemeColors.getOutlineColor(context),
                strokeWidth = 3.dp,
                trackColor = Color.Gray
            )
        }

        // The placeholder waits until loading is false, so an empty list during the first load
        // shows neither cards nor the "unavailable" view.
        if (!model.loading && model.habits.isEmpty()) {
            UnavailableView(
                R.drawable.outline_candlestick_chart_24,
                context.resources.getString(R.string.unavaliable_habit_list),
                context.resources.getString(R.string.unavaliable_habit_list_hint)
            )
        }
    }
}

private fun LazyGridScope.buildGridItems(
    model: HabitTodayViewModel,
    navController: NavController,
    gridScope: LazyGridScope
) {
    val habits = model.habits
    // Each item is keyed by the habit's uuid, so remembered per-item state such as the open menu
    // follows the habit when the list is reordered. The uuids must be unique within the grid,
    // because lazy layouts reject duplicate keys.
    gridScope.items(
        count = habits.size,
        key = { index ->
            val habit = habits[index]
            getHabitKey(index, habit)
        },
        contentType = { null },
        itemContent = { index ->
            val habit = habits[index]
            HabitTodayListItemViewBuilder(
                navController,
                model,
                habit
            )
        }
    )

    // 底部占位
    gridScope.item {
        // The trailing spacer is an ordinary single cell in the two-column grid. It adds 80dp of
        // scroll room below the last row.
        Spacer(modifier = Modifier.size(80.dp))
    }
}

/**
 * Only the uuid decides the key; the index argument plays no part.
 */
private fun getHabitKey(index: Int, item: Habit): Any {
    return item.getUuid()
}

@Composable
private fun DeleteHabitDialog(model: HabitTodayViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The dialog exists only while habitToDelete is non-null. Both dismiss and confirm clear it,
    // so one answer closes the dialog.
    if (model.habitToDelete != null) {
        ShowConfirmDialog(
            showDialog = model.habitToDelete != null,
            onDismiss = {
                model.habitToDelete = null
            },
            onConfirm = {
                val habit = model.habitToDelete!!
                model.habitToDelete = null
                scope.launch {
                    // The habit is read from habitToDelete before the field is cleared. Reading it
                    // after clearing would make the !! throw.
                    HabitViewModel.deleteHabit(
                        context,
                        habit
                    )
                    // Removal happens only after deleteHabit returns, and runs in the
                    // composition's scope so the state list is changed on the main thread.
                    model.habits.remove(habit)
                }
            },
            title = context.resources.getString(R.string.delete_habit),
        ) {
            Text(
                text = context.resources.getString(R.string.delete_habit_hint),
                fontSize = AppTheme.fontSize()
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HabitTodayListItemViewBuilder(
    navController: NavController,
    model: HabitTodayViewModel,
    habit: Habit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This flag is remembered per card, so it opens only this card's menu and is reset by each
    // menu action and by dismissal.
    val isMenuShown = remember { mutableStateOf(false) }

    // A tap with fastCheck equal to 0 only sets model.selectedHabit. With any other value, it
    // calls checkHabit unless isGoalReached is already true, in which case the tap does nothing.
    Box(
        modifier = Modifier.combinedClickable(
            onClick = {
                if (habit.fastCheck == 0) {
                    model.selectedHabit = habit
                } else if (!habit.isGoalReached) {
                    // When the check completes, the callback stores a copy of the returned habit
                    // in the matching list slot, so the grid shows the updated card.
                    model.checkHabit(habit) { newHabit ->
                        replaceHabit(model, newHabit)
                    }
                }
            },
            onLongClick = {
                isMenuShown.value = true
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        HabitTodayListItemView(
            habit
        )

        XCDropdownMenu(
            expanded = isMenuShown.value,
            onDismissRequest = {
                isMenuShown.value = false
            }
        ) {
            // Both the edit and chart entries close the menu before navigating. Each passes only
            // habit.recordId to its destination.
            DropdownMenuItem(
                text = {
                    Text(
                        text = context.resources.getString(R.string.topbar_menu_edit),
                        fontSize = AppTheme.fontSize()
                    )
                },
                onClick = {
                    isMenuShown.value = false
                    navController.navigate(NavHabitEditor(habit.recordId))
                },
                trailingIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.baseline_edit_24),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.iconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                }
            )

            DropdownMenuItem(
                text = {
                    Text(
                        text = context.resources.getString(R.string.title_activity_habit_chart),
                        fontSize = AppTheme.fontSize()
                    )
                },
                onClick = {
                    isMenuShown.value = false
                    navController.navigate(NavHabitChart(habit.recordId))
                },
                trailingIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.chart),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.iconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                }
            )

            // The trailing icon shows a check mark when fastCheck is 1 and a "do not disturb" sign
            // otherwise. The toggle runs on IO and writes the field in place; the list entry is
            // not replaced, so the new value appears only when the item is recomposed.
            DropdownMenuItem(
                text = {
                    Text(
                        text = context.resources.getString(R.string.quick_check),
                        fontSize = AppTheme.fontSize()
                    )
                },
                onClick = {
                    isMenuShown.value = false
                    scope.launch(Dispatchers.IO) {
                        // habit is the item shown in the grid, not a copy, so the toggle below also
                        // mutates it before anything is written.
                        // fastCheck flips between 1 and 0; any other value becomes 1. While it is
                        // 0, a tap on the card calls quickCheck instead of check.
                        habit.fastCheck = if (habit.fastCheck == 1) 0 else 1
                        // The saved record carries whatever value the toggle just set, so a later
                        // reload returns that same fastCheck state.
                        habit.save()
                    }
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (habit.fastCheck == 1) ImageVector.vectorResource(id = R.drawable.baseline_check_24) else ImageVector.vectorResource(
                            id = R.drawable.baseline_do_disturb_24
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.iconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                }
            )

            // This entry's label comes from R.string.jump_topping, and its action calls
            // HabitViewModel.archiveHabit. Its launch has no dispatcher, unlike the quick-check
            // toggle.
            DropdownMenuItem(
                text = {
                    Text(
                        text = context.resources.getString(R.string.jump_topping),
                        fontSize = AppTheme.fontSize()
                    )
                },
                onClick = {
                    isMenuShown.value = false
                    scope.launch {
                        HabitViewModel.archiveHabit(context, habit)
                        // The item leaves the list only after archiveHabit returns; the list itself
                        // is changed in the composition's scope, not on IO.
                        model.habits.remove(habit)
                    }
                },
                trailingIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.baseline_outbox_24),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.iconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                }
            )

            // Below the divider, the delete entry only records the habit in model.habitToDelete.
            // DeleteHabitDialog, composed next to RootView, asks for confirmation and performs the
            // deletion.
            HorizontalDivider()

            // Both the label and the icon use ColorPalette.red.
            DropdownMenuItem(
                text = {
                    Text(
                        text = context.resources.getString(R.string.topbar_menu_delete),
                        fontSize = AppTheme.fontSize(),
                        color = ColorPalette.red
                    )
                },
                onClick = {
                    isMenuShown.value = false
                    model.habitToDelete = habit
                },
                trailingIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.baseline_delete_24),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.iconSize()),
                        tint = ColorPalette.red
                    )
                }
            )
        }
    }
}

/**
 * The index is looked up by equality with the returned habit. For example, if the match sits at
 * index 3, slot 3 receives Habit.copyHabit(newHabit). If no entry matches, indexOf gives -1 and
 * the list is left unchanged.
 */
private fun replaceHabit(model: HabitTodayViewModel, newHabit: Habit) {
    val oldIndex = findHabit(model, newHabit)
    if (oldIndex != -1) {
        model.habits[oldIndex] = Habit.copyHabit(newHabit)
    }
}

private fun findHabit(model: HabitTodayViewModel, habit: Habit): Int {
    // indexOf compares with equals, so which entry matches depends on how Habit defines
    // equality, not on object identity.
    return model.habits.indexOf(habit)
}

/**
 * Every load runs on Dispatchers.IO with the argument false and an empty callback. The
 * refreshChart parameter is never read inside the body.
 */
private fun launchModelRefresh(
    scope: CoroutineScope,
    model: HabitTodayViewModel,
    refreshChart: Boolean = false
) {
    scope.launch(Dispatchers.IO) {
        model.loadHabits(false) { }
    }
}
