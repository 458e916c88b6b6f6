package app.plan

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
import app.colors.AppTheme
import app.colors.ColorPalette
import com.selnoza.supermemory.R

/**
 * Pre-created composable lambdas to avoid recreation on each recomposition.
 * These are initialized once at class load time.
 */
internal object PlanComposables {

    // Cached icon composable with fixed size, padding and palette tint
    val paddedIconLambda: @Composable () -> Unit = {
        val icon = ImageVector.vectorResource(R.drawable.baseline_calendar_month_24)
        Icon(
            icon, null,
            Modifier.size(AppTheme.iconSize()).padding(AppTheme.iconPadding()),
            ColorPalette.transparent
        )
    }

    // Cached icon composable with default size and tint
    val iconLambda: @Composable () -> Unit = {
        Icon(ImageVector.vectorResource(2131231880), null)
    }

    // Cached empty full-width item for a lazy list
    val itemBoxLambda: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().height(80.dp)) {}
    }
}
