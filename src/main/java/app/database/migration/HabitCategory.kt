/*
 * Holds a habit category and moves it between three forms: ContentValues for SQLite, a
 * five-element JSON array for sync, and Room rows through habitCategoryDao. save and delete switch
 * to the IO dispatcher, so they are called from coroutines. The companion supplies the fixed ids
 * of the built-in entries and builds those entries with names from MyApp.appContext's resources.
 */
package app.database.migration

import android.content.ContentValues
import app.util.Logger
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.MyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.Calendar
import java.util.Date

/**
 * One row of the HabitCategories table. The built-in "none" and "uncategorized" entries are never
 * stored; they only head the picker lists. Stored categories have ids of 0 or more above the
 * uncategorized id, a new unsaved one has a negative id until newId() gives it one.
 */
class HabitCategory() : JsonConvertible {
    @JvmField var id: Long = 0L
    var name: String = ""
    var color: Int = 0
    /**
     * The default is Int.MAX_VALUE, so a category with no set order holds the largest possible
     * value.
     */
    var customOrder: Int = Int.MAX_VALUE
    @JvmField var lastModified: Long = 0L

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("Id", id)
        values.put("Name", name)
        values.put("Color", color)
        values.put("CustomOrder", customOrder)
        values.put("LastModified", lastModified)
        return values
    }

    /**
     * Positions 0 to 4 hold id, name, color, customOrder and lastModified. fromJsonArray reads the
     * same positions, so both must change together.
     */
    override fun toJsonArray(): JSONArray? {
        return try {
            val a = JSONArray()
            a.put(id)
            a.put(name)
            a.put(color)
            a.put(customOrder)
            a.put(lastModified)
            a
        } catch (e: Exception) {
            Logger.d("HabitCategory", "toJsonArray: e = $e", e)
            null
        }
    }

    override fun fromJsonArray(array: JSONArray): Boolean {
        return try {
            // A failure part-way leaves the earlier fields changed; for example, a bad color keeps
            // the new id and name.
            id = array.getLong(0)
            name = array.getString(1)
            color = array.getInt(2)
            customOrder = array.getInt(3)
            lastModified = array.getLong(4)
            true
        } catch (e: Exception) {
            Logger.d("HabitCategory", "fromJsonArray: e = $e", e)
            false
        }
    }

    /** Stores the category (insert replaces a row with the same id) with a fresh LastModified. */
    suspend fun save() = withContext(Dispatchers.IO) {
        // The time is set before the insert, so the stored row and this object carry the same
        // LastModified.
        lastModified = Date().time
        AppDbManager.getDb().habitCategoryDao().insert(this@HabitCategory)
    }

    /** Registers the deletion for sync (entity type 20) and removes the row. */
    suspend fun delete() = withContext(Dispatchers.IO) {
        // The deletion is recorded, keyed by the id as text, before the row is removed.
        AppDbManager.addDeletion(20, id.toString())
        AppDbManager.getDb().habitCategoryDao().delete(this@HabitCategory)
    }

    companion object {
        /** Filter value meaning "every category". */
        const val ALL_CATEGORIES_ID = -2L

        /**
         * The none entry uses the every-category filter value, -2.
         */
        @JvmStatic fun noneId(): Long = ALL_CATEGORIES_ID

        /**
         * 0 is the uncategorized id, which also serves as the default category id.
         */
        @JvmStatic fun uncategorizedId(): Long = 0L

        @JvmStatic fun getDefaultCategoryId(): Long = uncategorizedId()

        /** A new id for a category about to be stored; ids are creation times in milliseconds. */
        @JvmStatic fun newId(): Long = SyncRecord.nextTimestamp()

        /**
         * The default id is computed on each call, so two calls without an id get separate newId
         * values.
         */
        @JvmStatic fun createCategory(id: Long = newId(), name: String = "", color: Int = 0): HabitCategory {
            val category = HabitCategory()
            category.id = id
            category.name = name
            category.color = color
            return category
        }

        @JvmStatic fun noneCategory(): HabitCategory =
            createCategory(noneId(), MyApp.appContext.getString(R.string.habit_category_none))

        @JvmStatic fun uncategorizedCategory(): HabitCategory =
            createCategory(uncategorizedId(), MyApp.appContext.getString(R.string.habit_category_uncategorized))

        @JvmStatic fun defaultCategory(): HabitCategory = uncategorizedCategory()

        /** Start of today in local time, the day a habit list opens on. */
        @JvmStatic fun defaultTimestamp(): Long {
            // Starts from the current time and zeroes the time fields in the default time zone;
            // for example, 15:42:10.500 becomes 00:00:00.000 of the same day.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
    }
}
