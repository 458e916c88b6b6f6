package app.habit.editor

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.BackPressHandler
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.ThemeDimens
import core.Util
import java.util.Date
import kotlinx.coroutines.launch
import app.util.Logger
import custom.textfield.ButtonColorTheme

fun hideTimePicker(model: HabitEditorViewModel) {
    // This clears only the repeat error flag.
    model.showRepeatError = false
}

/**
 * The check compares raw milliseconds with date.time, not start-of-day values, so an earlier
 * instant on the reference day is rejected. A rejected pick changes nothing, and showScheduleError
 * keeps its current value.
 */
fun onDateSelected(date: Date, model: HabitEditorViewModel, selectedMillis: Long) {
    // only dates on or after the reference date are accepted
    if (selectedMillis >= date.time) {
        model.showScheduleError = false
        // The stored end date is cut back to start of day, so picking 18:30 on a valid day stores
        // 00:00 of that same day.
        val newDate = Util.startOfDay(Date(selectedMillis))
        model.endDate = newDate
    }
}

/**
 * Displays action buttons for habit editing.
 *
 * This composable renders save and archive/unarchive buttons for the habit editor
 * in a row layout.
 *
 * @param controller Navigation controller for screen transitions
 * @param model The view model managing the habit data and state
 */
@Composable
fun ActionsView(controller: NavController, model: HabitEditorViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // save/archive button row at the bottom of the form
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Dp(ThemeDimens.spacing() * 2)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        val saveButtonColors = ButtonColorTheme.buttonColors()
            .copy(containerColor = ColorPalette.red)

        /**
         * Handles saving the habit and closing the editor.
         */
        fun saveButtonClicked() {
            // The save runs in the composition's scope. If ActionsView leaves the composition
            // first, that scope is cancelled.
            scope.launch {
                saveAndExit(context, model, scope, controller)
            }
        }

        // SAVE button
        Button(
            colors = saveButtonColors,
            modifier = Modifier.weight(0.45f),
            onClick = { saveButtonClicked() },
        ) {
            Text(
                text = context.resources.getString(R.string.save_uppercase),
                fontSize = ThemeDimens.textSize(),
                color = Color.White,
            )
        }

        // The weights 0.45 + 0.05 + 0.45 add up to 0.95, so the row is shared in proportion: each
        // button gets about 47% and the gap about 5%.
        Spacer(Modifier.weight(0.05f))

        val archiveButtonColors = ButtonColorTheme.buttonColors()
            .copy(containerColor = ColorPalette.orange)

        /**
         * Toggles the archive status of the habit.
         * If the habit was archived, unarchives it. If active, archives it.
         */
        fun archiveButtonClicked() {
            // The archived flag is read before the coroutine starts, so the toggle acts on the
            // state shown when the button was tapped.
            val archived = model.habit.isArchived
            scope.launch {
                toggleArchiveCoroutine(archived, model, context, scope, controller)
            }
        }

        // ARCHIVE/UNARCHIVE button
        Button(
            colors = archiveButtonColors,
            modifier = Modifier.weight(0.45f),
            onClick = { archiveButtonClicked() },
        ) {
            // The label is read from model.habit.isArchived at each recomposition, so it flips
            // after a toggle only when that value changes.
            Text(
                text = if (model.habit.isArchived) {
                    // has already been archived, so show an Unarchive button
                    context.resources.getString(R.string.unarchive_uppercase)
                } else {
                    context.resources.getString(R.string.archive_uppercase)
                },
                fontSize = ThemeDimens.textSize(),
                color = Color.White,
            )
        }
    }
}

/**
 * Main habit editor screen that handles loading, editing, and saving habit data.
 *
 * This composable manages:
 * - Loading the habit data
 * - Displaying the editor interface
 * - Handling notification permissions
 * - Saving when the back button is pressed
 *
 * @param navController Navigation controller for screen transitions
 * @param id The ID of the habit to edit
 */
@Composable
fun HabitEditor(navController: NavController, id: Long) {
    val context = LocalContext.current
    // remember keeps this model only across recompositions of this call. A new
    // HabitEditorViewModel is built whenever HabitEditor re-enters composition.
    val model: HabitEditorViewModel = remember { HabitEditorViewModel() }

    // The permission launcher is registered on every composition so it can be passed down to the
    // content. Its result is only logged and does not change the model.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted: Boolean ->
            onNotificationPermissionResult(isGranted)
        },
    )

    // Load the habit once when the screen is first composed
    LaunchedEffect(Unit) {
        val loadedModel = model
        // selectedTime loads the habit for id. If no habit is found, the editor is popped off the
        // back stack.
        loadedModel.selectedTime(context = context, habitID = id, callback = { habitFound ->
            if (!habitFound) {
                // habit not found; leave the editor
                navController.popBackStack()
            }
        })
    }

    // Handle back press via callback
    BackPressHandler(onBack = {
        handleSave(context, navController, model, model.viewModelScope)
    })

    AppTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            contentViewWithLauncher(
                navController,
                model = model,
                launcher = launcher,
            )
        }
    }
}

/**
 * Handles the result of notification permission request by logging it.
 *
 * @param isGranted Whether the permission was granted or denied
 */
fun onNotificationPermissionResult(isGranted: Boolean) {
    Logger.debug(
        "HabitEditor",
        "notificationPermLauncher - isGranted = $isGranted",
    )
}
