package app.collections

import app.concurrent.HeapNode
import app.concurrent.HeapOwner
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Min-heap in items[0 until size]; each node's index always matches its slot, kept in step by
 * swap.
 */
open class BinaryHeap {
    companion object {
        /**
         * The field name string must match the volatile property's JVM name, or creating the
         * updater fails.
         */
        val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(
            BinaryHeap::class.java, "_size\$volatile")
    }

    @Volatile
    private var `_size$volatile`: Int = 0
    var items: Array<HeapNode?>? = null

    fun add(n: HeapNode) {
        // Only works when this instance is also a HeapOwner; otherwise the cast throws before
        // anything is stored.
        n.owner = this as HeapOwner

        var a = items
        if (a == null) {
            // Start at minimum capacity
            a = arrayOfNulls(4)
            items = a
        } else if (sizeUpdater.get(this) >= a.size) {
            // Heap is full, double the size
            a = a.copyOf(sizeUpdater.get(this) * 2)
            items = a
        }
        n.index = sizeUpdater.get(this)
        a[sizeUpdater.get(this)] = n
        sizeUpdater.set(this, sizeUpdater.get(this) + 1)
        siftUp(sizeUpdater.get(this) - 1)
    }

    fun remove(index: Int): HeapNode {
        val a = items!!

        // Shrink the heap; the last slot is released below
        sizeUpdater.set(this, sizeUpdater.get(this) - 1)

        // Removing the last slot needs no reordering.
        if (index < sizeUpdater.get(this)) {
            // Swap the last element with the one that we want to remove
            swap(index, sizeUpdater.get(this))

            // See if we need to move the swapped element up the heap
            val p = (index - 1) / 2
            if (index > 0 && a[index]!! < a[p]!!) {
                swap(index, p)

                // The element is smaller than its parent, continue to sift up
                siftUp(p)
            } else {
                // Sift down the swapped element
                var i = index
                while (true) {
                    val left = 2 * i + 1
                    if (left < sizeUpdater.get(this)) {
                        val right = 2 * i + 2
                        val j: Int
                        if (right < sizeUpdater.get(this)) {
                            j = if (a[right]!! < a[left]!!) right else left
                        } else {
                            j = left
                        }
                        if (a[i]!! > a[j]!!) {
                            swap(i, j)
                            i = j
                        } else {
                            break
                        }
                    } else {
                        break
                    }
                }
            }
        }
        // The removed node now sits in the old last slot; detach it there.
        val n = a[sizeUpdater.get(this)]!!
        n.owner = null
        n.index = -1
        a[sizeUpdater.get(this)] = null

        return n
    }

    fun siftUp(i: Int) {
        var i = i
        while (i > 0) {
            val a = items!!
            val p = (i - 1) / 2

            // Stop once the parent is not greater than the element
            if (a[p]!! > a[i]!!) {
                swap(i, p)
            } else {
                break
            }

            i = p
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        val b = a[j]!!
        val n = a[i]!!
        a[i] = b
        a[j] = n
        b.index = i
        n.index = j
    }
}
