/*
 * Supplies random values from each calling thread's own ThreadLocalRandom generator.
 */
package app.random

import app.randombase.PlatformRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandomBase() {
    /**
     * nextInt throws IllegalArgumentException when fromInclusive is not below toExclusive.
     */
    override fun nextIntInRange(fromInclusive: Int, toExclusive: Int): Int =
        ThreadLocalRandom.current().nextInt(fromInclusive, toExclusive)

    override val currentRandom: Random
        get() = ThreadLocalRandom.current()
}
