/*
 * Gives the activity's ViewModelStore for type 0 and its default creation extras otherwise, so
 * view models obtained through it live in the activity's scope.
 */
package app.calllog

import app.functions.ProviderFunction
import kotlin.jvm.internal.Lambda

class CallLogViewModelLambda(val owner: RecentCallsFragment, val type: Int) : Lambda<Any>(0), ProviderFunction {

    override fun invoke(): Any {
        return when (type) {
            0 -> owner.requireActivity().viewModelStore
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
    }
}
