/*
 * Maps an integer kind to one of four qualifier classes and resolves the Executor bound under that
 * qualifier from the given container. It converts that Executor into a coroutine dispatcher on
 * each call. The four companion constants fix kinds 0 to 3, so callers can share those instances
 * instead of building providers.
 */
package app.di

import A3.w_2
import h3.a_2
import h3.b_2
import h3.c_2
import h3.d_2
import deferred.e_2
import deferred.o_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

// Looks up the executor registered under the qualifier chosen by kind and wraps it as a coroutine dispatcher.
class ExecutorProvider(val kind: Int) : e_2<CoroutineDispatcher> {
    /**
     * Kind 0 picks a_2, 1 picks c_2 and 2 picks b_2. Every other value, negatives included, falls
     * through to d_2.
     */
    override fun i(container: w_2): CoroutineDispatcher = when (kind) {
        0 -> container.d(o_2(a_2::class.java, Executor::class.java)).asCoroutineDispatcher()
        1 -> container.d(o_2(c_2::class.java, Executor::class.java)).asCoroutineDispatcher()
        2 -> container.d(o_2(b_2::class.java, Executor::class.java)).asCoroutineDispatcher()
        else -> container.d(o_2(d_2::class.java, Executor::class.java)).asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorProvider(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorProvider(1)

        @JvmField
        val BACKGROUND = ExecutorProvider(2)

        @JvmField
        val MAIN = ExecutorProvider(3)
    }
}
