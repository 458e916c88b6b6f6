/*
 * Each read of random calls get on the held RandomThreadLocal.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : PlatformRandom() {
    private val localRandom = RandomThreadLocal()

    override val random: Random
        get() = localRandom.get()
}
