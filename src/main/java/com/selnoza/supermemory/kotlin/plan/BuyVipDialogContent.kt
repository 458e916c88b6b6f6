/*
 * Builds the body of a dialog as a left-aligned column of two texts at the theme text size, spaced
 * by the theme spacing: a message from the view model, then a fixed localized message.
 */
package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.selnoza.supermemory.R
import app.colors.AppTheme

class BuyVipDialogContent(
    private val vm: PlanListViewModelKt,
    private val context: Context,
) {
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // The message is fetched from the view model during composition and is not stored
            // here.
            Text(vm.getMessage(), fontSize = AppTheme.textSize)
            Text(
                context.getString(R.string.alert_dialog_cancel_renewal_subscription_message),
                fontSize = AppTheme.textSize,
            )
        }
    }
}
