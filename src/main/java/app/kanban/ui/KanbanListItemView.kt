/*
 * Renders one kanban as a full-width card in a list: an outer rounded box painted with the
 * kanban's frame color holds an inner column with the name, an optional description and the column
 * labels. For lists whose listType is KanbanKind.Active, a bottom row adds the formatted start–end
 * date range and a status pill. Tapping the pill opens a dropdown whose items call replaceKanban
 * on the list view model with a new status code. The view itself holds only the menu's open/closed
 * state and reads everything else from the kanban passed in.
 */
package app.kanban.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.DateTimeUtils
import app.colors.ThemeColors
import app.colors.XCDropdownMenu
import app.colors.clickableNoRipple
import app.database.migration.Kanban
import app.kanban.element.LabelsView
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanKind
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel

/**
 * Wraps RootView in a full-width Box; all drawing and behavior of the card live in RootView and
 * StatusView.
 */
@Composable
fun KanbanListItemView(
    listVm: KanbanListViewModel,
    kanban: Kanban
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        RootView(listVm, kanban)
    }
}

@Composable
fun RootView(
    model: KanbanListViewModel,
    kanban: Kanban
) {
    val context = LocalContext.current
    // Clipping before the background rounds the frame-colored fill to 15dp corners, and the inner
    // column drawn inside is cut to the same shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(Color(kanban.frameColor))
    ) {
        // Modifier order builds the frame: the 6dp horizontal padding comes before the
        // divider-colored background, so 6dp strips of frame color stay visible on the left and
        // right, while vertical = 0 leaves none above or below; the later 10dp padding insets the
        // content inside the divider color.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 0.dp)
                .background(ThemeColors.getDividerColor(context))
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = kanban.name,
                fontSize = AppTheme.titleSize(),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // An empty description is skipped entirely, so no extra 10dp gap is added for a
            // missing line.
            if (kanban.description.isNotEmpty()) {
                Text(
                    text = kanban.description,
                    fontSize = AppTheme.captionSize(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // A null column list renders as no labels; the copy keeps LabelsView from touching
            // the kanban's own list.
            val labels = kanban.columns?.toMutableList() ?: ArrayList()
            LabelsView(labels)
            // The date range and status pill appear only for Active lists; other list kinds show
            // just the name, description and labels.
            if (model.listType == KanbanKind.Active) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = DateTimeUtils.formatDateRange(
                            context,
                            kanban.startDate,
                            kanban.endDate
                        ),
                        fontSize = AppTheme.captionSize(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    StatusView(model, kanban)
                }
            }
        }
    }
}

/**
 * Shows the kanban's status as a colored pill and, on tap, a menu for changing that status through
 * model.replaceKanban.
 */
@Composable
fun StatusView(
    model: KanbanListViewModel,
    kanban: Kanban
) {
    val context = LocalContext.current
    // Kept with remember, so the open state survives recomposition but is never stored in the
    // model.
    var menuExpanded by remember { mutableStateOf(false) }

    // Each tap flips the flag, so tapping the pill while the menu is open closes it again.
    Box(modifier = Modifier
        .clickableNoRipple { menuExpanded = !menuExpanded }
    ) {
        // Codes 0 to 4 map to string resources; any other code yields an empty title, leaving a
        // pill with only its padding.
        val title = when (kanban.status) {
            0 -> context.resources.getString(R.string.kanban_day_left)
            1 -> context.resources.getString(R.string.completed)
            2 -> context.resources.getString(R.string.clearing)
            3 -> context.resources.getString(R.string.expired)
            4 -> context.resources.getString(R.string.deleted)
            else -> ""
        }
        // Only codes 1 and 2 get a named palette fill; 4 uses the palette's transparent entry,
        // while 0, 3 and unknown codes fall back to Color.Transparent.
        val bgColor = when (kanban.status) {
            1 -> ColorPalette.teal
            2 -> ColorPalette.gray400
            4 -> ColorPalette.transparent
            else -> Color.Transparent
        }
        Text(
            text = title,
            modifier = Modifier
                .background(bgColor, RoundedCornerShape(15.dp)) // 背景颜色
                .padding(horizontal = 10.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = AppTheme.captionSize()
        )
        // Dismissing outside the menu only closes it. The items offer codes 1, 2 and 4 alone, each
        // hidden when it equals the current status, so a kanban in status 0 or 3 sees all three
        // options and no item ever sets 0 or 3.
        XCDropdownMenu(
            menuExpanded, { menuExpanded = false },
            content = {
                if (kanban.status != 1) {
                    // Closes the menu first, then hands the kanban and code 1 to the model; the
                    // pill's label comes from kanban.status, so it changes only once that new
                    // value reaches this view.
                    DropdownMenuItem(
                        text = { Text(
                            text = context.resources.getString(R.string.completed),
                            modifier = Modifier
                                .background(ColorPalette.teal, RoundedCornerShape(15.dp)) // 背景颜色
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            color = Color.White,
                            fontSize = AppTheme.titleSize()
                        ) }, onClick = {
                            menuExpanded = false
                            model.replaceKanban(kanban, 1)
                        }
                    )
                }
                if (kanban.status != 2) {
                    // Same flow as the item above with code 2, using the gray fill that matches
                    // the pill shown for that status.
                    DropdownMenuItem(
                        text = { Text(
                            text = context.resources.getString(R.string.clearing),
                            modifier = Modifier
                                .background(ColorPalette.gray400, RoundedCornerShape(15.dp)) // 背景颜色
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            color = Color.White,
                            fontSize = AppTheme.titleSize()
                        ) }, onClick = {
                            menuExpanded = false
                            model.replaceKanban(kanban, 2)
                        }
                    )
                }
                if (kanban.status != 4) {
                    // Same flow with code 4; its fill is ColorPalette.transparent, the same entry
                    // the pill uses for status 4.
                    DropdownMenuItem(
                        text = { Text(
                            text = context.resources.getString(R.string.deleted),
                            modifier = Modifier
                                .background(ColorPalette.transparent, RoundedCornerShape(15.dp)) // 背景颜色
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            color = Color.White,
                            fontSize = AppTheme.titleSize()
                        ) }, onClick = {
                            menuExpanded = false
                            model.replaceKanban(kanban, 4)
                        }
                    )
                }
            }
        )
    }
}
