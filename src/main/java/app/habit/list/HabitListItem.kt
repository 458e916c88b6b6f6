package app.habit.list

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.colors.AppTheme
import app.colors.CircularCheckBox
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.colors.formatDate
import app.database.migration.Habit
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.list.HabitListViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import java.util.Date

/**
 * A Composable function that renders a list item for a habit.
 * It keeps the item's toggle state in sync with the view model and displays the habit item UI.
 *
 * @param navController   The NavController to handle navigation actions.
 * @param listVm  The list view model used for habit actions.
 * @param habit           The habit to be displayed in the list.
 */
@Composable
fun HabitListItemView(navController: NavController, listVm: HabitListViewModel, habit: Habit) {
    // Seeded once from the habit's archived flag; it is not re-read when the item recomposes, so
    // later changes arrive only through the refresh channel or a click.
    var isChecked by remember { mutableStateOf(habit.archived) }

    // Keyed on Unit, so the collector starts once when the item enters composition and is
    // cancelled when it leaves. The suspended collect keeps running for the item's whole lifetime.
    LaunchedEffect(Unit) {
        // Every emitted value overwrites both the habit's flag and the local state, whatever
        // either held before. Each visible item collects, so one emission sets all of them to the
        // same value.
        listVm.refreshChannel.collect { checked: Boolean ->
            habit.archived = checked
            isChecked = checked
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SelectionIndicator(listVm, habit, isChecked) {
            // The local state and the habit's flag are flipped separately. They stay equal only if
            // they already matched before the click.
            isChecked = !isChecked
            habit.archived = !habit.archived
            // This reads the flag after the flip, so the select-all flag is cleared only when the
            // habit has just become un-archived.
            if (!habit.archived) {
                listVm.isAllSelected = false
            }
        }
        RootView(navController, habit)
    }
}

/**
 * Renders the root layout for a habit item.
 * It displays the habit's icon, title, description and date information.
 * When clicked, it navigates to the habit editor screen for that habit.
 */
@Composable
fun RootView(navController: NavController, habit: Habit) {
    val context: Context = LocalContext.current
    // Modifier order matters here. The outer horizontal padding sits outside the rounded
    // background and acts as a margin. The second padding sits inside it. The click handler comes
    // last, so it covers only the area inside the inner padding.
    Column(
        modifier = Modifier
                .padding(horizontal = AppTheme.getHorizontalPadding())
                .background(ThemeColors.getHintColor(context), RoundedCornerShape(15.dp))
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .clickableNoRipple { navController.navigate(NavHabitEditor(habit.recordId)) },
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .background(habit.getDisplayColor(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = habit.icon,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = habit.title,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = AppTheme.getTitleFontSize(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = habit.description,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = AppTheme.getSubtitleFontSize(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        HorizontalDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The archive date row appears only when the habit has one.
            if (habit.hasArchiveDate()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_archive),
                        contentDescription = null,
                        modifier = Modifier
                            .size(AppTheme.getIconSize()),
                        tint = ThemeColors.getTextColor(context)
                    )
                    Text(
                        text = formatDate(Date(habit.archiveDate), "yyyy/MM/dd"),
                        fontSize = AppTheme.getSubtitleFontSize()
                    )
                }
            } else {
                // With SpaceBetween and a single visible child, the weighted spacer takes the free
                // width. This keeps the date range on the right edge, where it sits when the
                // archive row is present.
                Spacer(Modifier.weight(1f))
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_tint),
                    contentDescription = null,
                    modifier = Modifier
                        .size(AppTheme.getIconSize()),
                    tint = ThemeColors.getTextColor(context)
                )
                Text(
                    text = buildSubtitle(context, habit),
                    fontSize = AppTheme.getSubtitleFontSize()
                )
            }
        }
    }
}

/**
 * A helper function that builds the subtitle for a habit item, which includes the start date and last date of the habit.
 */
fun buildSubtitle(context: Context, habit: Habit): String {
    // The result has the form "start - last", with both dates in yyyy/MM/dd. When there is no last
    // date, the localized placeholder string replaces the second date and the " - " separator
    // remains.
    var subtitle: String = ""
    // The start time is passed straight to Date, so it is taken as epoch milliseconds. The same
    // applies to the last date and the archive date.
    subtitle += formatDate(Date(habit.startTime), "yyyy/MM/dd")
    subtitle += " - "
    if (habit.hasNoLastDate()) {
        subtitle += context.resources.getString(R.string.habit_last_date_empty)
    } else {
        subtitle += formatDate(Date(habit.lastDate), "yyyy/MM/dd")
    }
    return subtitle
}

/**
 * A Composable function that displays a selection indicator (toggle) for a habit.
 * Allows the user to select or deselect a habit.
 *
 * @param listVm  The list view model that decides whether the indicator is shown.
 * @param habit           The habit the indicator belongs to.
 * @param checked         The current state of the toggle indicator.
 * @param onClick         Callback triggered when the indicator is clicked.
 */
@Composable
fun SelectionIndicator(listVm: HabitListViewModel, habit: Habit, checked: Boolean, onClick: () -> Unit) {
    // The indicator is shown only when the view model allows it.
    if (listVm.isEditMode) {
        // The checkbox is composed only while isEditMode is true. Otherwise nothing is drawn and
        // the toggle callback cannot fire.
        CircularCheckBox(
            checked = checked,
            onCheckedChange = { onClick() }
        )
    }
}
