/*
 * Defines the emoji picker's tabs with their localized titles and supplies each tab's emojis.
 * CategoryEmojis holds a fixed array of code points per tab and turns them into EmojiItem strings
 * on each list call. ALL has no array of its own and is assembled from all the others.
 */
package app.emoji

import android.content.Context
import com.selnoza.supermemory.R

/**
 * The tabs of EmojiPickerView. ALL lists the emojis of every other tab.
 */
enum class EmojiCategory(private val titleRes: Int) {
    /**
     * ALL has no entry in codePoints; list builds it from the other arrays.
     */
    ALL(R.string.emoji_category_all),
    SMILEYS(R.string.emoji_category_smileys),
    NATURE(R.string.emoji_category_nature),
    FOOD(R.string.emoji_category_food),
    ACTIVITY(R.string.emoji_category_activity),
    OBJECTS(R.string.emoji_category_objects),
    SYMBOLS(R.string.emoji_category_symbols);

    /**
     * Looks the string up on every call, so the title follows the given context's current
     * resources.
     */
    fun title(context: Context): String = context.getString(titleRes)
}

/**
 * One emoji as text.
 */
data class EmojiItem(val emoji: String)

/**
 * The emojis of each category, built from their code points.
 */
object CategoryEmojis {
    /**
     * mapOf keeps insertion order, which fixes the order inside ALL: the smileys array comes first
     * and the symbols array last.
     */
    private val codePoints = mapOf(
        EmojiCategory.SMILEYS to intArrayOf(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60D,
            0x1F60E, 0x1F618, 0x1F622, 0x1F62D, 0x1F631, 0x1F914, 0x1F973, 0x1F970, 0x1F634, 0x1F644
        ),
        EmojiCategory.NATURE to intArrayOf(
            0x1F436, 0x1F431, 0x1F42D, 0x1F430, 0x1F43B, 0x1F43C, 0x1F428, 0x1F42F, 0x1F981, 0x1F438,
            0x1F33B, 0x1F339, 0x1F332, 0x1F335, 0x1F340, 0x1F341, 0x1F31E, 0x1F319, 0x2B50, 0x1F308
        ),
        EmojiCategory.FOOD to intArrayOf(
            0x1F34E, 0x1F34A, 0x1F34C, 0x1F349, 0x1F347, 0x1F353, 0x1F351, 0x1F95D, 0x1F345, 0x1F955,
            0x1F35E, 0x1F95A, 0x1F35C, 0x1F35A, 0x1F363, 0x1F370, 0x1F36A, 0x2615, 0x1F375, 0x1F95B
        ),
        EmojiCategory.ACTIVITY to intArrayOf(
            0x26BD, 0x1F3C0, 0x1F3C8, 0x26BE, 0x1F3BE, 0x1F3D0, 0x1F3D3, 0x1F3F8, 0x1F3CA, 0x1F6B4,
            0x1F3C3, 0x1F9D8, 0x1F3A8, 0x1F3B5, 0x1F3B8, 0x1F3B9, 0x1F3AE, 0x1F3C6, 0x1F3AF, 0x1F4DA
        ),
        EmojiCategory.OBJECTS to intArrayOf(
            0x1F4F1, 0x1F4BB, 0x231A, 0x23F0, 0x1F4F7, 0x1F4A1, 0x1F4D6, 0x270F, 0x1F4DD, 0x1F4CC,
            0x1F4C5, 0x1F4B0, 0x1F381, 0x1F3E0, 0x1F697, 0x2708, 0x1F6CF, 0x1F48A, 0x1F511, 0x1F9F9
        ),
        EmojiCategory.SYMBOLS to intArrayOf(
            0x2764, 0x1F49B, 0x1F49A, 0x1F499, 0x1F49C, 0x1F494, 0x2705, 0x274C, 0x2757, 0x2753,
            0x1F4AF, 0x1F525, 0x2728, 0x1F4A4, 0x1F4AA, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F389, 0x1F51D
        )
    )

    fun list(category: EmojiCategory): List<EmojiItem> {
        val points = if (category == EmojiCategory.ALL) {
            // Concatenates every array in map order; six arrays of 20 give 120 items for ALL.
            codePoints.values.flatMap { it.asList() }
        } else {
            // A category without an array gives an empty list rather than null.
            codePoints[category]?.asList() ?: emptyList()
        }
        // Character.toChars gives two chars for a code point above 0xFFFF, such as 0x1F600, and
        // one for a lower one, such as 0x2B50, so the strings differ in length. New items are
        // built on every call.
        return points.map { EmojiItem(String(Character.toChars(it))) }
    }
}
