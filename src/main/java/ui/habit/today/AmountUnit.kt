/*
 * Ties each unit to the integer stored for it and to a string resource for display; the three
 * display methods all return the same string.
 */
package ui.habit.today

import android.content.Context
import com.selnoza.supermemory.R

/**
 * The unit a habit's amounts are counted in; [value] is what the Habits table stores.
 */
enum class AmountUnit(val value: Int, private val labelRes: Int) {
    /**
     * The stored numbers must stay fixed, since fromValue finds units by them; a stored 2 reads
     * back as MINUTES.
     */
    UNIT(0, R.string.amount_unit_unit),
    TIMES(1, R.string.amount_unit_times),
    MINUTES(2, R.string.amount_unit_minutes),
    HOURS(3, R.string.amount_unit_hours);

    fun displayName(context: Context): String = context.resources.getString(labelRes)

    fun getLabel(context: Context): String = displayName(context)

    fun label(context: Context): String = displayName(context)

    companion object {
        /** The unit stored as [value], or null for an unknown value. */
        fun fromValue(value: Int): AmountUnit? = entries.firstOrNull { it.value == value }

        // Same lookup as fromValue, including null for unknown values.
        fun find(value: Int): AmountUnit? = fromValue(value)
    }
}
