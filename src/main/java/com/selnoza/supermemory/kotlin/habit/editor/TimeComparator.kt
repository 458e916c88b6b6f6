/*
 * Orders LocalTime values earliest first, for sorting reminder times in addReminderTime.
 */
package com.selnoza.supermemory.kotlin.habit.editor

import java.time.LocalTime
import java.util.Comparator

internal class TimeComparator : Comparator<LocalTime> {
    override fun compare(a: LocalTime, b: LocalTime): Int = compareValues(a, b)
}
