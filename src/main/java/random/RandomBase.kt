package random

import java.io.Serializable
import platform.Implementations

/**
 * A class implementing a random number generator.
 *
 *  This class is abstract and declares a minimal number of functions to generate random [Int] or [Float] values.
 */
abstract class RandomBase {
    /**
     * Returns a random integer value with a specified number of [bitCount] bits.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random [Int] value between 0 (inclusive) and [until] (exclusive).
     */
    abstract fun nextIntBelow(until: Int): Int

    /**
     * Returns a random [Int] value.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a random [Float] number uniformly distributed between 0.0 (inclusive) and 1.0 (exclusive).
     */
    abstract fun nextFloat(): Float

    /**
     * Returns a random [Int] value between [from] (inclusive) and [until] (exclusive).
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val size = until - from
        // until - from may overflow; Int.MIN_VALUE is a span of exactly 2^31, still a power of
        // two.
        if (size > 0 || size == Int.MIN_VALUE) {
            // -size and size isolates the lowest set bit; it equals size only for powers of two,
            // e.g. 8.
            if ((-size and size) == size)
            {
                // size is a power of 2
                return from + nextBits(log2(size))
            }
            else {
                // generate a random number from 0 to size-1, rejecting values that would bias the result
                var r: Int
                do {
                    // Dropping the sign bit keeps bits, and so r, non-negative.
                    val bits = nextInt() ushr 1
                    // Draws in the final partial block make bits - r + (size - 1) overflow
                    // negative and are redrawn to avoid bias.
                    r = bits % size
                } while (bits - r + (size - 1) < 0)
                // return the number in range [from, until)
                return from + r
            }
        } else {
            // size in upper half of range of Int
            while (true) {
                // Negative size means a span above 2^31, so each draw hits the range with
                // probability over one half.
                val rnd = nextInt()
                if (from <= rnd && rnd < until)
                    return rnd
            }
        }
    }

    /**
     * The default random number generator, delegating to the platform implementation.
     */
    companion object Default : RandomBase(), Serializable {
        /**
         * Returns a default implementation of a Pseudo-Random Number Generator suitable in a current platform.
         */
        internal val platformRandom = Implementations.current.defaultRandom()

        /**
         * Returns a random integer value with a specified number of [bitCount] bits.
         */
        override fun nextBits(bitCount: Int): Int = platformRandom.nextBits(bitCount)

        override fun nextIntBelow(until: Int): Int = platformRandom.nextIntBelow(until)

        override fun nextInt(): Int = platformRandom.nextInt()

        override fun nextFloat(): Float = platformRandom.nextFloat()

        override fun nextIntRange(from: Int, until: Int): Int = platformRandom.nextIntRange(from, until)


    }
}
