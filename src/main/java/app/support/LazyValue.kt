/*
 * Computes the value on the first read by calling initializer, stores it in storedValue, then
 * drops initializer so that whatever it captured can be collected. The UninitializedValue marker,
 * not null, means nothing is stored yet, so a null result is cached too.
 */
package app.support

import java.io.Serializable

class LazyValue<T> : Lazy<T>, Serializable {
    @JvmField
    var initializer: (() -> T)? = null

    @JvmField
    var storedValue: Any? = UninitializedValue

    override val value: T
        get() {
            if (storedValue === UninitializedValue) {
                storedValue = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return storedValue as T
        }

    override fun isInitialized(): Boolean = storedValue !== UninitializedValue

    override fun toString(): String =
            if (storedValue !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
