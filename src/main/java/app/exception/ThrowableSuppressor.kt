/*
 * Adds one throwable to another as suppressed by calling Throwable#addSuppressed reflectively. The
 * nested object looks the methods up once, and if the method is missing the call does nothing.
 * createStrategy returns a new b_2.
 */
package app.exception

import java.lang.reflect.Method
import x7.b_2
import x7.c

open class ThrowableSuppressor {

    // Throwable#addSuppressed and Throwable#getSuppressed looked up by reflection; null when not present
    object SuppressMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods.asIterable()

            addSuppressedMethod = methods.find {
                // Matching on a single Throwable parameter selects the one-argument overload.
                it.name == "addSuppressed" &&
                        it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.find { it.name == "getSuppressed" }
        }
    }

    /**
     * Calls the method on cause, so exception ends up in cause's suppressed list.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): x7.c {
        return b_2()
    }

}
