/*
 * Shows a modal dialog in which the user picks one of two TimeType values, focus timer or manual
 * input. The dialog exists only while the caller passes visible as true. The close icon and the
 * dialog's own dismiss request both call onDismiss. Each option button calls onSelection with its
 * TimeType and does not close the dialog, so the caller must set visible to false. The same
 * Context supplies the strings and theme colors.
 */
package app.colors

import com.selnoza.supermemory.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import custom.textfield.ButtonColorTheme
import custom.textfield.XCLabel
import model.TimeType

/**
 * Stateless: whether the dialog shows is controlled only by visible, and every user action goes
 * back through onDismiss or onSelection.
 */
@Composable
fun RecordTimeTypePicker(
    visible: Boolean,
    onDismiss: () -> Unit,
    onSelection: (TimeType) -> Unit
) {
    // Read once, outside the dialog, then used throughout for string resources and ThemeColors
    // lookups.
    val context = LocalContext.current
    // When visible is false nothing is composed, so the Dialog leaves the composition and its
    // window is removed.
    if (visible) {
        // usePlatformDefaultWidth = false lets the content take the whole window width. The
        // full-size Box then centres the card, and the card's width fraction is measured against
        // the screen rather than the platform's default dialog width.
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The cast reaches the dialog's window so the dim behind it can be set. It relies on
            // Dialog hosting its content under a DialogWindowProvider, and the cast throws if that
            // parent is of another type. The dim amount is set again on every recomposition.
            val parentView = LocalView.current.parent as DialogWindowProvider
            parentView.window.setDimAmount(0.4f)

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Takes 80% of the available width, so a 400dp wide screen gives a 320dp card, and
                // it is only as tall as its content.
                Card(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .wrapContentHeight(),
                    shape = RoundedCornerShape(15.dp)
                ) {
                    // The background color is applied before the padding, so the color also fills
                    // the 25dp side and 10dp top and bottom insets.
                    Column(
                        modifier = Modifier
                            .background(color = ThemeColors.getDividerColor(context))
                            .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.itemSpacing()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The title and the close button share one full-width Box. The title is
                        // centred across the whole row and the icon is pinned to the end, so a
                        // long title can run under the icon before it is cut off with an ellipsis.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = context.resources.getString(R.string.time_type_title),
                                fontSize = AppTheme.titleTextSize(),
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The close button passes onDismiss straight through, so it acts the
                            // same as tapping outside the dialog or pressing back.
                            IconButton(
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 0.dp)
                                    .size(AppTheme.iconButtonSize())
                                    .align(Alignment.CenterEnd),
                                onClick = onDismiss
                            ) {
                                Icon(Icons.Filled.Close, contentDescription = null)
                            }
                        }

                        // Label text shown beside the flag icon on the focus timer row.
                        val modeOffered = context.resources.getString(R.string.time_type_offered)
                        Column(
                            modifier = Modifier
                                .padding(bottom = 25.dp),
                            verticalArrangement = Arrangement.spacedBy(25.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            XCLabel(
                                R.drawable.outline_flag_24,
                                text = modeOffered
                            ) {
                                // Reports FocusTimer and leaves closing the dialog to the caller.
                                Button(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    colors = ButtonColorTheme.buttonColors().copy(
                                        containerColor = ThemeColors.getOutlineColor(context)
                                    ),
                                    onClick = {
                                        onSelection(TimeType.FocusTimer)
                                    }
                                ) {
                                    Text(
                                        text = context.resources.getString(R.string.time_type_FocusTimer),
                                        color = ThemeColors.getWhiteColor(context),
                                        fontSize = AppTheme.buttonTextSize()
                                    )
                                }
                            }

                            // Label text shown beside the clock icon on the manual input row.
                            val modeManual = context.resources.getString(R.string.time_type_manual_label)
                            XCLabel(R.drawable.baseline_access_time_24, text = modeManual) {
                                // Reports ManualInput. It uses the same button colors as the focus
                                // timer option, so the two choices look alike and only their text
                                // and icon differ.
                                Button(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    colors = ButtonColorTheme.buttonColors().copy(
                                        containerColor = ThemeColors.getOutlineColor(context)
                                    ),
                                    onClick = {
                                        onSelection(TimeType.ManualInput)
                                    }
                                ) {
                                    Text(
                                        text = context.resources.getString(R.string.time_type_ManualInput),
                                        color = ThemeColors.getWhiteColor(context),
                                        fontSize = AppTheme.buttonTextSize()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
