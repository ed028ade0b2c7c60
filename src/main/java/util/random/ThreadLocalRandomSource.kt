/*
 * Gives each thread its own java.util.Random, created on that thread's first read of random.
 */
package util.random

import java.util.Random

class ThreadLocalRandomSource : RandomSource() {
    private val randomHolder = RandomThreadLocal()
    override val random: Random
        get() = randomHolder.get()

    private class RandomThreadLocal: ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }

    }


}
