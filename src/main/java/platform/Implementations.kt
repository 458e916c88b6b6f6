/*
 * Supplies platform-specific pieces through an open class that a subclass can override. current is
 * a single shared instance, and defaultRandom creates a new source on every call.
 */
package platform

import random.RandomBase
import random.ThreadLocalRandomSource

/**
 * The platform-specific pieces; current is the one for the running platform.
 */
open class Implementations {
    open fun defaultRandom(): RandomBase = ThreadLocalRandomSource()

    companion object {
        val current = Implementations()
    }
}
