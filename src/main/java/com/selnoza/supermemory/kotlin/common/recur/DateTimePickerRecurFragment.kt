/*
 * Bottom sheet dialog that shows the Compose recurrence picker for a RecurDataModel. Callers set
 * the model with setRecurData, and usually the save lambda with setCallback, before the view is
 * created. When the picker saves, the edited model goes to that lambda. The picker's third
 * argument closes the sheet.
 */
package com.selnoza.supermemory.kotlin.common.recur

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DateTimePickerRecurFragment : BottomSheetDialogFragment() {
    private var recurData: RecurDataModel? = null
    // 供外部设置的保存回调
    private var callback: ((RecurDataModel) -> Unit)? = null

    fun setRecurData(recurDataModel: RecurDataModel) {
        this.recurData = recurDataModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is merely detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // If setRecurData was never called, nothing is composed and the sheet stays empty.
                recurData?.let { data ->
                    DateTimeRecurPicker(data, { savedData ->
                        callback?.invoke(savedData)
                    }, { dismiss() })
                }
            }
        }
    }
    fun setCallback(callback: (RecurDataModel) -> Unit) {
        this.callback = callback
    }
}
