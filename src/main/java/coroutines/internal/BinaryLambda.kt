/*
 * Base for two-argument lambda objects that are also restricted continuations: arity is fixed at
 * 2, and toString renders the object as a lambda while no completion is attached, otherwise as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl as LambdaBase
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class BinaryLambda(completionContinuationId: Continuation<Any?>?) : LambdaBase(completionContinuationId), FunctionBase<Any?> {
    final override val arity: Int = 2
    final override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
