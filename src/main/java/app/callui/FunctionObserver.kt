/*
 * Adapts a function into a LiveData observer that passes each emitted value to the delegate, and
 * compares observers by delegate so two wrapping equal functions count as equal.
 */
package app.callui

import androidx.lifecycle.Observer
import app.functional.DispatchFunction
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData observer adapter wrapping a function; it equals any other function
 * adapter observer with an equal delegate and hashes to the delegate's hash code.
 */
class FunctionObserver(
    val delegate: (Any?) -> Any?,
    val kind: Int,
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        // Kind 0 uses the delegate as is; any other kind casts it to DispatchFunction first.
        return when (kind) {
            0 -> delegate
            else -> delegate as DispatchFunction
        }
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> delegate.invoke(t)
            else -> (delegate as DispatchFunction).invoke(t)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Only the other observer's delegate is compared, not its kind, so observers of
            // different kinds can be equal.
            0 -> other is Observer<*> &&
                other is FunctionAdapter &&
                delegate == other.getFunctionDelegate()
            else -> other is Observer<*> &&
                other is FunctionAdapter &&
                (delegate as DispatchFunction) == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> delegate.hashCode()
            else -> (delegate as DispatchFunction).hashCode()
        }
    }
}
