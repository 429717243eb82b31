/*
 * Delegates random generation to the calling thread's ThreadLocalRandom, so instances keep no
 * generator state of their own.
 */
package random.platform

import random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class PlatformRandom : RandomBase() {
    override fun nextLong(from: Long, until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)

    override fun getJavaRandom(): Random = ThreadLocalRandom.current()
}
