/*
 * Lays out the habit list screen as a Box with RootView at the bottom of the stack. An add-habit
 * floating button is overlaid at the bottom end, and the purchase and delete dialogs are declared
 * last. Tapping the button goes through the companion handler to openHabitEditor, using the scope,
 * controller and list view model held by this class. Whether the button appears is decided from
 * listVm state on each recomposition.
 */
package com.selnoza.supermemory.kotlin.habit.list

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
import app.colors.ThemeColors
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.CoroutineScope
import ui.habit.today.HabitStatus

/**
 * Habit list root content with the add-habit FAB and dialogs.
 */
class FabContent(
    private val navController: NavController,
    private val habitVm: HabitViewModel,
    private val listVm: HabitListViewModel,
    private val scope: CoroutineScope
) {
    @Composable
    fun renderFab() {
        Box(contentAlignment = Alignment.TopStart) {
            RootView(navController, habitVm, listVm)

            // Show FAB unless archived habits are listed
            // Skip FAB display in edit mode
            if (listVm.statusFilter != HabitStatus.ARCHIVED && !listVm.isEditMode) {
                FloatingActionButton(
                    onClick = { onAddHabitClick(scope, navController, listVm) },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 16.dp),
                    shape = CircleShape,
                    containerColor = ThemeColors.getOutlineColor(LocalContext.current),
                    contentColor = ThemeColors.getWhiteColor(LocalContext.current),
                    content = { Icon(ImageVector.vectorResource(id = R.drawable.outline_add_24), contentDescription = null) }
                )
            }

            // Declared after the button, so anything these dialogs draw inside the Box lies above
            // it.
            BuyVipDialog(listVm)
            DeleteHabitDialog(listVm)
        }
    }

    companion object {
        /**
         * Click handler of the add-habit FAB.
         */
        fun onAddHabitClick(
            scope: CoroutineScope,
            navController: NavController,
            listVm: HabitListViewModel
        ) {
            // Because it is in the companion, the handler needs no FabContent instance and
            // receives every dependency as an argument.
            openHabitEditor(scope, navController, listVm)
        }
    }
}
