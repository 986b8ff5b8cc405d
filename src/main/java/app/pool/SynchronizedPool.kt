/*
 * Runs SimplePool's release and acquire under one private lock, so these calls never interleave
 * across threads.
 */
package app.pool

class SynchronizedPool(maxPoolSize: Int) : SimplePool(maxPoolSize) {

    private val lock = Any()

    override fun release(instance: Any): Boolean = synchronized(lock) { super.release(instance) }

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }
}
