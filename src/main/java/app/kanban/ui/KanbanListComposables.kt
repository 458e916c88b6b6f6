/*
 * Holds replaceable Compose pieces for a kanban list: a default icon, a placeholder list item and
 * an empty-state icon. Each is a mutable lambda on one shared object, so assigning a new lambda
 * changes what every later reader of that property renders.
 */
package app.kanban.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ColorPalette

object KanbanListComposables {
    /**
     * The transparent tint keeps the icon's size and padding in the layout while drawing nothing
     * visible.
     */
    var iconComposable: (@Composable () -> Unit) = {
        Icon(
            ImageVector.vectorResource(id = R.drawable.ic_dash_square_thick),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.iconSize)
                .padding(AppTheme.iconPadding),
            tint = ColorPalette.Companion.transparent,
        )
    }
    /**
     * The placeholder row is an empty box that fills the width and is 80 dp tall.
     */
    var itemComposable: (@Composable LazyItemScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth().height(80.dp)) {}
    }

    /**
     * This icon keeps its default tint, size and padding.
     */
    var emptyIconComposable: (@Composable () -> Unit) = {
        Icon(
            ImageVector.vectorResource(id = R.drawable.ic_status_empty),
            contentDescription = null
        )
    }
}
