/*
 * Continuation base that carries its own coroutine context and lazily wraps itself with that
 * context's interceptor. intercepted() asks the interceptor once and caches the wrapper.
 * releaseIntercepted() hands the wrapper back and replaces the cache with a released marker, so
 * later calls get the marker rather than a fresh wrapper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl as BaseContinuation
import kotlin.coroutines.jvm.internal.CompletedContinuation as ReleasedContinuation

abstract class InterceptedContinuation(
    completionContinuationId: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completionContinuationId) {
    /**
     * Transient, so it is left out of Java serialization; null means not yet intercepted.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null
    constructor(continuation: Continuation<Any?>?) : this(
        continuation,
        continuation?.context
    )

    /**
     * Throws if built with a null context, as the secondary constructor does when its continuation
     * is null.
     */
    override val context: CoroutineContext
        get() = _context!!

    // The result is cached; without an interceptor the continuation itself is cached
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.let(fun(it: ContinuationInterceptor):
                    Continuation<Any?> {
                return it.interceptContinuation(this)
            })
                ?: this).also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper made by an interceptor is released; without an interceptor the cache held
        // this object itself, and nothing was handed out.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}
