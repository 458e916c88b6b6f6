/*
 * Shows one habit for checking off, with a header of done and target counts, a swipeable list of
 * its logs and an action area at the bottom. HabitChecker owns the HabitCheckerViewModel, asks it
 * to load the habit, and passes it to every child composable, which reads counts and logs from it
 * and sends edits back. Editing a note goes through the text editor dialog route: the row stores
 * the log in selectedLog before navigating, and the dialog's result comes back through
 * consumeResult into updateText. When the screen leaves composition, the view model's counts are
 * written into the habit before the habit is handed to onClose.
 */
package com.selnoza.supermemory.kotlin.habit.checker

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.textFieldColors
import theme.NoteConfig
import app.colors.ThemeColors
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.navigation.NavTextEditorDialog
import custom.textfield.ButtonColorTheme
import app.database.migration.HabitLog
import app.database.migration.Habit
import app.navigation.consumeResult
import habit.checker.HabitLogListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for the screen. onClose receives null when loading reports that the habit does
 * not exist, and receives the updated habit when the screen is disposed.
 */
@Composable
fun HabitChecker(navController: NavController, habit: Habit, onClose: (Habit?) -> Unit) {
    // The factory builds the view model with no arguments, so the habit only reaches it through
    // loadHabit below. viewModel() scopes the instance to the current ViewModelStoreOwner, so
    // recomposition reuses the same object.
    val viewModel: HabitCheckerViewModel = viewModel(
        factory = viewModelFactory { initializer { HabitCheckerViewModel() } }
    )
    // Keyed on habit, so a different Habit instance gets a fresh SwipeViewModel. One instance is
    // shared by every row in the list.
    val swipeViewModel = remember(habit) { SwipeViewModel() }

    // Unit as the key makes the load run once for each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadHabit(habit) { exists ->
            if (!exists) onClose(null)
        }
    }

    // Also keyed on Unit, so onDispose fires only when the whole screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // Must run before onClose so the caller receives a habit whose counts already reflect
            // the logs changed on this screen.
            viewModel.applyCountsTo(habit)
            onClose(habit)
        }
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(AppTheme.spacing)) {
            HeaderView(viewModel)
            // weight(1f) gives the list all the height left over by the header and actions, which
            // keeps ActionView pinned to the bottom.
            Box(Modifier.weight(1f)) { LogListView(navController, viewModel, swipeViewModel, habit) }

            ActionView(viewModel, habit)
        }
    }

    // The result key is the class name of the dialog's companion object
    navController.consumeResult(NavTextEditorDialog.javaClass.name) { result ->
        result?.let { viewModel.updateText(it) }
    }
}

/**
 * Title row on the left and a rounded pill on the right showing "done / target" followed by the
 * amount unit's localized name.
 */
@Composable
fun HeaderView(viewModel: HabitCheckerViewModel) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.paddingHorizontal,
                vertical = AppTheme.paddingVertical
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.gallery_thumbnail),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ThemeColors.getTextColor(context)
            )
            Text(
                text = context.resources.getString(R.string.habit),
                color = ThemeColors.getTextColor(context),
                fontSize = AppTheme.fontSizeLarge,
                fontWeight = FontWeight.Bold
            )
        }

        // The pill is a translucent gray capsule. The 20.dp horizontal padding is applied after
        // the background, so it pads the text inside the capsule.
        Row(
            modifier = Modifier
                .background(Color.Gray.copy(0.1f), RoundedCornerShape(25.dp))
                .padding(horizontal = 20.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${viewModel.doneCount} / ${viewModel.targetCount}",
                fontSize = AppTheme.fontSizeLarge,
                fontWeight = FontWeight.Bold)
            Text(
                text = viewModel.amountUnit.displayName(context),
                fontSize = AppTheme.fontSizeMedium
            )
        }
    }
}

@Composable
fun LogListView(
    navController: NavController,
    viewModel: HabitCheckerViewModel,
    swipeViewModel: SwipeViewModel,
    habit: Habit
) {
    val listState = viewModel.listState
    // Uses the view model's listState rather than a locally remembered one, so scrollAfter can
    // move the same list from a button callback.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        buildLogList(viewModel, navController, swipeViewModel, habit)
    }
}

/**
 * Emits one row per log, keyed by recordId, so per-row state such as swipe offsets stays with its
 * log when logs are added or removed. LazyColumn rejects duplicate keys, so recordIds must be
 * unique within logs.
 */
private fun LazyListScope.buildLogList(
    viewModel: HabitCheckerViewModel,
    navController: NavController,
    swipeViewModel: SwipeViewModel,
    habit: Habit
) {
    items(viewModel.logs.size, key = { viewModel.logs[it].recordId }) { SwipeableLogListItem(navController, swipeViewModel, viewModel, habit, it) }
}

/**
 * Builds the swipe actions for the log at index and wraps HabitLogListItem in XCSwipeable with
 * them.
 */
@Composable
fun SwipeableLogListItem(
    navController: NavController,
    swipeViewModel: SwipeViewModel,
    viewModel: HabitCheckerViewModel,
    habit: Habit,
    index: Int
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once per composition. The edit and delete callbacks below capture this log instance,
    // while the status callbacks pass the index instead.
    val log = viewModel.logs[index]

    // Actions are added in a fixed order of edit note, then a status toggle, then delete, and
    // XCSwipeable receives them in that order as an array.
    val actions = mutableListOf<SwipeAction>().apply {
        add(SwipeAction(
            imageVector = ImageVector.vectorResource(id = R.drawable.three_dots_1),
            imageColor = ThemeColors.getOutlineColor(context),
            text = context.resources.getString(R.string.edit_note),
            onClick = {
                viewModel.selectedLog = log
                navController.navigate(NavTextEditorDialog(log.note, NoteConfig.maxLength))
            }
        ))

        // The middle action depends on the log's status. A log that is not paused offers a change
        // to STATUS_PAUSED, and any other log offers a change back to STATUS_ACTIVE.
        if (log.isNotPaused()) {
            add(SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_redtail),
                imageColor = ColorPalette.red,
                text = context.resources.getString(R.string.did_not_get),
                onClick = { viewModel.changeLogStatus(habit, index, HabitLog.STATUS_PAUSED) }
            ))
        } else {
            add(SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.habit_pause),
                imageColor = ColorPalette.blue,
                text = context.resources.getString(R.string.pause),
                onClick = { viewModel.changeLogStatus(habit, index, HabitLog.STATUS_ACTIVE) }
            ))
        }

        add(SwipeAction(
            imageVector = ImageVector.vectorResource(id = R.drawable.folder_delete),
            imageColor = ColorPalette.transparent,
            text = context.resources.getString(R.string.delete),
            onClick = { viewModel.deleteLog(habit, log) }
        ))
    }

    XCSwipeable(
        swipeViewModel,
        actions = actions.toTypedArray()
    ) {
        HabitLogListItem(log)
    }
}

/**
 * Chooses between a status banner and the note input with mark buttons, depending on progress.
 */
@Composable
fun ActionView(viewModel: HabitCheckerViewModel, habit: Habit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The banner appears only when done plus partial reaches the target and at least one log
    // exists. For example, target 5 with 3 done and 2 partial gives 5 >= 5, so the banner shows. A
    // target of 0 with no logs still shows the input, because logs is empty.
    if (viewModel.doneCount + viewModel.partialCount >= viewModel.targetCount && viewModel.logs.isNotEmpty()) {
        // On API 35 and above the banner is an inset rounded capsule. Older versions get a flat
        // full-width band with 25.dp instead of 15.dp of vertical padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Box(
                modifier = Modifier
                    .padding(horizontal = AppTheme.horizontalMargin)
                    .background(Color.Gray.copy(alpha = 0.1f), RoundedCornerShape(25.dp))
                    .fillMaxWidth()
                    .padding(vertical = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = viewModel.getStatusText(context),
                    fontSize = AppTheme.fontSizeLarge,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .background(Color.Gray.copy(alpha = 0.1f))
                    .fillMaxWidth()
                    .padding(vertical = 25.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = viewModel.getStatusText(context),
                    fontSize = AppTheme.fontSizeLarge,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing)
        ) {
            // The note typed here is held in viewModel.query. The markHabit calls below do not
            // take the text as an argument.
            TextField(
                value = viewModel.query,
                onValueChange = {
                    val limited = if (it.length > NoteConfig.maxLength) {
                        it.subSequence(0 until NoteConfig.truncateLength).toString()
                    } else it
                    viewModel.query = limited
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(fontSize = AppTheme.fontSizeMedium),
                placeholder = { Text(context.resources.getString(R.string.enter_note), color = Color.Gray, fontSize = AppTheme.fontSizeMedium) },
                singleLine = false,
                maxLines = 10,
                minLines = 4,
                shape = RoundedCornerShape(50f),
                colors = textFieldColors()
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AppTheme.spacing * 2),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons call markHabit, which differs only in status: STATUS_ACTIVE here
                // and STATUS_FINISHED on the second button. On success, the list scrolls to its
                // last row.
                Button(
                    onClick = {
                        viewModel.markHabit(habit, HabitLog.STATUS_ACTIVE) { ok ->
                            if (ok) scrollAfter(scope, viewModel)
                        }
                    },
                    modifier = Modifier.weight(0.45f),
                    colors = ButtonColorTheme.buttonColors().copy(containerColor = ColorPalette.green)
                ) {
                    Text(
                        text = context.resources.getString(R.string.got),
                        color = Color.White,
                        fontSize = AppTheme.fontSizeMedium
                    )
                }
                // The fixed 15.dp gap sits between two buttons that each take an equal 0.45 weight
                // of the row.
                Spacer(Modifier.width(15.dp))
                Button(
                    onClick = {
                        viewModel.markHabit(habit, HabitLog.STATUS_FINISHED) { ok ->
                            if (ok) scrollAfter(scope, viewModel)
                        }
                    },
                    modifier = Modifier.weight(0.45f),
                    colors = ButtonColorTheme.buttonColors().copy(containerColor = ColorPalette.blue)
                ) {
                    Text(
                        text = context.resources.getString(R.string.pause_log),
                        color = Color.White,
                        fontSize = AppTheme.fontSizeMedium
                    )
                }
            }
        }
    }
}

/**
 * scrollToItem is a suspend function, so it is launched in the composition-bound scope taken from
 * the calling composable. That coroutine is cancelled if the screen leaves composition.
 */
private fun scrollAfter(
    scope: CoroutineScope,
    viewModel: HabitCheckerViewModel
) {
    scope.launch {
        // Targets logs.lastIndex as read when the coroutine runs, so the list ends at whatever log
        // is last at that moment.
        viewModel.listState.scrollToItem(viewModel.logs.lastIndex)
    }
}
