package app.habit.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.database.migration.HabitCategory

class CategoryViewModel : ViewModel() {
    val categories = mutableStateListOf<HabitCategory>()
    val selectedCategoryState = mutableStateOf<HabitCategory?>(null)
    val pendingCategory = mutableStateOf<HabitCategory?>(null)
    val query = mutableStateOf("")

    fun selectCategory(category: HabitCategory) {
        selectedCategoryState.value = category
        // Selecting fills the query with the category name, so the search text matches the
        // selection.
        query.value = category.name
    }

    fun setQuery(value: String) {
        query.value = value
    }

    fun clearSelection() {
        selectedCategoryState.value = null
        // Clearing resets both together, leaving no stale name in the query after the selection is
        // gone.
        query.value = ""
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
