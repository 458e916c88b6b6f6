/*
 * Holds two reusable Compose placeholders for a card list: an add icon tinted transparent and
 * sized by the theme, and an empty full-width lazy-list item. Both are lambdas stored as vals in a
 * singleton object, so they are created once and every caller shares the same instance.
 */
package kanban.checklist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ColorPalette

object ColCardListComposables{
    // Icon drawn with a transparent tint, so it only takes up space.
    val iconLambda = @Composable {
        // Size is applied before padding, so the padding insets the glyph inside the fixed
        // AppTheme.iconSize() footprint instead of enlarging it.
        Icon(
            modifier = Modifier
                .size(AppTheme.iconSize())
                .padding(AppTheme.iconPadding()),
            imageVector = ImageVector.vectorResource(R.drawable.ic_add_plus),
            tint = ColorPalette.transparent,
            contentDescription = null
        )
    }


    // Blank full-width item, 80dp high.
    val lazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            contentAlignment = Alignment.TopStart
        )
        {

        }
    }

}
