/*
 * Base class for fixed lists, where subclasses supply the size and indexed reads. Every method
 * that would change the list throws. Equality, hashing and both searches are built on iteration,
 * which goes through ArrayOrListIterator or ReadOnlyListIterator.
 */
package app.functional

abstract class ReadOnlyList : ReadOnlyCollection<Any?>(), MutableList<Any?> {

    override fun add(index: Int, element: Any?) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Equal to any List of the same size whose elements are equal pairwise, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        if (size != other.size) return false

        val thisIterator = iterator()
        val otherIterator = other.iterator()

        while (thisIterator.hasNext()) {
            if (thisIterator.next() != otherIterator.next()) return false
        }
        return true
    }

    /**
     * Uses the usual List hash formula, so equal lists hash alike. For example, [1, 2] gives 31 ×
     * (31 × 1 + 1) + 2 = 994.
     */
    override fun hashCode(): Int {
        var result = 1
        for (element in this) {
            result = 31 * result + (element?.hashCode() ?: 0)
        }
        return result
    }

    /**
     * Compares with ==, so a null element matches a null argument. Returns -1 when nothing
     * matches.
     */
    override fun indexOf(element: Any?): Int {
        var index = 0
        for (item in this) {
            if (item == element) return index
            index++
        }
        return -1
    }

    override fun iterator(): MutableIterator<Any?> =
        ArrayOrListIterator(this)

    /**
     * The walk goes backward from the end. After previous(), nextIndex() is the index of the
     * element just returned.
     */
    override fun lastIndexOf(element: Any?): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<Any?> =
        ReadOnlyListIterator(this, 0)

    override fun listIterator(index: Int): MutableListIterator<Any?> =
        ReadOnlyListIterator(this, index)

    override fun remove(index: Int): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun set(index: Int, element: Any?): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> =
        ReadOnlySubList(this, fromIndex, toIndex)
}
