/*
 * Shows a platform AlertDialog built from the anchor view's context. Every public name here,
 * including those in DialogButtons and Companion and the buttons field, ends up in
 * DialogButtons.show, so all of them behave the same. The dialog dismisses itself before either
 * callback runs. Cancelling it, for example with the back key, is reported through onNegative, so
 * that callback can run even when the dialog has no second button.
 */
package dialog

import android.app.AlertDialog
import android.view.View

/**
 * Two-button prompts anchored to a view: a title, a message, the text of the first (positive)
 * button, the text of the second button, and the action of each. A null second text leaves the
 * second button out. The callers reach the same dialog under several names.
 */
object DialogUtils {

    /** The dialog behind every name below. */
    object DialogButtons {
        @JvmStatic
        fun show(
            anchor: View,
            title: String?,
            message: CharSequence?,
            positiveText: String?,
            negativeText: String?,
            onPositive: () -> Any?,
            onNegative: () -> Any?
        ) {
            // The anchor only supplies the context; the dialog is not positioned against the view.
            val builder = AlertDialog.Builder(anchor.context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText) { dialog, _ ->
                    dialog.dismiss()
                    // The callback runs after dismiss, and its return value is ignored.
                    onPositive()
                }
                .setOnCancelListener { onNegative() }
            // A null negativeText adds no second button, but onNegative still fires when the
            // dialog is cancelled.
            if (negativeText != null) {
                builder.setNegativeButton(negativeText) { dialog, _ ->
                    dialog.dismiss()
                    onNegative()
                }
            }
            // Builds and displays the dialog in one step; nothing is returned, so callers cannot
            // close it themselves.
            builder.show()
        }

        /**
         * Another name for show with the same arguments and the same dialog.
         */
        @JvmStatic
        fun showConfirm(
            anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
            onPositive: () -> Any?, onNegative: () -> Any?
        ) = show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)

        @JvmStatic
        fun showConfirmDialog(
            anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
            onPositive: () -> Any?, onNegative: () -> Any?
        ) = show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)
    }

    /**
     * A plain nested object that happens to be named Companion, not a Kotlin companion object;
     * Java calls its methods as statics on DialogUtils.Companion.
     */
    object Companion {
        @JvmStatic
        fun show(
            anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
            onPositive: () -> Any?, onNegative: () -> Any?
        ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)

        @JvmStatic
        fun showConfirmDialog(
            anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
            onPositive: () -> Any?, onNegative: () -> Any?
        ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)
    }

    @JvmField
    val buttons = DialogButtons

    fun show(
        anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
        onPositive: () -> Any?, onNegative: () -> Any?
    ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)

    fun showConfirm(
        anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
        onPositive: () -> Any?, onNegative: () -> Any?
    ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)

    fun showConfirmDialog(
        anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
        onPositive: () -> Any?, onNegative: () -> Any?
    ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)

    /**
     * showChoiceDialog shows the same two-button dialog as every other name here.
     */
    fun showChoiceDialog(
        anchor: View, title: String?, message: CharSequence?, positiveText: String?, negativeText: String?,
        onPositive: () -> Any?, onNegative: () -> Any?
    ) = DialogButtons.show(anchor, title, message, positiveText, negativeText, onPositive, onNegative)
}
