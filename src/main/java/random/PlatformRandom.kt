/*
 * Adapts java.util.Random to RandomBase and provides small helpers for the random code: a
 * per-thread Random source, a range check and a base-2 logarithm.
 */
package random

/**
 * A RandomBase drawing every value from a java.util.Random supplied by the subclass.
 */
internal abstract class PlatformRandom : RandomBase() {
    abstract val random: java.util.Random

    /**
     * Keeps the top bitCount bits of a 32-bit value; the mask is all ones for bitCount 1 to 32 and
     * zero for 0, so nextBits(0) returns 0, and bitCount 3 shifts right by 29 to give 0 to 7.
     */
    override fun nextBits(bitCount: Int): Int = (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    /**
     * java.util.Random throws IllegalArgumentException when until is not positive.
     */
    override fun nextIntBelow(until: Int): Int = random.nextInt(until)

    override fun nextInt(): Int = random.nextInt()

    override fun nextFloat(): Float = random.nextFloat()
}

/**
 * Gives each thread its own java.util.Random.
 */
internal class RandomThreadLocal : ThreadLocal<java.util.Random>() {
    /**
     * Each thread gets its own Random, created on its first get().
     */
    override fun initialValue(): java.util.Random = java.util.Random()
}

/**
 * require throws IllegalArgumentException with this message when until is not above from; for
 * example, from 5 and until 5 fail.
 */
internal fun checkRangeBounds(from: Int, until: Int) = require(until > from) {
    "Random range is empty: [$from, $until)."
}

/**
 * The index of the highest set bit; for a power of two this is its base-2 logarithm.
 */
internal fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
