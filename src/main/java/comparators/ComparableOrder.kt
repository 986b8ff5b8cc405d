/*
 * Orders any two Comparable values by their own compareTo, either as given or with operands
 * swapped, and keeps one shared natural and one shared reversed instance.
 */
package comparators

import java.util.Comparator

// mode 0 compares in natural order, any other mode in reverse order
class ComparableOrder(
    val mode: Int
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (mode) {
            0 -> (o1 as Comparable<in Any?>).compareTo(o2)
            else -> (o2 as Comparable<in Any?>).compareTo(o1)
        }
    }

    /**
     * Returns the shared opposite instance rather than wrapping this one in a new comparator.
     */
    override fun reversed(): Comparator<Any> {
        return when (mode) {
            0 -> REVERSED
            else -> NATURAL
        }
    }

    companion object {
        @JvmField val NATURAL: ComparableOrder = ComparableOrder(0)

        @JvmField val REVERSED: ComparableOrder = ComparableOrder(1)
    }
}
