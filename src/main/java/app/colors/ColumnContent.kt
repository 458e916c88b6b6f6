/*
 * Builds the inner body of a confirmation dialog: an optional one-line title, the caller's content
 * slot, then a row with a cancel button and an OK button. drawContent is an extension on
 * ColumnScope, so it can only run inside a column-like scope; ShowConfirmDialog supplies one by
 * calling it through run inside a Card. The stored Context supplies both the theme colors and the
 * string resources for the button labels. No state is kept: each button click calls the matching
 * lambda passed to the constructor.
 */
package app.colors

import com.selnoza.supermemory.R
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Holds the dialog inputs unchanged until drawContent is composed.
 */
class ColumnContent(
    private val context: Context,
    private val title: String?,
    private val content: @Composable (() -> Unit),
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) {

    /**
     * The background uses the divider color, and the bottom padding is 10 dp instead of 20 dp,
     * which leaves less space below the button row.
     */
    @Composable
    fun ColumnScope.drawContent() {
        Column(
            modifier = Modifier
                .background(
                    color = ThemeColors.getDividerColor(context)
                )
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title adds no child, so spacedBy puts no gap above the content for it; a long
            // title is cut to one line with an ellipsis.
            title?.let {
                Text(
                    text = title,
                    fontSize = AppTheme.titleTextSize(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The minimum size of 250 by 50 dp keeps the dialog from shrinking when the content is
            // small or empty.
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = 250.dp, minHeight = 50.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                content()
            }
            // The buttons sit 50 dp apart, with cancel on the left and OK on the right.
            Row(
                horizontalArrangement = Arrangement.spacedBy(50.dp),
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = { onDismiss.dismissCallback() }
                ) {
                    DismissButtonLabel(context).run { Label() }
                }
                TextButton(
                    onClick = { onConfirm.confirmCallback() }
                ) {
                    ConfirmButtonLabel(context).run { Label() }
                }
            }
        }
    }

    /**
     * Only invokes the receiver lambda, so clicking cancel has the same effect as calling
     * onDismiss directly.
     */
    private fun(() -> Unit).dismissCallback() {
        this.invoke()
    }

    private fun(() -> Unit).confirmCallback() {
        this.invoke()
    }

    /**
     * The RowScope receiver matches the content scope of TextButton, which is where Label is
     * called.
     */
    private class DismissButtonLabel(private val context: Context) {
        @Composable
        fun RowScope.Label() {
            Text(
                text = context.resources.getString(R.string.cancel),
                color = ThemeColors.getOutlineColor(context),
                fontSize = AppTheme.buttonTextSize(),
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Uses the same outline color and size as the cancel label, so the two buttons differ only in
     * their text.
     */
    private class ConfirmButtonLabel(private val context: Context) {
        @Composable
        fun RowScope.Label() {
            Text(
                text = context.resources.getString(R.string.ok),
                color = ThemeColors.getOutlineColor(context),
                fontSize = AppTheme.buttonTextSize(),
                fontWeight = FontWeight.Normal
            )
        }
    }
}
