/*
 * Keeps objects in a fixed-size array used as a stack: release pushes at index size and acquire
 * pops from the top, so the most recently released instance is handed out first. The default
 * capacity is 256 (8 × 16 × 2).
 */
package app.pool

open class FixedSizePool : ObjectPool {

    val pool : Array<Any?>
    var size: Int = 0

    constructor() {
        pool = arrayOfNulls(DEFAULT_POOL_SIZE)
    }

    constructor(maxSize: Int) {
        // A zero or negative size throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxSize)
    }

    /**
     * Unlike release, this does no duplicate check, and it silently drops the instance when the
     * pool is full.
     */
    fun addToPool(instance: Any?) {
        if (this.size<this.pool.size) {
            this.pool[this.size] = instance
            size++
        }
    }

    override fun release(instance: Any): Boolean {
        var i = 0
        val count = this.size
        while (i < count) {
            if (this.pool[i] === instance) {
                // Compares by reference, so an equal but distinct object is accepted. Releasing
                // the same reference twice throws IllegalStateException.
                check(false) { "Already in the pool!" }
            }
            i++
        }
        if (this.size < this.pool.size) {
            this.pool[this.size] = instance
            size++
            return true
        }
        // Returns false when the pool is full, and the instance is not stored.
        return false
    }

    override fun acquire(): Any? {
        if (this.size > 0) {
            val index = size - 1
            val result = this.pool[index] as Any
            // Clears the slot so the pool no longer holds a reference to the object it handed out.
            this.pool[index] = null
            size--
            return result
        }

        return null
    }

    companion object {
        private const val DEFAULT_POOL_SIZE = 8 * 16 * 2
    }
}
