package app.arrays

object ArrayUtils {
    @JvmField
    val EMPTY_OBJECTS = emptyArray<Any>()
    @JvmField
    val EMPTY_LONGS = LongArray(0)
    @JvmField
    val EMPTY_INTS = IntArray(0)

    // Returns the index of key, or the bitwise complement of its insertion point
    @JvmStatic
    fun binarySearchLongs(array: LongArray, length: Int, key: Long): Int {
        // Preconditions: the first length elements are sorted ascending, and length is at most
        // array.size. A length of 0 returns -1.
        var low = 0
        var high = length - 1

        while (low <= high) {
            // The + binds before ushr, so this is (low + high) ushr 1. The unsigned shift gives
            // the right midpoint even when the sum overflows Int.
            val index = low + high ushr 1
            val midVal = array[index]

            if (midVal < key) {
                low = index + 1
            } else if (midVal > key) {
                high = index - 1
            } else {
                return index
            }
        }
        // Not found gives -(insertion point + 1), which is always negative. Key 5 in [1, 3, 7]
        // ends with low = 2 and returns -3.
        return low.inv()
    }

    // Returns the index of key, or the bitwise complement of its insertion point
    @JvmStatic
    fun binarySearchInts(array: IntArray, length: Int, key: Int): Int {
        // Same contract and examples as binarySearchLongs, for Int keys.
        var low = 0
        var high = length - 1

        while (low <= high) {
            val index = low + high ushr 1
            val midVal = array[index]

            if (midVal < key) {
                low = index + 1
            } else if (midVal > key) {
                high = index - 1
            } else {
                return index
            }
        }
        return low.inv()
    }
}
