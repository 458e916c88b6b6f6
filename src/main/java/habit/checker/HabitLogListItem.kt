/*
 * Renders one habit log as a timeline row: a status icon over a thin gray vertical line, then the
 * log's end date, its end time and a one-line note. The composable asks two private helpers, both
 * branching on log.status, for the icon drawable and its tint, so each status maps to an icon and
 * color pair. Statuses with no matching branch fall back to the outline circle tinted gray.
 */
package habit.checker

import com.selnoza.supermemory.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.formatDate
import app.database.migration.HabitLog
import java.util.Date

@Composable
fun HabitLogListItem(log: HabitLog) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.horizontalPadding(), vertical = 0.dp)
            ,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The outer box takes the icon's size, padding included, and the line box inside uses
        // matchParentSize, so the line runs the full row height, above and below the icon.
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Thin vertical line drawn behind the status icon
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .width(1.dp),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .background(Color.Gray, RectangleShape)
                        .fillMaxHeight()
                        .width(1.dp),
                    contentAlignment = Alignment.TopStart,
                ) {}
            }

            // Padding comes before size and background, so the white circle covers only the 24dp
            // icon and hides the line there, while the 12dp padding above and below leaves the
            // line showing.
            Icon(
                imageVector = ImageVector.vectorResource(id = statusIconRes(log)),
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = 12.dp, horizontal = 0.dp)
                    .size(24.dp)
                    .background(Color.White, CircleShape),
                tint = statusColor(log),
            )
        }

        // endTime goes to Date as epoch milliseconds; "MM/dd" gives, for example, "03/05" for
        // March 5.
        Text(
            formatDate(Date(log.endTime), "MM/dd") ,
            fontSize = AppTheme.textSize(),
            fontWeight = FontWeight.Bold,
        )

        // "HH:mm" is a 24-hour clock, so 2:07 pm shows as "14:07".
        Text(
            formatDate(Date(log.endTime), "HH:mm") ,
            fontSize = AppTheme.textSize(),
            fontWeight = FontWeight.SemiBold,
        )

        // A long note is cut to one line ending in an ellipsis.
        Text(
            text =  log.note,
            fontSize = AppTheme.smallFontSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A paused log gets a transparent tint, so its hourglass is not drawn and only the white circle
 * shows.
 */
private fun statusColor(log: HabitLog) : Color {
    return when(log.status) {
        HabitLog.STATUS_ACTIVE -> ColorPalette.gray400
        HabitLog.STATUS_FINISHED -> ColorPalette.red
        HabitLog.STATUS_PAUSED -> ColorPalette.transparent
        // Branches are tried in order, so if defaultStatus equals an earlier constant, that
        // earlier branch wins.
        HabitLog.defaultStatus -> Color.Gray
        else -> Color.Gray
    }
}

/**
 * Active and finished logs share the check icon and differ only by tint: gray400 for active, red
 * for finished.
 */
private fun statusIconRes(log: HabitLog) : Int {
    return when(log.status) {
        HabitLog.STATUS_ACTIVE, HabitLog.STATUS_FINISHED -> R.drawable.ic_check_circle_fill_24
        HabitLog.STATUS_PAUSED -> R.drawable.ic_hourglass_medium_24
        HabitLog.defaultStatus -> R.drawable.ic_circle_line_24
        else -> R.drawable.ic_circle_line_24
    }
}
