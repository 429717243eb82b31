/*
 * Holds string-keyed values in a single map field and copies caller maps into it with type checks.
 * The no-argument constructor creates an empty LinkedHashMap, which keeps keys in insertion order.
 * The other constructor stores the given StateMap instead. putAll checks each value's exact
 * runtime class and stores supported values. Primitive arrays are turned into new boxed arrays
 * first.
 */
package app.util2

import androidx.lifecycle.F_2
import state.StateMap

class Data {

    companion object {

        @JvmField
        val VARIANT_ONE = DataVariant(1)

        @JvmField
        val VARIANT_ZERO = DataVariant(0)
    }

    @JvmField
    val map: Any

    constructor() {
        map = LinkedHashMap<String, Any?>()
    }

    constructor(owner: F_2, map: StateMap) {
        // owner is not stored; only the StateMap becomes the backing map.
        this.map = map
    }

    // Supported values are stored as they are, primitive arrays as boxed arrays; any other type is rejected.
    fun putAll(values: Map<String, Any?>) {
        for ((key, value) in values) {
            // putAll casts map to LinkedHashMap on every entry, so it needs a map made by the
            // no-argument constructor; any other map type throws ClassCastException.
            val entries = map as LinkedHashMap<String, Any?>
            val converted: Any? = if (value == null) {
                null
            } else {
                val type = value::class
                if (type == Boolean::class ||
                    type == Byte::class ||
                    type == Int::class ||
                    type == Long::class ||
                    type == Float::class ||
                    type == Double::class ||
                    type == String::class ||
                    type == Array<Boolean>::class ||
                    type == Array<Byte>::class ||
                    type == Array<Int>::class ||
                    type == Array<Long>::class ||
                    type == Array<Float>::class ||
                    type == Array<Double>::class ||
                    type == Array<String>::class
                ) {
                    value
                } else if (type == BooleanArray::class) {
                    val array = value as BooleanArray
                    // The boxed array is a fresh copy, so later writes to the caller's
                    // BooleanArray do not reach the stored value; the same holds for the branches
                    // below.
                    Array(array.size) { i -> array[i] }
                } else if (type == ByteArray::class) {
                    val array = value as ByteArray
                    Array(array.size) { i -> array[i] }
                } else if (type == IntArray::class) {
                    val array = value as IntArray
                    Array(array.size) { i -> array[i] }
                } else if (type == LongArray::class) {
                    val array = value as LongArray
                    Array(array.size) { i -> array[i] }
                } else if (type == FloatArray::class) {
                    val array = value as FloatArray
                    Array(array.size) { i -> array[i] }
                } else if (type == DoubleArray::class) {
                    val array = value as DoubleArray
                    Array(array.size) { i -> array[i] }
                } else {
                    // Entries handled before the bad key stay in the map, because each one is put
                    // as soon as it is converted.
                    throw IllegalArgumentException("Key $key has invalid type $type")
                }
            }
            // A repeated key replaces the earlier value, and a null value is stored under its key.
            entries.put(key, converted)
        }
    }
}
