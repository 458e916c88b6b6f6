/*
 * Shows the habit list screen: a header with title and menus, a paged, swipeable, pull-to-refresh
 * list of habits, a floating add button and two confirm dialogs. All list state lives in one
 * HabitListViewModel taken from the ViewModel store, and every composable here reads and writes
 * its fields (habits, isLoadingHabits, isRefreshing, isEditMode, isDeleting, habitToDelete,
 * showBuyVipDialog) instead of holding its own. HabitListView sets up the first load, a disposer,
 * sync-event forwarding and editor results, then draws RootView, which stacks HeaderView over the
 * list. Rows and buttons only set fields such as habitToDelete or showBuyVipDialog, and the
 * dialogs drawn at the top level react to them.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitChart
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import com.selnoza.supermemory.kotlin.sync.SyncViewModel
import config.AppConfig
import app.database.migration.AppDbManager
import app.habit.list.HabitListItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.util.Logger
import app.navigation.consumeResult
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import app.habit.ui.HabitScreen
import config.AppConstants
import app.colors.ColorPalette
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.UnavailableView
import app.colors.XCDropdownMenu
import app.colors.XCMaterialTheme
import app.colors.clickableNoRipple
import widgets.ActionTextButton

/**
 * Entry composable for the screen, whose effects are keyed so they do not restart on
 * recomposition.
 */
@Composable
fun HabitListView(navController: NavController, habitVm: HabitViewModel) {
    val scope = rememberCoroutineScope()
    // The factory lambda runs only when the store has no HabitListViewModel yet, so the same
    // instance and its loaded habits survive recompositions.
    val listVm: HabitListViewModel = viewModel { HabitListViewModel() }

    // Runs once per listVm instance and loads only when the list is empty, so a kept view model is
    // not reloaded on return. The header's refresh item makes the same call with false, while
    // paging passes true with an offset.
    LaunchedEffect(listVm) {
        if (listVm.habits.isEmpty()) {
            Logger.d(
                "HabitListViewModel",
                "LaunchedEffect(listVm) = $listVm, ${listVm.hashCode()}"
            )
            listVm.loadHabits(false) {}
        }
    }

    // The lambda's last expression must be a DisposableEffectResult, so HabitListDisposer's
    // dispose runs when listVm changes or the screen leaves composition.
    DisposableEffect(listVm) {
        HabitListDisposer(habitVm, listVm)
    }

    // Keyed on Unit, so collection starts once and lasts until the composition ends; collect never
    // returns by itself. Each sync event goes through a new RefreshFlowCollector wrapping listVm.
    LaunchedEffect(Unit) {
        SyncViewModel.syncEvents.collect {
            RefreshFlowCollector(listVm).emit(it)
        }
    }

    // The dialogs sit outside the Box but inside the Surface; each draws nothing until its view
    // model field asks for it.
    XCMaterialTheme {
        Surface {
            Box(modifier = Modifier.fillMaxSize()) {
                RootView(navController, habitVm, listVm)
                FloatingActionButton(
                    onClick = { openHabitEditor(scope, navController, listVm) },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(ThemeDimens.horizontalPadding)
                ) {
                    Icon(ImageVector.vectorResource(id = R.drawable.outline_add_24), contentDescription = null)
                }
            }
            DeleteHabitDialog(listVm)
            BuyVipDialog(listVm)
        }
    }

    // The editor's companion class name is the key for its pop-back results
    navController.consumeResult(NavHabitEditor.javaClass.name) { data ->
        listVm.handlePopBackBundle(data ?: return@consumeResult)
    }
}

/**
 * Stacks the header above the list with the theme's large spacing.
 */
@Composable
internal fun RootView(navController: NavController, vm: HabitViewModel, listVm: HabitListViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacingLarge)) {
        HeaderView(navController, vm, listVm)
        HabitListViewBuilder(navController, listVm)
    }
}


/**
 * Overlays the list and the empty-state placeholder in one centered Box, so only one of them is
 * visible at a time.
 */
@Composable
private fun HabitListViewBuilder(navController: NavController, listVm: HabitListViewModel) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        HabitLazyListView(navController, listVm)
        // The empty-state placeholder shows only with no habits and isLoadingHabits false; the
        // list itself is hidden by alpha when empty, so the placeholder is not drawn over rows.
        if (!listVm.isLoadingHabits && listVm.habits.isEmpty()) {
            UnavailableView(
                R.drawable.outline_heart_broken_24,
                context.getString(R.string.no_habits_yet),
                context.getString(R.string.empty_state_summary_add_habits)
            )
        }
    }
}

/**
 * Draws the habit rows and handles paging, pull-to-refresh and the refresh spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HabitLazyListView(
    navController: NavController, listVm: HabitListViewModel
) {
    val context = LocalContext.current
    // One SwipeViewModel is remembered here and passed to every row, so all rows share it for the
    // life of this composable.
    val swipeViewModel = remember { SwipeViewModel() }

    // True once the last visible item reaches the end of the loaded list
    val reachedEnd = remember {
        // Example: with 20 habits and a threshold below 20, rows are indexes 0 to 19 and the
        // trailing spacer is 20, so showing the spacer makes this true. While habits.size is below
        // the threshold, the bound is the threshold itself, so a short list whose spacer index
        // stays below it never pages. With no visible items, Int.MIN_VALUE keeps it false.
        derivedStateOf {
            (listVm.listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                ?: Int.MIN_VALUE) >= maxOf(AppConstants.listLoadThreshold, listVm.habits.size)
        }
    }
    // snapshotFlow emits only when the value changes, so a page loads once per false-to-true
    // change, starting at offset habits.size. collectLatest cancels any earlier handling still
    // running.
    LaunchedEffect(reachedEnd) {
        snapshotFlow { reachedEnd.value }
            .collectLatest { atEnd ->
                if (atEnd) {
                    listVm.loadHabits(true, listVm.habits.size) {}
                }
            }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // The two alpha modifiers multiply. An empty list stays composed but invisible; a
        // refreshing list is dimmed to 0.6 and shifted down 150 pixels, since IntOffset is in
        // pixels. Pulling calls refreshAll, which differs from the loadHabits call used by the
        // menu.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (listVm.habits.isNotEmpty()) 1f else 0f)
                .alpha(if (listVm.isRefreshing) 0.6f else 1f) // fade out
                .offset { IntOffset(0, if (listVm.isRefreshing) 150 else 0) }
                .pullToRefresh(
                    isRefreshing = listVm.isRefreshing,
                    state = rememberPullToRefreshState(),
                    onRefresh = {
                        listVm.refreshAll {
                        }
                    }
                ),
            state = listVm.listState,
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // Keys are habit UUIDs, so each row keeps its item state when rows are added or
            // removed. LazyColumn throws on duplicate keys, so UUIDs must be unique within the
            // list.
            items(
                count = listVm.habits.size,
                key = { listVm.habits[it].getUuid() }
            ) { index ->
                SwipeableListItem(navController, swipeViewModel, listVm, index)
            }
            // Leaves 80 dp under the last row so the bottom-end floating button does not cover it.
            // Its index, habits.size, is what reachedEnd detects.
            item { Spacer(modifier = Modifier.height(80.dp)) }
        }

        // The spinner is drawn at the top center, in the gap opened by the list's downward offset.
        if (listVm.isRefreshing) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(35.dp)
                    .background(
                        color = Color.Gray.copy(alpha = 0.1f),
                        shape = CircleShape
                    )
                    .padding(5.dp),
                color = ThemeColors.getOutlineColor(context),
                strokeWidth = 3.dp,
                trackColor = Color.Gray,
            )
        }
    }
}

/**
 * Builds one row with three swipe actions: delete, chart, then either undo or check-in.
 */
@Composable
internal fun SwipeableListItem(
    navController: NavController,
    swipeViewModel: SwipeViewModel,
    vm: HabitListViewModel,
    position: Int
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The habit is read by position on every recomposition, and the action lambdas capture this
    // instance.
    var habit = vm.habits[position]
    val actions = arrayListOf<SwipeAction>().apply {
        // Delete only sets habitToDelete; DeleteHabitDialog then asks for confirmation and does
        // the actual delete.
        add(
            SwipeAction(
                ImageVector.vectorResource(id = R.drawable.delete_opened),
                ColorPalette.red,
                context.getString(R.string.delete),
                onClick = { vm.habitToDelete = habit }
            )
        )

        // Opens the chart for this habit's recordId.
        add(
            SwipeAction(
                ImageVector.vectorResource(id = R.drawable.outline_assessment_24),
                ThemeColors.getOutlineColor(context),
                context.getString(R.string.view_chart),
                onClick = {
                    navController.navigate(NavHabitChart(habit.recordId))
                }
            )
        )

        // Exactly one of undo or check-in is added, based on whether today's goal is already
        // reached.
        if (habit.isGoalReached) {
            // The coroutine runs in this row's remembered scope, so it is cancelled if the row
            // leaves composition before it ends.
            add(
                SwipeAction(
                    ImageVector.vectorResource(id = R.drawable.outline_undo),
                    ThemeColors.getOutlineColor(context),
                    context.getString(R.string.undo),
                    onClick = {
                        scope.launch {
                            vm.undoCheckIn(habit)
                        }
                    }
                )
            )
        } else {
            add(
                SwipeAction(
                    ImageVector.vectorResource(id = R.drawable.outline_add_24),
                    ThemeColors.getOutlineColor(context),
                    context.getString(R.string.check_in),
                    onClick = {
                        scope.launch {
                            vm.checkIn(context, habit)
                        }
                    }
                )
            )
        }
    }

    // The actions are handed over as an array, and the row's visible content is HabitListItemView.
    XCSwipeable(
        swipeViewModel,
        actions = actions.toTypedArray()
    ) {
        HabitListItemView(navController, vm, habit)
    }
}

/**
 * Header row with the title menu on the left. The right side switches between normal mode
 * (more-menu and edit) and edit mode (delete, cancel, done).
 */
@Composable
private fun HeaderView(navController: NavController, vm: HabitViewModel, listVm: HabitListViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var menuOpenState by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.padding(start = ThemeDimens.horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TitleDropDownMenu(vm)
        // The weighted spacer pushes every following button to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // In edit mode the header swaps the menu for delete, cancel and done. Both text buttons
        // are disabled and dimmed while a delete runs, and the delete callback clears isDeleting
        // when it finishes.
        if (listVm.isEditMode) {
            ActionTextButton(
                text = context.getString(R.string.delete),
                color = ColorPalette.red.copy(alpha = if (listVm.isDeleting) 0.6f else 1f),
                enabled = !listVm.isDeleting,
                onClick = {
                    listVm.isDeleting = true
                    listVm.deleteSelected(context) {
                        listVm.isDeleting = false
                    }
                }
            )
            ActionTextButton(
                text = context.getString(R.string.cancel),
                color = ColorPalette.blue.copy(alpha = if (listVm.isDeleting) 0.6f else 1f),
                enabled = !listVm.isDeleting,
                onClick = {
                    listVm.reset()
                }
            )
            // Done leaves edit mode and clears the selection. Unlike the two text buttons, it
            // stays enabled while isDeleting is true.
            IconButton(
                onClick = {
                    listVm.isEditMode = false
                    listVm.selectAll(false)
                },
                modifier = Modifier.size(ThemeDimens.iconButtonSize)
            ) {
                Icon(ImageVector.vectorResource(id = R.drawable.outline_done_24), contentDescription = null)
            }
        } else {
            Row {
                // >>>>>> Menu
                IconButton(
                    onClick = {
                        menuOpenState = true
                    },
                    modifier = Modifier.size(ThemeDimens.iconButtonSize)
                ) {
                    Icon(
                        ImageVector.vectorResource(id = R.drawable.outline_more_vert_24),
                        contentDescription = null,
                        modifier = Modifier
                            .size(ThemeDimens.iconButtonSize)
                            .padding(ThemeDimens.iconPadding),
                        tint = ThemeColors.getOutlineColor(LocalContext.current),
                    )
                    // The menu is declared inside the button's content, so it anchors to the more
                    // button, and it closes on dismiss.
                    XCDropdownMenu(menuOpenState, {
                        menuOpenState = false
                    }) {
                        // Closes the menu before reloading. This uses loadHabits(false), the same
                        // call as the first load, not the refreshAll used by pulling.
                        DropdownMenuItem(
                            text = { Text(context.getString(R.string.refresh)) },
                            onClick = {
                                menuOpenState = false
                                scope.launch {
                                    listVm.loadHabits(false) {}
                                }
                            }
                        )
                    }
                }

                // Only flips isEditMode; on the next recomposition the header swaps to the
                // edit-mode buttons.
                IconButton(
                    onClick = { listVm.isEditMode = true },
                    modifier = Modifier.size(ThemeDimens.iconButtonSize)
                ) {
                    Icon(ImageVector.vectorResource(id = R.drawable.outline_edit_24), contentDescription = null)
                }
            }
        }
    }
}

/**
 * Clicking the title toggles a menu whose single item switches the HabitViewModel to the
 * HABIT_TODAY screen.
 */
@Composable
private fun TitleDropDownMenu(vm: HabitViewModel) {
    val context = LocalContext.current
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = Modifier.clickableNoRipple { expanded = !expanded }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.habits),
                fontSize = ThemeDimens.titleTextSize,
                style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
            )
            Icon(
                ImageVector.vectorResource(id = R.drawable.baseline_arrow_drop_down_24),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.iconButtonSize)
                    .padding(4.dp),
                tint = ThemeColors.getOutlineColor(LocalContext.current),
            )
        }
        // Dismissing the menu only closes it. Choosing the item selects the screen first, then
        // closes the menu.
        XCDropdownMenu(expanded, { expanded = false }) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.habit_today)) },
                onClick = {
                    vm.selectScreen(HabitScreen.HABIT_TODAY)
                    expanded = false
                },
                leadingIcon = {
                    Icon(
                        ImageVector.vectorResource(id = R.drawable.outline_today_24),
                        contentDescription = null,
                        tint = ThemeColors.getOutlineColor(context)
                    )
                }
            )
        }
    }
}

/**
 * Shows a confirmation while habitToDelete is non-null. Cancel clears the field; confirm deletes
 * in this composable's scope.
 */
@Composable
internal fun DeleteHabitDialog(vm: HabitListViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    if (vm.habitToDelete != null) {
        // Inside this if the visible flag is always true, so leaving the dialog depends on
        // clearing habitToDelete.
        ShowConfirmDialog(vm.habitToDelete != null, {
            vm.habitToDelete = null
        }, {
            // The habit is copied out before the field is cleared, so the dialog closes at once
            // and the !! read happens while the field is still set.
            var habit = vm.habitToDelete!!
            vm.habitToDelete = null
            scope.launch {
                vm.deleteHabit(context, habit)
            }
        }, context.getString(R.string.delete_habit)) {
            Text(
                context.getString(R.string.delete_confirmation_message),
                fontSize = ThemeDimens.textSize
            )
        }
    }
}

/**
 * Shown while showBuyVipDialog is true. Both buttons clear the flag, and confirm also opens
 * BuyVipActivity.
 */
@Composable
internal fun BuyVipDialog(vm: HabitListViewModel) {
    val context = LocalContext.current
    ShowConfirmDialog(vm.showBuyVipDialog, {
        vm.showBuyVipDialog = false
    }, {
        vm.showBuyVipDialog = false
        context.startActivity(Intent(context, BuyVipActivity::class.java))
    }, context.getString(R.string.buy_vip_now)) {
        Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacingLarge)) {
            // The first message has VIP_USER_HABIT_COUNT formatted into it, the same limit
            // openHabitEditor checks.
            Text(
                context.getString(
                    R.string.vip_membership_description_format,
                    AppConfig.VIP_USER_HABIT_COUNT
                ),
                fontSize = ThemeDimens.textSize
            )
            Text(
                context.getString(R.string.vip_membership_description),
                fontSize = ThemeDimens.textSize
            )
        }
    }
}

/**
 * Opens the editor for a new entry, but for members it first counts stored habits off the main
 * thread. If the DAO is null the count is 0, so it navigates.
 */
internal fun openHabitEditor(scope: CoroutineScope, navController: NavController, vm: HabitListViewModel) {
    if (AppConfig.isMembershipValid()) {
        scope.launch(Dispatchers.IO) {
            val count = AppDbManager.getDb().habitDao()?.count() ?: 0
            // Switches back to Main, since navigation and view model state must be changed there.
            // The check is >=, so a count equal to the limit already shows the VIP dialog instead.
            scope.launch(Dispatchers.Main) {
                if (count >= AppConfig.VIP_USER_HABIT_COUNT) {
                    vm.showBuyVipDialog = true
                } else {
                    navController.navigate(NavHabitEditor(-1L))
                }
            }
        }
    } else {
        // Without a valid membership there is no count check and the editor opens directly.
        navController.navigate(NavHabitEditor(-1L))
    }
}
