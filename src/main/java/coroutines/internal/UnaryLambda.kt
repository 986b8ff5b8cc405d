/*
 * Base for lambda objects that are also continuations, with the arity passed in by the subclass
 * and Continuation2 as their completion type. The generic create adapts any completion into a
 * Continuation2 and delegates to the subclass's create.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.Continuation2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class UnaryLambda(
    override val arity: Int,
    completionContinuationId: Continuation<Any?>?
) :
    ContinuationImpl(completionContinuationId), FunctionBase<Any?>, Continuation2 {
    override fun toString(): String {
        return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }

    /**
     * The decompiled subclasses create their copy from a Continuation2; the coroutine machinery
     * calls create with any continuation, which is wrapped when it is not one.
     */
    abstract fun create(value: Any?, completion: Continuation2): Continuation2

    /**
     * A completion that is already a Continuation2 is passed through; any other is wrapped in an
     * adapter that forwards context reads and resumeWith, and the result is cast to
     * Continuation<Unit> without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        create(value, completion as? Continuation2 ?: object : Continuation2 {
            override val context: CoroutineContext get() = completion.context
            override fun resumeWith(result: Result<Any?>) = (completion as Continuation<Any?>).resumeWith(result)
        }) as Continuation<Unit>
}
