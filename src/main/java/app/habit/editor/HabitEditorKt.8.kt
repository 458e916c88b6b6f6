package app.habit.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitChart
import custom.textfield.ButtonColorTheme
import custom.textfield.XCLabel
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import ui.habit.today.AmountUnit

@Composable
fun AmountUnitMenuItems(vm: HabitEditorViewModel, onClose: () -> Unit) {
    // One item per AmountUnit entry, in declaration order, so a new enum value shows up here with
    // no extra wiring.
    for (thisItem in AmountUnit.entries) {
        DropdownMenuItem(
            onClick = {
                onClose()
                vm.setRepeatUnit(thisItem)
            },
            text = {
                Text(
                    text = thisItem.displayName(LocalContext.current),
                    fontSize = AppTheme.itemTextSize()
                )
            }
        )
    }
}

@Composable
fun HeaderView(
    navController: NavController,
    habitEditorViewModel: HabitEditorViewModel,
) {
    val context = LocalContext.current
    // The scope is tied to this composition and handed to the save and create handlers, so work
    // they launch is cancelled if the header leaves the screen.
    val scope = rememberCoroutineScope()
    // The system bar insets are read once here and only the top part is used, pushing the header
    // below the status bar.
    val safeInsets = WindowInsets.systemBars.asPaddingValues()
    Row(modifier = Modifier
        .fillMaxWidth()
        // Keeps the header below the status bar
        .padding(AppTheme.contentPadding(top = safeInsets.calculateTopPadding())),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the back icon or the title runs handleSave instead of a plain pop, so leaving
        // the editor goes through the save path first.
        Row(modifier = Modifier.clickableNoRipple {
            handleSave(context,
                navController,
                habitEditorViewModel,
                scope
            )
        },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.back_icon),
                contentDescription = null,
                tint = ThemeColors.getOutlineColor(LocalContext.current)
            )
            Text(
                context.resources.getString(R.string.header_title),
                fontSize = AppTheme.titleTextSize(),
                style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
            )
        }
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isNew picks the header action: a new habit gets the create button, an existing one
            // gets a link to its chart, so both never show together.
            if (habitEditorViewModel.isNew.value) {
                ButtonColorTheme.ActionButton(
                    titleKey = context.resources.getString(R.string.new_activity_button),
                    onClick = {
                        launchEditorEffects(context,
                            navController,
                            habitEditorViewModel,
                            scope
                        )
                    })
            } else {
                // NavHabitChart needs the id of a stored habit, which is why this branch is
                // reached only when isNew is false.
                IconButton(modifier = Modifier.size(AppTheme.iconButtonSize()),
                    onClick = {
                        navController.navigate(
                            NavHabitChart(
                                id = habitEditorViewModel.habit.id
                            )
                        )
                    }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.chart_icon),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

@Composable
fun CategoryView(
    vm: HabitEditorViewModel
) {
    val context = LocalContext.current
    val categoryStr = context.resources.getString(R.string.category_edit_label)
    XCLabel(titleId = R.drawable.folder_24px, title = categoryStr) {
        Button(
            modifier = Modifier.defaultMinSize(minWidth = 150.dp),
            colors = ButtonColorTheme.buttonColors(),
            onClick = {
                vm.setShowRepeatError(true)
            }
        ) {
        }
    }
}
