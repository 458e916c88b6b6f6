/*
 * Stacks the screen's content in one Box: the root view goes in first, the add button is pinned to
 * the bottom-end corner, and the dialog composables come last. Later children of a Box draw above
 * earlier ones, so any dialog on screen covers both the root view and the button.
 */
package ui.habit.today

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import app.colors.ThemeColors
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import kotlinx.coroutines.CoroutineScope

// Lays out the root view of the habit "today" screen, its floating action button and its
// dialogs (help, buy-VIP, category picker, checker).
internal class HabitTodayFabContent(
    private val controller: NavController,
    private val habitModel: HabitViewModel,
    private val todayModel: HabitTodayViewModel,
    private val scope: CoroutineScope,
) {
    @Composable
    fun drawFab() {
        Box(contentAlignment = Alignment.TopStart) {
            RootView(controller, habitModel, todayModel)

            // Both colors are read from the composition-local context on each recomposition, and
            // the 16 dp end and bottom padding keeps the button off the screen edges.
            FloatingActionButton(
                onClick = { NavigateToHabitEditor(scope, controller, todayModel) },
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 16.dp),
                shape = CircleShape,
                containerColor = ThemeColors.getOutlineColor(LocalContext.current),
                contentColor = ThemeColors.getWhiteColor(LocalContext.current),
                content = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            )

            // All four dialogs are composed on every pass, in this order, so whether one appears
            // is left to each dialog and the model state it reads.
            HelpDialog(todayModel)
            BuyVipDialog(todayModel)
            HabitCategoryPickerDialog(todayModel)
            HabitCheckerDialog(controller, todayModel)
        }
    }
}
