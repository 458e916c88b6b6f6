/*
 * Composable entry point of the habit tab; it passes its NavController straight to TabHabitView
 * and adds no layout or state of its own.
 */
package habit

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.habit.ui.TabHabitView

/**
 * The habit tab of the main screen: the habit list or the today view, whichever is selected.
 */
@Composable
fun RootView(navController: NavController) {
    TabHabitView(navController)
}
