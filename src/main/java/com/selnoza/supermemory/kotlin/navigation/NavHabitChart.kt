package com.selnoza.supermemory.kotlin.navigation

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NavHabitChart(val habitId: Long)
