package app.pool

import app.pooled.Poolable

/**
 * Simple (non-synchronized) pool implementation.
 */
open class SimplePool : ObjectPool {
    /**
     * Acts as a stack. Slots 0 until size hold the pooled instances and the rest are null.
     */
    private val pool: Array<Any?>
    private var size: Int = 0

    /**
     * Creates a new pool.
     *
     *
     * The `maxPoolSize` definitive the maximum number of instances
     * that can me made available by the pool at any one time.
     *
     * @param maxPoolSize the max pool size
     * @throws IllegalArgumentException if {@code maxPoolSize <= 0}
     */
    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxPoolSize)
    }

    constructor() {
        // The default capacity is 256.
        pool = arrayOfNulls(256)
    }

    /**
     * Unlike release, push neither rejects duplicates nor reports a full pool. The element is
     * dropped silently.
     */
    open fun push(element: Poolable) {
        if (size < pool.size) {
            pool[size++] = element
        }
    }

    /**
     * Identity is compared, so an equal but distinct object is accepted. When the pool is full,
     * false is returned and the instance is not kept.
     */
    override fun release(instance: Any): Boolean {
        if (this.isInThePool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        return if (size < pool.size) {
            this.pool[size++] = instance
            true
        } else {
            false
        }
    }

    private fun isInThePool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val instance = pool[--size]
            // The slot is cleared so the pool holds no reference to an instance it handed out.
            pool[size] = null
            return instance
        }

        return null
    }
}
