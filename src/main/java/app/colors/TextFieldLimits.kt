/*
 * Gives 50 as the single length cap; callers read it through a function rather than a constant.
 */
package app.colors

/** The longest text a one-line name field (habit title, category name) accepts. */
object TextFieldLimits {
    fun maxLength(): Int = 50
}
