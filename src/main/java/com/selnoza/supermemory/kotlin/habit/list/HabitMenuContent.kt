/*
 * Builds the two entries of a dropdown menu that switch the habit list between the active and
 * archived status filters. Each entry's click handler first sets the shared Boolean state to
 * false. It then writes the new filter into the view model and launches a refresh in the given
 * scope. The archived entry shows a check icon only while that filter is the current one.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.habit.today.HabitStatus

private class HabitMenuContent(
    private val model: HabitListViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.DropdownMenuContent() {
        // The first entry selects the ACTIVE filter, and its trailing icon comes from
        // ActiveIconView rather than being drawn inline.
        DropdownMenuItem(
            text = { HeaderTitleText(context).renderTitle() },
            onClick = {
                onActiveClick(model, scope, state)
            },
            trailingIcon = { ActiveIconView(model, context).renderActiveIcon() }
        )

        DropdownMenuItem(
            text = { HeaderSubtitleText(context).renderSubtitle() },
            onClick = {
                onArchivedClick(model, scope, state)
            },
            trailingIcon = {
                if (model.statusFilter == HabitStatus.ARCHIVED) {
                    // The icon is drawn only while statusFilter is ARCHIVED, so the check follows
                    // the filter chosen last; with a null contentDescription it has no spoken
                    // label.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.check_circle_outline),
                        contentDescription = null,
                        modifier =
                            Modifier.size(AppTheme.iconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                }
            }
        )
    }

    companion object {
        // 归档页面
        private fun onArchivedClick(
            model: HabitListViewModel,
            scope: CoroutineScope,
            state: MutableState<Boolean>
        ) {
            state.value = false

            model.statusFilter = HabitStatus.ARCHIVED

            // launch returns at once, so loading runs in the scope only after the filter has been
            // written above; the empty lambda means nothing extra happens when loading completes.
            scope.launch {
                // 刷新
                model.loadHabits(false) { }
            }
        }

        // 活跃页面
        private fun onActiveClick(
            model: HabitListViewModel,
            scope: CoroutineScope,
            state: MutableState<Boolean>
        ) {
            state.value = false

            model.statusFilter = HabitStatus.ACTIVE

            // Unlike the archived path, the active refresh goes through HeaderRefreshLambda, which
            // is invoked with this coroutine scope as its argument.
            scope.launch {
                // 刷新
                HeaderRefreshLambda(model)(this)
            }
        }
    }
}
