/*
 * Fills all available space with a Material surface and renders the fragment's root view inside it
 * using the fragment's view model.
 */
package com.selnoza.supermemory.kotlin.plan

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SurfaceContent(private val fragment: PlanListFragmentKt) {
    @Composable
    fun Content() {
        Surface(modifier = Modifier.fillMaxSize()) {
            fragment.renderRootView(fragment.vm)
        }
    }
}
