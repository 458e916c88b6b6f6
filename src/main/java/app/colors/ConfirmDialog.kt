/*
 * Shows a modal dialog while showDialog is true and draws ColumnContent inside a rounded Card. The
 * caller owns visibility: this function keeps no state, so onDismiss or onConfirm must set
 * showDialog to false to close it. A back press or an outside tap goes through onDismissRequest to
 * the same onDismiss used by the cancel button.
 */
package app.colors

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun ShowConfirmDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String? = null,
    content: @Composable (() -> Unit)
) {
    val context = LocalContext.current
    // When false, the Dialog is not composed, so the window closes on the next recomposition.
    if (showDialog) {
        // Turning off the platform default width lets the Box below span the screen minus
        // AppTheme's padding.
        Dialog(onDismissRequest = { onDismiss.invokeCallback() }, properties = DialogProperties(
            usePlatformDefaultWidth = false
        )) {
            // The cast relies on the Dialog view's parent providing the window; the dim level of
            // 0.4 is set again on each recomposition.
            val window = (LocalView.current.parent as DialogWindowProvider).window
            window.setDimAmount(0.4f)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppTheme.horizontalPadding(), vertical = AppTheme.spacing()),
                contentAlignment = Alignment.Center
            ) {
                Card(
                    modifier = Modifier.wrapContentSize(align = Alignment.Center),
                    shape = RoundedCornerShape(15.dp)
                ) {
                    ColumnContent(context, title, content, onDismiss, onConfirm).run { drawContent() }
                }
            }
        }
    }
}

/**
 * Only invokes the receiver lambda.
 */
private fun(() -> Unit).invokeCallback() {
    this.invoke()
}
