package app.habit.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import app.colors.AppTheme
import app.colors.FieldLimits
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.colors.XCDropdownMenuBody
import custom.textfield.XCLabel
import custom.textfield.XCTextFieldContent

@Composable
fun DailyTotalAmountView(vm:HabitEditorViewModel){
    val context = LocalContext.current
    // The menu state is remembered per composition and is not kept in the view model, so it resets
    // when this view leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // Only an empty field or plain digits are accepted
    val regex = remember { Regex("^\\d+$") }
    XCLabel(R.drawable.requirement, title = context.resources.getString(R.string.daily_target_amount) ){
        Row (verticalAlignment = Alignment.CenterVertically){
            XCTextFieldContent(
                text = vm.getIntervalText(),
                onValueChanged = {
                    vm.showIntervalError = false
                    if(it.isEmpty() || regex.matches(it)){
                        // The text is stored before parsing so an empty field stays empty on
                        // screen; an empty string fails toInt() and leaves the count unchanged.
                        vm.setIntervalText(it)
                        try {
                            // The regex has no length bound and maxLength is 10, so a digit string
                            // can still exceed Int range; toInt() then throws and the count keeps
                            // its previous value while the text shows the new digits.
                            vm.setIntervalCount(it.toInt())
                        }catch (_:Exception){
                        }
                    }
                },
                placeholder = "",
                alignment = Alignment.Center,
                modifier = Modifier
                    .weight(0.6f)
                    .focusRequester(vm.getIntervalFocus())
                    .onGloballyPositioned {
                        // The packed root position is stored so the view model can later bring
                        // this field into view, for example when showing the interval error.
                        vm.setIntervalFocusOffset(it.positionInRoot().packedValue)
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
                    Text(text = vm.getRepeatUnit().getName(context),
                        color = ThemeColors.getOutlineColor(context),
                        fontSize = AppTheme.textSize())
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.down_enabled),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 5.dp).size(AppTheme.iconSize()),
                        tint = ThemeColors.getOutlineColor(context)
                    )
                }
                XCDropdownMenuBody(expanded = isToggleOn(expanded),
                    onDismiss = { setToggleState(expanded, !isToggleOn(expanded)) }) {
                    unitMenuContent(vm, expanded)
                }
            }
        }
    }
}

private fun onAmountChanged(model:HabitEditorViewModel, name:String){
    // Only one trailing newline is removed, so a pasted Enter does not end up in the title;
    // newlines elsewhere are kept.
    val value = (if(name.lastOrNull()=='\n') name.removeSuffix("\n") else name).let {
        if(it.length > FieldLimits.maxLength()) it.take(FieldLimits.maxLength()) else it
    }
    // The title keeps the untrimmed text so the cursor and typed spaces stay as entered, while the
    // habit name is stored trimmed.
    model.setTitle(value)
    model.habit.setName(value.trim())
    model.showNameError = false
}

private fun isToggleOn(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

private fun setToggleState(expanded: MutableState<Boolean>, z: Boolean) {
    expanded.value = z
}

private fun setExpandedState(expanded: MutableState<Boolean>, z: Boolean) {
    expanded.value = z
}

private fun storeParentPosition(model:HabitEditorViewModel, coordinates: LayoutCoordinates) {
    // Unlike the interval field, this offset is relative to the parent layout, not the root.
    model.setNameFocusOffset(coordinates.positionInParent().packedValue)
}
