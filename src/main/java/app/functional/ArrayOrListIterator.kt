/*
 * Walks either a ReadOnlyList or an array using one shared index. The constructor that ran fixes
 * which of the two is used, and remove always throws.
 */
package app.functional

/** Iterates either a [ReadOnlyList] (mode 0) or an array (mode 1). */
class ArrayOrListIterator : MutableIterator<Any?> {

    private val mode: Int
    private val source: Any
    private var index: Int = 0

    constructor(list: ReadOnlyList) {
        mode = 0
        source = list
    }

    constructor(array: Array<*>) {
        mode = 1
        source = array
    }

    override fun hasNext(): Boolean = when (mode) {
        0 -> index < (source as ReadOnlyList).size
        else -> index < (source as Array<*>).size
    }

    override fun next(): Any? = when (mode) {
        0 -> {
            // For lists, next checks hasNext before reading, so reading past the end throws
            // NoSuchElementException.
            if (!hasNext()) throw NoSuchElementException()
            (source as ReadOnlyList)[index++]
        }
        else -> try {
            (source as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The index is stepped back after a failed array read. Repeated calls past the end
            // then keep throwing instead of moving the index further.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
