package app.habit.editor

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.colors.AppTheme
import app.colors.ConfirmDialog
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel

/**
 * Visibility is driven only by the view model flag; both confirm and dismiss clear it, so the
 * dialog closes either way.
 */
@Composable
fun NotificationPermReqDialog(
    viewModel: HabitEditorViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    val context = LocalContext.current
    val showDialog = viewModel.showNotificationPermReq()
    ConfirmDialog(
        show = showDialog,
        onDismiss = {
            dismissNotificationDialog(viewModel)
        },
        onConfirm = {
            requestNotificationPermission(viewModel, launcher)
        },
        title = context.resources.getString(R.string.notifications)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.contentSpacing()),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = context.resources.getString(R.string.notification_permission_required_msg),
                fontSize = AppTheme.contentFontSize(),
            )
        }
    }
}

fun requestNotificationPermission(
    viewModel: HabitEditorViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    // The flag is cleared before launching so the dialog does not reappear while the system
    // permission prompt is showing; the launcher's Boolean result arrives later through its own
    // callback.
    viewModel.setShowNotificationPermReq(false)
    // POST_NOTIFICATIONS is a runtime permission only from Android 13 onward.
    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
}

fun dismissNotificationDialog(viewModel: HabitEditorViewModel) {
    viewModel.setShowNotificationPermReq(false)
}
