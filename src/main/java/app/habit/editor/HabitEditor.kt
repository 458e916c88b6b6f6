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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.BackPressHandler
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.ThemeDimens
import app.colors.startOfDay
import app.colors.TextFieldLimits
import app.colors.XCDropdownMenu
import app.navigation.popWithResult
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import editor.HabitAction
import java.util.Date
import kotlinx.coroutines.launch
import app.util.Logger
import custom.textfield.ButtonColorTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import custom.textfield.XCLabel
import custom.textfield.XCTextField
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun hideCategoryPicker(model: HabitEditorViewModel) {
    // This clears only the repeat error flag.
    model.showRepeatError = false
}

/**
 * The check compares raw milliseconds with date.time, not start-of-day values, so an earlier
 * instant on the reference day is rejected. A rejected pick changes nothing, and
 * showUntilDatePicker keeps its current value.
 */
fun onDateSelected(date: Date, model: HabitEditorViewModel, selectedMillis: Long) {
    // only dates on or after the reference date are accepted
    if (selectedMillis >= date.time) {
        model.showUntilDatePicker = false
        // The stored end date is cut back to start of day, so picking 18:30 on a valid day stores
        // 00:00 of that same day.
        val newDate = startOfDay(Date(selectedMillis))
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
            .padding(bottom = ThemeDimens.spacing() * 2),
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
                saveHabit(context, controller, model, scope)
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
            val archived = model.habit.hasArchiveDate()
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
            // The label is read from the habit's archive date at each recomposition, so it flips
            // after a toggle only when that value changes.
            Text(
                text = if (model.habit.hasArchiveDate()) {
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
    // The model is held by the current ViewModelStoreOwner, so it survives configuration
    // changes and is cleared together with its owner.
    val model: HabitEditorViewModel = viewModel()

    // The permission launcher is registered on every composition so it can be passed down to the
    // content. Its result is only logged and does not change the model.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted: Boolean ->
            onNotificationPermissionResult(isGranted)
        },
    )

    // Load the habit once per model: the model outlives a configuration change, and loading again
    // would overwrite the unsaved edits
    LaunchedEffect(Unit) {
        if (model.loadRequested) return@LaunchedEffect
        model.loadRequested = true
        // initHabit loads the habit for id. If no habit is found, the editor is popped off the
        // back stack.
        model.initHabit(context = context, id = id, onInit = { habitFound ->
            if (!habitFound) {
                // habit not found; leave the editor
                navController.popBackStack()
            }
        })
    }

    // Handle back press via callback
    BackPressHandler(onBackPressed = {
        handleSave(context, navController, model, model.viewModelScope)
    })

    AppTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            editorScreen(
                navController,
                model,
                launcher,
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

@Composable
fun DailyTotalAmountView(vm:HabitEditorViewModel){
    val context = LocalContext.current
    // The menu state is remembered per composition and is not kept in the view model, so it resets
    // when this view leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // Only an empty field or plain digits are accepted
    val regex = remember { Regex("^\\d+$") }
    XCLabel(R.drawable.requirement, text = context.resources.getString(R.string.daily_target_amount) ){
        Row (verticalAlignment = Alignment.CenterVertically){
            XCTextField(
                value = vm.intervalText,
                onValueChange = {
                    vm.showIntervalError = false
                    if(it.isEmpty() || regex.matches(it)){
                        // The text is stored before parsing so an empty field stays empty on
                        // screen; an empty string fails toInt() and leaves the count unchanged.
                        vm.intervalText = it
                        try {
                            // The regex has no length bound and maxLength is 10, so a digit string
                            // can still exceed Int range; toInt() then throws and the count keeps
                            // its previous value while the text shows the new digits.
                            vm.intervalCount = it.toInt()
                        }catch (_:Exception){
                        }
                    }
                },
                label = "",
                alignment = Alignment.Center,
                modifier = Modifier
                    .weight(0.6f)
                    .focusRequester(vm.intervalFocus)
                    .onGloballyPositioned {
                        // The root position is stored so the view model can later bring this field
                        // into view, for example when showing the interval error.
                        vm.intervalFocusOffset = it.positionInRoot()
                    },
                textStyle = LocalTextStyle.current.copy(fontSize = AppTheme.textSize(), textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                maxLength = 10,
                isError = vm.showIntervalError
                )

            Box(modifier = Modifier.weight(0.4f), contentAlignment = Alignment.Center){
                Row (modifier= Modifier
                    .fillMaxWidth()
                    .clickableNoRipple {
                        // Tapping the unit row toggles the menu, so a second tap closes it.
                        setExpandedState(expanded, !isToggleOn(expanded))
                    }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                    Text(text = vm.repeatUnit.displayName(context),
                        color = ThemeColors.getOutlineColor(context),
                        fontSize = AppTheme.textSize())
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.down_enabled),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 5.dp).size(AppTheme.iconSize()),
                        tint = ThemeColors.getOutlineColor(context)
                    )
                }
                XCDropdownMenu(expanded = isToggleOn(expanded),
                    onDismissRequest = { setToggleState(expanded, !isToggleOn(expanded)) }) {
                    AmountUnitMenuItems(vm) { setToggleState(expanded, false) }
                }
            }
        }
    }
}

internal fun onTitleChanged(model:HabitEditorViewModel, name:String){
    // Only one trailing newline is removed, so a pasted Enter does not end up in the title;
    // newlines elsewhere are kept.
    val value = (if(name.lastOrNull()=='\n') name.removeSuffix("\n") else name).let {
        if(it.length > TextFieldLimits.maxLength()) it.take(TextFieldLimits.maxLength()) else it
    }
    // The title keeps the untrimmed text so the cursor and typed spaces stay as entered, while the
    // habit name is stored trimmed.
    model.title = value
    model.habit.title = value.trim()
    model.showTitleError = false
}

private fun isToggleOn(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

private fun setToggleState(expanded: MutableState<Boolean>, expand: Boolean) {
    expanded.value = expand
}

private fun setExpandedState(expanded: MutableState<Boolean>, expand: Boolean) {
    expanded.value = expand
}

private fun storeParentPosition(model:HabitEditorViewModel, coordinates: LayoutCoordinates) {
    // Unlike the interval field, this offset is relative to the parent layout, not the root.
    model.titleFocusOffset = coordinates.positionInParent()
}

// Saves the habit in the given scope; once the save reports success, continues on the main thread.
fun saveHabit(context: Context, navController: NavController, model: HabitEditorViewModel, scope: CoroutineScope) {
    scope.launch {
        // On a failed save nothing happens and the editor stays open.
        model.saveHabit(context) { saved ->
            if (saved) {
                // The save callback may run off the main thread; navigation must happen on Main,
                // so it is relaunched there. The screen below learns what happened to the habit.
                scope.launch(Dispatchers.Main) {
                    val action = if (model.isNew.value) HabitAction.CREATED else HabitAction.EDITED
                    navController.popWithResult(
                        NavHabitEditor.javaClass.name,
                        mapOf("Action" to action.value, "Habit" to model.habit)
                    )
                }
            }
        }
    }
}

// Archives an active habit or brings back an archived one, then leaves the editor and hands the
// action back to the screen below.
suspend fun toggleArchiveCoroutine(
    archived: Boolean,
    model: HabitEditorViewModel,
    context: Context,
    scope: CoroutineScope,
    controller: NavController,
) {
    if (archived) {
        HabitViewModel.unarchiveHabit(model.habit)
    } else {
        HabitViewModel.archiveHabit(context, model.habit)
    }
    scope.launch(Dispatchers.Main) {
        val action = if (archived) HabitAction.UNARCHIVED else HabitAction.ARCHIVED
        controller.popWithResult(
            NavHabitEditor.javaClass.name,
            mapOf("Action" to action.value, "Habit" to model.habit)
        )
    }
}
