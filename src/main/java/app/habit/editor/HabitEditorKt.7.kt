package app.habit.editor

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.colors.DateTimeUtils
import app.colors.ThemeColors
import app.colors.XCDatePicker
import app.colors.addCalendarField
import app.colors.startOfDay
import app.habit.ui.HabitCategoryPicker
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import custom.textfield.ButtonColorTheme
import custom.textfield.XCLabel
import java.util.Calendar
import java.util.Date

@Composable
private fun RootView(
    controller: NavController,
    model: HabitEditorViewModel,
    imageLauncher: ManagedActivityResultLauncher<String, Boolean>,
  ) {
  // Later children of the Box draw on top, so every picker and dialog overlays the editor content;
  // each shows only while its flag is set.
  Box(contentAlignment = Alignment.TopStart) {
    contentView(controller, model)
    NotificationPermReqDialog(model, imageLauncher)
    StartDatePicker(model)
    UntilDatePicker(model)
    reminderTimePicker(model)
    EmojiPicker(model)
    HabitCategoryPickerDialog(model)
  }
}

@Composable
fun HabitCategoryPickerDialog(
  vm: HabitEditorViewModel
) {
  val coroutineScope = rememberCoroutineScope()
  val sheetState = rememberModalBottomSheetState(true)
  // The sheet exists only while this flag is true; both its dismiss and the picker's dismiss end
  // it by clearing state.
  if (vm.showRepeatError) {
    ModalBottomSheet(
      onDismissRequest = { hideTimePicker(vm) },
      modifier = Modifier
        .fillMaxHeight()
        .padding(top = DateTimeUtils.modalBottomSheetTopPadding()),
      sheetState = sheetState,
      containerColor = ThemeColors.getTintColor(LocalContext.current),
    ) {
      HabitCategoryPicker(
        vm.weekStart.color,
        onDismiss = { vm.showRepeatError = false },
        onSelect = {
          if (vm.weekStart.color != it.color)
            vm.weekStart = it
        },
      )
    }
  }
}

@Composable
private fun StartDatePicker(model: HabitEditorViewModel) {
  if (model.showHeaderError) {
    val now = startOfDay(Date())
    // A start time of 0 means no start has been set, so the picker opens on today at midnight
    // instead of the epoch.
    val selected = if (model.habit.startTime == 0L)
      now
    else
      startOfDay(Date(model.habit.startTime))
    XCDatePicker(
      selected,
      onDismiss = { dismissStartDatePicker(model) },
      onSelect = { onStartDateSelected(model, it) }
    )
  }
}

@Composable
private fun UntilDatePicker(model: HabitEditorViewModel) {
  if (model.showScheduleError) {
    val min = startOfDay(Date(model.habit.startTime))
    // The default end date is one day after the start day, used when no end date has been chosen
    // yet; a start of 10 March gives a preselected 11 March.
    val max = addCalendarField(min, Calendar.DAY_OF_YEAR, 1)
    val selected = model.endDate ?: max
    XCDatePicker(
      selected,
      onDismiss = { dismissUntilDatePicker(model) },
      onSelect = { untilDateSelectedHandler(max, model, it) }
    )
  }
}

@Composable
fun StartDateView(vm: HabitEditorViewModel) {
  val context = LocalContext.current
  val text = context.resources.getString(2131952812)
  XCLabel(2131231030, text = text) {
    val colors = ButtonColorTheme()
    Button(
      onClick = { vm.showHeaderError = true },
      modifier = Modifier.defaultMinSize(minWidth = 150.dp),
      colors = colors,
    ) {
      StartDateButtonContent(vm, context)
    }
  }
}

@Composable
private fun StartDateButtonContent(
  model: HabitEditorViewModel,
  context: Context
) {
  // The when is exhaustive over the two start states, so a new state must add a branch here.
  val text = when (val state = model.startDateState) {
    is HabitStartDateState.Valid -> formatDate(context, state.date)
    HabitStartDateState.NotSet -> stringResource(R.string.start_set_message)
  }

  Text(
    modifier = if (model.startDateState !is HabitStartDateState.Valid) {
      Modifier.alpha(0.1f)
    } else {
      Modifier
    },
    text = text,
    color = Color.Black,
    fontFamily = iotaRegular,
    fontWeight = FontWeight.Normal,
    fontSize = dimensionResource(id = R.dimen.editor_font_normal).value.sp,
  )
}

fun onStartDateSelected(model: HabitEditorViewModel, millis: Long) {
  // The picker closes before the value is stored, whether or not the date changed.
  model.showHeaderError = false
  // The habit and the model's own start time are written only when the pick differs, and kept
  // equal, so choosing the same day again changes no state.
  if (millis != model.habit.startTime) {
    model.habit.startTime = millis
    model.startTime = model.habit.startTime
  }
}

fun dismissStartDatePicker(model: HabitEditorViewModel) {
  model.showHeaderError = false
}

fun dismissUntilDatePicker(model: HabitEditorViewModel) {
  model.showScheduleError = false
}

fun setDayFlag(model: HabitEditorViewModel, index: Int, value: Boolean) {
  // The index must lie within the weekly flags, or the write throws.
  model.weeklyFlags[index] = value
}

fun setDayOption(model: HabitEditorViewModel, index: Int, value: Boolean) {
  // The index must lie within the monthly flags, or the write throws.
  model.monthlyFlags[index] = value
}

fun clearFlag2(state: MutableState<Boolean>) {
  setFlag2(state, false)
}

fun togglePickerFlag(state: MutableState<Boolean>) {
  // Flips the picker flag, so calling it twice leaves it as it was.
  setPickerFlag(state, !isPickerFlagSet(state))
}

fun clearPickerFlag(state: MutableState<Boolean>) {
  setPickerFlag(state, false)
}

fun toggleCategoryPicker(state: MutableState<Boolean>) {
  setDialogFlag(state, !isDialogFlagSet(state))
}

fun hideCategoryPicker(state: MutableState<Boolean>) {
  setDialogFlag(state, false)
}
