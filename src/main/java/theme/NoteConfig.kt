/*
 * Holds the note length limit as compile-time constants; truncateLength is defined from maxLength,
 * so changing one changes both.
 */
package theme

/**
 * Check-in notes: the longest note the note field and the text editor accept; longer input is cut
 * to [truncateLength].
 */
object NoteConfig {
    const val maxLength = 500
    const val truncateLength = maxLength
}
