/*
 * Shows a list of labels as rounded, colored chips that wrap onto new lines when the width runs
 * out, and shows nothing for an empty list. Each chip's text color is worked out from the color
 * its background is actually drawn with, so the fill and its text stay paired.
 */
package app.kanban.element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.database.migration.KbLabel
import app.util.Utilities

/**
 * The opt-in is needed because FlowRow belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LabelsView(labelList: List<KbLabel>){
    // An empty list emits no FlowRow at all, so the view takes up no space.
    if(labelList.isNotEmpty())
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            labelList.forEach{label ->
                // A label without a color falls back to light gray
                val colorInt = if(label.color==0) Color.LightGray.toArgb() else label.color
                // A nonzero value is read as packed ARGB, so 0xFFFF0000 gives opaque red.
                val bgColor = Color(colorInt)
                // The contrast color is taken from the color that is really drawn, so the gray
                // fallback gets matching text too.
                val textColor = Color(Utilities.contrastTextColor(bgColor.toArgb()))
                Box(modifier = Modifier
                    .background(
                        color = bgColor,
                        shape = RoundedCornerShape(15.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 0.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        label.name,
                        color = textColor,
                        fontSize = AppTheme.Companion.labelFontSize(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
}
