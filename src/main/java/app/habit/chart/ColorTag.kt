/*
 * Lists the heat-map colours; each 0xFF… literal is a Long, and toInt() keeps its 32 ARGB bits.
 */
package app.habit.chart

/**
 * The colours the heat map can be drawn in; [color] is ARGB.
 */
enum class ColorTag(val color: Int) {
    GREEN(0xFF43A047.toInt()),
    BLUE(0xFF039BE5.toInt()),
    ORANGE(0xFFFB8C00.toInt()),
    RED(0xFFF44336.toInt()),
    PURPLE(0xFF8E24AA.toInt())
}
