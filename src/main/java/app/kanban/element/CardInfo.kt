/*
 * Builds a card's summary from up to three optional parts and shows them as one ellipsized,
 * hint-coloured caption line.
 */
package app.kanban.element

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import app.colors.AppTheme
import app.colors.DateTimeUtils
import app.colors.ThemeColors
import app.database.migration.KbCard

/**
 * One line under a card's name: its date, its pending reminder time and, for a card with
 * checklists, how many of them are complete. Nothing is drawn when none of these is set.
 */
@Composable
fun CardInfo(card: KbCard) {
    val context = LocalContext.current
    val parts = mutableListOf<String>()
    // An empty formatted date counts as no date and is skipped.
    val date = DateTimeUtils.formatTimestamp(context, card.getEffectiveDate())
    if (date.isNotEmpty()) parts.add(date)
    card.formatRemindTime()?.let { parts.add(it) }
    // Only a card with at least one checklist shows the count; 2 of 3 complete gives 2/3. With a
    // date and a reminder also set, the line reads the date, the reminder and 2/3, joined by two
    // spaces.
    if (card.listCount > 0) parts.add("${card.listDoneCount}/${card.listCount}")
    if (parts.isNotEmpty()) {
        Text(
            text = parts.joinToString("  "),
            color = ThemeColors.getHintColor(context),
            fontSize = AppTheme.captionSize(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
