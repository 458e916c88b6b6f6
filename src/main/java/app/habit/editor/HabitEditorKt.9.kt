package app.habit.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.colors.AppTheme
import app.colors.ComponentColors
import app.colors.clickableNoRipple
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel

@Composable
fun contentView(controller: NavController, model: HabitEditorViewModel) {
    // The header sits in the Scaffold top bar, and the body is padded by the Scaffold insets so it
    // starts below it.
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
                HabitEditorEntry(controller, model)
            }
        }
    )
}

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
                        if (model.weekdayIndex == 0) {
                            // Zero is the "unset" value, so an explicit Color(0), transparent
                            // black, can never be shown here.
                            Color.Gray.copy(alpha = 0.2f)
                        } else {
                            // A non-zero weekdayIndex is used as a packed ARGB Int, so the value
                            // must carry its alpha bits or the circle may draw transparent.
                            Color(model.weekdayIndex)
                        },
                        CircleShape
                    )
                    .clickableNoRipple {
                        // Tapping the circle only sets showEndError to true; it changes no colour,
                        // and the background still reads weekdayIndex.
                        setPickerVisible(model)
                    },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = model.notes, fontSize = 30.sp)
        }
        // weight(1f) lets the field take whatever width the 60dp circle leaves; maxLines = 2 with
        // singleLine off lets long names wrap once, then scroll.
        TextField(
            modifier =
                Modifier
                    .padding(start = 10.dp)
                    .weight(1f)
                    .focusRequester(model.nameFocus)
                    .onGloballyPositioned {
                        // Runs on every layout pass that moves or resizes the field, not only
                        // once, so the handler must tolerate repeated calls.
                        onPositionChanged(model, it)
                    },
            value = model.title,
            onValueChange = { onTitleChange(model, it) },
            textStyle = LocalTextStyle.current.copy(fontSize = AppTheme.textSize()),
            placeholder = { Text(text = context.resources.getString(R.string.inputs_name), color = Color.Gray, fontSize = AppTheme.textSize()) },
            isError = model.showNameError,
            singleLine = false,
            maxLines = 2,
            shape = RoundedCornerShape(75.dp),
            colors = ComponentColors.textFieldColors()
        )
    }
}

@Composable
fun showContent(controller: NavController, model: HabitEditorViewModel) {
    HeaderView(controller, model)
}

@Composable
fun reminderTimePicker(model: HabitEditorViewModel, flags: Int) {
    reminderTimePickerWithFlags(model, flags)
}

@Composable
fun contentViewUpdated(controller: NavController, model: HabitEditorViewModel) {
    contentView(controller, model)
}

fun setPickerVisible(model: HabitEditorViewModel) { model.showEndError = true }

/**
 * Reads the state through getStateValue rather than state.value, so any rule that helper applies
 * holds here too.
 */
fun isStateTrue(state: MutableState<Boolean>): Boolean = getStateValue(state)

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
        reminderListView(model)
        MoreSettingsGroup(model)
        // Existing habits get a divider and the actions row; a new habit shows neither, since
        // isNew is read on each recomposition.
        if (!model.isNew.value) {
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            ActionsView(controller, model)
        }
    }
}
