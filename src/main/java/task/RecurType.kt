/*
 * Lists the repetition kinds and maps each one to its picker string resource through an exhaustive
 * when, so a new constant will not compile until it is given a label.
 */
package task

import android.content.Context
import com.selnoza.supermemory.R

/**
 * How a recurrence repeats: not at all, every day, every N days, on fixed weekdays or month days,
 * or a number of times per week or month on days the user chooses (the FLEX kinds).
 */
enum class RecurType {
    NONE,
    DAILY,
    EVERY_N_DAYS,
    WEEKLY_FIXED,
    WEEKLY_FLEX,
    MONTHLY_FIXED,
    MONTHLY_FLEX;

    /** The name of this kind as shown in the pickers. */
    fun label(context: Context): String = context.resources.getString(
        when (this) {
            // Resolved against the given context's resources, so the text follows that context's
            // locale.
            NONE -> R.string.recur_type_none
            DAILY -> R.string.recur_type_daily
            EVERY_N_DAYS -> R.string.recur_type_every_n_days
            WEEKLY_FIXED -> R.string.recur_type_weekly_fixed
            WEEKLY_FLEX -> R.string.recur_type_weekly_flex
            MONTHLY_FIXED -> R.string.recur_type_monthly_fixed
            MONTHLY_FLEX -> R.string.recur_type_monthly_flex
        }
    )

    /**
     * Returns the same string as label, under a second name.
     */
    fun displayName(context: Context): String = label(context)
}
