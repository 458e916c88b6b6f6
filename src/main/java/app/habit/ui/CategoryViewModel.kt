package app.habit.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.database.migration.HabitCategory

class CategoryViewModel : ViewModel() {
    private val categories = mutableStateListOf<HabitCategory>()
    private val selectedCategory = mutableStateOf<HabitCategory?>(null)
    private val pendingCategory = mutableStateOf<HabitCategory?>(null)
    private val query = mutableStateOf("")

    fun selectCategory(category: HabitCategory) {
        selectedCategory.value = category
        // Selecting fills the query with the category name, so the search text matches the
        // selection.
        query.value = category.getName()
    }

    fun setQuery(value: String) {
        query.value = value
    }

    fun clearSelection() {
        selectedCategory.value = null
        // Clearing resets both together, leaving no stale name in the query after the selection is
        // gone.
        query.value = ""
    }

    fun getSelectedCategoryState() = selectedCategory
    fun getCategories() = categories
    fun getQuery() = query.value
    fun getPendingCategory() = pendingCategory
    
    /**
     * Remove then insert keeps the list size unchanged; index must be within 0 until size or
     * removeAt throws.
     */
    fun replaceCategoryAt(index: Int, category: HabitCategory) {
        categories.removeAt(index)
        categories.add(index, category)
    }
}
