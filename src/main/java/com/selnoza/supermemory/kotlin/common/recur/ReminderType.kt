/*
 * Lists the reminder choices of a recurrence, each with a minute offset and a localized label.
 */
package com.selnoza.supermemory.kotlin.common.recur

import android.content.Context
import com.selnoza.supermemory.R

/**
 * When a timed recurrence reminds: not at all, at the start, at a chosen time, or a number of
 * minutes before the start. [minutes] is the offset before the start; NONE (-1) is what an item
 * with no reminder stores, and CUSTOM_TIME has no offset.
 */
enum class ReminderType(val minutes: Int) {
    NONE(-1),
    ON_TIME(0),
    /**
     * CUSTOM_TIME uses -2 so it never equals NONE's -1, and only entries with an offset have
     * minutes of 0 or more.
     */
    CUSTOM_TIME(-2),
    BEFORE_5_MINS(5),
    BEFORE_10_MINS(10),
    BEFORE_15_MINS(15),
    BEFORE_30_MINS(30),
    BEFORE_1_HOUR(60);

    /** The name of this reminder as shown in the picker. */
    fun label(context: Context): String = when (this) {
        // Entries with an offset share one formatted string, so BEFORE_1_HOUR is labelled with 60
        // minutes.
        NONE -> context.resources.getString(R.string.reminder_type_none)
        ON_TIME -> context.resources.getString(R.string.repeat_reminder_at_time)
        CUSTOM_TIME -> context.resources.getString(R.string.reminder_type_custom_time)
        else -> context.resources.getString(R.string.repeat_reminder_before_minutes, minutes)
    }
}
