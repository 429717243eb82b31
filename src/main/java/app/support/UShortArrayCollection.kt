/*
 * Wraps a ShortArray as a read-only collection of UShort without copying it. Lookups compare bit
 * patterns through toShort, so UShort 65535 matches a stored -1.
 */
package app.support

class UShortArrayCollection(@JvmField val storage: ShortArray) : Collection<UShort> {
    override val size: Int
        get() = storage.size

    override fun contains(element: UShort) = storage.any { it == element.toShort() }

    /**
     * Elements that are not UShort make the result false rather than throwing.
     */
    override fun containsAll(elements: Collection<UShort>) =
        (elements as Collection<*>).all { it is UShort && contains(it) }

    override fun isEmpty() = storage.size == 0

    override fun iterator(): Iterator<UShort> = ShortArrayIterator(storage, 3)

    // The backing arrays are compared by reference, not by content.
    override fun equals(other: Any?): Boolean = other is UShortArrayCollection && storage == other.storage

    override fun hashCode(): Int = storage.contentHashCode()

    override fun toString(): String = "UShortArray(storage=" + storage.contentToString() + ")"
}
