/*
 * Supplies the app's fixed Compose colors and a 30-entry palette loaded from color resources. The
 * fixed colors are companion constants built from ARGB longs, so they exist without a Context,
 * while getPaletteColors needs a Context and resolves the resource colors at the moment it is
 * called. The abstract class only hosts the companion, so callers reach everything as
 * ColorPalette.member.
 */
package app.colors

import com.selnoza.supermemory.R
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

abstract class ColorPalette {

    companion object {
        /**
         * Each Long is read as 0xAARRGGBB with the top byte as alpha; these constants are created
         * once with the companion and shared by every caller.
         */
        val transparent = Color(0x00000000)
        val white = Color(0xFFFFFFFF)
        private val black = Color(0xFF000000)
        val gray400 = Color(0xFF999999)
        val lightGray = Color(0xFFCCCCCC)
        val orange = Color(0xFFFB8C00)
        val red = Color(0xFFf44336)
        val green = Color(0xFF43A047)
        val blue = Color(0xFF039BE5)
        val teal = Color(0xFF00897B)

        /**
         * Builds a new array on each call, in resource order: index i holds color_scheme(i+1), so
         * index 0 is color_scheme1 and index 29 is color_scheme30. ContextCompat.getColor resolves
         * each resource against the given context, so the values can change with that context's
         * theme or configuration, and a missing resource throws instead of falling back.
         */
        fun getPaletteColors(context: Context): Array<Color> {
            return arrayOf(
                Color(ContextCompat.getColor(context, R.color.color_scheme1)),
                Color(ContextCompat.getColor(context, R.color.color_scheme2)),
                Color(ContextCompat.getColor(context, R.color.color_scheme3)),
                Color(ContextCompat.getColor(context, R.color.color_scheme4)),
                Color(ContextCompat.getColor(context, R.color.color_scheme5)),
                Color(ContextCompat.getColor(context, R.color.color_scheme6)),
                Color(ContextCompat.getColor(context, R.color.color_scheme7)),
                Color(ContextCompat.getColor(context, R.color.color_scheme8)),
                Color(ContextCompat.getColor(context, R.color.color_scheme9)),
                Color(ContextCompat.getColor(context, R.color.color_scheme10)),
                Color(ContextCompat.getColor(context, R.color.color_scheme11)),
                Color(ContextCompat.getColor(context, R.color.color_scheme12)),
                Color(ContextCompat.getColor(context, R.color.color_scheme13)),
                Color(ContextCompat.getColor(context, R.color.color_scheme14)),
                Color(ContextCompat.getColor(context, R.color.color_scheme15)),
                Color(ContextCompat.getColor(context, R.color.color_scheme16)),
                Color(ContextCompat.getColor(context, R.color.color_scheme17)),
                Color(ContextCompat.getColor(context, R.color.color_scheme18)),
                Color(ContextCompat.getColor(context, R.color.color_scheme19)),
                Color(ContextCompat.getColor(context, R.color.color_scheme20)),
                Color(ContextCompat.getColor(context, R.color.color_scheme21)),
                Color(ContextCompat.getColor(context, R.color.color_scheme22)),
                Color(ContextCompat.getColor(context, R.color.color_scheme23)),
                Color(ContextCompat.getColor(context, R.color.color_scheme24)),
                Color(ContextCompat.getColor(context, R.color.color_scheme25)),
                Color(ContextCompat.getColor(context, R.color.color_scheme26)),
                Color(ContextCompat.getColor(context, R.color.color_scheme27)),
                Color(ContextCompat.getColor(context, R.color.color_scheme28)),
                Color(ContextCompat.getColor(context, R.color.color_scheme29)),
                Color(ContextCompat.getColor(context, R.color.color_scheme30)),
            )
        }
    }
}
