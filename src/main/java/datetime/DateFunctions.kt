/*
 * Top-level functions that forward each call to the app.colors extension of the same name, making
 * the first parameter the receiver, so each returns exactly what that extension returns. The
 * exception is overlaps, which computes its own strict test on the range ends. Nothing here holds
 * state, and default arguments are passed on explicitly, so the results depend only on the
 * extensions.
 */
package datetime

import app.colors.addCalendarField
import app.colors.dayOfMonth
import app.colors.dayOfWeekNumber
import app.colors.daysBetween
import app.colors.formatDateInUtc
import app.colors.roundToInterval
import app.colors.startOfDay
import app.colors.startOfMonth
import app.colors.startOfMonthLocal
import app.colors.startOfWeek
import app.colors.startOfWeekLocal
import app.colors.toDate
import app.colors.toEpochMillis
import app.colors.toLocalDateTime
import app.colors.withDateOf
import app.colors.withTimeOf
import java.time.LocalDateTime
import java.util.Date

/**
 * Function-call forms of the date extensions in app.colors (ExtensionsKt), for callers that pass
 * the receiver as the first argument.
 */

fun addCalendarField(date: Date, calendarField: Int, amount: Int): Date = date.addCalendarField(calendarField, amount)

fun dayOfMonth(date: Date): Int = date.dayOfMonth()

fun dayOfWeekNumber(date: Date): Int = date.dayOfWeekNumber()

/**
 * from becomes the receiver and to the argument, so swapping the two calls the extension the other
 * way round.
 */
fun daysBetween(from: Date, to: Date): Long = from.daysBetween(to)

/** RRULE UNTIL form, e.g. 20240101T230000Z (UTC). */
fun formatDate(date: Date): String = date.formatDateInUtc()

/** Same test as LongRange.overlaps in app.colors, on the LongRanges built with `until`. */
fun overlaps(a: LongRange, b: LongRange): Boolean = b.last > a.first && b.first < a.last

/**
 * Leaving out the flag passes true to the extension.
 */
fun roundToInterval(date: Date, to30MinutesOtherwiseHour: Boolean = true): Date = date.roundToInterval(to30MinutesOtherwiseHour)

fun startOfDay(date: Date): Date = date.startOfDay()

fun startOfMonth(date: Date): Date = date.startOfMonth()

fun startOfMonthLocal(dateTime: LocalDateTime): LocalDateTime = dateTime.startOfMonthLocal()

fun startOfWeek(date: Date): Date = date.startOfWeek()

fun startOfWeekLocal(dateTime: LocalDateTime): LocalDateTime = dateTime.startOfWeekLocal()

/**
 * This function and the next two convert between Date and LocalDateTime entirely inside the
 * extensions; no time zone is chosen here.
 */
fun toDate(dateTime: LocalDateTime): Date = dateTime.toDate()

fun toEpochMillis(dateTime: LocalDateTime): Long = dateTime.toEpochMillis()

fun toLocalDateTime(date: Date): LocalDateTime = date.toLocalDateTime()

/**
 * date is the receiver and to is the argument, so the result is whatever date.withDateOf(to)
 * returns.
 */
fun withDateOf(date: Date, to: Date): Date = date.withDateOf(to)

fun withTimeOf(date: Date, from: Date): Date = date.withTimeOf(from)
