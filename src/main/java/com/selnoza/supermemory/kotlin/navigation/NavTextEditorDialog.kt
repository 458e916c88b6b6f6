package com.selnoza.supermemory.kotlin.navigation

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Dialog route carrying the initial text and the input length limit.
 */
@Serializable
@Keep
data class NavTextEditorDialog(val initText: String,val maxLength: Int)
