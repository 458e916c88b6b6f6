/*
 * Renders one plan as a rounded list card with Jetpack Compose. PlanListItemView lays out a
 * category badge and title, an optional one-line description, SummaryView's counters, a progress
 * bar and, last, StatusView's status line. All three composables read only the Plan passed in plus
 * theme, resource and category lookups, and keep no state of their own. Colours and strings come
 * through the Context taken from LocalContext.
 */
package app.plan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.SummaryItemView
import app.colors.ThemeColors
import app.database.migration.Plan
import app.util.Logger
import app.util.Utilities
import com.selnoza.supermemory.java.ui.main.plan.PlanManager
import java.util.Date

@Composable
fun PlanListItemView(plan: Plan) {
    val context = LocalContext.current
    // The outer Box clips to 15 dp rounded corners, so the Column's identical divider-coloured
    // background and its 10 dp padding are drawn inside that rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(ThemeColors.getDividerColor(context))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.getDividerColor(context))
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header row has the category badge followed by the title, which is cut to one
            // line with an ellipsis.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Category badge: a coloured circle with the category's first letter
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .background(
                            Color(PlanManager.getInstance().getColor(plan.categoryId)), CircleShape
                        )
                        .size(25.dp)
                ) {
                    // getCategoryName falls back to a default name, so first() has a letter.
                    Text(
                        text = PlanManager.getInstance().getCategoryName(plan.categoryId).first().toString(),
                        color = Color(Utilities.contrastTextColor(PlanManager.getInstance().getColor(plan.categoryId))),
                        fontSize = AppTheme.getBadgeFontSize(),
                        fontWeight = FontWeight.Bold,
                    )
                }
                Text(
                    text = plan.title,
                    fontSize = AppTheme.getTitleFontSize(),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The body is indented a further 10 dp on each side, and its parts are spaced 10 dp
            // apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
            ) {
                // The emptiness check runs on the raw description, before the HTML is converted to
                // plain text.
                if (plan.description.isNotEmpty()) {
                    Text(
                        text = Utilities.htmlToPlainText(plan.description),
                        fontSize = AppTheme.getDescriptionFontSize(),
                        maxLines = 1,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // The counters sit between the description and the progress bar. The bar below
                // divides done by total, so 3 done of 4 gives 0.75, and a total of 0 gives 0
                // instead of dividing by zero.
                SummaryView(plan)

                // Progress is the share of done tasks, read lazily; the empty stop indicator and
                // zero gap draw a plain flat bar.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    progress = { if (plan.entryTotalNumber > 0) plan.entryDoneNumber.toFloat() / plan.entryTotalNumber else 0f },
                    color = ThemeColors.getOutlineColor(context),
                    trackColor = Color.LightGray,
                    strokeCap = StrokeCap.Square,
                    gapSize = 0.dp,
                    drawStopIndicator = {})

                // The status comes last and is pushed to the right edge by the End arrangement.
                StatusView(plan)
            }
        }
    }
}

/**
 * Exactly one branch is tried, in order: done, then notifications on, then notifications off.
 * Completion therefore outranks any event time.
 */
@Composable
fun StatusView(plan: Plan) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Equality also holds for 0 done of 0, so a plan with no entries shows as done before its
        // notification flag is checked.
        if (plan.entryDoneNumber == plan.entryTotalNumber) {
            SummaryItemView(
                R.drawable.done,
                context.resources.getString(R.string.label_plan_done),
                tint = ColorPalette.gray400
            )
        } else if (plan.notifyEnabled != 0) {
            // If notifications are on but the time is zero or negative, the row stays empty and
            // only a log line with the plan id and value is written.
            if (plan.nextEventDateTime > 0) {
                // Upcoming event vs. an event whose time has already passed
                if (plan.nextEventDateTime >= Date().time) {
                    // The event time is compared in epoch milliseconds against the clock read
                    // during composition. The clock is not Compose state, so an upcoming event
                    // only flips to missed when the item recomposes.
                    SummaryItemView(
                        R.drawable.event,
                        context.resources.getString(
                            R.string.label_period_next_event_time,
                            Utilities.formatDate(context, Date(plan.nextEventDateTime))
                        ),
                        tint = ColorPalette.teal
                    )
                } else {
                    SummaryItemView(
                        R.drawable.event_missed,
                        context.resources.getString(
                            R.string.label_plan_missed_event,
                            Utilities.formatDate(context, Date(plan.nextEventDateTime))
                        ),
                        tint = ColorPalette.transparent
                    )
                }
            } else
                Logger.log("PlanListItemView", "StatusView() - invalid next event time ${plan.nextEventDateTime} for plan ${plan.planId}")
        } else {
            // No tint is passed here, so SummaryItemView uses its own default.
            SummaryItemView(
                R.drawable.status,
                context.resources.getString(R.string.label_plan_not_notify_enabled)
            )
        }
    }
}

/**
 * The FlowRow wraps counters onto new lines, spaced 15 dp across and 2 dp down. Each counter
 * appears only when its value is positive, so a plan with all values at zero gets an empty row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SummaryView(plan: Plan) {
    val context = LocalContext.current
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The count appears once at least one entry is done; 2 done of 5 reads "2/5".
        if (plan.entryDoneNumber > 0) {
            SummaryItemView(
                R.drawable.record,
                "${plan.entryDoneNumber}/${plan.entryTotalNumber}"
            )
        }
        // The consumed time is passed as the format argument of label_consumed_hours.
        if (plan.timeConsumed > 0) {
            SummaryItemView(
                R.drawable.time_consumed,
                context.resources.getString(R.string.label_consumed_hours, plan.timeConsumed)
            )
        }
        // The rate is printed through a string template exactly as stored, with no rounding.
        if (plan.averageRate > 0)
            SummaryItemView(
                R.drawable.star,
                "${plan.averageRate}"
            )
        if (plan.imageCount > 0)
            SummaryItemView(
                R.drawable.image,
                "${plan.imageCount}"
            )
    }
}
