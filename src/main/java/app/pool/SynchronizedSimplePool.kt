/*
 * Makes release and acquire mutually exclusive through one private lock object; addToPool is
 * inherited without locking.
 */
package app.pool

class SynchronizedSimplePool(maxSize: Int) : FixedSizePool(maxSize) {

    val _lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(_lock) { return super.release(instance) }
    }

    override fun acquire(): Any? {
        synchronized(_lock) { return super.acquire() }
    }
}
