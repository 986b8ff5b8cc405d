/*
 * A random source backed by the current thread's ThreadLocalRandom. Its no-argument nextInt
 * returns only values from 1 to 9999, because the upper bound of 10000 is exclusive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.util.random

import java.util.Random
import kotlin.random.AbstractPlatformRandom as RandomBase
import java.util.concurrent.ThreadLocalRandom

class RandomSource : RandomBase() {
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(): Int {
        return ThreadLocalRandom.current().nextInt(1, 10000)
    }
}
