/*
 * Builds arrays of resolved color ints from Android color resources, one array per palette, and
 * caches each in a static field. Each getter checks its own field and fills it on the first call
 * by passing every resource id through ContextCompat.getColor with the given context. Later calls
 * return the same array. Because resolution happens only once, the context given to the first call
 * fixes the colors for the rest of the process, unless a field is set back to null. There is no
 * locking, so two threads that make a first call at the same moment can each build an array, and
 * the later assignment is the one kept.
 */
package app.account;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

// support color palettes
public abstract class ColorPalettes {
    /**
     * Cache filled and returned by getAccentColors. It stays null until that method first runs,
     * and any caller can reset it to null or replace it because it is public.
     */
    public static int[] whiteColors;
    /**
     * Returns 29 colors in a fixed order: three single entries followed by two runs of resource
     * ids. Callers that pick a color by index depend on that order, so inserting or removing an
     * entry shifts every index after it. Resource 2131099917 appears twice, at the end of each
     * run.
     */
    public static int[] getAccentColors(Context context) {
        // The null check is the whole caching mechanism. Setting whiteColors to null makes the
        // next call resolve every color again against whatever context is passed then.
        if (whiteColors == null) {
            // ContextCompat.getColor resolves each id against the context's current configuration
            // and theme, so the first caller's context decides which resource variant ends up
            // stored.
            whiteColors = new int[]{
                    ContextCompat.getColor(context, 2131099853),
                    ContextCompat.getColor(context, 2131099861),
                    ContextCompat.getColor(context, 2131099864),

                    ContextCompat.getColor(context, 2131099919),
                    ContextCompat.getColor(context, 2131099920),
                    ContextCompat.getColor(context, 2131099921),
                    ContextCompat.getColor(context, 2131099922),
                    ContextCompat.getColor(context, 2131099923),
                    ContextCompat.getColor(context, 2131099924),
                    ContextCompat.getColor(context, 2131099925),
                    ContextCompat.getColor(context, 2131099926),
                    ContextCompat.getColor(context, 2131099927),
                    ContextCompat.getColor(context, 2131099928),
                    ContextCompat.getColor(context, 2131099929),
                    ContextCompat.getColor(context, 2131099930),
                    ContextCompat.getColor(context, 2131099917),

                    ContextCompat.getColor(context, 2131099905),
                    ContextCompat.getColor(context, 2131099906),
                    ContextCompat.getColor(context, 2131099907),
                    ContextCompat.getColor(context, 2131099908),
                    ContextCompat.getColor(context, 2131099909),
                    ContextCompat.getColor(context, 2131099910),
                    ContextCompat.getColor(context, 2131099911),
                    ContextCompat.getColor(context, 2131099912),
                    ContextCompat.getColor(context, 2131099913),
                    ContextCompat.getColor(context, 2131099914),
                    ContextCompat.getColor(context, 2131099915),
                    ContextCompat.getColor(context, 2131099916),
                    ContextCompat.getColor(context, 2131099917),
            };
        }
        // Hands out the cached array itself, so a caller that writes into an element changes the
        // palette for every later caller.
        return whiteColors;
    }

    /**
     * Cache filled and returned by getVividColors, null until that method's first call.
     */
    public static int[] vividColors;
    /**
     * Returns 26 colors: two single entries, then the run 2131099905 to 2131099916, then the run
     * 2131099919 to 2131099930, each in ascending order.
     */
    public static int[] getVividColors(Context context) {
        // Only a null field triggers a rebuild, so the array keeps the colors resolved by the
        // first context passed in.
        if (vividColors == null) {
            vividColors = new int[]{
                    ContextCompat.getColor(context, 2131099860),
                    ContextCompat.getColor(context, 2131099864),

                    ContextCompat.getColor(context, 2131099905),
                    ContextCompat.getColor(context, 2131099906),
                    ContextCompat.getColor(context, 2131099907),
                    ContextCompat.getColor(context, 2131099908),
                    ContextCompat.getColor(context, 2131099909),
                    ContextCompat.getColor(context, 2131099910),
                    ContextCompat.getColor(context, 2131099911),
                    ContextCompat.getColor(context, 2131099912),
                    ContextCompat.getColor(context, 2131099913),
                    ContextCompat.getColor(context, 2131099914),
                    ContextCompat.getColor(context, 2131099915),
                    ContextCompat.getColor(context, 2131099916),

                    ContextCompat.getColor(context, 2131099919),
                    ContextCompat.getColor(context, 2131099920),
                    ContextCompat.getColor(context, 2131099921),
                    ContextCompat.getColor(context, 2131099922),
                    ContextCompat.getColor(context, 2131099923),
                    ContextCompat.getColor(context, 2131099924),
                    ContextCompat.getColor(context, 2131099925),
                    ContextCompat.getColor(context, 2131099926),
                    ContextCompat.getColor(context, 2131099927),
                    ContextCompat.getColor(context, 2131099928),
                    ContextCompat.getColor(context, 2131099929),
                    ContextCompat.getColor(context, 2131099930),
            };
        }
        // Returns the shared cached array, not a copy.
        return vividColors;
    }

    /**
     * Cache filled and returned by getMonthColors, null until that method's first call.
     */
    public static int[] accentColors;
    /**
     * Returns 15 colors: the same two leading entries as getVividColors, then 2131099905 to
     * 2131099917 in ascending order.
     */
    public static int[] getMonthColors(Context context) {
        if (accentColors == null) {
            // Entry order defines the index a caller uses for each color. Index 0 is resource
            // 2131099860 and index 2 is resource 2131099905.
            accentColors = new int[]{
                    ContextCompat.getColor(context, 2131099860),
                    ContextCompat.getColor(context, 2131099864),

                    ContextCompat.getColor(context, 2131099905),
                    ContextCompat.getColor(context, 2131099906),
                    ContextCompat.getColor(context, 2131099907),
                    ContextCompat.getColor(context, 2131099908),
                    ContextCompat.getColor(context, 2131099909),
                    ContextCompat.getColor(context, 2131099910),
                    ContextCompat.getColor(context, 2131099911),
                    ContextCompat.getColor(context, 2131099912),
                    ContextCompat.getColor(context, 2131099913),
                    ContextCompat.getColor(context, 2131099914),
                    ContextCompat.getColor(context, 2131099915),
                    ContextCompat.getColor(context, 2131099916),
                    ContextCompat.getColor(context, 2131099917),
            };
        }
        // Returns the shared cached array, not a copy.
        return accentColors;
    }


    /**
     * Cache filled and returned by getWhiteColors, null until that method's first call.
     */
    public static int[] monthColors;
    /**
     * Returns 15 colors. R.color.white comes first, then 2131099851, then 2131099891 to 2131099903
     * in ascending order. This is the only palette here that uses a named R.color entry.
     */
    public static int[] getWhiteColors(Context context) {
        if (monthColors == null) {
            monthColors = new int[]{
                    ContextCompat.getColor(context, R.color.white),
                    ContextCompat.getColor(context, 2131099851),

                    ContextCompat.getColor(context, 2131099891),
                    ContextCompat.getColor(context, 2131099892),
                    ContextCompat.getColor(context, 2131099893),
                    ContextCompat.getColor(context, 2131099894),
                    ContextCompat.getColor(context, 2131099895),
                    ContextCompat.getColor(context, 2131099896),
                    ContextCompat.getColor(context, 2131099897),
                    ContextCompat.getColor(context, 2131099898),
                    ContextCompat.getColor(context, 2131099899),
                    ContextCompat.getColor(context, 2131099900),
                    ContextCompat.getColor(context, 2131099901),
                    ContextCompat.getColor(context, 2131099902),
                    ContextCompat.getColor(context, 2131099903),
            };
        }
        return monthColors;
    }


    /**
     * Cache for getLightColors, null until that method's first call.
     */
    public static int[] lightColors;
    /**
     * Returns 29 colors: three single entries, the run 2131099905 to 2131099917, the run
     * 2131099919 to 2131099930, and finally 2131099931.
     */
    public static int[] getLightColors(Context context) {
        // A null field causes a rebuild on the next call; any other value is returned as it
        // stands.
        if (lightColors == null) {
            lightColors = new int[]{
                    ContextCompat.getColor(context, 2131099861),
                    ContextCompat.getColor(context, 2131099864),

                    ContextCompat.getColor(context, 2131099855),

                    ContextCompat.getColor(context, 2131099905),
                    ContextCompat.getColor(context, 2131099906),
                    ContextCompat.getColor(context, 2131099907),
                    ContextCompat.getColor(context, 2131099908),
                    ContextCompat.getColor(context, 2131099909),
                    ContextCompat.getColor(context, 2131099910),
                    ContextCompat.getColor(context, 2131099911),
                    ContextCompat.getColor(context, 2131099912),
                    ContextCompat.getColor(context, 2131099913),
                    ContextCompat.getColor(context, 2131099914),
                    ContextCompat.getColor(context, 2131099915),
                    ContextCompat.getColor(context, 2131099916),
                    ContextCompat.getColor(context, 2131099917),

                    ContextCompat.getColor(context, 2131099919),
                    ContextCompat.getColor(context, 2131099920),
                    ContextCompat.getColor(context, 2131099921),
                    ContextCompat.getColor(context, 2131099922),
                    ContextCompat.getColor(context, 2131099923),
                    ContextCompat.getColor(context, 2131099924),
                    ContextCompat.getColor(context, 2131099925),
                    ContextCompat.getColor(context, 2131099926),
                    ContextCompat.getColor(context, 2131099927),
                    ContextCompat.getColor(context, 2131099928),
                    ContextCompat.getColor(context, 2131099929),
                    ContextCompat.getColor(context, 2131099930),

                    ContextCompat.getColor(context, 2131099931),
            };
        }
        // Returns the shared cached array, not a copy.
        return lightColors;
    }

    /**
     * Cache for getPastelColors, null until that method's first call.
     */
    public static int[] pastelColors;
    /**
     * Returns 27 colors: one leading entry, two runs of twelve ids, then 2131099930 and
     * 2131099931. Resource 2131099930 therefore sits at both index 24 and index 25.
     */
    public static int[] getPastelColors(Context context) {
        if (pastelColors == null) {
            pastelColors = new int[]{
                    ContextCompat.getColor(context, 2131099861),

                    ContextCompat.getColor(context, 2131099905),
                    ContextCompat.getColor(context, 2131099906),
                    ContextCompat.getColor(context, 2131099907),
                    ContextCompat.getColor(context, 2131099908),
                    ContextCompat.getColor(context, 2131099909),
                    ContextCompat.getColor(context, 2131099910),
                    ContextCompat.getColor(context, 2131099911),
                    ContextCompat.getColor(context, 2131099912),
                    ContextCompat.getColor(context, 2131099913),
                    ContextCompat.getColor(context, 2131099914),
                    ContextCompat.getColor(context, 2131099915),
                    ContextCompat.getColor(context, 2131099916),

                    ContextCompat.getColor(context, 2131099919),
                    ContextCompat.getColor(context, 2131099920),
                    ContextCompat.getColor(context, 2131099921),
                    ContextCompat.getColor(context, 2131099922),
                    ContextCompat.getColor(context, 2131099923),
                    ContextCompat.getColor(context, 2131099924),
                    ContextCompat.getColor(context, 2131099925),
                    ContextCompat.getColor(context, 2131099926),
                    ContextCompat.getColor(context, 2131099927),
                    ContextCompat.getColor(context, 2131099928),
                    ContextCompat.getColor(context, 2131099929),
                    ContextCompat.getColor(context, 2131099930),

                    ContextCompat.getColor(context, 2131099930),
                    ContextCompat.getColor(context, 2131099931),
            };
        }
        // Returns the shared cached array, not a copy.
        return pastelColors;
    }

}
