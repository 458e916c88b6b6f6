/*
 * Shows a fixed, scrollable help screen for the habit "today" view. It holds no state and takes no
 * input: every string comes from resources and every color from the theme or palette. A Scaffold
 * puts a centered bold title in its top bar. Below it, one vertically scrolling column holds three
 * sections, each a bold heading above a rounded, divider-colored panel of text. The last panel
 * ends with a legend of task statuses, each an icon and tint paired with a status string.
 */
package habit.help

import com.selnoza.supermemory.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.colors.AppTheme.Companion.bodyFontSize
import app.colors.AppTheme.Companion.horizontalPadding
import app.colors.AppTheme.Companion.spacing
import app.colors.AppTheme.Companion.titleFontSize
import app.colors.ColorPalette
import app.colors.ThemeColors
import custom.textfield.XCLabel

/**
 * Takes no parameters and returns nothing, so callers only place it in a composition and nothing
 * here can change what it shows.
 */
@Composable
fun HabitTodayHelpView() {

    // Read once from the composition and used for every string lookup and every theme color call
    // below.
    val context = LocalContext.current

    // The Scaffold measures the top bar and passes its size to the content lambda as
    // contentPaddings. Applying those paddings keeps the first section from being drawn under the
    // title.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The title Box fills the width and centers its content, so the title stays
                // centered whatever its translated length.
                Text(
                    text = context.resources.getString(R.string.common_help_of_today_label),
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        content = { contentPaddings ->
            Column(
                modifier = Modifier
                    .background(ThemeColors.getTintColor(context))
                    .fillMaxSize()
                    .padding(contentPaddings)
                    .padding(horizontal = horizontalPadding)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start
            ) {

                // Sections are children of the outer column and are spaced by the theme's spacing
                // value. Its background comes before the paddings, so the tint covers the whole
                // content area, including the strip the paddings reserve. verticalScroll comes
                // last, so only the padded content scrolls when the sections are taller than the
                // screen.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Section headings use body size in bold rather than the title size, which
                    // keeps them visually below the top bar title.
                    Text(
                        text = context.resources.getString(R.string.common_feature_description_label),
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Bold
                    )
                    // The background and its 15dp rounded shape are applied before padding(10.dp),
                    // so the text sits 10dp inside the rounded fill. Swapping the order would draw
                    // the fill flush against the text.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                ThemeColors.getDividerColor(context),
                                RoundedCornerShape(15.dp)
                            )
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This paragraph and the next carry no weight, so they read as body text
                        // under the section heading.
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_1_label),
                            fontSize = bodyFontSize
                        )
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_2_label),
                            fontSize = bodyFontSize
                        )
                    }
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Second section: a bold heading, then a panel that alternates bold
                    // subheadings with plain paragraphs.
                    Text(
                        text = context.resources.getString(R.string.habit_today_description_title_label),
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Bold
                    )

                    // Same panel styling as the first section, written out again inline. A change
                    // to panel shape, padding or color has to be repeated in all three panels.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                ThemeColors.getDividerColor(context),
                                RoundedCornerShape(15.dp)
                            )
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This subheading belongs with the paragraph right after it. The pair is
                        // separated from the next pair only by the panel's 10dp spacing.
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_title_1_label),
                            fontSize = bodyFontSize,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_3_label),
                            fontSize = bodyFontSize
                        )
                        // Second subheading and paragraph pair, in the same pattern as the first.
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_title_2_label),
                            fontSize = bodyFontSize,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = context.resources.getString(R.string.habit_today_description_4_label),
                            fontSize = bodyFontSize
                        )
                    }
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The third section's heading reuses a string key from the habit goal detail
                    // screen. Editing that string changes both screens.
                    Text(
                        text = context.resources.getString(R.string.habit_goal_detail_list_item_description_title_label),
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Bold
                    )

                    // Fetched once into a local here, whereas the other two panels call
                    // getDividerColor inline. Both forms yield the same call result.
                    val backgroundColor = ThemeColors.getDividerColor(context)

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(backgroundColor, RoundedCornerShape(15.dp))
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Heads the structure list. The three plain option lines follow, then a
                        // bold fourth option that introduces the status legend.
                        Text(
                            text = context.resources.getString(R.string.common_structure_label),
                            fontSize = bodyFontSize,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            text = context.resources.getString(R.string.common_option_1_label),
                            fontSize = bodyFontSize
                        )

                        Text(
                            text = context.resources.getString(R.string.common_option_2_label),
                            fontSize = bodyFontSize
                        )

                        Text(
                            text = context.resources.getString(R.string.common_option_3_label),
                            fontSize = bodyFontSize
                        )

                        // Bold like the structure heading, which marks it as the lead-in to the
                        // icon labels after it.
                        Text(
                            text = context.resources.getString(R.string.common_option_4_label),
                            fontSize = bodyFontSize,
                            fontWeight = FontWeight.Bold
                        )

                        // Int.MAX_VALUE is passed as maxLines, so no finite line cap is set from
                        // here for the status text. The blue checkmark stands for the executed
                        // status.
                        XCLabel(
                            iconRes = R.drawable.ic_circle_checkmark,
                            iconTint = ColorPalette.blue,
                            text = context.resources.getString(R.string.habit_task_status_executed_label),
                            maxLines = Int.MAX_VALUE
                        )

                        // Red tint separates this status from executed. It uses a different
                        // drawable from the checkmark above.
                        XCLabel(
                            iconRes = R.drawable.ic_habit_executed,
                            iconTint = ColorPalette.red,
                            text = context.resources.getString(R.string.habit_task_status_missing_label),
                            maxLines = Int.MAX_VALUE
                        )

                        // Pending and current (next label) share the same soccer-circle drawable.
                        // Only the tint tells them apart: blue here, orange there.
                        XCLabel(
                            iconRes = R.drawable.ic_soccer_circle,
                            iconTint = ColorPalette.blue,
                            text = context.resources.getString(R.string.habit_task_status_pending_label),
                            maxLines = Int.MAX_VALUE
                        )

                        // Orange appears only on this label, so it is the one status shown in that
                        // color.
                        XCLabel(
                            iconRes = R.drawable.ic_soccer_circle,
                            iconTint = ColorPalette.orange,
                            text = context.resources.getString(R.string.habit_task_status_current_label),
                            maxLines = Int.MAX_VALUE
                        )

                        // Cancelled shares red with missing. The drawable is what tells the two
                        // apart, so changing either icon or tint can make statuses look identical.
                        XCLabel(
                            iconRes = R.drawable.ic_habit_cancelled,
                            iconTint = ColorPalette.red,
                            text = context.resources.getString(R.string.habit_task_status_cancelled_label),
                            maxLines = Int.MAX_VALUE
                        )
                    }
                }
            }
        }
    )
}
