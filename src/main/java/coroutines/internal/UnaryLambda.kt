package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Arity comes from the constructor rather than being fixed.
 */
abstract class UnaryLambda(
    override val arity: Int,
    completionContinuationId: Continuation<Any?>?
) :
    InterceptedContinuation(completionContinuationId), FunctionBase<Any?> {
    /**
     * Lambda text is used only when there is no completion, as in BinaryLambda.
     */
    override fun toString(): String {
        return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }
}
