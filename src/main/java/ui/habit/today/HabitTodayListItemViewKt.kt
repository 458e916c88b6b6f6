/*
 * Renders one habit as a rounded card for today's list. The card holds a colored icon circle next
 * to a day count, a one-line title and a fixed-height description. Below those sit two overlaid
 * progress bars and a row of done and missed counts. Every value is read straight from the Habit
 * passed in, and the composable keeps no state beyond remembered text sizes. The blue and red
 * colors are shared between each bar and the icon below it, so each count is tinted like its bar.
 */
package ui.habit.today

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.addToTextSize
import app.colors.sp2dp
import app.database.migration.Habit

@Composable
fun HabitTodayListItemView(habit : Habit) {
    val primaryProgressColor = colorResource(R.color.Blue)
    val secondaryProgressColor = colorResource(R.color.BrightRed)
    // remember with no keys keeps the first computed body size for as long as this item stays in
    // composition, so a later change to AppTheme's body size will not reach the description until
    // the item is recomposed from scratch.
    val bodyFontSize = remember { AppTheme.bodyTextSize() }
    val lineHeightSp = remember { bodyFontSize.addToTextSize(2f) }
    // The sp line height is converted to Dp only so it can size the Box below, while the Text
    // keeps lineHeightSp. Both must come from the same value, or two lines would no longer fit the
    // box exactly.
    val lineHeightDp = sp2dp(lineHeightSp)
    // room for two lines of the description
    val lineHeight:Dp = lineHeightDp * 2

    // Background comes before padding in the chain, so the hint-colored fill and its 15dp corners
    // extend under the 15dp padding.
    Column(modifier = Modifier
        .background(
            color = ThemeColors.getHintColor(LocalContext.current),
            shape = RoundedCornerShape(15.dp)
        )
        .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ){

        Row(horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // A fixed 45dp circle filled with the habit's display color, with habit.icon drawn as
            // centered 20sp text.
            Box(modifier = Modifier
                .size(45.dp)
                .background(
                    color = habit.getDisplayColor(),
                    shape = CircleShape
                ),
                contentAlignment = Alignment.Center
                ){
                Text(text = habit.icon,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
            // weight(1f) gives this row all the width left after the circle and the 5dp spacing.
            // Bottom alignment lines up the larger number and the smaller label along their lower
            // edges.
            Row(modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom) {
                // When daysUntilTarget is null the card shows 1 instead of the text "null".
                Text(text = "${habit.daysUntilTarget ?: 1}",
                    modifier = Modifier.padding(end = 5.dp),
                    fontSize = AppTheme.numberTextSize(),
                    fontWeight = FontWeight.Bold
                )
                Text(text = stringResource(R.string.today_label),
                    fontSize = AppTheme.labelTextSize(),
                    fontWeight = FontWeight.Normal
                )
            }

        }
        // A single ellipsized line keeps long titles from changing the card's height.
        Text(text = habit.title,
            modifier = Modifier.fillMaxWidth(),
            fontSize = AppTheme.titleTextSize(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The height is fixed at two line heights whatever the text length, so cards with short
        // and long descriptions stay the same size. A one-line description is centered vertically:
        // if lineHeightDp were 20dp, the box is 40dp tall and one line sits in its middle.
        Box(modifier = Modifier.fillMaxWidth().height(lineHeight),
            contentAlignment = Alignment.Center){
            Text(text = habit.description,
                modifier = Modifier.fillMaxWidth(),
                fontSize = bodyFontSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = lineHeightSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 1
            )
        }


        // Both bars share this box, so they draw on top of each other. The second bar's
        // transparent track lets the first show through. For example, with completionRatio 0.3 and
        // goalRatio 0.2, blue fills the first 30% and red the last 20%. If the two ratios sum past
        // 1, red is drawn over blue.
        Box(contentAlignment = Alignment.TopStart){
            LinearProgressIndicator(progress = { habit.completionRatio },
                modifier = Modifier.fillMaxWidth(),
                color = primaryProgressColor,
                trackColor = Color.LightGray,
                strokeCap = StrokeCap.Square,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
            // mirrored so that it grows from the opposite end
            LinearProgressIndicator(progress = { habit.goalRatio },
                modifier = Modifier
                    .fillMaxWidth()
                    .rotate(180f),
                color = secondaryProgressColor,
                trackColor = Color.Transparent,
                strokeCap = StrokeCap.Square,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
        }

        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
            ) {
            // Both halves take weight 1f, so the done and missed groups split the width equally
            // however long their numbers are.
            Row(modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // contentDescription is null, so accessibility services skip the icon and announce
                // only the number beside it.
                Icon(imageVector = ImageVector.vectorResource(R.drawable.outline_check_circle_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(AppTheme.iconSize()),
                    tint = primaryProgressColor)
                // The rate is shown through plain toString() with no formatting. The size calls
                // AppTheme.bodyTextSize() directly rather than using the remembered value.
                Text(text = habit.getDoneRate().toString(),
                    fontSize = AppTheme.bodyTextSize(),
                    overflow = TextOverflow.Ellipsis
                )
            }
            Row(modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = ImageVector.vectorResource(R.drawable.outline_cancel_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(AppTheme.iconSize()),
                    tint = secondaryProgressColor)
                // The missed count mirrors the done count, with the red tint tying it to the
                // mirrored bar.
                Text(text = habit.getMissRate().toString(),
                    fontSize = AppTheme.bodyTextSize(),
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

    }

}
