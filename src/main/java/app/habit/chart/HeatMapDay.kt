/*
 * Holds one heat-map day cell: a CalendarDay plus its display color and alpha, a level, skip and
 * miss counts, and done, highlighted and selected flags. ChartMonth creates one of these per day,
 * and the chart view shows copies of them.
 */
package app.habit.chart

import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color

import app.calendar.CalendarDay
import app.colors.startOfDay

import java.util.Date

class HeatMapDay : CalendarDay {
    var color: Color
    var alpha: Float
    var level = 0
    var skipCount = 0
    var missCount = 0
    var done = false
    var highlighted = false
    var selected = false

    constructor(year: Int, month: Int, day: Int, color: Color = DEFAULT_COLOR, alpha: Float = 1f) : super(year, month, day) {
        this.color = color
        this.alpha = alpha
    }

    /**
     * The date is cut to the start of its day before it is passed to CalendarDay.
     */
    constructor(date: Date, color: Color = DEFAULT_COLOR, alpha: Float = 1f) : super(startOfDay(date)) {
        this.color = color
        this.alpha = alpha
    }

    companion object {
        val DEFAULT_COLOR = Color(0xFFE1E1E1)
    }

    fun copy(): HeatMapDay{
        // The copy is rebuilt from year, month and dayOfMonth, then every mutable field is copied
        // across.
        val copy = HeatMapDay(year, month, dayOfMonth, color, alpha)
        copy.color = color
        copy.alpha = alpha
        copy.level = level
        copy.skipCount = skipCount
        copy.missCount = missCount
        copy.done = done
        copy.highlighted = highlighted
        copy.selected = selected
        return copy
    }


    fun isDone(): Boolean {
        return done
    }





    fun isHighlighted(): Boolean {
        return highlighted
    }

    fun applyColor(@ColorInt color: Int) {
        // The color changes only when level is above 0, and alpha stays as it was.
        if (level > 0) this.color = Color(color)
    }





    fun updateColor(alpha: Float, color: Color, fallbackColor: Color = DEFAULT_COLOR) {
        // An alpha of 0 switches to fallbackColor at full opacity. Any other alpha is capped at 1,
        // so 1.5 becomes 1 while 0.4 stays 0.4.
        if (alpha == 0f) {
            this.color = fallbackColor
            this.alpha = 1f
        } else {
            this.color = color
            this.alpha = kotlin.math.min(alpha, 1f)
        }
    }

}
