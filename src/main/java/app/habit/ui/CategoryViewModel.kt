package app.habit.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.database.migration.HabitCategory

class CategoryViewModel : ViewModel() {
    val categories = mutableStateListOf<HabitCategory>()
    val editingCategory = mutableStateOf<HabitCategory?>(null)
    val pendingCategory = mutableStateOf<HabitCategory?>(null)
    val editingName = mutableStateOf("")

    fun selectCategory(category: HabitCategory) {
        editingCategory.value = category
        // Selecting fills the edited name with the category name, so the text field matches the
        // selection.
        editingName.value = category.name
    }

    fun setEditingName(value: String) {
        editingName.value = value
    }

    fun clearSelection() {
        editingCategory.value = null
        // Clearing resets both together, leaving no stale name in editingName after the selection
        // is gone.
        editingName.value = ""
    }

    /**
     * Remove then insert keeps the list size unchanged; index must be within 0 until size or
     * removeAt throws.
     */
    fun replaceCategoryAt(index: Int, category: HabitCategory) {
        categories.removeAt(index)
        categories.add(index, category)
    }
}
