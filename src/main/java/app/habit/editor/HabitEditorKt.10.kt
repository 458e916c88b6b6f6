package app.habit.editor

import com.selnoza.supermemory.R
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.ThemeLayout
import app.colors.XCDropdownMenuBody
import app.colors.XCDropdownMenuItem
import app.colors.clickableNoRipple
import app.colors.roundDate
import app.colors.toLocalDateTime2
import app.navigation.safePopBackStack
import app.widget.PermissionRequester
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import custom.textfield.XCLabel
import custom.textfield.XCTextFieldContent
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/**
 * 重复次数视图：输入次数并选择重复单位
 */
@Composable
internal fun incrementalAmountView(model: HabitEditorViewModel) {

    val context = LocalContext.current

    //打开频率选项浮窗
    val showFrequency = remember { mutableStateOf(false) }

    // Anchored digits only, so signs, spaces and decimal points are rejected and the keystroke is
    // dropped rather than stored.
    val numberRegex = remember { Regex("^\\d+$") }  // 只允许非负整数

    XCLabel(labelRes = R.drawable.flag,
            label = context.resources.getString(R.string.NumberOfRepetitions)) {
        Row(
                verticalAlignment = Alignment.CenterVertically
        ) {
            XCTextFieldContent(

                    value = model.repeatText,
                    onValueChange = { text ->
                        // 仅接受空字符串或“非负整数”，否则忽略
                        if (text.isEmpty() || numberRegex.matches(text)) {
                            // Any accepted edit clears the error flag, so an error stays visible
                            // only until the user types a valid value or clears the field.
                            model.showRepeatCountError = false
                            model.repeatText = text
                            // 同步计算用的 Int（非负），无法解析时保持原值
                            try {
                                // The regex admits digit strings too long for Int, so toInt can
                                // throw; the catch leaves repeatCount at its old value while
                                // repeatText still shows the new text.
                                model.repeatCount = text.toInt()
                            } catch (e: Exception) {
                            }
                            // Runs on every accepted edit, including the empty string, where
                            // repeatCount keeps its previous number.
                            model.normalizeRepeatCount()
                        }
                    },

                    textAlign = Alignment.Center,
                    placeholder = "",
                    isError = model.showRepeatCountError,
                    stylex = LocalTextStyle.current.copy(fontSize = ThemeDimens.fontSize(), textAlign = TextAlign.Center),
                    singleLine = true,
                    maxLines = 10,

                    modifier = Modifier.weight(0.6f)
                            .focusRequester(model.repeatFocus)
                            .onGloballyPositioned { coords ->
                                model.repeatFocusOffset = coords.positionInRoot()
                            })

            Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(0.4f)) {
                // Read once per composition so the menu's expanded state follows showFrequency.
                val isExpanded= getStateValue(showFrequency)
                Row(
                        modifier = clickableNoRipple(Modifier.fillMaxWidth()) {
                            // The whole right-hand row toggles the unit menu without a ripple.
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

                XCDropdownMenuBody(
                        expanded = isExpanded,
                        onDismissRequest = {  setStateValue(showFrequency, !getStateValue(showFrequency) ) }
                ) {
                    dropdownContent(model, showFrequency)
                }
            }
        }
    }
}

@Composable
private fun dropdownContent(model: HabitEditorViewModel, showFrequency: MutableState<Boolean>) {
    val context = LocalContext.current
    HabitRepeatUnit.values().forEach {
        XCDropdownMenuItem(
                text = it.label(context),
        ) {
            // Picking a unit clears the frequency error and closes the menu in one step.
            model.repeatUnit= it
            model.showFrequencyError= false
            setStateValue(showFrequency, false)
        }
    }
}

@Composable
internal fun editorScreen(
        controller: NavController,
        model: HabitEditorViewModel,
        notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>?,
) {
    RootView(controller, model, notificationPermissionLauncher)
}

fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value= value

}

fun getStateValue(state: MutableState<Boolean>): Boolean {
    return  state.value
}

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

            // Missing notification permission is reported by reusing the frequency error flag; no
            // time is selected in this case.
            model.showFrequencyError = true

        } else {
               // Only when both checks pass is the selected time reset to the rounded current
               // time.
               val now = Date().roundDate().toLocalDateTime2().toLocalTime()
                model.selectedTime =  now
        }
    }

}

fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value= value

}

fun handleSave(context: Context, controller: NavController, model: HabitEditorViewModel, scope: CoroutineScope) {

    // A new habit is never saved here; leaving the screen just pops back.
    if (model.isNew.value) {
        controller.safePopBackStack()
        return
    }
    // An invalid habit is also discarded by popping back without running the editor effects.
    if (!model.habit.isValid()) {
        controller.safePopBackStack()
        return
    }

    //设置任务数据
    launchEditorEffects(context, controller, model, scope)
}

/**
 * 标题视图
 */
@Composable
fun descriptionView(model: HabitEditorViewModel) {
    val context = LocalContext.current

    // The placeholder is computed once and kept across recompositions.
    val placeholder = remember { mutableStateOf(HabitViewModel.descriptionFor(context) ) }
    XCLabel(labelRes = R.drawable.check_box, label = context.resources.getString(R.string.Description)) {
        XCTextFieldContent(
                value = model.name,
                onValueChange = { it ->
                    model.name = it
                    model.habit.setTitle(it.trim())
                },
                placeholder = placeholder.value,
                stylex= LocalTextStyle.current.copy(fontSize = ThemeDimens.bodySize()),
                minLines = 8,
                maxLines = ThemeLayout.maxLines()
                )
    }
}
