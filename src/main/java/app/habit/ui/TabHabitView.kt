/*
 * Hosts the habit tab. A HabitViewModel from viewModel() goes to RootView, which shows the list or
 * today screen for the HabitScreen that the model's selectedScreen last emitted.
 */
package app.habit.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.list.HabitListView
import ui.habit.today.HabitTodayView

@Composable
fun TabHabitView(navController: NavController) {
    val habitViewModel: HabitViewModel = viewModel(
        initializer = {
            HabitViewModel()
        })
    RootView(navController, habitViewModel)
}

@Composable
fun RootView(controller: NavController, model: HabitViewModel) {
    // Seeding from the current value lets the first frame show the right screen before collection
    // starts.
    var currentTab by remember {
        mutableStateOf(model.selectedScreen.value)
    }
    // Keyed on Unit, so collection starts only once.
    LaunchedEffect(Unit) {
        model.selectedScreen.collect {
            currentTab = it
        }
    }

    // Any other HabitScreen value renders nothing.
    when (currentTab) {
        HabitScreen.HABIT_LIST -> {
            HabitListView(controller, model)
        }

        HabitScreen.HABIT_TODAY -> {
            HabitTodayView(controller, model)
        }

        else -> {}
    }
}
